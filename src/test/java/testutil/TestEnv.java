package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Shared test helper: the stand-in server and main-looper idling. */
public class TestEnv {
	private static StandInServer server;

	/** Starts the stand-in server once per JVM and points every request at it (system property me.server). */
	public static synchronized StandInServer server() {
		if (server == null) {
			server = StandInServer.start(0);
		}
		System.setProperty("me.server", server.baseUrl());
		return server;
	}

	/** Idles the main looper with short sleeps until cond holds or the timeout passes; returns cond's last value. */
	public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean ok = cond.getAsBoolean();
			if (ok || System.currentTimeMillis() >= deadline) {
				return ok;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return cond.getAsBoolean();
			}
		}
	}

	/** Idles the main looper for about ms milliseconds. */
	public static void idle(long ms) {
		idleUntil(() -> false, ms);
	}
}
