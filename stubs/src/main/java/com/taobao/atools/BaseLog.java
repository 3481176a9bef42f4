// Stand-in for the maker's log base (com.taobao.atools.BaseLog): a module's log extends it and names its tag
// prefix. Here lines go to the Android log, the extra arguments appended to the message.
package com.taobao.atools;

import android.util.Log;

public abstract class BaseLog {

    /** Put before every tag of this log. */
    protected String preTag() {
        return "";
    }

    public void debug(String tag, String msg, Object... args) {
        Log.d(preTag() + tag, join(msg, args));
    }

    public void error(String tag, String msg, Object... args) {
        Log.e(preTag() + tag, join(msg, args));
    }

    public void error(String tag, String msg, Throwable e, Object... args) {
        Log.e(preTag() + tag, join(msg, args), e);
    }

    private static String join(String msg, Object[] args) {
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
        }
        return builder.toString();
    }
}
