/*
 * Hands out shared, lazily opened IBFlexNIOQue instances, each backed by a file under "que/", for
 * the send, receive, fail, monitoring and report flows. Single queues live in volatile static
 * fields. Queues chosen by an index or a code live in ConcurrentHashMaps keyed by the file name
 * without the "que/" prefix. Every getter does an unlocked check, then a recheck under the class
 * lock, and opens a new queue when the held one is null or reports isClosed(). A closed queue is
 * replaced on the next call rather than reopened in place, and no method here closes or removes a
 * queue.
 */
package ib.frame.collection.factory;

import ib.frame.collection.IBFlexNIOQue;
import ib.frame.exception.SysException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p/> 
 * 本工厂是执行队列管理用的工厂类
 */
public class BridgeQueFactory {

	// -------- 执行发送消息队列的变量
	/**短信下行慢通道执行队列的实例*/
	private static volatile IBFlexNIOQue smsMtSlowQueInstance = null;
	/** 短信下行快通道执行队列的实例*/
	private static volatile IBFlexNIOQue smsMtFastQueInstance = null;
	/** 短信下行自定义速率通道执行队列的实例*/
	private static volatile IBFlexNIOQue smsMtRealQueInstance = null;
	/** URL彩信下行慢通道执行队列的实例*/
	private static volatile IBFlexNIOQue urlMtSlowQueInstance = null;
	/** URL彩信下行快通道执行队列的实例*/
	private static volatile IBFlexNIOQue urlMtFastQueInstance = null;
	/** URL彩信下行自定义速率通道执行队列的实例*/
	private static volatile IBFlexNIOQue urlMtRealQueInstance = null;
	/** 彩信下行慢通道执行队列的实例*/
	private static volatile IBFlexNIOQue mmsMtSlowQueInstance = null;
	/** 彩信下行快通道执行队列的实例*/
	private static volatile IBFlexNIOQue mmsMtFastQueInstance = null;
	/** 彩信下行自定义速率通道执行队列的实例*/
	private static volatile IBFlexNIOQue mmsMtRealQueInstance = null;
	/** 短信下行业务队列的实例列表*/
	private static Map<String, IBFlexNIOQue> smsMtDBQueInstanceMap= new ConcurrentHashMap<String, IBFlexNIOQue>();
	/** URL彩信下行业务队列的实例列表*/
	private static Map<String, IBFlexNIOQue> urlMtDBQueInstanceMap= new ConcurrentHashMap<String, IBFlexNIOQue>();
	/**彩信下行业务队列的实例列表*/
	private static Map<String, IBFlexNIOQue> mmsMtDBQueInstanceMap= new ConcurrentHashMap<String, IBFlexNIOQue>();
	/** 短信上行业务队列的实例列表*/
	private static Map<String, IBFlexNIOQue> smsMoDBQueInstanceMap= new ConcurrentHashMap<String, IBFlexNIOQue>();
	
	/** 彩信上行业务队列的实例列表*/
	private static Map<String, IBFlexNIOQue> mmsMoDBQueInstanceMap= new ConcurrentHashMap<String, IBFlexNIOQue>();
	
	// -------- 监视及报告用队列
	/**消息路用会话监视队列的实例*/
	private static volatile IBFlexNIOQue monSessQueInstance = null;
	/**消息发送监视队列的实例*/
	private static volatile IBFlexNIOQue monSendQueInstance = null;
	/**故障消息队列的实例*/
	private static volatile IBFlexNIOQue faultQueInstance = null;

	/**执行结果下行报表发送用执行队列的实例*/
	private static Map<String, IBFlexNIOQue> clientReportQueInstanceMap = new ConcurrentHashMap<String, IBFlexNIOQue>();

	/**下行网间分析用执行队列的实例*/
	// Its files are named like the client report queues, so both share one map and one queue per file.
	private static Map<String, IBFlexNIOQue> bridgeReportQueInstanceMap = clientReportQueInstanceMap;

	/**短信下行失败消息发送用队列的实例*/
	private static volatile IBFlexNIOQue smsMtFailQueInstance = null;
	/**URL彩信下行失败消息发送用队列的实例*/
	private static volatile IBFlexNIOQue urlMtFailQueInstance = null;
	/**彩信下行失败消息发送用队列的实例*/
	private static volatile IBFlexNIOQue mmsMtFailQueInstance = null;
	/**短信上行失败消息发送用队列的实例*/
	private static volatile IBFlexNIOQue smsMoFailQueInstance = null;
	/**彩信上行失败消息发送用队列的实例*/
	private static volatile IBFlexNIOQue mmsMoFailQueInstance = null;

