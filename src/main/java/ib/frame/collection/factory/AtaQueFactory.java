/*
 * Hands out shared IBFlexNIOQue handles for message queues whose base names come from the ata.cf
 * configuration, creating each one on first request and opening a fresh one once the cached handle
 * reports closed. Constructing an AtaQueFactory loads those names into static fields, so an
 * instance must be built before any static getter runs; otherwise the names are null and a path
 * becomes "que/null0.que". Indexed getters cache one queue per name-plus-index key in their own
 * map, while the session and log queues are single static handles. One lock guards every lookup
 * and creation.
 */
package ib.frame.collection.factory;

import ib.frame.collection.IBFlexNIOQue;
import ib.frame.conf.BIZConfiguration;
import ib.frame.conf.ConfigurationException;
import ib.frame.exception.SysException;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtaQueFactory {
	static final Logger logger = LoggerFactory.getLogger(AtaQueFactory.class);
	
	/**
	 * Each map caches queues of one kind, keyed by configured base name, index and ".que", for
	 * example "send_smsmt3.que" for the default slow SMS name and index 3; entries are replaced
	 * but never removed.
	 */
	private static HashMap<String, IBFlexNIOQue> smsMtSlowQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	private static HashMap<String, IBFlexNIOQue> smsMtFastQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	private static HashMap<String, IBFlexNIOQue> smsMtRealQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	
	private static HashMap<String, IBFlexNIOQue> mmsMtSlowQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	private static HashMap<String, IBFlexNIOQue> mmsMtFastQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	private static HashMap<String, IBFlexNIOQue> mmsMtRealQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	
	private static HashMap<String, IBFlexNIOQue> mtRptQueInstanceList = new HashMap<String, IBFlexNIOQue>();
	private static HashMap<String, IBFlexNIOQue> smsMoQueInstanceList = new HashMap<String, IBFlexNIOQue>();
	private static HashMap<String, IBFlexNIOQue> mmsMoQueInstanceList = new HashMap<String, IBFlexNIOQue>();	
	
	/**
	 * Single unindexed handles, set lazily under the lock by their own getters.
	 */
	private static IBFlexNIOQue sessQueInstance  = null;
	private static IBFlexNIOQue logDataQueInstance = null;
	
	
	/**
	 * One monitor guards every map and both single handles, so opening any queue briefly blocks
	 * lookups for all the others.
	 */
	private static Object lock = new Object();
	
	private static BIZConfiguration emmaConf;
	
	/**
	 * Written by the constructor and read without the lock by the getters; they hold base names,
	 * not file paths.
	 */
	private static String 	que_smsmt_slow;
	private static String 	que_smsmt_fast;
	private static String 	que_smsmt_real;
	private static String 	que_mmsmt_slow;
	private static String 	que_mmsmt_fast;
	private static String 	que_mmsmt_real;
	
	private static String 	que_smsmo;
	private static String 	que_mmsmo;
	
	private static String 	que_mtrpt;
	
	private static String  	que_sess;
	private static String  	que_log;
	
	// Loads the queue names from ata.cf into the shared static fields
	public AtaQueFactory() {
		try {
			// emmaConf is assigned before any key is read, so if a later getString call throws,
			// emmaConf is already non-null and the check in the catch block does not rethrow,
			// leaving only the names read so far updated.
			emmaConf = BIZConfiguration.getInstance("ata.cf");
			// The second argument is the name used when ata.cf lacks the key.
			que_smsmt_slow = emmaConf.getString("que.name.smsmt.s", "send_smsmt");
			que_smsmt_fast = emmaConf.getString("que.name.smsmt.f", "send_smsmt_fast");
			que_smsmt_real = emmaConf.getString("que.name.smsmt.v", "send_smsmt_real");
			que_mmsmt_slow = emmaConf.getString("que.name.mmsmt.s", "send_mmsmt");
			que_mmsmt_fast = emmaConf.getString("que.name.mmsmt.f", "send_mmsmt_fast");
			que_mmsmt_real = emmaConf.getString("que.name.mmsmt.v", "send_mmsmt_real");
			
		
			que_smsmo = emmaConf.getString("que.name.smsmo", "recv_smsmo");
			que_mmsmo = emmaConf.getString("que.name.mmsmo", "recv_mmsmo");
			que_mtrpt = emmaConf.getString("que.name.mtrpt", "recv_rslt");
			
			que_sess = emmaConf.getString("que.name.sess", "sess_info.que");
			que_log = emmaConf.getString("que.name.log", "send_log");

		} catch (ConfigurationException e) {
			// On failure the name fields keep their previous values. With no earlier load there are
			// none, and the queues cannot be named.
			logger.error("ConfigurationException : " ,e);
			// Only a first load that fails to obtain the configuration is fatal; a later failed
			// reload keeps the earlier configuration object.
			if (emmaConf == null)	throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the cached queue for this index, building one at "que/" plus the key when none is
	 * cached or the cached one is closed, and storing it under the same key. If the IBFlexNIOQue
	 * constructor throws, the map is left unchanged and the SysException reaches the caller. The
	 * index is used as given, so -1 yields "send_smsmt-1.que" with the default name.
	 */
	public static IBFlexNIOQue getSmsMtSlowQueInstance(int index) throws SysException {
		IBFlexNIOQue smsMtSlowQueInstance = null;
		synchronized (lock) {
			// The map key omits the "que/" prefix that the file path adds.
			smsMtSlowQueInstance = smsMtSlowQueInstanceList.get(que_smsmt_slow + index +".que");
			if (smsMtSlowQueInstance == null || smsMtSlowQueInstance.isClosed()) {
				smsMtSlowQueInstance = new IBFlexNIOQue("que/" + que_smsmt_slow + index +".que");
				smsMtSlowQueInstanceList.put(que_smsmt_slow + index + ".que", smsMtSlowQueInstance);
			}
		}
		// Read after the lock is released, but the local already holds the reference chosen inside
		// it.
		return smsMtSlowQueInstance;
	}
	
	
	/**
	 * Same lookup and reopen scheme as the slow SMS getter, over its own map and configured name.
	 */
	public static IBFlexNIOQue getSmsMtFastQueInstance(int index) throws SysException {
		IBFlexNIOQue smsMtFastQueInstance = null;
		synchronized (lock) {
			smsMtFastQueInstance = smsMtFastQueInstanceList.get(que_smsmt_fast + index +".que");
			if (smsMtFastQueInstance == null || smsMtFastQueInstance.isClosed()) {
				smsMtFastQueInstance = new IBFlexNIOQue("que/" + que_smsmt_fast + index +".que");
				smsMtFastQueInstanceList.put(que_smsmt_fast + index +".que", smsMtFastQueInstance);
			}
		}
		return smsMtFastQueInstance;
	}
	
	
	/**
	 * Same scheme for the SMS queue named by que.name.smsmt.v.
	 */
	public static IBFlexNIOQue getSmsMtRealQueInstance(int index) throws SysException {
		IBFlexNIOQue smsMtRealQueInstance = null;
		synchronized (lock) {
			smsMtRealQueInstance = smsMtRealQueInstanceList.get(que_smsmt_real + index +".que");
			if (smsMtRealQueInstance == null || smsMtRealQueInstance.isClosed()) {
				smsMtRealQueInstance = new IBFlexNIOQue("que/" + que_smsmt_real + index +".que");
				smsMtRealQueInstanceList.put(que_smsmt_real + index +".que", smsMtRealQueInstance);
			}
		}
		return smsMtRealQueInstance;
	}
	
	
	/**
	 * Same scheme for MMS, default base "send_mmsmt", so index 0 opens "que/send_mmsmt0.que".
	 */
	public static IBFlexNIOQue getMmsMtSlowQueInstance(int index) throws SysException {
		IBFlexNIOQue mmsMtSlowQueInstance = null;
		synchronized (lock) {
			mmsMtSlowQueInstance = mmsMtSlowQueInstanceList.get(que_mmsmt_slow + index +".que");
			if (mmsMtSlowQueInstance == null || mmsMtSlowQueInstance.isClosed()) {
				mmsMtSlowQueInstance = new IBFlexNIOQue("que/" + que_mmsmt_slow + index +".que");
				mmsMtSlowQueInstanceList.put(que_mmsmt_slow + index +".que", mmsMtSlowQueInstance);
			}
		}
		return mmsMtSlowQueInstance;
	}
	
	
	/**
	 * Same scheme for the MMS queue named by que.name.mmsmt.f.
	 */
	public static IBFlexNIOQue getMmsMtFastQueInstance(int index) throws SysException {
		IBFlexNIOQue mmsMtFastQueInstance = null;
		synchronized (lock) {
			mmsMtFastQueInstance = mmsMtFastQueInstanceList.get(que_mmsmt_fast + index +".que");
			if (mmsMtFastQueInstance == null || mmsMtFastQueInstance.isClosed()) {
				mmsMtFastQueInstance = new IBFlexNIOQue("que/" + que_mmsmt_fast + index +".que");
				mmsMtFastQueInstanceList.put(que_mmsmt_fast + index +".que", mmsMtFastQueInstance);
			}
		}
		return mmsMtFastQueInstance;
	}
	
	
	/**
	 * Same scheme for the MMS queue named by que.name.mmsmt.v.
	 */
	public static IBFlexNIOQue getMmsMtRealQueInstance(int index) throws SysException {
		IBFlexNIOQue mmsMtRealQueInstance = null;
		synchronized (lock) {
			mmsMtRealQueInstance = mmsMtRealQueInstanceList.get(que_mmsmt_real + index +".que");
			if (mmsMtRealQueInstance == null || mmsMtRealQueInstance.isClosed()) {
				mmsMtRealQueInstance = new IBFlexNIOQue("que/" + que_mmsmt_real + index +".que");
				mmsMtRealQueInstanceList.put(que_mmsmt_real + index +".que", mmsMtRealQueInstance);
			}
		}
		return mmsMtRealQueInstance;
	}
	
	
	/**
	 * Result-report queues, default base "recv_rslt", so index 2 opens "que/recv_rslt2.que".
	 */
	public static IBFlexNIOQue getMtRptQueInstance(int index) throws SysException {
		IBFlexNIOQue mtRptQueInstance = null;
		synchronized (lock) {
			mtRptQueInstance = mtRptQueInstanceList.get(que_mtrpt + index +".que");
			if (mtRptQueInstance == null || mtRptQueInstance.isClosed()) {
				mtRptQueInstance = new IBFlexNIOQue("que/" + que_mtrpt + index +".que");
				mtRptQueInstanceList.put(que_mtrpt + index +".que", mtRptQueInstance);
			}
		}
		return mtRptQueInstance;
	}
	
	/**
	 * Same scheme for the SMS MO queues, default base "recv_smsmo".
	 */
	public static IBFlexNIOQue getSmsMoQueInstance(int index) throws SysException {
		IBFlexNIOQue smsMoQueInstance = null;
		synchronized (lock) {
			smsMoQueInstance = smsMoQueInstanceList.get(que_smsmo + index +".que");
			if (smsMoQueInstance == null || smsMoQueInstance.isClosed()) {
				smsMoQueInstance = new IBFlexNIOQue("que/" + que_smsmo + index +".que");
				smsMoQueInstanceList.put(que_smsmo + index +".que", smsMoQueInstance);
			}
		}
		return smsMoQueInstance;
	}
	
	
	/**
	 * Same scheme for the MMS MO queues, default base "recv_mmsmo".
	 */
	public static IBFlexNIOQue getMmsMoQueInstance(int index) throws SysException {
		IBFlexNIOQue mmsMoQueInstance = null;
		synchronized (lock) {
			mmsMoQueInstance = mmsMoQueInstanceList.get(que_mmsmo + index +".que");
			if (mmsMoQueInstance == null || mmsMoQueInstance.isClosed()) {
				mmsMoQueInstance = new IBFlexNIOQue("que/" + que_mmsmo + index +".que");
				mmsMoQueInstanceList.put(que_mmsmo + index +".que", mmsMoQueInstance);
			}
		}
		return mmsMoQueInstance;
	}

	/**
	 * Unlike the other getters this appends no ".que", since the default name "sess_info.que"
	 * already carries it; a configured name without the suffix opens a file without one.
	 */
	public static IBFlexNIOQue getSessQueInstance() throws SysException {
		synchronized (lock) {
			if ((sessQueInstance ==null) || (sessQueInstance.isClosed())) {
				sessQueInstance = new IBFlexNIOQue("que/" + que_sess);
			}
		}
		return sessQueInstance;
	}
	
	/**
	 * Appends ".que" to the log name, so the default opens "que/send_log.que"; like the session
	 * queue it is one shared handle with no index.
	 */
	public static IBFlexNIOQue getLogQueInstance() throws SysException {
		synchronized (lock) {
			if ((logDataQueInstance ==null) || (logDataQueInstance.isClosed())) {
				logDataQueInstance = new IBFlexNIOQue("que/" + que_log +".que");
			}
		}
		return logDataQueInstance;
	}

	public static void main(String[] args) throws SysException {
		
	}

}
