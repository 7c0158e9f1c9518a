/*
 * Console monitor that prints the sizes of the SMS, URL and MMS send queues and the three DB
 * queues, every five seconds until an exception ends it.
 */
package ib.frame.util.que;

import ib.frame.collection.IBFlexNIOQue;
import ib.frame.collection.factory.BridgeQueFactory;
import ib.frame.util.StringUtil;

public class QueInspector {
	
	public static void main(String[] args) {
		try{
			while(true){
				// The queue handles are fetched again on each pass instead of once before the
				// loop.
				IBFlexNIOQue dbSmtQue = BridgeQueFactory.getSmsMtDBQueInstance(0);
				IBFlexNIOQue dbUrlQue = BridgeQueFactory.getUrlMtDBQueInstance(0);
				IBFlexNIOQue dbMmtQue = BridgeQueFactory.getMmsMtDBQueInstance(0);
				IBFlexNIOQue sdSmtSlowQue = BridgeQueFactory.getSmsMtSlowQueInstance();
				IBFlexNIOQue sdSmtFastQue = BridgeQueFactory.getSmsMtFastQueInstance();
				IBFlexNIOQue sdSmtRealQue = BridgeQueFactory.getSmsMtRealQueInstance();
				IBFlexNIOQue sdUrlSlowQue = BridgeQueFactory.getUrlMtSlowQueInstance();
				IBFlexNIOQue sdUrlFastQue = BridgeQueFactory.getUrlMtFastQueInstance();
				IBFlexNIOQue sdUrlRealQue = BridgeQueFactory.getUrlMtRealQueInstance();
				IBFlexNIOQue sdMmtSlowQue = BridgeQueFactory.getMmsMtSlowQueInstance();
				IBFlexNIOQue sdMmtFastQue = BridgeQueFactory.getMmsMtFastQueInstance();
				IBFlexNIOQue sdMmtRealQue = BridgeQueFactory.getMmsMtRealQueInstance();
				
				// The screen is cleared before the sizes are read, so the numbers shown are taken
				// just before printing.
				clearScreen();
				
				int dbSmtQueSize = dbSmtQue.getSize();
				int dbUrlQueSize = dbUrlQue.getSize();
				int dbMmtQueSize = dbMmtQue.getSize();
				int sdSmtSlowQueSize = sdSmtSlowQue.getSize();
				int sdSmtFastQueSize = sdSmtFastQue.getSize();
				int sdSmtRealQueSize = sdSmtRealQue.getSize();
				int sdUrlSlowQueSize = sdUrlSlowQue.getSize();
				int sdUrlFastQueSize = sdUrlFastQue.getSize();
				int sdUrlRealQueSize = sdUrlRealQue.getSize();
				int sdMmtSlowQueSize = sdMmtSlowQue.getSize();
				int sdMmtFastQueSize = sdMmtFastQue.getSize();
				int sdMmtRealQueSize = sdMmtRealQue.getSize();
				
				System.out.println("============================================================");
				System.out.println(" MT QUEUE STATUS ");
				System.out.println("============================================================");
				System.out.println("       SMT_SEND       URL_SEND       MMT_SEND               ");
				// Each send column shows slow/fast/real sizes as "3/0/12", formatted by
				// StringUtil.fillChar with 15 and a space fill, so the three columns line up under
				// the header.
				System.out.print(StringUtil.fillChar(sdSmtSlowQueSize+"/"+sdSmtFastQueSize+"/"+sdSmtRealQueSize, 15, 2, ' '));
				System.out.print(StringUtil.fillChar(sdUrlSlowQueSize+"/"+sdUrlFastQueSize+"/"+sdUrlRealQueSize, 15, 2, ' '));
				System.out.print(StringUtil.fillChar(sdMmtSlowQueSize+"/"+sdMmtFastQueSize+"/"+sdMmtRealQueSize, 15, 2, ' '));
				System.out.println("                                                            ");
				System.out.println("");
				System.out.println("       SMT_DBMS       URL_DBMS       MMT_DBMS               ");
				// The DB queues hold one number each, aligned under the same header widths as the
				// send columns.
				System.out.print(StringUtil.fillChar(dbSmtQueSize, 15, 2, ' '));
				System.out.print(StringUtil.fillChar(dbUrlQueSize, 15, 2, ' '));
				System.out.print(StringUtil.fillChar(dbMmtQueSize, 15, 2, ' '));
				System.out.println("");
				
				
				// Sets the 5-second refresh interval; any exception in the loop, including an
				// interrupt here, prints its stack trace and ends the program.
				Thread.sleep(5*1000);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints 80 CRLF pairs plus println's own line break to push earlier output off a typical
	 * terminal.
	 */
	public static void clearScreen(){
		String clear = "";
		for(int i=0; i<80; i++){
			clear += "\r\n";
		}
		System.out.println(clear);
	}
}
