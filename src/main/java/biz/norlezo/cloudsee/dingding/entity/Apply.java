/*
 * Holds a name, display name, type and default value as plain strings with getters and setters;
 * nothing is validated or derived.
 */
package biz.norlezo.cloudsee.dingding.entity;

public class Apply {
	private String name;
	private String showName;
	private String type;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
