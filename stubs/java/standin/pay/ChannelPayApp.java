/*
 * Stand-in for the payment app of a recharge channel (WeChat Pay), which can't be had here. It is not rebuilt:
 * it takes the order's payParam and returns at once, unpaid; the caller then asks the pay server for the order.
 */
package standin.pay;

import android.app.Activity;
import android.util.Log;

public class ChannelPayApp {
	public static void pay(Activity activity, String payParam, Runnable onReturn) {
		Log.i("ChannelPayApp", "not paid: " + payParam);
		activity.runOnUiThread(onReturn);
	}
}
