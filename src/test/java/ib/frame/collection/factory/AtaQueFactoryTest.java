/*
 * Checks that constructing the factory loads the queue names its static getters use; the
 * constructor is called first because it does that loading.
 */
package ib.frame.collection.factory;

import static org.junit.Assert.*;

import org.junit.Test;

public class AtaQueFactoryTest {

	@Test
	public void constructorLoadsTheQueueNames() throws Exception {
		new AtaQueFactory();
		assertEquals("send_smsmt2", AtaQueFactory.getSmsMtSlowQueInstance(2).getQueName());
		assertEquals("sess_info", AtaQueFactory.getSessQueInstance().getQueName());
		assertEquals("send_log", AtaQueFactory.getLogQueInstance().getQueName());
	}
}
