/*
 * The gift list of the signed-in user (intent extra "uid"): the server's gifts, those the local database
 * holds as claimed marked obtained with their keys; five rows until "more" is tapped. A game installed
 * while the list is open claims the gift whose game was being fetched (GiftAdapter.fetchGift).
 */
package com.priravan.usercenter.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.priravan.usercenter.sdk.control.UrlController;
import com.priravan.usercenter.sdk.db.GiftBagManager;
import com.priravan.usercenter.sdk.item.GiftbagInfo;
import com.priravan.usercenter.sdk.request.BaseRequest;
import com.priravan.usercenter.sdk.ui.GiftAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity {

	/**
	 * Raw list of GiftbagInfo, filled once by LoadGiftsTask. Every showGifts call reuses it.
	 */
	private final List gifts = new ArrayList();
	private GiftAdapter adapter;
	private ListView listView;
	private View moreButton;

	/**
	 * For ACTION_PACKAGE_ADDED the data string has the form "package:<name>", and it is passed on
	 * as is. Installs before the list first shows are ignored, since adapter is still null.
	 */
	private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				adapter.fetchGift(intent.getDataString());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, getLayoutId("azuc_gift_list"), null);
		setContentView(root);
		listView = (ListView) findViewByName(root, "gift_list");
		moreButton = findViewByName(root, "gift_more");
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showGifts(true);
			}
		});
		// The "package" scheme is required, because package broadcasts carry package: data URIs
		// and an intent with data won't match a filter without a scheme.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(installReceiver, filter);
		new LoadGiftsTask().execute(getIntent().getStringExtra("uid"));
	}

	/**
	 * Each call builds a fresh adapter over the same list. More shows only when collapsed with
	 * over five gifts: seven gifts collapsed shows it, and after the tap it is gone. Five gifts
	 * never show it.
	 */
	private void showGifts(boolean expanded) {
		adapter = new GiftAdapter(gifts, this, expanded);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		moreButton.setVisibility(!expanded && gifts.size() > 5 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(installReceiver);
		// An adapter exists only if the list was shown, so the image cache is cleared only then.
		if (adapter != null) {
			adapter.clearImageCache();
		}
		super.onDestroy();
	}

	private class LoadGiftsTask extends AsyncTask<String, Void, BaseRequest> {
		/**
		 * Claimed gifts from the local database. This is written in doInBackground and read in
		 * onPostExecute, which AsyncTask runs after it.
		 */
		private List claimed;

		/**
		 * Both the network request and the database read run on AsyncTask's worker thread, off the
		 * UI thread.
		 */
		protected BaseRequest doInBackground(String... uid) {
			BaseRequest request = new BaseRequest(GiftListActivity.this, UrlController.GIFT_LIST, "uid", uid[0]);
			request.request();
			claimed = GiftBagManager.getInstance(GiftListActivity.this).getGiftBags(uid[0]);
			return request;
		}

		protected void onPostExecute(BaseRequest request) {
			// On any code other than 200, the server's message is toasted and no list is shown.
			if (request.getCode() != 200) {
				showToast(request.getMessage(), Toast.LENGTH_SHORT);
				return;
			}
			// optJSONArray returns null when "gifts" is missing, and the loop condition then
			// yields an empty list.
			JSONArray list = request.getData().optJSONArray("gifts");
			for (int i = 0; list != null && i < list.length(); i++) {
				GiftbagInfo gift = new GiftbagInfo(list.optJSONObject(i));
				// Every gift starts labelled "get". A claimed entry with the same id relabels it
				// as obtained and copies its activation key.
				gift.setGift_txt(getString("azuc_gift_get"));
				for (Object c : claimed) {
					if (((GiftbagInfo) c).getGiftId() == gift.getGiftId()) {
						gift.setGift_txt(getString("azuc_gift_obtained"));
						gift.setActivationKey(((GiftbagInfo) c).getActivationKey());
					}
				}
				// Every server gift is listed, claimed or not. Claimed gifts the server no longer
				// returns are not shown.
				gifts.add(gift);
			}
			showGifts(false);
		}
	}
}
