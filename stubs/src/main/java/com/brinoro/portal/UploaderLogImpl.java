/* Stand-in for the file uploader SDK: its log, to android.util.Log. */
package com.brinoro.portal;

import android.util.Log;

public class UploaderLogImpl {
    public boolean isEnabled(int level) {
        return true;
    }

    public int print(int level, String tag, String msg) {
        return Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, msg);
    }
}