	/**短信上行消息接收用队列的实例*/
	private static volatile IBFlexNIOQue smsMoQueInstance = null;
	/**彩信上行消息接收用队列的实例*/
	private static volatile IBFlexNIOQue mmsMoQueInstance = null;
	
	/** 短信上行客户端接收队列 */
	private static Map<String, IBFlexNIOQue> smsMoClientQueInstanceMap = new ConcurrentHashMap<String, IBFlexNIOQue>();

	/** 彩信上行客户端接收队列 */
	private static Map<String, IBFlexNIOQue> mmsMoClientQueInstanceMap = new ConcurrentHashMap<String, IBFlexNIOQue>();

	
	/**
	 * 本方法是取得短信下行慢通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信下行慢通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMtSlowQueInstance() throws SysException {

		// Fast path without locking. The volatile read lets a thread see a queue that another
		// thread has fully built, so once the queue is open most calls return from here with no
		// lock contention.
		if(smsMtSlowQueInstance == null || smsMtSlowQueInstance.isClosed()) {

			// Every getter locks the same Class object, so only one queue in the whole factory is
			// opened at a time. Threads that only read an already open queue are not blocked.
			synchronized(BridgeQueFactory.class) {

				// Recheck after taking the lock, because another thread may have opened or
				// replaced the queue while this one waited. Without it, two IBFlexNIOQue objects
				// could be built over the same file.
				if(smsMtSlowQueInstance == null || smsMtSlowQueInstance.isClosed()) {

					// The field is reassigned even when the old instance exists but is closed, so
					// the same path is opened again. If the constructor throws, the assignment
					// never happens, the field keeps its earlier value and the exception reaches
					// the caller.
					smsMtSlowQueInstance = new IBFlexNIOQue("que/eb_send_smsmt_slow.que");
				}
			}
		}

		// Callers get a shared instance. Code that kept an older reference still holds that object
		// after a closed queue has been replaced here.
		return smsMtSlowQueInstance;
	}

	/**
	 * 本方法是取得短信下行快通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信下行快通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMtFastQueInstance() throws SysException {

		// Same check, lock and recheck sequence as the slow queue, over its own field and its own
		// fixed file.
		if(smsMtFastQueInstance == null || smsMtFastQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( smsMtFastQueInstance == null || smsMtFastQueInstance.isClosed()) {

					// The fast, slow and real variants each open a separate file, so messages put
					// on one never appear on another.
					smsMtFastQueInstance = new IBFlexNIOQue("que/eb_send_smsmt_fast.que");
				}
			}
		}

		return smsMtFastQueInstance;
	}

	/**
	 * 本方法是取得短信下行自定义速率通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信下行自定义速率通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMtRealQueInstance() throws SysException {

		// Unlocked check for the custom-rate queue. A closed instance counts the same as a missing
		// one.
		if( smsMtRealQueInstance == null || smsMtRealQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( smsMtRealQueInstance == null || smsMtRealQueInstance.isClosed()) {

					// Opened only under the class lock, after the recheck above has confirmed
					// there is still no open queue.
					smsMtRealQueInstance = new IBFlexNIOQue("que/eb_send_smsmt_real.que");
				}
			}
		}

		return smsMtRealQueInstance;
	}

	/**
	 * 本方法是取得URL彩信下行慢通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：URL彩信下行慢通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getUrlMtSlowQueInstance() throws SysException {

		// Unlocked check for the URL slow queue, using the same sequence as the short-message
		// getters above.
		if( urlMtSlowQueInstance == null || urlMtSlowQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( urlMtSlowQueInstance == null || urlMtSlowQueInstance.isClosed()) {

					// Each getter has its own fixed path, so changing one file name affects only
					// that getter.
					urlMtSlowQueInstance = new IBFlexNIOQue("que/eb_send_urlmt_slow.que");
				}
			}
		}

		return urlMtSlowQueInstance;
	}

	/**
	 * 本方法是取得URL彩信下行快通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：URL彩信下行快通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getUrlMtFastQueInstance() throws SysException {

		if( urlMtFastQueInstance == null || urlMtFastQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( urlMtFastQueInstance == null || urlMtFastQueInstance.isClosed()) {

					// Reassigning the volatile field publishes the fully constructed queue to
					// threads on the unlocked path.
					urlMtFastQueInstance = new IBFlexNIOQue("que/eb_send_urlmt_fast.que");
				}
			}
		}

		return urlMtFastQueInstance;
	}

	/**
	 * 本方法是取得URL彩信下行自定义速率通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：URL彩信下行自定义速率通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getUrlMtRealQueInstance() throws SysException {

		if( urlMtRealQueInstance == null || urlMtRealQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( urlMtRealQueInstance == null || urlMtRealQueInstance.isClosed()) {

					// Reached only by the thread that wins the lock while the queue is still
					// missing or closed.
					urlMtRealQueInstance = new IBFlexNIOQue("que/eb_send_urlmt_real.que");
				}
			}
		}

		return urlMtRealQueInstance;
	}

	/**
	 * 本方法是取得彩信下行慢通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信下行慢通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMtSlowQueInstance() throws SysException {

		if( mmsMtSlowQueInstance == null || mmsMtSlowQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMtSlowQueInstance == null || mmsMtSlowQueInstance.isClosed()) {

					// The multimedia slow queue follows the same lazy open and reopen-on-close
					// rule.
					mmsMtSlowQueInstance = new IBFlexNIOQue("que/eb_send_mmsmt_slow.que");
				}
			}
		}

		return mmsMtSlowQueInstance;
	}

	/**
	 * 本方法是取得彩信下行快通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信下行快通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMtFastQueInstance() throws SysException {

		if( mmsMtFastQueInstance == null || mmsMtFastQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMtFastQueInstance == null || mmsMtFastQueInstance.isClosed()) {

					// Built only when the recheck under the lock still sees null or a closed
					// queue.
					mmsMtFastQueInstance = new IBFlexNIOQue("que/eb_send_mmsmt_fast.que");
				}
			}
		}

		return mmsMtFastQueInstance;
	}

	/**
	 * 本方法是取得彩信下行自定义速率通道执行队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信下行自定义速率通道执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMtRealQueInstance() throws SysException {

		if( mmsMtRealQueInstance == null || mmsMtRealQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMtRealQueInstance == null || mmsMtRealQueInstance.isClosed()) {

					// The custom-rate multimedia queue lives in its own file, apart from the slow
					// and fast ones.
					mmsMtRealQueInstance = new IBFlexNIOQue("que/eb_send_mmsmt_real.que");
				}
			}
		}

		return mmsMtRealQueInstance;
	}

	/**
	 * 本方法是取得短信下行业务执行队列实例的方法.
	 * 
	 * @param index 索引
	 * @return 返回值(IBFlexNIOQue)：短信下行业务执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMtDBQueInstance(int index) throws SysException {

		// Local copy so the checks and the return all use one lookup result rather than reading
		// the map several times.
		IBFlexNIOQue smsMtDBQueInstance = null;
		try {
			
			// The map key is only the file name. For index 3 the key is "eb_send_smsmt_db3.que"
			// and the file opened below is "que/eb_send_smsmt_db3.que". Any int is accepted, so
			// index -1 gives "eb_send_smsmt_db-1.que".
			smsMtDBQueInstance = smsMtDBQueInstanceMap.get("eb_send_smsmt_db" + index + ".que");
			
		} catch (Exception e) {
			
			// Any exception from the lookup is rethrown as SysException, keeping the original
			// message and cause.
			throw new SysException(e.getMessage(), e);
		}

		// ConcurrentHashMap allows this read without the class lock, so an open queue is returned
		// without waiting.
		if( smsMtDBQueInstance == null || smsMtDBQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				smsMtDBQueInstance = smsMtDBQueInstanceMap.get("eb_send_smsmt_db" + index + ".que");

				// This check uses the value read again under the lock, so a queue another thread
				// opened in the meantime is reused.
				if( smsMtDBQueInstance == null || smsMtDBQueInstance.isClosed()) {

					// Opens the queue for this index. For index 0 the path is
					// "que/eb_send_smsmt_db0.que".
					smsMtDBQueInstance = new IBFlexNIOQue("que/eb_send_smsmt_db" + index + ".que");
					// put overwrites a closed entry under the same key, so the map holds at most
					// one queue per index.
					smsMtDBQueInstanceMap.put("eb_send_smsmt_db" + index + ".que", smsMtDBQueInstance);
				}
			}
		}

		return smsMtDBQueInstance;
	}

	/**
	 * 本方法是取得URL彩信下行业务执行队列实例的方法.
	 * 
	 * @param index 索引
	 * @return 返回值(IBFlexNIOQue)：URL彩信下行业务执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getUrlMtDBQueInstance(int index) throws SysException {

		IBFlexNIOQue urlMtDBQueInstance = null;
		try {
			
			// Same key scheme as the short-message business queues, with the "urlmt" file name.
			urlMtDBQueInstance = urlMtDBQueInstanceMap.get("eb_send_urlmt_db" + index + ".que");
			
		} catch (Exception e) {
			throw new SysException(e.getMessage(), e);
		}

		// A missing key and a closed entry are handled alike and both lead to a new queue.
		if( urlMtDBQueInstance == null || urlMtDBQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				urlMtDBQueInstance = urlMtDBQueInstanceMap.get("eb_send_urlmt_db" + index + ".que");

				if( urlMtDBQueInstance == null || urlMtDBQueInstance.isClosed()) {

					// The path is the map key with "que/" in front. For index 2 it is
					// "que/eb_send_urlmt_db2.que".
					urlMtDBQueInstance = new IBFlexNIOQue("que/eb_send_urlmt_db" + index + ".que");
					urlMtDBQueInstanceMap.put("eb_send_urlmt_db" + index + ".que", urlMtDBQueInstance);
				}
			}
		}

		return urlMtDBQueInstance;
	}

	/**
	 * 本方法是取得彩信下行业务执行队列实例的方法.
	 * 
	 * @param index 索引
	 * @return 返回值(IBFlexNIOQue)：彩信下行业务执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMtDBQueInstance(int index) throws SysException {

		IBFlexNIOQue mmsMtDBQueInstance = null;
		
		try {
			
			// Key for this index in the multimedia map, for example "eb_send_mmsmt_db1.que" for
			// index 1.
			mmsMtDBQueInstance = mmsMtDBQueInstanceMap.get("eb_send_mmsmt_db" + index + ".que");
			
		} catch (Exception e) {
			throw new SysException(e.getMessage(), e);
		}

		if( mmsMtDBQueInstance == null || mmsMtDBQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				mmsMtDBQueInstance = mmsMtDBQueInstanceMap.get("eb_send_mmsmt_db" + index + ".que");

				if( mmsMtDBQueInstance == null || mmsMtDBQueInstance.isClosed()) {

					// A new queue is opened only after the recheck under the lock.
					mmsMtDBQueInstance = new IBFlexNIOQue("que/eb_send_mmsmt_db" + index + ".que");
					// Stores the new queue so later calls with the same index take the fast path.
					mmsMtDBQueInstanceMap.put("eb_send_mmsmt_db" + index + ".que", mmsMtDBQueInstance);
				}
			}
		}

		return mmsMtDBQueInstance;
	}

	/**
	 * 本方法是取得短信上行业务执行队列实例的方法.
	 * 
	 * @param index 索引
	 * @return 返回值(IBFlexNIOQue)：短信上行业务执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMoDBQueInstance(int index) throws SysException {

		IBFlexNIOQue smsMoDBQueInstance = null;
		
		try {
			
			// Upstream short-message queues have their own map, so the same index in another
			// getter opens a different file.
			smsMoDBQueInstance = smsMoDBQueInstanceMap.get("eb_send_smsmo_db" + index + ".que");
			
		} catch (Exception e) {
			throw new SysException(e.getMessage(), e);
		}

		if( smsMoDBQueInstance == null || smsMoDBQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				smsMoDBQueInstance = smsMoDBQueInstanceMap.get("eb_send_smsmo_db" + index + ".que");

				if( smsMoDBQueInstance == null || smsMoDBQueInstance.isClosed()) {

					// For index 5 this opens "que/eb_send_smsmo_db5.que" and stores it under
					// "eb_send_smsmo_db5.que".
					smsMoDBQueInstance = new IBFlexNIOQue("que/eb_send_smsmo_db" + index + ".que");
					smsMoDBQueInstanceMap.put("eb_send_smsmo_db" + index + ".que", smsMoDBQueInstance);
				}
			}
		}

		return smsMoDBQueInstance;
	}

	/**
	 * 本方法是取得彩信上行业务执行队列实例的方法.
	 * 
	 * @param index 索引
	 * @return 返回值(IBFlexNIOQue)：彩信上行业务执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMoDBQueInstance(int index) throws SysException {

		IBFlexNIOQue mmsMoDBQueInstance = null;
		
		try {
			
			// Uses the multimedia upstream map, keyed as "eb_send_mmsmo_db" plus the index.
			mmsMoDBQueInstance = mmsMoDBQueInstanceMap.get("eb_send_mmsmo_db" + index + ".que");
			
		} catch (Exception e) {
			throw new SysException(e.getMessage(), e);
		}

		if( mmsMoDBQueInstance == null || mmsMoDBQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				mmsMoDBQueInstance = mmsMoDBQueInstanceMap.get("eb_send_mmsmo_db" + index + ".que");

				if( mmsMoDBQueInstance == null || mmsMoDBQueInstance.isClosed()) {

					mmsMoDBQueInstance = new IBFlexNIOQue("que/eb_send_mmsmo_db" + index + ".que");
					// Replaces any closed queue held for this index.
					mmsMoDBQueInstanceMap.put("eb_send_mmsmo_db" + index + ".que", mmsMoDBQueInstance);
				}
			}
		}

		return mmsMoDBQueInstance;
	}

	/**
	 * 本方法是取得消息路用会话监视队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：消息路用会话监视队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMonSessQueInstance() throws SysException {

		// The session monitor queue is a single queue, using the same lazy open and reopen rule as
		// the fixed send queues.
		if( monSessQueInstance == null || monSessQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( monSessQueInstance == null || monSessQueInstance.isClosed()) {

					monSessQueInstance = new IBFlexNIOQue("que/eb_mon_sess.que");
				}
			}
		}

		return monSessQueInstance;
	}

	/**
	 * 本方法是取得消息发送监视队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：消息发送监视队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMonSendQueInstance() throws SysException {

		if( monSendQueInstance == null || monSendQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( monSendQueInstance == null || monSendQueInstance.isClosed()) {

					// Opens the send monitor file once, and again after the queue reports it is
					// closed.
					monSendQueInstance = new IBFlexNIOQue("que/eb_mon_send.que");
				}
			}
		}

		return monSendQueInstance;
	}

	/**
	 * 本方法是取得故障消息队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：故障消息队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getFaultQueInstance() throws SysException {

		if( faultQueInstance == null || faultQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( faultQueInstance == null || faultQueInstance.isClosed()) {

					// The fault queue uses the same lock and recheck sequence as the other single
					// queues.
					faultQueInstance = new IBFlexNIOQue("que/eb_fault.que");
				}
			}
		}

		return faultQueInstance;
	}

	/**
	 * 本方法是取得执行结果下行报表发送执行队列实例的方法.
	 * 
	 * @param clientCode     客户代码
	 * @return 返回值(IBFlexNIOQue)：执行结果下行报表发送执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getClientReportQueInstance(String clientCode) throws SysException {

		IBFlexNIOQue clientReportQueInstance = null;
		
		try {
			
			// The key embeds the client code. Code "A01" gives "eb_recv_rslt_A01.que". A null code
			// becomes the text "null" through string concatenation, giving
			// "eb_recv_rslt_null.queue"-style key "eb_recv_rslt_null.que".
			clientReportQueInstance = clientReportQueInstanceMap.get("eb_recv_rslt_" + clientCode + ".que");
			
		} catch (Exception e) {
			// Lookup errors are wrapped in SysException, keeping the cause.
			throw new SysException(e.getMessage(), e);
		}

		// Each client code has its own queue, so the lock is taken only the first time a code is
		// seen or after its queue closes.
		if( clientReportQueInstance == null || clientReportQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				clientReportQueInstance = clientReportQueInstanceMap.get("eb_recv_rslt_" + clientCode + ".que");

				if( clientReportQueInstance == null || clientReportQueInstance.isClosed()) {

					// The file name is built from the raw client code, so two codes that differ
					// only in letter case open different files.
					clientReportQueInstance = new IBFlexNIOQue("que/eb_recv_rslt_" + clientCode + ".que");
					// Stores the new queue under the key, which is shared with the bridge report
					// map.
					clientReportQueInstanceMap.put("eb_recv_rslt_" + clientCode + ".que",  clientReportQueInstance);
				}
			}
		}

		return clientReportQueInstance;
	}

	/**
	 * 本方法是取得下行网间分析用执行队列实例的方法.
	 * 
	 * @param bridgeId     网关ID
	 * @return 返回值(IBFlexNIOQue)：下行网间分析用执行队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getBridgeReportQueInstance(String bridgeId) throws SysException {

		IBFlexNIOQue bridgeReportQueInstance = null;
		
		try {
			// Built with the same "eb_recv_rslt_" form as the client key, so a bridge id of "A01"
			// looks up the same entry that client code "A01" would.
			bridgeReportQueInstance = bridgeReportQueInstanceMap.get("eb_recv_rslt_" + bridgeId + ".que");
		} catch (Exception e) {
			throw new SysException(e.getMessage(), e);
		}

		// If the client report getter already opened this key, the queue is reused and no new file
		// is opened.
		if( bridgeReportQueInstance == null || bridgeReportQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				bridgeReportQueInstance = bridgeReportQueInstanceMap.get("eb_recv_rslt_" + bridgeId + ".que");

				if( bridgeReportQueInstance == null || bridgeReportQueInstance.isClosed()) {

					// Opens a new queue only when neither this getter nor the client report getter
					// holds an open one for the key.
					bridgeReportQueInstance = new IBFlexNIOQue("que/eb_recv_rslt_" + bridgeId + ".que");
					// Writing through this alias also makes the queue visible to
					// getClientReportQueInstance under the same key.
					bridgeReportQueInstanceMap.put("eb_recv_rslt_" + bridgeId + ".que", bridgeReportQueInstance);
				}
			}
		}

		return bridgeReportQueInstance;
	}

	/**
	 * 本方法是取得短信下行失败消息发送用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信下行失败消息发送用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMtFailQueInstance() throws SysException {

		// The short-message downstream fail queue is a single queue with its own fixed file.
		if( smsMtFailQueInstance == null || smsMtFailQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( smsMtFailQueInstance == null || smsMtFailQueInstance.isClosed()) {

					smsMtFailQueInstance = new IBFlexNIOQue("que/eb_fail_smsmt.que");
				}
			}
		}

		return smsMtFailQueInstance;
	}

	/**
	 * 本方法是取得URL彩信下行失败消息发送用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：URL彩信下行失败消息发送用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getUrlMtFailQueInstance() throws SysException {

		if( urlMtFailQueInstance == null || urlMtFailQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( urlMtFailQueInstance == null || urlMtFailQueInstance.isClosed()) {

					// Opened under the class lock, after the recheck.
					urlMtFailQueInstance = new IBFlexNIOQue("que/eb_fail_urlmt.que");
				}
			}
		}

		return urlMtFailQueInstance;
	}

	/**
	 * 本方法是取得彩信下行失败消息发送用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信下行失败消息发送用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMtFailQueInstance() throws SysException {

		if( mmsMtFailQueInstance == null || mmsMtFailQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMtFailQueInstance == null || mmsMtFailQueInstance.isClosed()) {

					// Reached only when the multimedia fail queue is still missing or closed after
					// the recheck.
					mmsMtFailQueInstance = new IBFlexNIOQue("que/eb_fail_mmsmt.que");
				}
			}
		}

		return mmsMtFailQueInstance;
	}

	/**
	 * 本方法是取得短信上行失败消息发送用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信上行失败消息发送用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMoFailQueInstance() throws SysException {

		if( smsMoFailQueInstance == null || smsMoFailQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( smsMoFailQueInstance == null || smsMoFailQueInstance.isClosed()) {

					// The upstream short-message fail queue uses its own file, apart from the
					// downstream fail queues.
					smsMoFailQueInstance = new IBFlexNIOQue("que/eb_fail_smsmo.que");
				}
			}
		}

		return smsMoFailQueInstance;
	}

	/**
	 * 本方法是取得彩信上行失败消息发送用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信上行失败消息发送用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMoFailQueInstance() throws SysException {

		if( mmsMoFailQueInstance == null || mmsMoFailQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMoFailQueInstance == null || mmsMoFailQueInstance.isClosed()) {

					// Same lazy open and reopen-on-close rule as the other fail queues.
					mmsMoFailQueInstance = new IBFlexNIOQue("que/eb_fail_mmsmo.que");
				}
			}
		}

		return mmsMoFailQueInstance;
	}
	
	/**
	 * 本方法是取得短信上行接收用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：短信上行消息接收用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMoQueInstance() throws SysException {

		// The receive queue for upstream short messages uses the same check, lock and recheck
		// pattern.
		if( smsMoQueInstance == null || smsMoQueInstance.isClosed() ) {

			synchronized(BridgeQueFactory.class) {

				if( smsMoQueInstance == null || smsMoQueInstance.isClosed() ) {

					// Opens the shared upstream receive file. Per-client receive queues are kept
					// in the map further below.
					smsMoQueInstance = new IBFlexNIOQue("que/eb_recv_smsmo.que");
				}
			}
		}

		return smsMoQueInstance;
	}

	/**
	 * 本方法是取得彩信上行接收用队列实例的方法.
	 * 
	 * @return 返回值(IBFlexNIOQue)：彩信上行消息接收用队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMoQueInstance() throws SysException {

		if( mmsMoQueInstance == null || mmsMoQueInstance.isClosed() ) {

			synchronized(BridgeQueFactory.class) {

				if( mmsMoQueInstance == null || mmsMoQueInstance.isClosed() ) {

					// Opens the shared upstream multimedia receive file under the lock.
					mmsMoQueInstance = new IBFlexNIOQue("que/eb_recv_mmsmo.que");
				}
			}
		}

		return mmsMoQueInstance;
	}
	
	/**
	 * 本方法是取得短信上行客户端接收队列实例的方法.
	 * 
	 * @param clientCode 客户代码
	 * @return 返回值(IBFlexNIOQue)：短信上行客户端接收队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getSmsMoClientQueInstance(String clientCode) throws SysException {

		IBFlexNIOQue smsMoClientQueInstance = null;

		try {
			
			// Per-client key, for example "eb_recv_smsmo_C9.que" for client code "C9".
			smsMoClientQueInstance = smsMoClientQueInstanceMap.get("eb_recv_smsmo_" + clientCode + ".que");
			
		} catch(Exception e) {
			
			// Lookup failures surface as SysException, with the original exception kept as the
			// cause.
			throw new SysException(e.getMessage(), e);
		}
		
		if(smsMoClientQueInstance == null || smsMoClientQueInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				smsMoClientQueInstance = smsMoClientQueInstanceMap.get("eb_recv_smsmo_" + clientCode + ".que");

				if(smsMoClientQueInstance == null || smsMoClientQueInstance.isClosed()) {

					// The file for client "C9" is "que/eb_recv_smsmo_C9.que".
					smsMoClientQueInstance = new IBFlexNIOQue("que/eb_recv_smsmo_" + clientCode + ".que");
					// One open queue per client code. A closed one is overwritten here on its next
					// request.
					smsMoClientQueInstanceMap.put("eb_recv_smsmo_" + clientCode + ".que", smsMoClientQueInstance);
				}
			}
		}

		return smsMoClientQueInstance;
	}

	/**
	 * 本方法是取得彩信上行客户端接收队列实例的方法.
	 * 
	 * @param clientCode 客户代码
	 * @return 返回值(IBFlexNIOQue)：彩信上行客户端接收队列的实例。
	 * @throws SysException 
	 */
	public static IBFlexNIOQue getMmsMoClientQueInstance(String clientCode) throws SysException {

		IBFlexNIOQue mmsMoClientInstance = null;

		try {
			
			// Multimedia per-client key, built as "eb_recv_mmsmo_" plus the client code.
			mmsMoClientInstance = mmsMoClientQueInstanceMap.get("eb_recv_mmsmo_" + clientCode + ".que");
			
		} catch(Exception e) {
			
			throw new SysException(e.getMessage(), e);
		}
		
		// Unlocked check. A missing or closed entry sends the thread into the locked path.
		if(mmsMoClientInstance == null || mmsMoClientInstance.isClosed()) {

			synchronized(BridgeQueFactory.class) {

				// 同步块内重新从列表取得，防止重复生成队列
				mmsMoClientInstance = mmsMoClientQueInstanceMap.get("eb_recv_mmsmo_" + clientCode + ".que");

				if(mmsMoClientInstance == null || mmsMoClientInstance.isClosed()) {

					// Opens the client's multimedia receive file under the class lock.
					mmsMoClientInstance = new IBFlexNIOQue("que/eb_recv_mmsmo_" + clientCode + ".que");
					// Stores the queue so later calls for this client code return it without
					// locking.
					mmsMoClientQueInstanceMap.put("eb_recv_mmsmo_" + clientCode + ".que", mmsMoClientInstance);
				}
			}
		}

		return mmsMoClientInstance;
	}

}
