/*
 * Declares what a host app must provide for the shooting and publishing flow. It launches store
 * and food pickers under caller-chosen request codes, and supplies platform, device id, account
 * and current-store details. It also reacts when image or video posts succeed and routes tracking
 * and custom logging.
 */
package com.taobao.taopai.business.publish;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public interface ShootParam {

	void launchStoreSelect(Context context,int requestCode);
	/**
	 * Same launch as the two-argument form, with a coupon count also passed to the implementation.
	 */
	void launchStoreSelect(Context context,int requestCode,int couponCount);
	Platform getPlatform();
	String getUtdId();
	String getAccountId();
	void launchStoreAgree(Context context);
	void launchFoodSelect(Context context, String storeId, String foodIds,String cartFoodList, int requestCode, OnFoodSelectedCallBack callBack);
	void onPostImageSuccess(Context context,String userId);
	void onPostVideoSuccess(Context context,String userId);
	String storeName();
	String storeId();
	String storeUrl();
	void toast(String url,int duration);
	/**
	 * Food picks come back through this callback as a JSON array.
	 */
	public interface OnFoodSelectedCallBack {
		void onFoodSelect(JSONArray array);
	}
	void track(TrackType type, String pageName, String controlName, String ut_key, String ut_value);

	void track(TrackType type,
			   String pageName,
			   String controlName,
			   String execution,
			   String exparams,
			   String ut_key,
			   String ut_value,
			   Map<String, Object> properties);
	void slsTrack(int type, String s);

	public void logCustom(String eventId,
						  HashMap<String, Number> params,
						  HashMap<String, String> stringParams,
						  HashMap<String, Object> objParams,
						  String pageName,
						  int trackFlags);

	/**
	 * Tells the track overloads whether an event is a show or a click.
	 */
	public enum TrackType {
        T_SHOW, T_CLICK
    }

	public enum Platform {
		PLATFORM_B, PLATFORM_C
	}

}
