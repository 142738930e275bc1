/*
 * Shows one gift (intent extra EXTRA_GIFT): name, validity, contents and, once claimed, its key.
 */
package com.priravan.usercenter.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priravan.usercenter.sdk.item.GiftbagInfo;

public class GiftDetailsActivity extends BaseActivity {

	/**
	 * Key of the Parcelable extra; senders must put a GiftbagInfo under it.
	 */
	public static final String EXTRA_GIFT = "gift";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, getLayoutId("azuc_gift_details"), null);
		setContentView(root);
		// The gift must be present. A missing extra gives null, and the setText calls below would
		// throw.
		GiftbagInfo gift = getIntent().getParcelableExtra(EXTRA_GIFT);
		((TextView) findViewByName(root, "detail_title")).setText(gift.getGiftName());
		((TextView) findViewByName(root, "detail_validity")).setText(gift.getEndtime_st());
		((TextView) findViewByName(root, "detail_desc")).setText(gift.getGiftdetails());
		((TextView) findViewByName(root, "detail_key")).setText(gift.getActivationKey());
	}
}
