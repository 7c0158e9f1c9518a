/*
 * Checks the digest helpers against the standard SHA-256 value for "abc" in upper-case hex and in
 * Base64, the wrapping of an unknown algorithm into SysException, and the layout of getSeed.
 */
package ib.frame.crypto;

import static org.junit.Assert.*;

import ib.frame.exception.SysException;

import java.nio.ByteBuffer;

import org.junit.Test;

public class MDUtilTest {

	@Test
	public void digestsAbcWithSha256() throws Exception {
		assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
				MDUtil.digestHex("SHA-256", "abc".getBytes()));
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=",
				MDUtil.digestBase64("SHA-256", "abc".getBytes()));
	}

	@Test(expected = SysException.class)
	public void unknownAlgorithmThrows() throws Exception {
		MDUtil.digest("NO-SUCH-DIGEST", "abc".getBytes());
	}

	@Test
	public void seedStartsWithTheCurrentTime() {
		long before = System.currentTimeMillis();
		byte[] seed = MDUtil.getSeed(16);
		long after = System.currentTimeMillis();
		assertEquals(16, seed.length);
		// The first 8 bytes hold the current time in milliseconds, most significant first, which
		// is how ByteBuffer reads by default.
		long time = ByteBuffer.wrap(seed, 0, 8).getLong();
		assertTrue(before <= time && time <= after);
	}
}
