package ib.frame.collection;

import ib.frame.exception.SysException;
import ib.frame.file.FileUtil;
import ib.frame.util.ByteUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public operation takes an exclusive FileLock for its duration only, so other processes can
 * share the file between calls. The synchronized methods keep threads in this JVM from requesting
 * overlapping locks on the one channel, which FileChannel rejects with
 * OverlappingFileLockException.
 */
public class IBFlexNIOQue
{
	private Logger _log = LoggerFactory.getLogger(IBFlexNIOQue.class);
	
	final String DEFAULT_QUEDIR = "que/";
	final String DEFAULT_EXT = ".que";
	
	// 큐시간 기본값 = 60 초
	final int QUEUE_READ_TIMEOUT = 60000;
	// MAX_LENGTH : 최대 3000 = 3Kbyte : 큐데이터 최대 크기
	final int MAX_LENGTH = 3000;
	final int QP_CODENAME = 0;
	final int QP_HEAD = 8;
	final int QP_TAIL = 12;
	final int QP_SIZE = 16;
	/**
	 * The header is the 8-byte code name followed by head, tail and size as 4-byte ints at offsets
	 * 8, 12 and 16. Records start at offset 20 as a 4-byte length followed by that many body
	 * bytes.
	 */
	final int QUE_HEAD_SIZE = 20;
	final int SIZE_UINT32 = 4;
	
	final int DATA_BUF_SIZE = 1024;
	final int FILE_BUF_SIZE = 8192;
	
	private String queName = null;
	
	private RandomAccessFile queFile = null;
	private FileChannel queChannel = null;
	private FileLock lock = null;	
	private ByteBuffer headBuf = ByteBuffer.allocateDirect(QUE_HEAD_SIZE);
	private byte[] codeName = ("ALIMTALK").getBytes();
		
	private int ulHead;
	private int ulTail;
	// 큐에 들어가있는 이벤트 개수
	private int ulSize;
		
	//queFile의 크기체크하기 위한 변수
	private File file = null;
	// 현재 버퍼가 떠있는 파일 포지션
	private int ulBufPtr;
	// 입력용 데이터 버퍼
	private ByteBuffer dataBuf = ByteBuffer.allocateDirect(DATA_BUF_SIZE);
	// 읽기용 파일버퍼
	private FileBuffer fileBuf = new FileBuffer(FILE_BUF_SIZE);
	// 쓰기용 별도 버퍼 필요한 경우 로컬로 생성한다.
	private ByteBuffer tempBuf = null;
	
    /** SMS MT Request Packet */  
    public static final int PT_EMMA_MT_SMS_REQ      		= 0x01030001;
 	/** SMS URL MT Request Packet */
    public static final int PT_EMMA_MT_URL_REQ      		= 0x01030003;
 	/** MMS MT Request Packet */
    public static final int PT_EMMA_MT_MMS_REQ      		= 0x01030005;
	/** SMS MO Request Packet */
    public static final int PT_EMMA_MO_SMS_REQ      		= 0x0203000B;
    /** MMS MO Request Packet */
    public static final int PT_EMMA_MO_MMS_REQ      		= 0x0103000D;
	/** MT 결과 보고서  */
    public static final int PT_EMMA_MT_REPORT_RES   		= 0x0103000A;

    /** SESSION RESPONSE PACKET SIZE : 0X68 = 104 */
	private static final int SESSION_PACKET_SIZE = Integer.parseInt("00000068", 16);
	

	public IBFlexNIOQue(String fileName) throws SysException
	{
		queName = fileName;
		FileUtil.makeDir(DEFAULT_QUEDIR);
		file = new File(fileName);
		open();				
	}
	
	/*
	 * 화일에 기록된 헤드, 테일, 사이즈를 읽어온다.
	 */
	private boolean loadHeadTail() throws IOException{
		headBuf.clear();
		ulTail = QUE_HEAD_SIZE;
		ulHead = QUE_HEAD_SIZE;


		// RandomAccessFile and its channel share one position, so this seek decides where the
		// channel read starts.
		queFile.seek(QP_CODENAME);
		queChannel.read(headBuf);

		headBuf.flip();
		// This skips the code name. If the file holds fewer than 20 bytes, the getInt calls throw
		// BufferUnderflowException.
		headBuf.position(QP_HEAD);
		
		ulHead = headBuf.getInt();
		ulTail = headBuf.getInt();
		ulSize = headBuf.getInt();		
		
		return true;
	}
	
