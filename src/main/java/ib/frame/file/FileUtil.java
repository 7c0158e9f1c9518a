package ib.frame.file;

import java.io.File;

public class FileUtil {
	/**
	 * Creates the directory and any missing parents. Returns true when it exists afterwards.
	 */
	public static boolean makeDir(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}
}
