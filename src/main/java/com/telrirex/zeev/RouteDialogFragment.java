package com.telrirex.zeev;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class RouteDialogFragment extends DialogFragment {
    Activity activity = null;

    /**
     * Create through this factory. onCreateDialog uses the attached activity, so a fragment the
     * system recreates without the stored one still builds its dialog.
     */
    public static RouteDialogFragment createInstance(Activity activity) {
        RouteDialogFragment fragment = new RouteDialogFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.route_dialog, null);
        // The dialog is built on the attached activity with Base_ZeeTheme, and the layout is
        // inflated through it too.
        Dialog dialog = new Dialog(getActivity(), R.style.Base_ZeeTheme);
        dialog.setTitle("Edit Route");
        dialog.setContentView(dialogLayout);
        dialog.show();
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }
}
