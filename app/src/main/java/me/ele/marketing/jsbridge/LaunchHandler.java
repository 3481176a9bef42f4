package me.ele.marketing.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The interface of handler to launch something to handle JSBridge request.
 */
public interface LaunchHandler {

  void handle(@NonNull Context context, @Nullable String params, @Nullable WVCallBackContext
      callback);
}
