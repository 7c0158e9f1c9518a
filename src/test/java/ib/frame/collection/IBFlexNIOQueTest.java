/*
 * Exercises the file-backed byte queue through its put and take forms, its reopening and its
 * header checks. Each test opens a queue on a fresh file in a temporary folder, fills it with
 * putToTail and drains it with one of the readers, checking getSize and getFileLength along the
 * way. An emptied queue file shrinks back to 20 bytes, which is the length of the header that
 * craft writes: an 8-byte tag followed by head, tail and size as 4-byte ints.
 */
package ib.frame.collection;

import static org.junit.Assert.*;

import ib.frame.exception.SysException;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IBFlexNIOQueTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private static byte[] filled(int length, int seed) {
		byte[] buf = new byte[length];
		// Each byte is i*7+seed cut to 8 bits, so the first byte equals the seed and buffers with
		// different seeds differ; the threaded test relies on that first byte.
		for (int i = 0; i < length; i++) buf[i] = (byte) (i * 7 + seed);
		return buf;
	}

	/** An SMS MT record body: one byte, the PDU type, the PDU length and the PDU. */
	private static byte[] smsMt(String pdu) {
		// The fixed fields take 9 bytes before the PDU (1, then 4 for the type, then 4 for the
		// length), so smsMt("first") is 14 bytes.
		ByteBuffer rec = ByteBuffer.allocate(9 + pdu.length());
		rec.put((byte) 1).putInt(IBFlexNIOQue.PT_EMMA_MT_SMS_REQ).putInt(pdu.length()).put(pdu.getBytes());
		return rec.array();
	}

	private static void put(IBFlexNIOQue que, byte[] body) throws SysException {
		que.putToTail(body, body.length);
	}

	/** Writes a queue file by hand: the header followed by the given bytes. */
	private String craft(String name, int head, int tail, int size, byte[] records) throws Exception {
		// Records start at offset 20, right after the header, so a head of 20 points at the first
		// record byte.
		String p = path(name);
		RandomAccessFile f = new RandomAccessFile(p, "rw");
		f.write("ALIMTALK".getBytes());
		f.writeInt(head);
		f.writeInt(tail);
		f.writeInt(size);
		f.write(records);
		f.close();
		return p;
	}

	@Test
	public void roundTripThroughBothPutAndGetFormsEmptiesTheFile() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("round.que"));
		byte[] first = filled(5000, 1);
		byte[] second = filled(5000, 2);
		put(que, first);
		que.putToTail(ByteBuffer.wrap(second));
		assertEquals(2, que.getSize());
		// peek leaves the record in place, which is why the next take still returns first.
		assertEquals(5000, que.peek(0).length);

		assertArrayEquals(first, que.getFromHead(10000));
		assertEquals(1, que.getSize());
		ByteBuffer got = que.getFromHead();
		assertArrayEquals(second, Arrays.copyOf(got.array(), got.remaining()));
		assertEquals(0, que.getSize());
		assertEquals(20, que.getFileLength());
		assertNull(que.getFromHead(10000));
	}

	@Test
	public void reopenedQueueResumesAtTheFirstRecordNotTaken() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("resume.que"));
		put(que, "A1".getBytes());
		put(que, "B2".getBytes());
		assertEquals("A1", new String(que.getFromHead(100)));
		// The take of A1 is kept across close, so the reopened queue counts only B2.
		que.close();

		que = new IBFlexNIOQue(path("resume.que"));
		assertEquals(1, que.getSize());
		assertEquals("B2", new String(que.getFromHead(100)));
		assertEquals(0, que.getSize());
	}

	@Test
	public void inspectorReturnsIntactRecordsAsPut() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("eb_send_smsmt_x.que"));
		put(que, smsMt("first"));
		put(que, smsMt("second"));
		assertArrayEquals(smsMt("first"), que.getFromHeadInspector(100));
		assertEquals(1, que.getSize());
		assertArrayEquals(smsMt("second"), que.getFromHeadInspector(100));
		assertEquals(0, que.getSize());
		assertNull(que.getFromHeadInspector(100));
	}

	@Test
	public void inspectorSkipsBrokenBytesOrEmptiesTheQueue() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("eb_send_smsmt_y.que"));
		// These three bytes are not an SMS MT record; the inspector drops them and returns the
		// next sound record.
		put(que, new byte[] { 9, 9, 9 });
		put(que, smsMt("sound"));
		assertArrayEquals(smsMt("sound"), que.getFromHeadInspector(100));
		assertEquals(0, que.getSize());
		assertEquals(20, que.getFileLength());

		// These 16 bytes hold no sound record, so the inspector returns null and discards them,
		// leaving an empty 20-byte file.
		put(que, filled(16, 9));
		assertNull(que.getFromHeadInspector(100));
		assertEquals(0, que.getSize());
		assertEquals(20, que.getFileLength());
	}

	@Test
	public void sessionReaderReturnsPacketsAsPut() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("sess_info.que"));
		put(que, filled(104, 1));
		put(que, filled(104, 2));
		assertArrayEquals(filled(104, 1), que.getFromHeadSession());
		assertArrayEquals(filled(104, 2), que.getFromHeadSession());
		assertEquals(0, que.getSize());
		assertNull(que.getFromHeadSession());
	}

	@Test
	public void sessionReaderSkipsBrokenBytesToTheNextSoundPacket() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("sess_broken.que"));
		put(que, new byte[] { 9, 9, 9 });
		put(que, filled(104, 1));
		put(que, filled(104, 2));
		assertArrayEquals(filled(104, 1), que.getFromHeadSession());
		assertArrayEquals(filled(104, 2), que.getFromHeadSession());
		assertEquals(0, que.getSize());
		assertEquals(20, que.getFileLength());
	}

	@Test
	public void sessionReadersOnTwoThreadsTakeEachPacketOnce() throws Exception {
		final IBFlexNIOQue que = new IBFlexNIOQue(path("sess_threads.que"));
		// Seeds 0 to 199 give 200 distinct first bytes, so the union of both readers' sets has 200
		// entries only if each packet was taken exactly once; a null from either reader would
		// throw instead.
		for (int i = 0; i < 200; i++) put(que, filled(104, i));
		Callable<Set<Byte>> reader = () -> {
			Set<Byte> seen = new HashSet<Byte>();
			for (int i = 0; i < 100; i++) seen.add(que.getFromHeadSession()[0]);
			return seen;
		};
		List<Future<Set<Byte>>> results = Executors.newFixedThreadPool(2).invokeAll(Arrays.asList(reader, reader));
		Set<Byte> all = new HashSet<Byte>();
		for (Future<Set<Byte>> result : results) all.addAll(result.get());
		assertEquals(200, all.size());
		assertEquals(0, que.getSize());
	}

	@Test
	public void recordPutAfterTheQueueEmptiedIsReadNotALeftover() throws Exception {
		IBFlexNIOQue que = new IBFlexNIOQue(path("eb_send_smsmt_z.que"));
		put(que, smsMt("old"));
		que.close();

		que = new IBFlexNIOQue(path("eb_send_smsmt_z.que"));
		assertArrayEquals(smsMt("old"), que.getFromHeadInspector(100));
		// The inspector read after reopening emptied the queue, so this read must return the newly
		// put bytes rather than the old record still lying in the file.
		put(que, "new".getBytes());
		assertEquals("new", new String(que.getFromHead(100)));
	}

	@Test
	public void brokenHeaderOrZeroLengthThrows() throws Exception {
		// Head 28 is past tail 20 while size says one record waits, so the read must throw.
		IBFlexNIOQue tailBeforeHead = new IBFlexNIOQue(craft("tail.que", 28, 20, 1, new byte[8]));
		try {
			tailBeforeHead.getFromHead(100);
			fail("tail <= head with records waiting");
		} catch (SysException expected) {
		}

		// Head and tail agree, but the record bytes are all zero, so the length read at the head
		// is 0 and the read must throw.
		IBFlexNIOQue zeroLength = new IBFlexNIOQue(craft("zero.que", 20, 28, 1, new byte[8]));
		try {
			zeroLength.getFromHead(100);
			fail("stored length 0");
		} catch (SysException expected) {
		}
	}
}
