/*
 * Holds a word's text, empty by default, and keeps its symbols in the order addSymbol receives
 * them.
 */
package com.telrirex.zeev.ddt;

import java.util.ArrayList;
import java.util.List;

public class Word {
    private String text = "";
    private List<Symbol> symbols = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void addSymbol(Symbol s) {
        this.symbols.add(s);
    }
}
