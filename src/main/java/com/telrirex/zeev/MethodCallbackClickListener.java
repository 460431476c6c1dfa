/*
 * Captures the two pickers, two check boxes, address text, AddressInfo, share array and document
 * position when a view is wired. On each click it hands all of them, with the clicked view, to
 * MainActivity.onMethodCallbackClick. The listener makes no decisions of its own.
 */
package com.telrirex.zeev;

import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.telrirex.zeev.data.AddressInfo;

public final class MethodCallbackClickListener implements View.OnClickListener
{
    /**
     * All fields are final and set once in the constructor, so each click forwards the same
     * objects; any change in the pickers or check boxes is seen through these references at click
     * time.
     */
    public final MainActivity activity;
    public final NumberPicker firstPicker;
    public final NumberPicker secondPicker;
    public final CheckBox checkBoxMerge;
    public final String address_block;
    public final AddressInfo addressInfo;
    public final String[] addressInfoToBeSharedWithChosenApp;
    public final CheckBox checkBoxInvertGmaps;
    public final int d_pos;

    public MethodCallbackClickListener(MainActivity activity, NumberPicker firstPicker, NumberPicker secondPicker, CheckBox checkBoxMerge, String address_block, AddressInfo addressInfo, String[] addressInfoToBeSharedWithChosenApp, CheckBox checkBoxInvertGmaps, int d_pos)
    {
        this.activity = activity;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.checkBoxMerge = checkBoxMerge;
        this.address_block = address_block;
        this.addressInfo = addressInfo;
        this.addressInfoToBeSharedWithChosenApp = addressInfoToBeSharedWithChosenApp;
        this.checkBoxInvertGmaps = checkBoxInvertGmaps;
        this.d_pos = d_pos;
    }

    @Override
    public final void onClick(View view)
    {
        // Arguments go in constructor order, with the clicked view appended last.
        this.activity.onMethodCallbackClick(this.firstPicker, this.secondPicker, this.checkBoxMerge, this.address_block, this.addressInfo, this.addressInfoToBeSharedWithChosenApp, this.checkBoxInvertGmaps, this.d_pos, view);
    }
}
