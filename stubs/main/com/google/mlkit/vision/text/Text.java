// Working replacement of ML Kit's recognized text (the served ML Kit clients detect through Google Play services,
// absent here): blocks of lines of words, each with its box and corner points in image coordinates.
package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks = new ArrayList<>();

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (TextBlock block : blocks) {
            text.append(text.length() == 0 ? "" : "\n").append(block.getText());
        }
        return text.toString();
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final List<Line> lines = new ArrayList<>();

        public String getText() {
            StringBuilder text = new StringBuilder();
            for (Line line : lines) {
                text.append(text.length() == 0 ? "" : "\n").append(line.getText());
            }
            return text.toString();
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final List<Element> elements = new ArrayList<>();

        public String getText() {
            StringBuilder text = new StringBuilder();
            for (Element element : elements) {
                text.append(text.length() == 0 ? "" : " ").append(element.getText());
            }
            return text.toString();
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        private final String text;
        private final Rect box;

        public Element(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        /** Top-left, top-right, bottom-right, bottom-left. */
        public Point[] getCornerPoints() {
            // Corners come from the axis-aligned box, so they never show a tilt, unlike ML Kit,
            // whose corner points follow rotated text.
            return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top),
                    new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
        }
    }
}
