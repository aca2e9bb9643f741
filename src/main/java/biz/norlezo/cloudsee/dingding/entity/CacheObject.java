/*
 * Record of one cache entry, filled in whole by the constructor since there are no setters; the
 * class checks none of its values, so expiredSecond is stored exactly as given.
 */
package biz.norlezo.cloudsee.dingding.entity;

/**
 * 缓存的对象：类型、键、对象、过期时间(毫秒)、所属用户
 */
public class CacheObject {
	private String type;
	private String key;
	private Object obj;
	private long expiredSecond;
	private String userKey;

	public CacheObject(String type, String key, Object obj, long expiredSecond, String userKey) {
		this.type = type;
		this.key = key;
		this.obj = obj;
		this.expiredSecond = expiredSecond;
		this.userKey = userKey;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public Object getObj() {
		return obj;
	}

	public long getExpiredSecond() {
		return expiredSecond;
	}

	public String getUserKey() {
		return userKey;
	}
}
