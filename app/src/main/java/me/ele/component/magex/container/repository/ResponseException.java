/*
 * Carries a failed response's numeric status, a string error code and a message, plus optional
 * JSON data and headers that are attached after construction.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 除了错误信息外，还有自定义数据的异常
 *
 */
public class ResponseException extends Exception {
	private final String mCode;
	/**
	 * Null until setData is called.
	 */
	private JSONObject mData;
	private final int mResponseCode;
	/**
	 * Null unless setResponseHeaders is called.
	 */
	private Map<String, List<String>> mResponseHeaders;

	public ResponseException(int responseCode, String code, String message) {
		super(message);
		mResponseCode = responseCode;
		mCode = code;
	}

	/**
	 * Returns this so the data can be attached in the same throw expression.
	 */
	public ResponseException setData(JSONObject data) {
		mData = data;
		return this;
	}

	public JSONObject getData() {
		return mData;
	}

	public String getCode() {
		return mCode;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return mResponseHeaders;
	}

	public void setResponseHeaders(Map<String, List<String>> headers) {
		mResponseHeaders = headers;
	}
}
