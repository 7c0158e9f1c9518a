package ib.frame.constant;

/**
 * Constants shared across the framework. Queue and file names here must match what the producing
 * and consuming processes both use.
 */
public class IBConst 
{
	//DB 콘넥션 재연결 시도횟수
	public static final int MAX_RETRY = 3;
	
	//DBWORK Controller 재연결 시도 Sleep time
	public static final long RETRY_SLEEP = 10;
	
	//DB 종류에 대한 CONST값들
	public static final int DBMS_ORACLE 	 = 1;
	/**
	 * DBMS codes are distinct ints from 0 to 9. A new code needs a value that is not yet taken.
	 */
	public static final int DBMS_MSSQL  	 = 2;
	public static final int DBMS_MYSQL  	 = 3;
	public static final int DBMS_CUBRID_NEIS = 4;
	public static final int DBMS_POSTGRESQL  = 5;
	public static final int DBMS_DB2  	 	 = 6;
	public static final int DBMS_TIBERO  	 = 7;
	public static final int DBMS_MARIADB  	 = 8;
	public static final int DBMS_SYBASE  	 = 9;
	/**
	 * Informix is 0, not 10, so an int field left at its default value reads as Informix.
	 */
	public static final int DBMS_INFORMIX  	 = 0;
	
	//DB, SQL문장 등에 사용되는 YES 코드값
	public static final char CHAR_CODE_YES   = 'Y';

	//DB, SQL문장 등에 사용되는 NO 코드값
	public static final char CHAR_CODE_NO    = 'N';

	//DB, SQL문장 등에 사용되는 YES 코드값
	public static final String STR_CODE_YES   = "Y";

	//DB, SQL문장 등에 사용되는 NO 코드값
	public static final String STR_CODE_NO    = "N";
	
	//Delimiter
    public static final String DELIM_COLON     = ":";
    public static final String DELIM_AT        = "@";
    public static final String DELIM_UNDERBAR  = "_";
    public static final String DELIM_FILEPATH  = "/";
    public static final String DELIM_PIPE      = "|";
    public static final String DELIM_QUESTION  = "?";
    /**
     * The NUL character, used as a terminator or delimiter.
     */
    public static final char   DELIM_NULL      = '\0';
   
    //For API
    public static final String CHARSET_EUC_HYPHEN_KR  = "EUC-KR";
    /**
     * Both spellings name the same Korean charset in Java. "EUC-KR" is the registered name and
     * "EUC_KR" is the java.io form.
     */
    public static final String CHARSET_EUC_UNDERBAR_KR  = "EUC_KR";
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * 255 matches the per-name length limit of common file systems.
     */
    public static final int    FILENAME_MAX_LENGTH = 255;
    
    //For CILSystem
    public static final String AIRMEDIA_NUMBER_PREFIX = "013";
	
    // For ib framework que type
    public final static String QUEUE_DIR       =    "que/";
    //EmmaGetNSendSys Queue file 이름들
    public static final String EM_SMT_SLOW_QUENAME = "send_smsmt";  	  	//SMS MT Slow Type Q
    /**
     * The Emma queue names have no ".que" suffix, except the session queue, which has one.
     */
    public static final String EM_SMT_FAST_QUENAME = "send_smsmt_fast";  	//SMS MT Fast Type Q
    public static final String EM_SMT_REAL_QUENAME = "send_smsmt_real";  	//SMS MT Real Type Q
    public static final String EM_MMT_SLOW_QUENAME = "send_mmsmt";  	  	//MMS MT Slow Type Q
    public static final String EM_MMT_FAST_QUENAME = "send_mmsmt_fast";  	//MMS MT Fast Type Q
    public static final String EM_MMT_REAL_QUENAME = "send_mmsmt_real";  	//MMS MT Real Type Q
    /**
     * Incoming queues that carry MT delivery results and MO messages.
     */
    public static final String EMMA_MTRPT_QUENAME  = "recv_rslt";        	//MT 전송결과수신큐
    public static final String EMMA_SMSMO_QUENAME  = "recv_smsmo";        	//SMS-MO 수신큐
    public static final String EMMA_MMSMO_QUENAME  = "recv_mmsmo";        	//MMS-MO 수신큐
    public static final String EMMA_SESS_QUENAME   = "sess_info.que";  	  	//세션정보 전달 큐
    public static final String EMMA_LOG_QUENAME    = "send_log"; 	      	//발신.수신 로그 전달 큐
    
    //EBSystem Queue file 이름들
    public static final String EB_SMT_SLOW_QUENAME = "eb_send_smsmt_slow.que";  	  //SMS MT Slow Type Q
    /**
     * The EB names carry the ".que" suffix and are prefixed "eb_", which keeps them apart from the
     * Emma queue names.
     */
    public static final String EB_SMT_FAST_QUENAME = "eb_send_smsmt_fast.que";  	  //SMS MT Fast Type Q
    public static final String EB_SMT_REAL_QUENAME = "eb_send_smsmt_real.que";  	  //SMS MT Real Type Q
    public static final String EB_URL_SLOW_QUENAME = "eb_send_urlmt_slow.que";  	  //URL MT Slow Type Q
    public static final String EB_URL_FAST_QUENAME = "eb_send_urlmt_fast.que";  	  //URL MT Fast Type Q
    public static final String EB_URL_REAL_QUENAME = "eb_send_urlmt_real.que";  	  //URL MT Real Type Q
    public static final String EB_MMT_SLOW_QUENAME = "eb_send_mmsmt_slow.que";  	  //MMS MT Slow Type Q
    public static final String EB_MMT_FAST_QUENAME = "eb_send_mmsmt_fast.que";  	  //MMS MT Fast Type Q
    public static final String EB_MMT_REAL_QUENAME = "eb_send_mmsmt_real.que";  	  //MMS MT Real Type Q
    /**
     * DBLOG queues take records that are destined for database logging, one per message type.
     */
    public static final String EB_SMT_DBLOG_QUENAME = "eb_send_smsmt_db.que";        //SMS-MT DBLOG Input Q
    public static final String EB_URL_DBLOG_QUENAME = "eb_send_urlmt_db.que";        //URL-MT DBLOG Input Q
    public static final String EB_MMT_DBLOG_QUENAME = "eb_send_mmsmt_db.que";        //MMS-MT DBLOG Input Q
    public static final String EB_SMO_DBLOG_QUENAME = "eb_recv_smsmo_db.que";        //SMS-MO DBLOG Input Q
    public static final String EB_MMO_DBLOG_QUENAME = "eb_recv_mmsmo_db.que";        //MMS-MO DBLOG Input Q
    public static final String EB_MON_SESS_QUENAME  = "eb_mon_sess.que";        	  //EB 세션 정보큐
    public static final String EB_MON_SEND_QUENAME  = "eb_mon_send.que";          //전송등 건별 로그 정보큐
    /**
     * Separate queues keep fault and alarm events apart from message traffic.
     */
    public static final String EB_FAULT_QUENAME     = "eb_fault.que";        	  //장애큐
    public static final String EB_ALERT_QUENAME     = "eb_alert.que";        	  //알람큐
    
    /**
     * Queues used on the socket side, one per MT message kind.
     */
    public static final String SOCK_SMSMT_QUENAME  = "sock_smsmt.que";
    public static final String SOCK_MMSMT_QUENAME  = "sock_mmsmt.que";
    public static final String SOCK_OLDMT_QUENAME  = "sock_oldmt.que";
}
