/*
 * Exercises the notification and voice plugins as the game drives them. AndroidNotificator
 * schedules alarms with the AlarmManager, and its onReceive posts a notification that opens
 * MainActivity. IFlyVoiceRecogniton sends recognizer results to UnityPlayer.messages as entries
 * whose second element is the method name and whose third is a JSON payload. startGame runs before
 * each test, so every test begins with no messages and no scheduled alarms.
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startGame() {
		// The activity is set up before messages and notifications are cleared, so nothing its
		// start sends or schedules is counted.
		Robolectric.buildActivity(MainActivity.class).setup();
		UnityPlayer.messages.clear();
		AndroidNotificator.ClearNotification();
	}

	/**
	 * Each ShowNotification call shows up here, in the alarms Robolectric records as scheduled.
	 */
	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void aNotificationFiresAndOpensTheGame() {
		long now = System.currentTimeMillis();
		// The delay is in seconds, so 30 gives a trigger about 30000 ms after now. The check
		// allows 1000 ms because the clock moves between the two reads.
		AndroidNotificator.ShowNotification("game", "Energy full", "Come back", 30, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
		assertEquals(now + 30000, alarm.getTriggerAtMs(), 1000);
		// Robolectric does not fire alarms, so the receiver is called by hand with the intent
		// saved in the alarm's PendingIntent.
		new AndroidNotificator().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("Energy full", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void repeatsByDayWeekMinuteAndRefusesANegativeDelay() throws Exception {
		// Types 2, 3 and 4 each schedule one repeating alarm. The TreeSet sorts their intervals as
		// one minute, one day and one week.
		AndroidNotificator.ShowNotification("game", "t", "c", 0, 2);
		AndroidNotificator.ShowNotification("game", "t", "c", 0, 3);
		AndroidNotificator.ShowNotification("game", "t", "c", 0, 4);
		AndroidNotificator.ShowNotification("game", "t", "c", 0, 5); // no such type: nothing scheduled
		TreeSet<Long> intervals = new TreeSet<Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			intervals.add(alarm.getIntervalMs());
		}
		assertEquals(3, alarms().size());
		assertEquals("[60000, 86400000, 604800000]", intervals.toString());
		// A negative delay must throw IllegalArgumentException; fail() is reached only if it does
		// not.
		try {
			AndroidNotificator.ShowNotification("game", "t", "c", -1, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		AndroidNotificator.ClearNotification();
		assertTrue(alarms().isEmpty());

		// The game process restarts (its static count is back to 0) before the alarms are cleared.
		AndroidNotificator.ShowNotification("game", "t", "c", 0, 2);
		// m_notifyID is a static count. Setting it to 0 by reflection imitates a fresh process,
		// and the check below shows that ClearNotification still cancels the alarm scheduled
		// before the reset.
		Field count = AndroidNotificator.class.getDeclaredField("m_notifyID");
		count.setAccessible(true);
		count.setInt(null, 0);
		AndroidNotificator.ClearNotification();
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void speechIsRecognisedAndSentToTheGame() throws Exception {
		IFlyVoiceRecogniton voice = new IFlyVoiceRecogniton();
		voice.Init(app);
		voice.StartRecord();
		// feed supplies the words the recognizer will report as heard.
		SpeechRecognizer.getRecognizer().feed("open the door");
		voice.StopRecord(true);
		// The messages arrive in order: a volume update, then a result with isLast false, then a
		// final one with isLast true.
		assertEquals("on_voice_volume", UnityPlayer.messages.get(0)[1]);
		JSONObject heard = new JSONObject(UnityPlayer.messages.get(1)[2]);
		assertEquals("open the door", heard.getString("text"));
		assertTrue(!heard.getBoolean("isError") && !heard.getBoolean("isLast"));
		assertTrue(new JSONObject(UnityPlayer.messages.get(2)[2]).getBoolean("isLast"));
		// The file named by GetVoiceFilePath holds the fed words as UTF-8 text.
		assertEquals("open the door", new String(Files.readAllBytes(new File(voice.GetVoiceFilePath()).toPath()), "UTF-8"));
	}

	@Test
	public void recogniserErrorsReachTheGameAsLastResults() throws Exception {
		IFlyVoiceRecogniton voice = new IFlyVoiceRecogniton();
		voice.Init(app);
		voice.StartRecord();
		// Starting while already listening gives an error carrying ERROR_BUSY, and stopping with
		// nothing said gives the "no speech heard" error. The cancelled stop sends nothing, which
		// is why exactly two messages are expected.
		voice.StartRecord(); // already listening
		voice.StopRecord(true); // nothing was said
		voice.StartRecord();
		voice.StopRecord(false); // cancelled: nothing more
		assertEquals(2, UnityPlayer.messages.size());
		for (String[] m : UnityPlayer.messages) {
			JSONObject r = new JSONObject(m[2]);
			assertTrue(r.getBoolean("isError") && r.getBoolean("isLast"));
		}
		assertTrue(UnityPlayer.messages.get(0)[2].contains("failed code " + SpeechRecognizer.ERROR_BUSY));
		assertTrue(UnityPlayer.messages.get(1)[2].contains("no speech heard"));
	}
}
