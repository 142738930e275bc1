/*
 * Confirm button of the gift adapter's dialog: closes it and opens or downloads the selected gift's game.
 */
package com.priravan.usercenter.sdk.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    private final GiftAdapter adapter;

    public ConfirmClickListener(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.downloadSelected();
    }
}
