/*
 * Fetches a resource with a GET request that carries an f-refer header, checks the body, and hands
 * it to a subclass parser. syncRequest calls the connection methods in the order the connection
 * needs. It keeps the status code and error message in inherited fields. Each failure is reported
 * once through onFail before syncRequest returns null, and empty bodies, MD5 mismatches and parse
 * errors each get their own code.
 */
package com.ralrolia.android.probe.network.request;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.probe.network.INetConnection;
import com.ralrolia.android.probe.network.impl.TBNetConnection;
import com.ralrolia.android.probe.util.MD5Util;

import java.net.HttpURLConnection;

public abstract class BaseCdnRequest<T> extends BaseRequest<T>{
	
	private final static String TAG = "CdnRequest";
	
	private String mUrl;
	
	private String mMD5;

	public BaseCdnRequest(String mUrl, String mMD5) {
		this.mUrl = mUrl;
		this.mMD5 = mMD5;
	}

	@Override
	public T syncRequest() {
		SpmLogCator.debug(TAG, "syncRequest start cdn url:" + mUrl);
		INetConnection connection = new TBNetConnection();
		String content = null;
		try {
			connection.openConnection(mUrl);
			connection.setMethod("GET");
			connection.addHeader("f-refer", "probe");
			connection.connect();
			code = connection.getResponseCode();
			if(code == HttpURLConnection.HTTP_OK){
				content = connection.getResponse();
			}
		} catch (Throwable e) {
			message = e.getMessage();
		} finally{
			connection.disconnect();
		}
		// A non-200 status and a failed read both leave content null, so both are reported as 8005
		// with this message, replacing any earlier message.
		if(TextUtils.isEmpty(content)){
			code = 8005;
			message = "content is empty";
			SpmLogCator.error(TAG, "syncRequest fail code: " + code
					+ ";msg:" + message);
			onFail(this, code, message);
			return null;
		}
		// The check is skipped when no MD5 was given. The hash covers the trimmed body, so
		// whitespace around it does not break a match.
		if(!TextUtils.isEmpty(mMD5) && !mMD5.equals(MD5Util.md5(content.trim()))){
			code = 8002;
			message = "content is broken";
			SpmLogCator.error(TAG, "syncRequest fail code: " + code
					+ ";msg:" + message);
			onFail(this, code, message);
			return null;
		}
		T data = null;
		try{
			data = parseResContent(content);
		}catch(Throwable e){
			code = 8001;
			message = e.getMessage();
			SpmLogCator.error(TAG, "syncRequest fail: "+ code
					+ ";msg:" + message);
		}
		// Getting here means the status was 200, so only a parse failure (8001) changes code and
		// leads to onFail.
		if (code == 200) {
			return data;
		} else {
			onFail(this, code, message);
		}
		return null;
	}
	
	protected abstract T parseResContent(String resContent);

}
