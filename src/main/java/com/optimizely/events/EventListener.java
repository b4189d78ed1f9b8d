/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.optimizely.events;

public interface EventListener {

}
