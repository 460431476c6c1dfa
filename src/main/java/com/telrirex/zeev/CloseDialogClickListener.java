/*
 * Button handler with an empty onClick: tapping the button runs no code, so only the alert
 * dialog's own dismiss-on-press behaviour applies.
 */
package com.telrirex.zeev;

import android.content.DialogInterface;

// Click listener that only closes the dialog
class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    CloseDialogClickListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
