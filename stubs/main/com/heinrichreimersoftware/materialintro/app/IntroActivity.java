// Small working replacement of material-intro's IntroActivity (material-intro is not served here): it shows the
// added slides one at a time, in order, with Back and Next buttons and a call-to-action button that closes it.
package com.heinrichreimersoftware.materialintro.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike material-intro, slides cannot be swiped in this stub; only the Back and Next buttons move
 * between them.
 */
public class IntroActivity extends AppCompatActivity {
    public static final int BUTTON_BACK_FUNCTION_SKIP = 1;
    public static final int BUTTON_BACK_FUNCTION_BACK = 2;

    private final List<SimpleSlide> slides = new ArrayList<>();
    private int position;
    private int backFunction = BUTTON_BACK_FUNCTION_BACK;
    private LinearLayout page;
    private TextView title;
    private TextView description;
    private ImageView image;
    private Button back;
    private Button next;
    private Button cta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(24);
        title.setTextColor(Color.WHITE);
        description = new TextView(this);
        description.setTextColor(Color.WHITE);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(description);
        LinearLayout buttons = new LinearLayout(this);
        back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> {
            if (backFunction == BUTTON_BACK_FUNCTION_SKIP || position == 0) {
                show(slides.size() - 1);
            } else {
                show(position - 1);
            }
        });
        next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(v -> show(position + 1));
        cta = new Button(this);
        cta.setVisibility(View.GONE);
        cta.setOnClickListener(v -> finish());
        buttons.addView(back);
        buttons.addView(next);
        page.addView(image);
        page.addView(title);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(buttons);
        page.addView(cta);
        setContentView(page);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        show(position);
    }

    public int getCurrentSlidePosition() {
        return position;
    }

    public void setButtonBackVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonBackFunction(int function) {
        backFunction = function;
    }

    /**
     * The argument is ignored in this stub, so Next only ever moves one slide on, unlike
     * material-intro, where it chooses whether Next on the last slide finishes the intro.
     */
    public void setButtonNextFunction(int function) {
    }

    public void setButtonCtaVisible(boolean visible) {
        cta.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored in this stub, so the call-to-action button keeps its default look, unlike
     * material-intro, where it sets the button's tint.
     */
    public void setButtonCtaTintMode(int mode) {
    }

    public void setButtonCtaLabel(CharSequence label) {
        cta.setText(label);
    }

    private void show(int index) {
        position = Math.max(0, Math.min(index, slides.size() - 1));
        SimpleSlide slide = slides.get(position);
        title.setText(slide.title);
        description.setText(slide.description);
        image.setImageResource(slide.image);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.background));
        next.setEnabled(position < slides.size() - 1);
    }
}
