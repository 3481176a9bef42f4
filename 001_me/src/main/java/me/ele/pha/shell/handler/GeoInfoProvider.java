/*
 * Builds a fresh GeoInfo snapshot from the app-wide AddressService on each getGeoInfo call and
 * hands it back as a plain Object through the GeoProvider bridge.
 */
package me.ele.pha.shell.handler;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.pha.bridge.GeoProvider;
import me.ele.service.address.AddressService;

public class GeoInfoProvider implements GeoProvider {
	@Override
	public Object getGeoInfo() {
		AddressService addressService = BaseApplication.getInstance(AddressService.class);
		GeoInfo geoInfo = new GeoInfo();
		geoInfo.geohash = addressService.getGeohash();
		geoInfo.city = addressService.getCity();
		geoInfo.cityId = addressService.getCityId();
		double[] latLng = addressService.getLatLng();
		// Index 0 of the lat/lng pair is read as latitude and index 1 as longitude, so the array
		// must hold at least two entries.
		geoInfo.latitude = latLng[0];
		geoInfo.longitude = latLng[1];
		geoInfo.city_adcode = addressService.getCityAdcode();
		geoInfo.district_adcode = addressService.getDistrictAdcode();
		geoInfo.kb_district_adcode = addressService.getKbDistrictAdcode();
		geoInfo.kb_city_adcode = addressService.getKbCityAdcode();

		return geoInfo;
	}

	/**
	 * Serializable field bag with no behavior, filled only by getGeoInfo.
	 */
	public static class GeoInfo implements Serializable {
		public String geohash;
		public String cityId;
		public String city;
		public double latitude;
		public double longitude;
		public String city_adcode;
		public String district_adcode;
		public String kb_district_adcode;
		public String kb_city_adcode;
	}
}
