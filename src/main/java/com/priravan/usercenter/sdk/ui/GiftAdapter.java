/*
 * Binds a raw List of GiftbagInfo objects to list rows and drives a small gift download flow.
 * getView fills a reused GiftHolder per row with name, end time, remaining/total count, a progress
 * percentage and a state label, and tapping a row opens GiftDetailsActivity. showDetailDialog
 * remembers the chosen gift in selectedGift and shows a reusable two-button dialog.
 * downloadSelected then stores giftId and opens or downloads the gift's app. fetchGift later
 * matches a package name plus that stored giftId to start a FetchGiftTask, and markGiftUsed
 * rewrites a gift's label and activation key.
 */
package com.priravan.usercenter.sdk.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priravan.usercenter.common.util.PackageHelper;
import com.priravan.usercenter.sdk.BaseActivity;
import com.priravan.usercenter.sdk.GiftDetailsActivity;
import com.priravan.usercenter.sdk.control.DownloadController;
import com.priravan.usercenter.sdk.item.GiftHolder;
import com.priravan.usercenter.sdk.item.GiftbagInfo;
import com.priravan.usercenter.sdk.util.ImageLoader;
import com.priravan.usercenter.sdk.util.ResourceUtils;

import java.text.NumberFormat;
import java.util.List;

/**
 * 礼包视图的表现
 */
