/*
 * Encrypts and decrypts strings through UtilWX, where Put encrypts and Get decrypts. Each call
 * builds a fresh UtilWX on a context and passes it an empty DataContext. One pair of overloads
 * uses the application context from ColumbusService, and the other takes the caller's
 * ContextWrapper. Any exception is logged and turned into an empty string, so callers can't tell a
 * failure from an empty result.
 */
package com.alipay.mobile.columbus.common;

import android.app.Application;
import android.content.ContextWrapper;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alipay.user.mobile.encryption.DataContext;
import com.alipay.user.mobile.encryption.UtilWX;

/**
 * @description: 加解密代理类
 */
public class EncryptResolver {

	private static final String TAG = "EncryptResolver";

	static {
		ReportUtil.addClassCallTime(-26394184);
	}

	/**
	 * 加密
	 */
	public static String encrypt(String param) {
		try {
			// The context is read inside the try, so an uninitialised service also ends in the
			// logged empty result instead of an exception.
			Application context = ColumbusService.getInstance().getApplicationContext();
			UtilWX utilWX = new UtilWX(context);
			return utilWX.Put(param, getDataContext(context));
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return "";
	}

	/**
	 * 解密
	 */
	public static String decrypt(String param) {
		try {
			Application context = ColumbusService.getInstance().getApplicationContext();
			UtilWX utilWX = new UtilWX(context);
			return utilWX.Get(param, getDataContext(context));
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return "";
	}

	/**
	 * 加密
	 */
	public static String encrypt(ContextWrapper contextWrapper, String param) {
		try {
			// Same flow as the single-argument version, but the caller chooses the context used
			// for the crypto helper.
			UtilWX utilWX = new UtilWX(contextWrapper);
			return utilWX.Put(param, getDataContext(contextWrapper));
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return "";
	}

	/**
	 * 解密
	 */
	public static String decrypt(ContextWrapper contextWrapper, String param) {
		try {
			UtilWX utilWX = new UtilWX(contextWrapper);
			return utilWX.Get(param, getDataContext(contextWrapper));
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return "";
	}

	/**
	 * Every call gets a new DataContext with extData set to null; the context argument is not read
	 * here.
	 */
	private static DataContext getDataContext(ContextWrapper context) {
		DataContext dataContext = new DataContext();
		dataContext.extData = null;
		return dataContext;
	}
}
