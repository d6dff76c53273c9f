/*
 * A prompt question as an id and its text. SmooliderAdapter shows getText on each page and hands
 * the whole object to its tap callback.
 */
package com.lorberio.datingapp.model;

/**
 * A prompt question.
 */
public class Prompt {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
