/*
 * Checks how MEDataJson parses a server reply: code 1000 counts as OK and data fields read back as
 * strings, any other code keeps its code and message, and an empty or malformed body becomes code
 * -1 with a non-empty message.
 */
package cn.qualemex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEDataJsonTest {

	@Test
	public void okReplyReadsDataFields() {
		MEDataJson dj = new MEDataJson().init("{\"code\":1000,\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"balance\":0}}", true);
		assertTrue(dj.isOK());
		assertEquals("7", dj.getString("uid"));
		// A numeric 0 in data comes back as the string "0"; a missing key gives null, or the
		// default when one is passed.
		assertEquals("0", dj.getString("balance"));
		assertNull(dj.getString("token"));
		assertEquals("d", dj.getString("token", "d"));
	}

	@Test
	public void errorReplyKeepsCodeAndMessage() {
		MEDataJson dj = new MEDataJson().init("{\"code\":2001,\"msg\":\"密码错误\"}", true);
		assertFalse(dj.isOK());
		assertEquals(2001, dj.getResult().getCode());
		assertEquals("密码错误", dj.getResult().getMsg());
		assertEquals(0, dj.infoJO().length());
	}

	@Test
	public void emptyOrMalformedReplyIsAnError() {
		// Covers null, empty, non-JSON and JSON without a code; each must take the error path.
		for (String body : new String[] { null, "", "<html>", "{\"msg\":\"no code\"}" }) {
			MEDataJson dj = new MEDataJson().init(body, true);
			assertFalse(body, dj.isOK());
			assertEquals(body, -1, dj.getResult().getCode());
			assertFalse(body, dj.getResult().getMsg().isEmpty());
		}
	}
}
