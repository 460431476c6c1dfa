/*
 * Opens a dialog for requesting an Excel export, either by keyword or by interval, and writes the
 * choice into MainActivity fields before calling checkVisionCounter("excel"). Both buttons store
 * their text in mExcelKeyword, and mExcelInterval records which kind of request it holds. The
 * keyword field starts with the saved preference, and a changed keyword is saved back to the
 * "keyword" preference. The dialog is only shown when checkMaxStops() allows it.
 */
package com.telrirex.zeev;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Excel options on click
 */
class ExcelOptionsClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final BottomSheetDialog alertDialogSub;

    ExcelOptionsClickListener(final MainActivity mainActivity, final BottomSheetDialog alertDialogSub) {
        this.mainActivity = mainActivity;
        this.alertDialogSub = alertDialogSub;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(mainActivity);
        dialog.setTitle(mainActivity.getResources().getString(R.string.vision_excel_title));
        dialog.setContentView(R.layout.excelrequest_layout);
        Button templateButton = dialog.findViewById(R.id.visionrequest_excel_template_button);
        Button intervalButton = dialog.findViewById(R.id.visionrequest_excel_interval_button);
        EditText keywordText = dialog.findViewById(R.id.excelrequest_keyword);
        // Pre-fills the field with the keyword from an earlier request, so pressing the button
        // again repeats that request.
        keywordText.setText(mainActivity.prefsKeyword);
        EditText intervalText = dialog.findViewById(R.id.excelrequest_interval);

        // Request by keyword
        templateButton.setOnClickListener(buttonView -> {
            String keyword = keywordText.getText().toString();
            // Because && binds tighter than ||, the whole test comes down to whether the trimmed
            // text is empty. For example, "   " trims to "" and shows the needs-keyword message,
            // while " abc " passes.
            if (keyword.equals(mainActivity.prefsKeyword) && keyword.equals("") || keyword.trim().equals("")) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setMessage(mainActivity.getResources().getString(R.string.vision_needskeyword));
                builder.setPositiveButton(mainActivity.getResources().getString(R.string.ok), (dialogInterface, which) -> {});
                builder.show();
            } else {
                // With no database user, no request is made, but the keyword is still remembered
                // and both dialogs still close below.
                if (mainActivity.mDatabaseUser != null) {
                    mainActivity.mExcelInterval = false;
                    // The request uses the trimmed text, so " abc " is sent as "abc".
                    mainActivity.mExcelKeyword = keyword.trim();
                    mainActivity.checkVisionCounter("excel");
                    alertDialogSub.dismiss();
                }
                // Remember a changed keyword
                if (!keyword.equals(mainActivity.prefsKeyword) && !keyword.equals("")) {
                    // The preference stores the field text untrimmed, so for " abc " the spaces
                    // are kept in the preference and come back on the next prefill.
                    mainActivity.prefsKeyword = keywordText.getText().toString();
                    mainActivity.mPreferences.edit().putString("keyword", mainActivity.prefsKeyword).apply();
                }
                alertDialogSub.dismiss();
                dialog.dismiss();
            }
        });

        // Request by interval, expected with "-" and without ":"
        intervalButton.setOnClickListener(buttonView -> {
            String interval = intervalText.getText().toString();
            // Only text that has a dash and no colon is accepted. "1-5" passes, "10:00-11:00" is
            // rejected for its colon, and "5" is rejected for lacking a dash.
            if (interval.contains("-") && !interval.contains(":")) {
                if (mainActivity.mDatabaseUser != null) {
                    mainActivity.mExcelInterval = true;
                    // The interval travels in the same mExcelKeyword field as a keyword, and the
                    // flag set just above marks it as an interval.
                    mainActivity.mExcelKeyword = interval.trim();
                    mainActivity.checkVisionCounter("excel");
                }
                // As with the keyword path, both dialogs close even when there is no database user
                // and nothing was requested.
                dialog.dismiss();
                alertDialogSub.dismiss();
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setMessage(mainActivity.getResources().getString(R.string.vision_excel_subheader2));
                builder.setPositiveButton(mainActivity.getResources().getString(R.string.ok), (dialogInterface, which) -> {});
                builder.show();
            }
        });

        // When checkMaxStops() returns false, the dialog and its listeners are built but never
        // shown.
        if (mainActivity.checkMaxStops()) {
            dialog.show();
        }
    }
}
