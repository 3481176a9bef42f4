// Stand-in for the web container's Android log writer (android.taobao.windvane.util.log): the container SDK is not had here.
package android.taobao.windvane.util.log;

import android.util.Log;

/** Writes TaoLog to Android's log. */
public class AndroidLog implements ILog {
    @Override public void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    @Override public void d(String tag, String msg, Throwable tr) { Log.d(tag, String.valueOf(msg), tr); }
    @Override public void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    @Override public void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
    @Override public void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    @Override public void i(String tag, String msg, Throwable tr) { Log.i(tag, String.valueOf(msg), tr); }
    @Override public void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    @Override public void v(String tag, String msg, Throwable tr) { Log.v(tag, String.valueOf(msg), tr); }
    @Override public void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    @Override public void w(String tag, String msg, Throwable tr) { Log.w(tag, String.valueOf(msg), tr); }

    @Override
    public boolean isLogLevelEnabled(int level) {
        return true;
    }
}
