package com.example.hxjblinklibrary.blinkble.entity;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BasePushEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * An event report of the lock. The parsers of known event types return subclasses with their own
 * fields; result() builds one from the bare header, keeping the rest of the report as content.
 */
public class EventResponse<T> extends BasePushEvent {

    private T content;//报文头之后的内容

    public static EventResponse<String> result(int eventFlag, int eventType, int battery, int eventTimestamp, String content) {
        EventResponse<String> response = new EventResponse<>();
        response.setEventFlag(eventFlag);
        response.setEventType(eventType);
        response.setBattery(battery);
        // Widens the value as unsigned 32 bits, so an eventTimestamp of -1 (0xFFFFFFFF) becomes
        // 4294967295, not -1.
        response.setEventTimestamp(eventTimestamp & 0xFFFFFFFFL);
        response.content = content;
        return response;
    }

    /**
     * Returns the same value as getEventType().
     */
    public int EventType() {
        return getEventType();
    }

    public T getContent() {
        return content;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copies first, so adding content never changes the map the base class returned.
        Map<String, Object> map = new HashMap<>(super.getMap());
        // Only a report built by result() has content; typed events carry their own fields.
        if (content != null) {
            map.put("content", content);
        }
        return map;
    }
}
