package com.game.sdk.data;

/**
 * A notice from the server: its title and its HTML content.
 */
public class UMessage {

    private final String title;
    private final String content;

    public UMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UMessage{title=" + title + ", content=" + content + "}";
    }
}
