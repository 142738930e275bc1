/*
 * Claims a gift for the host screen's user (intent extra "uid") off the UI thread; params: type, gift id.
 * A claimed gift gets its key, is stored in the local database and its row turns to "use"; with
 * openDetails its details open. The server's message is shown either way.
 */
package com.priravan.usercenter.sdk.ui;

import android.os.AsyncTask;

import com.priravan.usercenter.sdk.control.UrlController;
import com.priravan.usercenter.sdk.db.GiftBagDbHelper;
import com.priravan.usercenter.sdk.item.GiftbagInfo;
import com.priravan.usercenter.sdk.request.BaseRequest;

public class FetchGiftTask extends AsyncTask<String, Void, BaseRequest> {

    private final GiftAdapter adapter;
    private final GiftbagInfo gift;
    private final int index;
    private final boolean openDetails;

    public FetchGiftTask(GiftAdapter adapter, GiftbagInfo gift, int index, boolean openDetails) {
        this.adapter = adapter;
        this.gift = gift;
        this.index = index;
        this.openDetails = openDetails;
    }

    @Override
    protected BaseRequest doInBackground(String... params) {
        String uid = adapter.activity.getIntent().getStringExtra("uid");
        BaseRequest request = new BaseRequest(adapter.activity, UrlController.FETCH_GIFT, "uid", uid,
                "type", params[0], "giftid", params[1]);
        if (request.request() == 200) {
            gift.setActivationKey(request.getData().optString("key"));
            new GiftBagDbHelper(adapter.activity).insert(uid, gift);
        }
        return request;
    }

    @Override
    protected void onPostExecute(BaseRequest request) {
        if (request.getCode() == 200) {
            adapter.markGiftUsed(gift.getGiftId(), gift.getActivationKey());
            if (openDetails) {
                adapter.onItemClick(null, null, index, index);
            }
        }
        adapter.showResultToast(gift.getGiftName(), request.getMessage());
    }
}
