/*
 * The claim area of a gift row: a claimed gift ("use") opens its details; otherwise the gift is claimed
 * at once when its game is installed, else the dialog offers to fetch the game first.
 */
package com.priravan.usercenter.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.priravan.usercenter.common.util.PackageHelper;
import com.priravan.usercenter.sdk.item.GiftbagInfo;

public class GetGiftClickListener implements View.OnClickListener {

    private final GiftAdapter adapter;
    private final int position;
    private final TextView state;

    public GetGiftClickListener(GiftAdapter adapter, int position, TextView state) {
        this.adapter = adapter;
        this.position = position;
        this.state = state;
    }

    public void onClick(View v) {
        GiftbagInfo gift = (GiftbagInfo) adapter.getItem(position);
        if (state.getText().toString().equals(adapter.activity.getString("azuc_gift_use"))) {
            adapter.onItemClick(null, v, position, position);
        } else if (PackageHelper.getInstance(adapter.activity).isInstalled(gift.getPackagename())) {
            new FetchGiftTask(adapter, gift, position, true).execute("1", String.valueOf(gift.getGiftId()));
        } else {
            adapter.showDetailDialog(gift);
        }
    }
}
