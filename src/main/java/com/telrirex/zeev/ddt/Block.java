/*
 * Holds one rectangular region with a label, a box, a confidence, its paragraphs of words and a
 * neighborhood list that Document fills. Each search method walks the paragraphs' words in order.
 * One reports whether any word equals a location keyword, ignoring case. One collects words from
 * the first keyword until the text ends in a parenthesised two-letter code. One returns the first
 * word that ends in a UK-style postcode.
 */
package com.telrirex.zeev.ddt;

import android.graphics.Rect;

import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;

import java.util.ArrayList;
import java.util.List;

public class Block {
    private String label = "";
    private int id;
    private Rect box;
    private String text = "";
    private float confidence;
    private List<Paragraph> paragraphs = new ArrayList<>();
    /**
     * Only appended to by Document.getBlockNeighborhood, and never cleared here.
     */
    private List<Block> neighborhood = new ArrayList<>();

    public Block(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public Rect getBox() {
        return box;
    }

    public void setBox(Rect box) {
        this.box = box;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public List<Block> getNeighborhood() {
        return neighborhood;
    }

    public void addParagraph(Paragraph p) {
        this.paragraphs.add(p);
    }

    /**
     * Returns the empty string if no keyword is found, and otherwise the keyword word and every
     * word after it, joined by spaces. For example, with keyword "Via" and words "Via", "Roma",
     * "1", "(MI)", the text becomes "Via Roma 1 (MI)", matches, and ends the search.
     */
    public String findAndExtractAddress(List<String> keywordsLocation) {
        boolean found = false;
        StringBuilder address = new StringBuilder();
        boolean addressComplete = false;

        for (Paragraph p : this.paragraphs) {
            for (Word w : p.getWords()) {
                if (!found) {
                    // The flag latches, so keywords are not tested again once one has matched, and
                    // the matching word is itself appended.
                    found = keywordsLocation
                            .stream()
                            .anyMatch(key -> key.equalsIgnoreCase(w.getText()));
                }

                if (found) {
                    address.append(w.getText());

                    // The address ends with a two-letter code in parentheses
                    if (address.toString().matches(".+?\\(\\+?[A-Z]{2}\\+?\\)")) {
                        addressComplete = true;
                        break;
                    }
                    // The space is added only after the test, so a complete address has no
                    // trailing space while an unfinished one keeps one.
                    address.append(" ");
                }
            }
            if (addressComplete) {
                break;
            }
        }

        return address.toString();
    }

    public boolean isPresentAddress(List<String> keywordsLocation) {
        for (Paragraph p : this.paragraphs) {
            List<Word> wordsSelected = p.getWords();

            for (Word w : wordsSelected) {
                if (keywordsLocation
                        .stream()
                        .anyMatch(key -> key.equalsIgnoreCase(w.getText()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A single space is the sentinel for no match, both here and in the helper, so callers must
     * compare against " " rather than test for empty.
     */
    public String isPresentAddressUK() {
        String searchResult = " ";

        for (Paragraph p : this.paragraphs) {
            for (Word w : p.getWords()) {
                searchResult = arraystringContainsUKpostcode(w.getText());
                if (!searchResult.equals(" ")) {
                    break;
                }
            }
            if (!searchResult.equals(" ")) {
                break;
            }
        }

        return searchResult;
    }

    public static String arraystringContainsUKpostcode(String urlToParse) {
        Pattern pattern;
        // The $ anchor means the postcode must end the text, and only uppercase letters match, so
        // "SW1A 1AA" gives group 1 "SW1A 1AA" via SW, 1, A, space, 1, AA.
        pattern = Pattern.compile("([A-Z]{1,2}\\d[A-Z\\d]? ?\\d[A-Z]{2}|GIR ?0A{2})$");
        Matcher matcher = pattern.matcher(urlToParse);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return " ";
    }
}
