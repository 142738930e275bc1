/*
 * Checks that md5 gives lower-case hex and that genSign hashes the keys in sorted order, drops the
 * sign entry, takes null as empty and appends the key with no separator.
 */
package cn.qualemex.common.utils;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEUtilsTest {

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MEUtils.md5("abc"));
	}

	@Test
	public void signSortsKeysSkipsSignTakesNullAsEmptyAndAppendsKey() {
		Bundle b = new Bundle();
		b.putString("uname", "tom");
		// An int value is written in decimal, as amount=600.
		b.putInt("amount", 600);
		b.putString("ext", null);
		b.putString("sign", "old");
		assertEquals(MEUtils.md5("amount=600&ext=&uname=tomKEY"), MEUtils.genSign(b, "KEY"));
	}
}
