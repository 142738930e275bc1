/*
 * getChannel matches the enum constant name case-sensitively; any other text gives UnKNOWN, as
 * "anzhi" shows.
 */
package cn.qualemex.framework.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MEFrameChannelTest {
	@Test
	public void getChannelMatchesTheConstantNameElseUnknown() {
		assertEquals(MEFrameChannel.ANZHI, MEFrameChannel.getChannel("ANZHI"));
		assertEquals(MEFrameChannel.UnKNOWN, MEFrameChannel.getChannel("anzhi"));
	}
}
