/*
 * Plain holder for a city's name, id and list of Country entries; toString returns the name, so
 * anything that prints the object shows the name, or null when unset.
 */
package biz.norlezo.cloudsee.dingding.entity;

import java.util.List;

public class City {
	private String cityName;
	private String c_id;
	private List<Country> countries;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public List<Country> getCountries() {
		return countries;
	}

	public void setCountries(List<Country> countries) {
		this.countries = countries;
	}

	@Override
	public String toString() {
		return cityName;
	}
}
