/*
 * Generic class with one type parameter T that declares no fields or methods.
 */
package com.optimizely.collections;

public class Holder<T> {

}
