/*
 * Keeps the device id and des key in two static ThreadLocal slots, so each value is seen only by
 * the thread that set it; the value is null until set there, and nothing here ever clears it.
 */
package biz.norlezo.rpc.core;

/**
 * 当前线程的调用上下文：设备号与本次调用的des密钥
 */
public class ThreadContextHolder {
	private static final ThreadLocal<String> deviceId = new ThreadLocal<String>();
	private static final ThreadLocal<String> desKey = new ThreadLocal<String>();

	public static String getDeviceId() {
		return deviceId.get();
	}

	public static void setDeviceId(String id) {
		deviceId.set(id);
	}

	public static String getDesKey() {
		return desKey.get();
	}

	public static void setDesKey(String key) {
		desKey.set(key);
	}
}
