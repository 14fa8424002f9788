/*
 * Wraps one Event as an events-list row; getType always returns TYPE_EVENT.
 */
package com.calrolin.babycare.model;

public class EventItem extends ListItem {
    private Event event;

    public EventItem(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public int getType() {
        return TYPE_EVENT;
    }
}
