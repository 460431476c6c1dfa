// Stand-in for FirebaseUI's AuthUI (FirebaseUI cannot run without Firebase Auth, which is not served here): the
// sign-in intent opens the stand-in screen SignInActivity, which signs in by e-mail.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private final String provider;

        IdpConfig(String provider) {
            this.provider = provider;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public static class SignInIntentBuilder {
        private int theme;
        private int logo;

        /**
         * This stub ignores the provider list, and setIsSmartLockEnabled ignores its flag too.
         * FirebaseUI uses the list to choose which sign-in methods its screen offers, whereas this
         * stub always asks for an e-mail.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public Intent build() {
            return new Intent().setClassName(SignInActivity.PACKAGE, SignInActivity.class.getName())
                    .putExtra(SignInActivity.EXTRA_THEME, theme)
                    .putExtra(SignInActivity.EXTRA_LOGO, logo);
        }
    }
}
