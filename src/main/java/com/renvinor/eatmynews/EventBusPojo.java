/*
 * Holds three strings, message, value and id, which are set once in the constructor, kept in final
 * fields and read through getters.
 */
package com.renvinor.eatmynews;

public class EventBusPojo {
    private final String message;
    private final String value;
    private final String id;

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public EventBusPojo(String message,String value,String id) {
        this.message = message;
        this.value = value;
        this.id = id;
    }
}
