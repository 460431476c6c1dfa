/*
 * Holds one symbol's text, an empty string until setText is called.
 */
package com.telrirex.zeev.ddt;

public class Symbol {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
