// Small working replacement of material-intro's SimpleSlide (material-intro is not served here): one page of an
// IntroActivity, with a title, a description, an image and a background colour.
package com.heinrichreimersoftware.materialintro.slide;

public class SimpleSlide {
    public final int title;
    public final CharSequence description;
    public final int image;
    public final int background;
    public final int backgroundDark;
    public final boolean scrollable;

    SimpleSlide(Builder b) {
        title = b.title;
        description = b.description;
        image = b.image;
        background = b.background;
        backgroundDark = b.backgroundDark;
        scrollable = b.scrollable;
    }

    public static class Builder {
        private int title;
        private CharSequence description;
        private int image;
        private int background;
        private int backgroundDark;
        private boolean scrollable;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        /**
         * The flag is only stored, and IntroActivity in this stub never reads it: the description
         * always sits in a ScrollView.
         */
        public Builder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
