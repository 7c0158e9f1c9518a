/*
 * Loads Java properties files found under a "conf/" subpath and keeps one loaded instance per name
 * in a static cache, so every caller asking for the same name shares the same values. The
 * constructor calls refresh at once, so an instance exists only after its file has loaded. Later
 * refresh calls reload the file only when its modification time has changed, swap in the new
 * Properties and notify any registered Observers. The typed getters all read the current
 * Properties and wrap any failure in a ConfigurationException that names the file and key.
 */
package ib.frame.conf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Observable;
import java.util.Properties;

public class BIZConfiguration extends Observable {

	/**
	 * The one-argument getInstance keys this map by the bare name and the two-argument form by the
	 * full path; both only touch it inside static synchronized methods.
	 */
	private static HashMap<String, BIZConfiguration> ibConfMap = new HashMap<String, BIZConfiguration>();
	
	/**
	 * Prepended to the name, so getInstance("ata.cf") reads "conf/ata.cf" relative to the working
	 * directory.
	 */
	private static final String CF_FILE_PATH = "conf/";

	/**
	 * Volatile so that getter threads see the new object once refresh replaces the reference; it
	 * stays null until the first load.
	 */
	private volatile Properties props = null; // 설정값을 읽어둔 properties 객체

	private String confFileName = null; // 설정파일이름

	/**
	 * Starting at 0 with props null makes the first refresh always load.
	 */
	private long lastModified = 0; // 마지막 설정을 읽은 이후 파일이 변경되었는지 확인하기 위한 변수

	/**
	 * If the constructor throws, nothing is put in the map, so the next call for that name tries
	 * to load again.
	 */
	public static synchronized BIZConfiguration getInstance(String cfName)
			throws ConfigurationException {
		BIZConfiguration ibConf = ibConfMap.get(cfName);
		
		if(ibConf == null){
			ibConf = new BIZConfiguration(CF_FILE_PATH + cfName);
			ibConfMap.put(cfName, ibConf);
		}
		return ibConf;
	}

	/**
	 * The parts are joined as they are, so directory must end with a separator: "/app/" with
	 * "db.cf" gives "/app/conf/db.cf".
	 */
	public static synchronized BIZConfiguration getInstance(String directory,
			String cfName) throws ConfigurationException {
		BIZConfiguration ibConf = ibConfMap.get(directory + CF_FILE_PATH + cfName);
		
		if(ibConf == null){
			ibConf = new BIZConfiguration(directory + CF_FILE_PATH + cfName);
			ibConfMap.put(directory + CF_FILE_PATH + cfName, ibConf);
		}
		return ibConf;
	}

	private BIZConfiguration(String cfName) throws ConfigurationException {
		this.confFileName = cfName;

		this.refresh();
	}

	// 목적에 따라 선택적으로 사용할 수 있도록 입력된 키에 대해 각각의 타입에 맞게 리턴하는 메소드들
	public String get(String key) throws ConfigurationException {
		return getString(key);
	}

	public String get(String key, String defaultValue)
			throws ConfigurationException {
		return getString(key, defaultValue);
	}

	/**
	 * Only "true" in any case gives true; a missing key or any other text gives false rather than
	 * an exception.
	 */
	public boolean getBoolean(String key) throws ConfigurationException {
		try {
			return new Boolean(props.getProperty(key)).booleanValue();
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Boolean Key : " + key, e);
		}
	}

	public boolean getBoolean(String key, boolean defaultValue)
			throws ConfigurationException {
		try {
			return new Boolean(props.getProperty(key, Boolean
					.toString(defaultValue))).booleanValue();
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Boolean Key : " + key, e);
		}
	}

	public int getInt(String key) throws ConfigurationException {
		try {
			// A missing key fails on trim and is wrapped; a value such as " 30 " is trimmed and
			// gives 30.
			return Integer.parseInt(props.getProperty(key).trim());
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Integer Key : " + key, e);
		}
	}

	public int getInt(String key, int defaultValue)
			throws ConfigurationException {
		try {
			// The value is not trimmed here, so " 30 " throws instead of giving 30.
			return Integer.parseInt(props.getProperty(key, Integer
					.toString(defaultValue)));
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Integer Key : " + key, e);
		}
	}

	public long getLong(String key) throws ConfigurationException {
		try {
			// A missing key makes parseLong fail on null, which is wrapped like a malformed value.
			return Long.parseLong(props.getProperty(key));
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Long Key : " + key, e);
		}
	}

	public long getLong(String key, long defaultValue)
			throws ConfigurationException {
		try {
			return Long.parseLong(props.getProperty(key, Long
					.toString(defaultValue)));
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Long Key : " + key, e);
		}
	}

	public float getFloat(String key, float defaultValue)
			throws ConfigurationException {
		try {
			return Float.parseFloat(props.getProperty(key, Float
					.toString(defaultValue)));
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal Long Key : " + key, e);
		}
	}

	/**
	 * Hands back the live object; after a reload this reference keeps the old values, because
	 * refresh installs a new Properties.
	 */
	public Properties getProperties() {
		return this.props;
	}

	public String getString(String key) throws ConfigurationException {
		try {
			// Null means the key is absent; a present value goes through CharConversion.E2K before
			// it is returned.
			String tmp = props.getProperty(key);
			if (tmp == null)
				throw new Exception("value of key(" + key + ") is null");
			else
				return CharConversion.E2K(tmp);
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal String Key : " + key, e);
		}
	}

	public String getString(String key, String defaultValue)
			throws ConfigurationException {
		try {
			// Null here only when the key is absent and defaultValue is also null.
			String tmp = props.getProperty(key, defaultValue);
			if (tmp == null)
				throw new Exception("value of key(" + key + ") is null");
			else
				return CharConversion.E2K(tmp);
		} catch (Exception e) {
			throw new ConfigurationException("Check the " + this.confFileName
					+ " File : Illegal String Key : " + key, e);
		}
	}

	public synchronized void refresh() throws ConfigurationException {
		File cfFile = new File(confFileName);

		// An unreadable file throws before anything changes, so values loaded earlier stay in use.
		if (!cfFile.canRead()) {
			throw new ConfigurationException(this.confFileName
					+ " is not readable");
		}

		try {
			if (lastModified != cfFile.lastModified() || props == null) {
				// The timestamp is recorded before loading, so after a failed load later refresh
				// calls skip the file until it changes again.
				lastModified = cfFile.lastModified();
				// The values are swapped in only once the whole file has loaded, so readers and a
				// failed load keep the previous values.
				Properties loaded = new Properties();
				FileInputStream fis = new FileInputStream(cfFile);
				try {
					loaded.load(new BufferedInputStream(fis));
				} finally {
					fis.close();
				}
				props = loaded;

				// Without setChanged, notifyObservers does nothing; observers run on the thread
				// that called refresh.
				this.setChanged();
				this.notifyObservers();
			}
		} catch (Exception e) {
			throw new ConfigurationException(
					"Can't load configuration file", e);
		}
	}

	// for test
	public static void main(String[] args) throws Exception {
		BIZConfiguration emmaCf = BIZConfiguration.getInstance("ata.cf");
		System.out.println(emmaCf.get("auth.host"));

		BIZConfiguration dbCf = BIZConfiguration.getInstance("db.cf");
		System.out.println(dbCf.get("db0.driver"));
	}
}
