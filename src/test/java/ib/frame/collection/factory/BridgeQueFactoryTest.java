/*
 * Checks that the bridge factory caches one queue per name, opens a new one once the cached
 * instance is closed, and puts the index or client code into the queue name.
 */
package ib.frame.collection.factory;

import static org.junit.Assert.*;

import ib.frame.collection.IBFlexNIOQue;

import org.junit.Test;

public class BridgeQueFactoryTest {

	@Test
	public void givesOneInstancePerNameAndReopensAClosedOne() throws Exception {
		IBFlexNIOQue fault = BridgeQueFactory.getFaultQueInstance();
		assertSame(fault, BridgeQueFactory.getFaultQueInstance());

		// After close, the getter must notice the closed instance and open a fresh one under the
		// same name.
		fault.close();
		IBFlexNIOQue reopened = BridgeQueFactory.getFaultQueInstance();
		assertNotSame(fault, reopened);
		assertFalse(reopened.isClosed());
		assertEquals(fault.getQueName(), reopened.getQueName());
	}

	@Test
	public void indexAndClientCodeGoIntoTheFileName() throws Exception {
		assertSame(BridgeQueFactory.getSmsMtDBQueInstance(3), BridgeQueFactory.getSmsMtDBQueInstance(3));
		assertEquals("eb_send_smsmt_db3", BridgeQueFactory.getSmsMtDBQueInstance(3).getQueName());
		assertEquals("eb_recv_smsmo_C01", BridgeQueFactory.getSmsMoClientQueInstance("C01").getQueName());
		// The client and bridge report getters share one instance for the same code.
		assertSame(BridgeQueFactory.getClientReportQueInstance("R1"), BridgeQueFactory.getBridgeReportQueInstance("R1"));
	}
}
