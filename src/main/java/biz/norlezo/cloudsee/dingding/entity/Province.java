/*
 * Top of a Province, City, Country tree: holds a name, id and its City list, and toString returns
 * the name for display.
 */
package biz.norlezo.cloudsee.dingding.entity;

import java.util.List;

public class Province {
	private String p_name;
	private String p_id;
	private List<City> citis;

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public List<City> getCitis() {
		return citis;
	}

	public void setCitis(List<City> citis) {
		this.citis = citis;
	}

	@Override
	public String toString() {
		return p_name;
	}
}
