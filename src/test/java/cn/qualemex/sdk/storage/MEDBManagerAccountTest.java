/*
 * Checks the saved-account table. queryUserEntityList lists the newest row first, and delete
 * removes rows by user name. Deleting and then adding is how a repeat login moves an account to
 * the front with its new token.
 */
package cn.qualemex.sdk.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.sdk.model.MEUser;

@RunWith(RobolectricTestRunner.class)
public class MEDBManagerAccountTest {

	private static MEUser user(String name, String token) {
		MEUser u = new MEUser();
		u.uName = name;
		u.token = token;
		return u;
	}

	@Test
	public void mostRecentFirstAndDeleteByName() {
		MEDBHelper db = MEDBHelper.getInstance(RuntimeEnvironment.getApplication());
		MEDBManagerAccount m = new MEDBManagerAccount(db);
		m.add(db, "", user("alice", "t1"));
		m.add(db, "", user("bob", "t2"));
		// logging in again as alice: delete then add moves her to the front
		m.delete(db, "alice");
		m.add(db, "", user("alice", "t3"));

		ArrayList<MEUser> list = m.queryUserEntityList(db);
		// Two rows, not three: deleting alice's first row is what keeps her from appearing twice.
		assertEquals(2, list.size());
		assertEquals("alice", list.get(0).uName);
		assertEquals("t3", list.get(0).token);
		assertEquals("bob", list.get(1).uName);

		m.delete(db, "bob");
		// Deleting bob leaves only alice.
		assertEquals(1, m.queryUserEntityList(db).size());
	}
}
