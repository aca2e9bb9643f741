/*
 * Serializable holder for one uploaded file's names, stored path, image size kept as text and an
 * int upload size. Fields are public and also exposed through plain getters and setters, so
 * callers may use either. toString reflects over the object and prints every field.
 */
package biz.norlezo.rpc.core.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class FileInfo implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances be read back across recompiles as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -5545536981907692174L;
	public String uploadName;
	public String uploadedPath;
	public String imgSize;
	public int uploadSize;
	public String sourceName;
	public String getUploadName() {
		return uploadName;
	}
	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}
	public String getUploadedPath() {
		return uploadedPath;
	}
	public void setUploadedPath(String uploadedPath) {
		this.uploadedPath = uploadedPath;
	}
	public String getImgSize() {
		return imgSize;
	}
	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}
	public int getUploadSize() {
		return uploadSize;
	}
	public void setUploadSize(int uploadSize) {
		this.uploadSize = uploadSize;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this);
	}
}
