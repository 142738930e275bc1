/*
 * The views of one gift list row, kept as the row's tag.
 */
package com.priravan.usercenter.sdk.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The constructor sets no field, so every getter returns null until its matching setter has been
 * called; nothing here inflates or looks up views.
 */
public class GiftHolder {

	/**
	 * GiftIconCallback sets a loaded icon only when this view's tag equals the loaded url, so the
	 * tag must hold the url of the gift the row currently shows.
	 */
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_validity;
	private TextView tv_num;
	/**
	 * GetGiftClickListener compares this text with the azuc_gift_use string to decide whether the
	 * gift is already claimed, so the text doubles as the row's claim state.
	 */
	private TextView tv_state;
	private ProgressBar progressBar;
	private LinearLayout lay_getgift;

	public GiftHolder(Context context) {
	}

	public ImageView getIv_icon() {
		return iv_icon;
	}

	public void setIv_icon(ImageView iv_icon) {
		this.iv_icon = iv_icon;
	}

	public TextView getTv_name() {
		return tv_name;
	}

	public void setTv_name(TextView tv_name) {
		this.tv_name = tv_name;
	}

	public TextView getTv_validity() {
		return tv_validity;
	}

	public void setTv_validity(TextView tv_validity) {
		this.tv_validity = tv_validity;
	}

	public TextView getTv_num() {
		return tv_num;
	}

	public void setTv_num(TextView tv_num) {
		this.tv_num = tv_num;
	}

	public TextView getTv_state() {
		return tv_state;
	}

	public void setTv_state(TextView tv_state) {
		this.tv_state = tv_state;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public LinearLayout getLay_getgift() {
		return lay_getgift;
	}

	public void setLay_getgift(LinearLayout lay_getgift) {
		this.lay_getgift = lay_getgift;
	}
}
