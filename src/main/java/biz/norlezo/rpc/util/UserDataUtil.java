package biz.norlezo.rpc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
			p.load(new FileInputStream(userDataFile));
			p.setProperty(key, val);
			p.store(new FileOutputStream(userDataFile), "");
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
			p.load(new FileInputStream(userDataFile));
			// 删除
			p.remove(key);
			p.store(new FileOutputStream(userDataFile), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getVal(String key) {
		String val = null;
		Properties p = new Properties();
		try {
			p.load(new FileInputStream(userDataFile));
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
			p.load(new FileInputStream(userDataFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (p != null) {
			p.setProperty(key, lalo);
		}
	}
}
