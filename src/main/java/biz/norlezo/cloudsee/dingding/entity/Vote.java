/*
 * Plain holder for a vote's text, queue and status strings, with getters and setters and no
 * checks.
 */
package biz.norlezo.cloudsee.dingding.entity;

public class Vote {
	private String text;
	private String queue;
	private String status;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
