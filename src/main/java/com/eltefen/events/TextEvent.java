/*
 * Event that carries one text string between components.
 */
package com.eltefen.events;

public class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
