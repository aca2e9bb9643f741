/*
 * Keeps string key/value pairs in a Java properties file, re-reading the whole file before each
 * change and rewriting it afterwards, so the file holds all state between calls. store and remove
 * create the file and its parent directories if absent; getVal and setLaLo do not, so on a missing
 * file they print the error, getVal returning null and setLaLo writing nothing.
 */
package biz.norlezo.rpc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class UserDataUtil {
	public File userDataFile;

	public UserDataUtil(File userDataFile) {
		this.userDataFile = userDataFile;
	}

	public void store(String key, String val) {
		Properties p = new Properties();
		try {
			if (userDataFile != null && !userDataFile.exists()) {
				if (userDataFile.getParentFile() != null && !userDataFile.getParentFile().exists()) {
					userDataFile.getParentFile().mkdirs();
				}
				userDataFile.createNewFile();
			}
			// Loading first keeps every other key; saving a fresh Properties would erase them.
			load(p);
			p.setProperty(key, val);
			save(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void remove(String key) {
		Properties p = new Properties();
		try {
			if (userDataFile != null && !userDataFile.exists()) {
				if (userDataFile.getParentFile() != null && !userDataFile.getParentFile().exists()) {
					userDataFile.getParentFile().mkdirs();
				}
				userDataFile.createNewFile();
			}
			load(p);
			// 删除
			p.remove(key);
			save(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getVal(String key) {
		String val = null;
		Properties p = new Properties();
		try {
			load(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (p != null) {
			val = p.getProperty(key);
		}
		return val;
	}

	public void setLaLo(String key, String lalo) {
		Properties p = new Properties();
		try {
			load(p);
			p.setProperty(key, lalo);
			save(p);// 存回文件
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读入文件，读完关闭 */
	private void load(Properties p) throws IOException {
		FileInputStream in = new FileInputStream(userDataFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
	}

	/** 写回文件，写完关闭 */
	private void save(Properties p) throws IOException {
		FileOutputStream out = new FileOutputStream(userDataFile);
		try {
			// Even with an empty comment, store writes a '#' line and a timestamp line at the top
			// of the file.
			p.store(out, "");
		} finally {
			out.close();
		}
	}
}