public class GiftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    BaseActivity activity;

    /**
     * Raw list whose elements are cast to GiftbagInfo everywhere; setGifts swaps it without
     * calling notifyDataSetChanged, so callers must refresh the list themselves.
     */
    List gifts;

    /**
     * Gift last passed to showDetailDialog; downloadSelected and fetchGift do nothing while it is
     * null.
     */
    GiftbagInfo selectedGift;

    int index;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Created on the first showDetailDialog and reused by later calls, as is dialogView.
     */
    Dialog dialog;

    private View dialogView;

    /**
     * When false the list is capped at five rows.
     */
    private boolean expanded;

    /**
     * Id of the gift whose app was last opened or downloaded; fetchGift only acts on a gift with
     * this id.
     */
    private Long giftId;

    public GiftAdapter(List gifts, BaseActivity activity, boolean expanded) {
        this.gifts = gifts;

        this.activity = activity;
        this.expanded = expanded;
    }

    public void setGifts(List gifts) {
        this.gifts = gifts;
    }

    public int getCount() {
        int count = gifts.size();
        // collapsed list shows at most five gifts
        if (!expanded && count > 5) {
            // With 8 gifts and expanded false the count becomes 5; 3 gifts stay 3, and an expanded
            // list shows every gift.
            count = 5;
        }
        return count;
    }

    public Object getItem(int index) {
        return gifts.get(index);
    }

    public long getItemId(int id) {
        return id;
    }

    public void clearImageCache() {
        imageLoader.clearCache();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftHolder holder = null;
        // On a row's first use the layout azuc_gift_item is inflated, each child view is looked up
        // by resource name once, and the views are cached in a GiftHolder stored as the view's
        // tag; recycled rows skip these lookups.
        if (convertView == null) {
            convertView = View.inflate(activity, ResourceUtils.getLayoutId("azuc_gift_item", activity), null);
            holder = new GiftHolder(activity);
            holder.setIv_icon((ImageView) ResourceUtils.findViewByName(convertView, "gift_icon", activity));
            holder.setTv_name((TextView) ResourceUtils.findViewByName(convertView, "gift_title", activity));
            holder.setTv_validity((TextView) ResourceUtils.findViewByName(convertView, "gift_num", activity));
            holder.setTv_num((TextView) ResourceUtils.findViewByName(convertView, "gift_num", activity));
            holder.setTv_state((TextView) ResourceUtils.findViewByName(convertView, "tv_get_gift", activity));
            holder.setTv_validity((TextView) ResourceUtils.findViewByName(convertView, "gift_validity", activity));
            holder.setProgressBar((ProgressBar) ResourceUtils.findViewByName(convertView, "gift_bar", activity));
            holder.setLay_getgift((LinearLayout) ResourceUtils.findViewByName(convertView, "get_gift_ly", activity));
            // Progress is set as a whole percentage, so 100 means a full bar.
            holder.getProgressBar().setMax(100);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();

        }

        GiftbagInfo giftbagInfo = (GiftbagInfo) gifts.get(position);
        // The icon view is tagged with this row's icon address before the load starts, and the
        // holder is handed to GiftIconCallback along with the adapter.
        holder.getIv_icon().setTag(giftbagInfo.getGiftIcon());
        Drawable drawable = imageLoader.loadDrawable(giftbagInfo.getGiftIcon(),
                new GiftIconCallback(this, holder));
        // Only a drawable returned at once is applied here; otherwise a recycled row still shows
        // its previous image at this point.
        if (drawable != null) {
            holder.getIv_icon().setImageDrawable(drawable);
        }

        holder.getTv_name().setText(giftbagInfo
                .getGiftName());
        holder.getTv_validity().setText(
                "截止时间：" + giftbagInfo.getEndtime_st());
        holder.getTv_num().setText(
                Html.fromHtml(String.format("剩余：<font color=\"#ee8a05\">%s</font>/<font color=\"#a6a6a6\">%s</font>",
                        giftbagInfo.getRemainNumber(),
                        giftbagInfo.getAllNumber())));
        holder.getTv_state().setText(
                giftbagInfo.getGift_txt());
        // A gift whose label equals the azuc_gift_obtained string shows the azuc_gift_use string
        // on its button instead.
        if (giftbagInfo.getGift_txt().equals(activity.getString("azuc_gift_obtained"))) {
            holder.getTv_state().setText(activity.getString("azuc_gift_use"));
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        // This is remaining over total as a percentage, e.g. 30 of 120 gives 25.0; the float cast
        // stops the division from truncating to 0. A gift with no total shows 0.
        float ratio = giftbagInfo.getAllNumber() == 0 ? 0
                : giftbagInfo.getRemainNumber()
                / (float) giftbagInfo.getAllNumber() * 100;

        // The zero-fraction format rounds to a whole-number string, e.g. 66.67 becomes "67", which
        // is then parsed back into the progress value.
        holder.getProgressBar().setProgress(Integer.parseInt(format.format(ratio)));
        // Each bind installs a new GetGiftClickListener with this position and state label, replacing the
        // one left by the row's previous item.
        holder.getLay_getgift().setOnClickListener(new GetGiftClickListener(this, position, holder.getTv_state()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The chosen gift is passed as a Parcelable extra, so list elements must be Parcelable or
        // the cast fails; FROM_TAG is set to 1 for the details screen.
        Intent intent = new Intent(activity, GiftDetailsActivity.class);
        intent.putExtra("FROM_TAG", 1);
        intent.putExtra(GiftDetailsActivity.EXTRA_GIFT,
                (Parcelable) gifts.get(position));
        activity.startActivity(intent);
    }

    public void showResultToast(String title, String message) {
        // All rows are redrawn before the toast so any gift state the caller changed is visible.
        notifyDataSetChanged();
        activity.showToast(message, Toast.LENGTH_SHORT);
    }


    public void showDetailDialog(GiftbagInfo giftbagInfo) {

        this.selectedGift = giftbagInfo;
        if (dialogView == null) {
            initDialogView();
        }
        if (dialog == null) {
            dialog = new Dialog(activity, activity.getStyle("Theme_dialog"));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(activity.getDrawableId("nothing"));
        // The dialog width is 90% of the shorter screen side, e.g. 0.9 × 720 = 648 px on a
        // 720×1280 display, so it fits in either orientation.
        final int width = (int) (getScreenMinSize() * 0.9);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same dialogView is reused across shows; it is attached only while it has no parent,
        // because adding a view that already has a parent throws.
        if (dialogView.getParent() == null)
            dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

    }

    public int getScreenMinSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return Math.min(width, height);
    }

    private void initDialogView() {
        dialogView = View.inflate(activity, activity.getLayoutId("azuc_download_dialog"), null);


        // Both buttons get listeners bound to this adapter.
        activity.findViewByName(dialogView, "btn_cancel").setOnClickListener(new CancelClickListener(this));
        activity.findViewByName(dialogView, "btn_confirm").setOnClickListener(new ConfirmClickListener(this));
    }

    final void downloadSelected() {
        if (selectedGift != null) {
            // Storing the id here lets a later fetchGift recognise which gift's app was just
            // obtained.
            giftId = selectedGift.getGiftId();
            openOrDownload(selectedGift);
        }
    }

    protected void openOrDownload(GiftbagInfo app) {
        if (PackageHelper.getInstance(activity).isInstalled("cn.goapk.market")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("anzhimarket://details?id=" + app.getAppId() + "&flag=1"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            activity.showToast("开始下载:" + app.getAppName(), Toast.LENGTH_SHORT);
            DownloadController.getInstance(activity).download(app);
        }
    }

    public void fetchGift(String packageName) {
        // The first eight characters are dropped, so a value like "package:com.foo" becomes
        // "com.foo"; shorter input throws StringIndexOutOfBoundsException.
        packageName = packageName.substring(8);
        if (selectedGift != null) {
            for (Object gift : gifts) {
                // Both the package name and the giftId stored by downloadSelected must match; only
                // the first such gift starts a FetchGiftTask, given its list index, "1" and the id
                // as a string.
                if (((GiftbagInfo) gift).getPackagename().equals(packageName) && ((GiftbagInfo) gift).getGiftId() == giftId) {
                    new FetchGiftTask(this, (GiftbagInfo) gift, gifts.indexOf(gift), false)
                            .execute("1", giftId + "");
                    break;
                }
            }
        }
    }

    public void markGiftUsed(long giftId, String activationCode) {
        for (Object g : gifts) {
            // Only the first gift with this id is updated; its label and activation key change in
            // place and the list is redrawn, while an unknown id changes nothing.
            if (((GiftbagInfo) g).getGiftId() == giftId) {
                ((GiftbagInfo) g).setGift_txt("使用");
                ((GiftbagInfo) g).setActivationKey(activationCode);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
