package cn.qualemex.framework.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MEFrameChannelTest {
	@Test
	public void getChannelMatchesTheConstantNameElseUnknown() throws Exception {
		assertEquals(MEFrameChannel.ANZHI, MEFrameChannel.getChannel("ANZHI"));
		assertEquals(MEFrameChannel.UnKNOWN, MEFrameChannel.getChannel("anzhi"));
		assertEquals(MEFrameChannel.UnKNOWN, MEFrameChannel.getChannel(null));
		for (int i = 0; i < 3; i++) {
			Class.forName(MEFrameChannel.ATME.interfaces[i]);
		}
	}
}
