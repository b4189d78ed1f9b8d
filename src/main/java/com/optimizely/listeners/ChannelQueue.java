/*
 * Linked list of TimedEvent entries that also records one owning TimedEvent.
 */
package com.optimizely.listeners;

import java.util.LinkedList;

public final class ChannelQueue extends LinkedList<TimedEvent> {
    final TimedEvent owner;

    public ChannelQueue(TimedEvent owner) {
        this.owner = owner;
    }
}