	/*
	 * 화일에 기록된 헤드, 테일, 사이즈를 갱신한다.
	 */
	private boolean storeHeadTail() throws IOException{
		headBuf.clear();
		headBuf.put(codeName);
		headBuf.putInt(ulHead);
		headBuf.putInt(ulTail);
		headBuf.putInt(ulSize);
		headBuf.flip();
		queFile.seek(QP_CODENAME);
		queChannel.write(headBuf);
		return true;		
	}

	/*
	 * dummy head,tail 설정 파일사이즈 재설정 등 초기화
	 */
	private boolean initHeadTail() throws IOException{
		ulBufPtr = QUE_HEAD_SIZE;
		ulTail = QUE_HEAD_SIZE;
		ulHead = QUE_HEAD_SIZE;
		ulSize = 0;
		fileBuf.getByteBuffer().limit(0);
		queFile.setLength(QUE_HEAD_SIZE);
		return storeHeadTail();		
	}

	/*
	 * 꺼낸 패킷을 반영해 헤더를 갱신한다. head가 tail에 닿으면 헤더만 남기고 초기화한다.
	 */
	private boolean removeHead() throws IOException{
		ulSize--;
		if(ulHead >= ulTail)	return initHeadTail();
		return storeHeadTail();
	}
	
	/*
	 * 메시지를 큐의 테일에 쓴다 길이 포함 fileBuf와 독립적으로 진행한다.
	 */
	private void writeToBuffer(byte[] srcBuf, int len) throws IOException {
		// 현재 쓰기 시작할 channel의 포지션
		long currFilePtr = ulTail;
		// 현재 버퍼가 저장된 channel의 포지션의 다음 포지션의 위치
		long nextFilePtr = ulTail;
		
		dataBuf.clear();
		dataBuf.putInt(len);
		
		nextFilePtr += SIZE_UINT32;		
		
		int curPos = 0;
		int remainToWrite = len;
		// remaining은 position -> limit 간의 길이
		int remainInBuf = dataBuf.remaining();

		while(remainToWrite > 0){
			int writeLength = remainToWrite > remainInBuf ? remainInBuf : remainToWrite;
			dataBuf.put(srcBuf, curPos, writeLength);
			// flip 되면 position은 0 limit은 pos +writeLength
			dataBuf.flip();
			// 거기에 write 해주고
			queFile.seek(currFilePtr);
			// Each write is at most 1024 bytes, and the first one also carries the 4-byte length.
			// For len 2500 the writes hold 1020, 1024 and 456 data bytes, so 2504 bytes land from
			// the old tail.
			queChannel.write(dataBuf);
			
			nextFilePtr += writeLength;
			dataBuf.clear();
			curPos += writeLength;
			remainToWrite = len - curPos;	
			remainInBuf = dataBuf.remaining();
			currFilePtr = nextFilePtr;
		}
	}
	
	/*
	 * 큐 파일을 열고 비어있으면 헤더를 초기화한 후 파일버퍼를 채운다.
	 */
	public synchronized boolean open() throws SysException
	{
		try{
			close();
			queFile = new RandomAccessFile(queName, "rw");
	    	queChannel = queFile.getChannel();
	    	lock = queChannel.lock();
	    	// Only an empty file gets a fresh header. The header of an existing file is used as it
	    	// stands.
	    	if(queFile.length() < 1) {
	    		initHeadTail();
	    	}
	    	// load file buffer
	    	fileBuf.init();
		}catch(FileNotFoundException fe){
			throw new SysException(fe.getMessage(), fe);
		}catch(IOException ie){
			close();
			throw new SysException(ie.getMessage(), ie);
		}finally{
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			lock = null;
		}
		return true;
	}

