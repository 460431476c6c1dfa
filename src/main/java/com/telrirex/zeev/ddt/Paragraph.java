/*
 * Holds a paragraph's text, empty by default, and its words in the order added; getWords returns
 * the live list itself.
 */
package com.telrirex.zeev.ddt;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {
    private String text = "";
    private List<Word> words = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Word> getWords() {
        return words;
    }

    public void addWord(Word w) {
        this.words.add(w);
    }
}
