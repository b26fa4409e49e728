package com.valderia.com.helper;

/** A cloud-call event, posted on EventBus by JCDuo's callbacks. */
public class JCEvent {
    public enum EventType { CALL_ADD, CALL_UPDATE, CALL_REMOVE, CALL_MISSED, PLAY_SOUND_END }

    private final EventType eventType;

    public JCEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
