/*
 * Schedules local notifications with AlarmManager and posts them when the alarm fires.
 * ShowNotification puts the app name, title and content into a broadcast intent aimed at this
 * receiver and registers it as a one-shot or repeating alarm. onReceive later builds the
 * notification from those extras. Two static counters hand out request codes: m_notifyID numbers
 * the scheduled alarms so ClearNotification can cancel every one, and m_nLastID numbers posted
 * notifications so each stays separate.
 */
package com.ixmeno.splus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.splus.sdk.apiinterface.SDKLog;
import com.unity3d.player.UnityPlayer;

public class AndroidNotificator extends BroadcastReceiver {

	/**
	 * Next id for a posted notification; it also serves as the request code of that notification's
	 * tap PendingIntent.
	 */
	private static int m_nLastID = 0;
	/**
	 * Count of alarms scheduled since the last clear, so ids 0 through m_notifyID-1 are in use.
	 * Kept in the preferences too, since the alarms outlive the process.
	 */
	private static int m_notifyID = 0;
	private static final String PREFS = "AndroidNotificator";
	
	public static void ShowNotification(String pAppName, String pTitle, String pContent, int pDelaySecond, int pPushType) throws IllegalArgumentException {
		
		if ( pDelaySecond < 0 ) {
			throw new IllegalArgumentException("The param: pDelaySecond < 0");
		}
	
		//Make a remind
		Activity curActivity = UnityPlayer.currentActivity;
		Intent intent = new Intent(curActivity, AndroidNotificator.class);
		intent.putExtra("appname", pAppName);
		intent.putExtra("title",   pTitle);
		intent.putExtra("content", pContent);
		SharedPreferences prefs = curActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		m_notifyID = prefs.getInt("notifyID", 0);
		
		// A distinct request code per call keeps alarms from replacing each other;
		// FLAG_UPDATE_CURRENT swaps in the new extras if a code is reused after a clear.
		PendingIntent pi = PendingIntent.getBroadcast(curActivity, m_notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The id is spent even when pPushType matches no branch below, and in that case no alarm
		// is set.
		m_notifyID += 1;
		prefs.edit().putInt("notifyID", m_notifyID).commit();
		
		AlarmManager am = (AlarmManager)curActivity.getSystemService(Context.ALARM_SERVICE);
		
		// Example: pDelaySecond 30 gives 30000 ms, so the first fire is now plus 30 s; types 2, 3
		// and 4 then repeat every 86400000, 604800000 or 60000 ms.
		int delayInMillis = pDelaySecond * 1000;
		if ( 1 == pPushType ) {	//Once
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, pi);
		} else if ( 2 == pPushType ) {	//Day
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, 
					1000 * 60 * 60 * 24, pi);
		} else if ( 3 == pPushType ) { //Week
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, 
					1000 * 60 * 60 * 24 * 7, pi);
		} else if ( 4 == pPushType ) { //Minute
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, 
					1000 * 60, pi);
		}
		
		SDKLog.d("Unity ", String.format("PushService Register: title: %s, content: %s, appName: %s, delay: %ds", 
				pTitle, pContent, pAppName, pDelaySecond));
	}
	
	public static void ClearNotification() {
		
		Activity curActivity = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager)curActivity.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(curActivity, AndroidNotificator.class);
		SharedPreferences prefs = curActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		m_notifyID = prefs.getInt("notifyID", 0);
		
		// Rebuilds each PendingIntent from the same class and request code, walking down from the
		// highest id to 0; extras are not part of the intent match, so a bare intent finds the
		// scheduled one.
		for ( int tempId = (m_notifyID-1); tempId >= 0; tempId -= 1 ) {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(curActivity, tempId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pendingIntent);
			SDKLog.d("Unity ", String.format("PushService UnRegister: id: %d", tempId));
		}
		
		m_notifyID = 0;
		prefs.edit().putInt("notifyID", 0).commit();
	}

	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		
		PackageManager pm = pContext.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// If this lookup fails, the notification is dropped rather than posted without an
			// icon.
			applicationInfo = pm.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception ex) {
			ex.printStackTrace();
			return ;
		}
		
		Notification notification = new Notification(applicationInfo.icon, pIntent.getStringExtra("appname"),
				System.currentTimeMillis());
		
		Intent fullIntent = new Intent(pContext, MainActivity.class);
		// Tapping brings the launcher activity back, and SINGLE_TOP reuses it when it is already
		// on top instead of stacking a new copy.
		fullIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fullIntent.setAction("android.intent.action.MAIN");
		fullIntent.addCategory("android.intent.category.LAUNCHER");
		
		PendingIntent contentIntent = PendingIntent.getActivity(pContext, m_nLastID, fullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(pContext, pIntent.getStringExtra("title"), 
				pIntent.getStringExtra("content"), contentIntent);
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		NotificationManager nm = (NotificationManager)
				pContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A fresh id per fire means a repeating alarm adds a new notification each time rather
		// than replacing the previous one.
		nm.notify(m_nLastID, notification);
		m_nLastID += 1;
		
		SDKLog.d("Unity ", String.format("PushService Notify: title: %s, content: %s", 
				pIntent.getStringExtra("title"), pIntent.getStringExtra("content")));
	}
}
