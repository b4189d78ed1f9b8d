/*
 * Generic interface over T that declares no methods, so implementers owe it nothing.
 */
package com.optimizely.collections;

public interface Observer<T> {
}
