// Stand-in for FirebaseUI's sign-in screen (FirebaseUI cannot run without Firebase Auth, which is not served here):
// it takes an e-mail and signs it in with the FirebaseAuth stand-in; Back cancels.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {
    static final String PACKAGE = "com.telrirex.zeev";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_LOGO = "logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        TextView title = new TextView(this);
        title.setText("Sign in with email");
        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("Email");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String text = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                email.setError("Enter a valid email address");
                return;
            }
            // The e-mail alone signs in, with no password and no network call. FirebaseUI's e-mail
            // provider, by default, also asks for a password.
            FirebaseAuth.getInstance().signIn(text);
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_EMAIL, text));
            finish();
        });
        layout.addView(title);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
