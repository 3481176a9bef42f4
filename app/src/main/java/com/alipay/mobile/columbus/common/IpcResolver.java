/*
 * Keeps a process-wide Messenger and a message callback in static fields. Only the Messenger
 * update and read and the callback setter have bodies. The registration, send and reply methods
 * are empty, and getIpcProxy returns null for any class.
 */
package com.alipay.mobile.columbus.common;

import android.os.Message;
import android.os.Messenger;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IpcResolver {

	private static final String TAG = "IpcResolver";
	private static Messenger mMessenger;
	private static IpcMsgCallback sIpcMsgCallback;

	static {
		ReportUtil.addClassCallTime(64823023);
	}

	public interface IpcMsgCallback {

		void handleMessage(Message msg);
	}

	public static void registerIpcMsgServer() {
	}

	public static void sendMessageToServer(int code) {
	}

	public static void registerIpcMsgClient() {
	}

	/**
	 * Logs the new Messenger and then replaces any earlier one; passing null clears it, so
	 * getMessenger then returns null.
	 */
	public static void updateMessenger(Messenger messenger) {
		LogUtil.info(TAG, "updateMessenger" + messenger);
		mMessenger = messenger;
	}

	public static Messenger getMessenger() {
		return mMessenger;
	}

	public static void setIpcMsgCallback(IpcMsgCallback callback) {
		sIpcMsgCallback = callback;
	}

	public static <T> T getIpcProxy(Class<T> t) {
		return null;
	}

	public static void reply(Messenger replyTo, String desc, Message outMessage) {
	}
}
