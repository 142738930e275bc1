/*
 * Puts a fetched gift icon on its row, unless the row has been reused for another gift meanwhile.
 */
package com.priravan.usercenter.sdk.ui;

import android.graphics.drawable.Drawable;

import com.priravan.usercenter.sdk.item.GiftHolder;
import com.priravan.usercenter.sdk.util.ImageLoader;

public class GiftIconCallback implements ImageLoader.ImageCallback {

    private final GiftHolder holder;

    public GiftIconCallback(GiftAdapter adapter, GiftHolder holder) {
        this.holder = holder;
    }

    public void imageLoaded(Drawable drawable, String url) {
        if (url.equals(holder.getIv_icon().getTag())) {
            holder.getIv_icon().setImageDrawable(drawable);
        }
    }
}
