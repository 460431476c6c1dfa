/*
 * Shows a four-slide onboarding screen built on material-intro's IntroActivity. onCreate builds
 * each slide with SimpleSlide.Builder from string, image and color resources, all scrollable on
 * the same background, then configures the back, next and call-to-action buttons. The fourth
 * slide's text is adjusted at runtime so it shows the limit constants defined in MainActivity.
 */
package com.telrirex.zeev;

import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class AppIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(new SimpleSlide.Builder()
                .title(R.string.app_name)
                .description(getResources().getString(R.string.app_info_pg1))
                .image(R.mipmap.ic_logosplash)
                .background(R.color.colorBackground)
                .backgroundDark(R.color.colorBackground)
                .scrollable(true)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title(R.string.vision_extract_title)
                .description(getResources().getString(R.string.app_info_pg2))
                .image(R.drawable.ic_add_file)
                .background(R.color.colorBackground)
                .backgroundDark(R.color.colorBackground)
                .scrollable(true)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title(R.string.bottombar_opt)
                .description(getResources().getString(R.string.app_info_pg3))
                .image(R.drawable.ic_optimize_white)
                .background(R.color.colorBackground)
                .backgroundDark(R.color.colorBackground)
                .scrollable(true)
                .build());

        // Put the current limits into the text in place of the default numbers
        String raw = getResources().getString(R.string.app_info_pg4);
        // String.replace swaps every occurrence of the literal, including digits inside longer
        // numbers, and the next line also sees any text this one inserted, so the order of the two
        // replacements matters.
        raw = raw.replace("35", String.valueOf(MainActivity.MAX_STOPS_INSERTED_DAILY_COUNTER));
        raw = raw.replace("10", String.valueOf(MainActivity.MAX_OPTIMIZE_COUNTER));
        addSlide(new SimpleSlide.Builder()
                .title(R.string.button_done)
                .description(raw)
                .image(R.drawable.ic_beenhere)
                .background(R.color.colorBackground)
                .backgroundDark(R.color.colorBackground)
                .scrollable(true)
                .build());

        setButtonBackVisible(true);
        // These setters run in order, so the value passed last, 1, is the one finally applied.
        setButtonBackFunction(2);
        setButtonBackFunction(1);
        setButtonNextFunction(2);

        setButtonCtaVisible(true);
        // As with the back button, the later call with 1 is the tint mode that is finally applied.
        setButtonCtaTintMode(2);
        setButtonCtaTintMode(1);
        setButtonCtaLabel(getResources().getString(R.string.app_info_close));

    }
}
