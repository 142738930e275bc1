package cn.qualemex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.qualemex.common.model.MEDelegate;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEHttpClientTest {

	@Test
	public void serverSettingReplacesHostKeepingPathAndQuery() {
		String base = TestEnv.server().baseUrl();
		assertEquals(base + "/a/b/?x=1", MEHttpClient.serverUrl("https://api.example.com:8443/a/b/?x=1"));

		final MEDataJson[] reply = new MEDataJson[1];
		final boolean[] onMain = new boolean[1];
		// The unknown path lets the reply itself show which server and path were reached.
		new MEHttpClient().postAsync("http://api.example.com/no/such/path", new Bundle(),
				new MEDelegate.HttpRequestDelegate() {
					@Override
					public void onComplete(MEResponseJson response) {
						onMain[0] = Looper.myLooper() == Looper.getMainLooper();
						reply[0] = new MEDataJson().init(response.bodyString(), true);
					}
				});
		// The callback is delivered on the main looper, so the test idles it until the reply
		// arrives rather than waiting plainly.
		assertTrue(TestEnv.idleUntil(() -> reply[0] != null, 5000));
		assertTrue(onMain[0]);
		// the stand-in server answered: its error names the path it was asked for
		assertEquals(404, reply[0].getResult().getCode());
		assertTrue(reply[0].getResult().getMsg().contains("/no/such/path"));
	}
}
