/*
 * Cancel button of the gift adapter's dialog: closes it.
 */
package com.priravan.usercenter.sdk.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    private final GiftAdapter adapter;

    public CancelClickListener(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
