/*
 * Gives Weex pages a debug log call that writes to Logcat on the UI thread, using "DebugModule" as
 * the tag when none or an empty one is given.
 */
package me.ele.component.aliweex;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class DevModule extends WXModule {

    private static final String TAG = "DebugModule";

    @JSMethod(uiThread = true)
    public void log(String tagString, String log) {
        tagString = TextUtils.isEmpty(tagString) ? TAG : tagString;
        Log.d(tagString, log);
    }

}
