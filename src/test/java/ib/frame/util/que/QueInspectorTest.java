/*
 * Runs the queue inspector on its own thread against queues from the bridge factory and checks the
 * table of sizes it prints.
 */
package ib.frame.util.que;

import static org.junit.Assert.*;

import ib.frame.collection.IBFlexNIOQue;
import ib.frame.collection.factory.BridgeQueFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class QueInspectorTest {

	@Test
	public void printsQueueSizesRightAlignedUnderTheHeaders() throws Exception {
		IBFlexNIOQue smtSlow = BridgeQueFactory.getSmsMtSlowQueInstance();
		IBFlexNIOQue mmtReal = BridgeQueFactory.getMmsMtRealQueInstance();
		smtSlow.putToTail("one".getBytes(), 3);
		smtSlow.putToTail("two".getBytes(), 3);
		mmtReal.putToTail("three".getBytes(), 5);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		Thread inspector = new Thread(() -> QueInspector.main(new String[0]));
		String printed;
		try {
			System.setOut(new PrintStream(out, true));
			inspector.start();
			// main keeps printing until it is interrupted, so the loop polls the captured output
			// until the MMT_DBMS header and two line breaks after it have appeared.
			do {
				Thread.sleep(50);
				printed = out.toString();
			} while (!printed.matches("(?s).*MMT_DBMS.*\\n.*\\n.*"));
			inspector.interrupt();
			inspector.join(5000);
		} finally {
			System.setOut(console);
			// Taking the three records back leaves the shared factory queues empty for other
			// tests.
			smtSlow.getFromHead(100);
			smtSlow.getFromHead(100);
			mmtReal.getFromHead(100);
		}

		// Each cell is right-aligned in 15 characters; the slow SMS queue's 2 shows first under
		// SMT_SEND and the real MMS queue's 1 shows last under MMT_SEND.
		assertTrue(printed, printed.contains("       SMT_SEND       URL_SEND       MMT_SEND"));
		assertTrue(printed, printed.contains("          2/0/0          0/0/0          0/0/1"));
		assertTrue(printed, printed.contains("              0              0              0"));
		// The interrupt must end main within the 5-second join.
		assertFalse(inspector.isAlive());
	}
}