	/*
	 * 데이터 버퍼를 통해 큐의 Tail에 쓴다.
	 */
	public synchronized int putToTail(byte[] srcBuf, int len) throws SysException
	{
		int iLength = len;
		try{
			lock = queChannel.lock();
			loadHeadTail();
			writeToBuffer(srcBuf, iLength);
			// The header is stored only after the data is written. A failure before this point
			// leaves the recorded tail unchanged, and the next put overwrites the partial bytes.
			ulTail += (SIZE_UINT32+len);
			ulSize++;
			if(!storeHeadTail())	iLength = 0;						
		}catch(IOException e){
			iLength = 0;
		}finally{
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			lock = null;
		}
		return iLength;		
	}
	/*
	 * Tail 버퍼를 할당해 그 위에 쓰도록 한다.
	 */
	public synchronized int putToTail(ByteBuffer buffer) throws SysException
	{
		int iLength = 0;
		int dataLength = buffer.remaining();
		
		
		/** 전문 사이즈가 큰 경우에는 새로운 버퍼 생성 */ 
		if(dataLength + SIZE_UINT32 > DATA_BUF_SIZE){			
			// Oversized messages get an exact-size heap buffer; for example, a 2000-byte body gets
			// a 2004-byte buffer. Smaller ones reuse dataBuf.
			tempBuf = ByteBuffer.allocate(dataLength + SIZE_UINT32);		
		}else{
			tempBuf = dataBuf;
		}
		tempBuf.clear();
				
		try{
			lock = queChannel.lock();
			loadHeadTail();
			/* 데이터 입력시 먼저 사이즈 입력하고 이후 내용 붙임 */
			tempBuf.putInt(dataLength);
			tempBuf.put(buffer);
			tempBuf.flip();
			// The count includes the 4-byte length, so a 100-byte body returns 104, while the
			// byte[] overload returns len alone. The source buffer is left consumed.
			iLength = tempBuf.remaining();
			queFile.seek(ulTail);
			queChannel.write(tempBuf);
			ulTail += iLength;
			ulSize++;
			if(!storeHeadTail())	iLength = 0;
		}catch(IOException e){
			iLength = 0;
			throw new SysException(e.getMessage(), e);
		}finally{
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				throw new SysException(e.getMessage(), e);
			}
			lock = null;
			tempBuf = null;
		}
		return iLength;		
	}	
    /**
     * head에서 패킷 하나를 읽는다.
     * @param maxLen
     * @return
     * @throws SysException
     */
	public synchronized byte[] getFromHead(int maxLen) throws SysException{
		int pduLen = -1;
		byte[] buf = null;
		try{
			lock = queChannel.lock();		
			loadHeadTail();
	      if (ulSize == 0) {
	        return null;
	      }
	      // 큐가 터졌는지 검사한다
	      if (ulTail <= ulHead) {
	    	  _log.info("ulHead = {},  ulTail = {}, ulSize = {}", ulHead, ulTail, ulSize);
	    	  throw new SysException();    
	      }
	      try {
	        // Records are read through fileBuf's read-ahead position, not by seeking to ulHead.
	        // That position is set to ulHead only in open() and when the queue is reset.
	        pduLen = fileBuf.getInt();
	      } catch (Exception e) {
	    	  // A failed length read truncates the file to its header, which discards every stored
	    	  // record.
	    	  initHeadTail();
	    	  return null;
	      }
	      // 전문 길이가 남은 버퍼보다 크거나 0 인 경우도 터진 파일
	      if ((pduLen > ulTail - ulHead) || (pduLen == 0)) {
	        throw new SysException();    
	      }
	      try {
	        buf = new byte[pduLen];
	        fileBuf.get(buf);
	      } catch (Exception e) {
	    	  try {
	    		  // Releasing an already invalid FileLock has no effect, so the second release in
	    		  // finally is harmless.
	    		  lock.release();
	    	  }catch(Exception ex){}
	    	  throw new SysException();     	      
	      }
	      ulHead += SIZE_UINT32 + buf.length;
	      removeHead();
		} catch (IOException e){
			throw new SysException(e.getMessage(),e);
		} catch (Exception e){
			throw new SysException(e.getMessage(),e);	
		} finally {
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				throw new SysException(e.getMessage(), e);
			}
			lock = null;	
		}
		return buf;
	}
	
	/*
	 * head에서 패킷 하나를 꺼내 ByteBuffer로 반환한다.
	 */
	public synchronized ByteBuffer getFromHead()throws SysException{
		ByteBuffer res = null;
		int iLength = 0;
		int pduLen = -1;
		try{
			lock = queChannel.lock();
			loadHeadTail();
			/*
			 * 큐에 패킷이 없움 
			 */
			if( ulSize == 0)		return null;	
			
			if( ulTail == ulHead){
				return null;
			}						
			// The length is not range-checked here. A negative value makes allocate throw
			// IllegalArgumentException, which is wrapped in SysException.
			pduLen = fileBuf.getInt();
			
			res = ByteBuffer.allocate(pduLen);
			
			fileBuf.get(res);
			res.flip();
			
			iLength = res.remaining();												
			ulHead += (SIZE_UINT32+iLength);
			removeHead();
		} catch (IOException e){
			throw new SysException(e.getMessage(),e);
		} catch (BufferUnderflowException e){
			throw new SysException("head="+ulHead+", "
							+"tail="+ulTail+", "
							+"size="+ulSize+", "							
							+"filebufPtr="+ulBufPtr+", "
							+"fileBufremain "+fileBuf.getByteBuffer().remaining(), e);	
		} catch (Exception e){
			throw new SysException(e.getMessage(),e);	
		} finally {
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				throw new SysException(e.getMessage(), e);
			}
			lock = null;	
		}

		return res;
	}
	
    /**
     * 큐파일이 터진 경우 패킷 검색 및 복구 
     * @param maxLen
     * @return
     * @throws SysException
     */	
	public synchronized byte[] getFromHeadInspector(int maxLen) throws SysException{
		List<Integer> queTypeList = Arrays.asList(new Integer[] {PT_EMMA_MT_SMS_REQ, PT_EMMA_MT_URL_REQ, PT_EMMA_MT_MMS_REQ});
		int iLength = 0;
		byte[] buf = null;
		try{
			lock = queChannel.lock();
			loadHeadTail();		
			if( ulTail <= ulHead){
				lock.release();
				return null;
			}
			queFile.seek(ulHead);		
			iLength = queFile.readInt();
			// The queue type comes from the queue's file name, not from the file contents.
			int queType = checkQueType();
			int pduHead = ulHead;
			
			// For the three MT types one extra byte sits between the length prefix and the PDU
			// type.
			if( queTypeList.contains(queType)){
        		pduHead = pduHead + SIZE_UINT32 + 1;
        	}else{
        		pduHead = pduHead + SIZE_UINT32;
        	}
        	queFile.seek(pduHead);
        	int pduType = queFile.readInt();
			
        	queFile.seek(pduHead+SIZE_UINT32);
        	int pduLen = queFile.readInt();

        	// A sound record has length = pduLen + type/len fields + any extra byte. For example,
        	// an SMS MT record with a 100-byte body has 1 + 4 + 4 + 100 = 109.
        	if( queType != pduType || (iLength > ulTail - ulHead) || iLength != pduLen+(pduHead-ulHead)+SIZE_UINT32){
        		buf = searchPacket(queType, queTypeList);              		
        		
        	} else {
               	buf = new byte[iLength];
               	queFile.seek(ulHead+SIZE_UINT32);
               	queFile.read(buf);   
        	} 
        	
        	if(buf == null){
				byte[] lostBytes = new byte[(int)queFile.length() - ulHead];
				queFile.seek(ulHead);
				queFile.read(lostBytes);
				_log.info("is broken : lostBytes={}", ByteUtil.byteToHex(lostBytes));
        		initHeadTail();
        		lock.release();
        		return buf;
        	}
        	
			ulHead += (SIZE_UINT32+buf.length);
			removeHead();
		} catch (IOException e){
			throw new SysException(e.getMessage(),e);
		} catch (Exception e){
			throw new SysException(e.getMessage(),e);	
		} finally {
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				throw new SysException(e.getMessage(), e);
			}
			lock = null;	
		}
		
		return buf;
	}
	
	/**
	 * 세션 응답 패킷 크기 단위로 head에서 읽고, 깨진 경우 다음 정상 패킷 위치를 찾는다.
	 */
    public synchronized byte[] getFromHeadSession() throws SysException
   	{
   		int iLength = 0;
   		byte[] buf = null;
   		try{
   			lock = queChannel.lock();
   			loadHeadTail();   			
			if( ulTail == ulHead){
				lock.release();
				return null;
			}
			
        	queFile.seek(ulHead);
   			iLength = queFile.readInt();
   			if( iLength != SESSION_PACKET_SIZE )
   			{
   				int newHead = ulHead + 1;
   				
   				do {
   					queFile.seek(newHead);
   					int newLength = queFile.readInt();
   					int nextLength = SESSION_PACKET_SIZE;
   					
   					// When the packet at newHead ends at the end of the file, nextLength keeps the
   					// default, so a final record needs only its own prefix to match.
   					if (queFile.length() > newHead + SIZE_UINT32 + SESSION_PACKET_SIZE) {
   						queFile.seek(newHead + SIZE_UINT32 + SESSION_PACKET_SIZE);
   						nextLength = queFile.readInt();
   					}
   					
   					if (newLength == SESSION_PACKET_SIZE && nextLength == SESSION_PACKET_SIZE) {
	   					byte[] lostBytes = new byte[newHead - ulHead];
	   					queFile.seek(ulHead);
	   					queFile.read(lostBytes);
	 					_log.info("is broken : head={}, bodyLen={}, lostBytes={}, hex={}", new Object[]{newHead, newLength, lostBytes.length, ByteUtil.byteToHex(lostBytes)});
	 					buf = new byte[newLength];
	 					queFile.seek(newHead + SIZE_UINT32);
	 					queFile.read(buf);
	 					ulHead = newHead;
	 					break;
   					}
   					newHead++;
   				}while(newHead < queFile.length());   				
   			} else {
   				buf = new byte[iLength];
   				queFile.seek(ulHead + SIZE_UINT32);
   				queFile.read(buf); 				
   			}
   			ulHead += (SIZE_UINT32+buf.length);
   			removeHead();
   		} catch (IOException e){
   			throw new SysException(e.getMessage(),e);
   		} catch (Exception e){
   			throw new SysException(e.getMessage(),e);	
   		} finally {
   			try { lock.release();
   			}catch(Exception e){}
   		}
   		
   		return buf;
   	}
    
    private int checkQueType(){
    	if(queName.matches(".*_smsmt.*")){
    		return PT_EMMA_MT_SMS_REQ;
    	}else if(queName.matches(".*_urlmt.*")){
    		return PT_EMMA_MT_URL_REQ;
    	}else if(queName.matches(".*_mmsmt.*")){
    		return PT_EMMA_MT_MMS_REQ;
    	}else if(queName.matches(".*_smsmo.*")){
    		return PT_EMMA_MO_SMS_REQ;
    	}else if(queName.matches(".*_mmsmo.*")){
    		return PT_EMMA_MO_MMS_REQ;
    	}
    	// Any name that matches none of the patterns is treated as a report queue. The match runs
    	// on the full path given to the constructor.
    	return PT_EMMA_MT_REPORT_RES;
    }
    
    private byte[] searchPacket(int queType, List<Integer> queTypeList) throws IOException {
    	int iLength = 0;
    	int newHead = ulHead;
    	byte[] buf = null;
    	// The scan stops at the tail or 4 bytes before the end of the file, reading one int per
    	// candidate byte offset.
    	while(newHead != ulTail && newHead != queFile.length()-SIZE_UINT32){
    		queFile.seek(newHead);
    		int newPduType = queFile.readInt();
    		if(queType == newPduType){			    			
    			queFile.seek(newHead+SIZE_UINT32);			    			
    			int newPduLen = queFile.readInt();
    			
    			int bodyLen;
    			if( queTypeList.contains(newPduType)){
    				// This reads the length prefix that would precede a type field at newHead; for
    				// MT types the extra byte is skipped and subtracted. A 100-byte SMS MT body
    				// has prefix 109, giving 108 = 8 + 100.
    				queFile.seek(newHead-SIZE_UINT32 -1);
    				bodyLen = queFile.readInt() -1;
    			}else{
    				queFile.seek(newHead-SIZE_UINT32);
    				bodyLen = queFile.readInt();
    			}
    			if(bodyLen  != (8+newPduLen)){
    				newHead++;
    			}else{
    				byte[] lostBytes = new byte[newHead - ulHead];
    				queFile.seek(ulHead);
    				queFile.read(lostBytes);
    				_log.info("is broken : head={}, pduType={}, pduLen={}, bodyLen={}, lostBytes={}, hex={}", new Object[]{newHead, newPduType, newPduLen, bodyLen, lostBytes.length, ByteUtil.byteToHex(lostBytes)});
    				
    				// Moving ulHead to the recovered record's start is a side effect; the caller
    				// then advances past that record.
    				ulHead = queTypeList.contains(newPduType) ? newHead-SIZE_UINT32-1 : newHead-SIZE_UINT32;
    				queFile.seek(ulHead);
    				iLength = queFile.readInt();
    				buf = new byte[iLength];
    				queFile.seek(ulHead+SIZE_UINT32);
    				queFile.read(buf);
    				
    				return buf;
    			}    	  		    		    			
    			
    		} else {	    			
    			newHead++;
    		}
    		if(newHead >= queFile.length())
    			return buf; 		    	
    	}
    	return null;
    }

	
	/** 큐의 Head에서 Packet을 제거하지 않고 Header만 읽어옴
	 * @param maxLen
	 * @return
	 */
	public synchronized byte[] peek(int maxLen)
	{
		int iLength = 0;
		byte[] buf = null;
		
		try{
			lock = queChannel.lock();	
			loadHeadTail();
	      if (ulSize == 0) {
	        return null;
	      }
	      if (ulTail == ulHead) {
	          return null;
	      }
	      
        	queFile.seek(ulHead);
			iLength = queFile.readInt();
			// The array is sized from the head record's length prefix but never filled, so only
			// its length is meaningful.
			buf = new byte[iLength];
		} catch (IOException e){
			// 읽기 실패 시 현재까지의 결과를 반환한다.
		} finally {
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			lock = null;		
		}
		
		return buf;
	}
		
	/**
	 * The size is reloaded from the file under lock, so it reflects writes made by other
	 * processes.
	 */
	public synchronized int getSize()
	{
		try{
			lock = queChannel.lock();
			loadHeadTail();
		}catch(IOException ie){
			ie.printStackTrace();
		}finally{
			try {
				if(lock != null) lock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			lock = null;		
		}		
		return ulSize;
	}
	
	/**
	 * These getters return the values from the last header load, without locking.
	 */
	public int getSizeByAsync(){
		return ulSize;
	}
	
	public long getFileSizeByAsync(){
		if (file != null)
			return file.length();
		return 0;
	}
	
	public int getHeadByAsync(){
		return ulHead;
	}
	
	public int getTailByAsync(){
		return ulTail;
	}	
	
	public String getQueName()
	{
		String name = null;
		
		if (file != null) {
			name = file.getName();
			// This assumes the name ends in the 4-character extension. A shorter name makes
			// substring throw.
			return name.substring(0, name.length() - DEFAULT_EXT.length());
		}
			
		return name;
		
	}
	
	public synchronized boolean close(){
		boolean ret = true;
		try{
			// Every operation releases its lock in finally, so a lock is normally not held here.
			if( lock != null){
				lock.release();
				lock = null;
			}
		}catch(IOException e){
			return false;
		} finally {
			lock = null;
		}
		try{
			if( queChannel != null){
				queChannel.close();
				queChannel = null;
			}
		}catch(Exception e){
			ret = false;
		}finally {
			queChannel = null;
		}
		try{
			if( queFile != null){
				queFile.close();	
				queFile = null;		
			}
		}catch(IOException e){
			return false;
		}finally{
			queFile = null;
	    }
		return ret;
	}
	
	public boolean isClosed()
	{
		if (queFile == null)
			return true;
		else
			return false;
	}
	
	public synchronized long getFileLength(){
		return file.length();
	}
	
	private class FileBuffer{		
		private ByteBuffer innerFileBuf = null;
		
		public FileBuffer(int fileBufSize){
			innerFileBuf = ByteBuffer.allocateDirect(fileBufSize);
		}
		
		public ByteBuffer getByteBuffer(){
			return innerFileBuf;
		}
		
		/** initial file buffer point to head
		 * @return
		 * @throws IOException
		 */
		public boolean init() throws IOException{
			// Besides filling the buffer, init writes the just-loaded header back unchanged.
			if(!loadHeadTail())	return false;
			// 버퍼 비우고
			innerFileBuf.clear();
			// Que의 head 값부터
			queFile.seek(ulHead);
			// 읽어온게 몇바이트인가
			queChannel.read(innerFileBuf);	
			// 커서 0으로 읽을준비
			innerFileBuf.flip();
			// 커서 - 버퍼비우고부터인식하니까 remaining 가능한게 실제 읽어온 바이트수
			int written = innerFileBuf.remaining();
			// 지금 버퍼가 떠있는 위치입니닷
			ulBufPtr = ulHead + written;
			// ulBufPtr is the file offset just past the buffered bytes. With head 20 and a
			// 5000-byte file, 4980 bytes are buffered and ulBufPtr is 5000.
			if(!storeHeadTail())	return false;
			return true;			
		}
		
		/** @return data length
		 * @throws IOException
		 */
		public int getInt() throws IOException{
			// 읽을게 4바이트도 안남았다면 
			if(innerFileBuf.remaining() < SIZE_UINT32)
				loadBuffer();
			// 4바이트 읽습니다잉
			return innerFileBuf.getInt();
		}
		
		/**
		 * get str with length
		 */
		public int get(byte[] buf) throws IOException{
			int iLength = 0;
			int curPos = 0;
		
			iLength = buf.length;
			// 현재 읽을 수 있는 길이 포지션~리밋
			int readableSize = innerFileBuf.remaining();
			// 남은 읽은 길이
			int remainToRead = iLength;
			
			while(remainToRead > 0){
				if(remainToRead > readableSize){
					innerFileBuf.get(buf, curPos, readableSize);	// 데이터 카피
					curPos += readableSize;							// 현재 읽은 길이 갱신
					loadBuffer();									// 버퍼를 채운다.
				}
				else{
					innerFileBuf.get(buf, curPos, remainToRead);	// 데이터 카피
					curPos += remainToRead;							// 현재 읽은 길이 갱신										
				}
				remainToRead = iLength - curPos;
				readableSize = innerFileBuf.remaining();
			}	
			return iLength;
		}		
		
		/** get str with str length
		 * @param buf
		 * @return
		 * @throws IOException
		 */
		public int get(ByteBuffer buf) throws IOException{
			int iLength = buf.remaining();
			byte[] data = new byte[iLength];
			get(data);
			buf.put(data);					
			return iLength;						
		}
		
		/** 화일버퍼를 읽어들여 채운다
		 * @throws IOException
		 */
		private void loadBuffer() throws IOException{
			int bufPtrSub = 0;
			// The pointer advances only by the bytes newly read. With 3 unread bytes kept and a
			// refill to 8192, ulBufPtr grows by 8189; at end of file it does not move.
			bufPtrSub -= innerFileBuf.remaining();
			innerFileBuf.compact();
			// Reading from ulBufPtr picks up records appended at the tail after the previous fill.
			queFile.seek(ulBufPtr);			
			queChannel.read(innerFileBuf);
			innerFileBuf.flip();
			bufPtrSub += innerFileBuf.remaining();
			ulBufPtr += bufPtrSub;
		}
	}
}
