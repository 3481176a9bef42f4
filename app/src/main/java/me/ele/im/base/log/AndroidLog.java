/*
 * Adapts the ILog interface to android.util.Log, with v, d, i, w and e methods, each with and
 * without a Throwable. Every method first reads the shared static $ipChange. When that field holds
 * an IpChange, the call goes to its ipc$dispatch with a signature string and an argument array
 * that starts with this, and the local body is skipped. Otherwise the entry goes straight to the
 * matching Log method, and isLogLevelEnabled treats every level as enabled.
 */
package me.ele.im.base.log;

import android.taobao.windvane.util.log.ILog;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AndroidLog implements ILog {
    /**
     * All instances share this field, and it is volatile, so a value set from any thread is seen
     * by the next call. Each method copies it to a local once, so the null check and the dispatch
     * use the same reference.
     */
    public static transient volatile IpChange $ipChange;

    public void v(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        } else if (tag != null && message != null) {
            Log.v(tag, message);
        }
    }

    public void v(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, message, throwable});
        } else if (tag != null && message != null && throwable != null) {
            Log.v(tag, message, throwable);
        }
    }

    public void d(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        } else if (tag != null && message != null) {
            Log.d(tag, message);
        }
    }

    public void d(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, message, throwable});
        } else if (tag != null && message != null && throwable != null) {
            Log.d(tag, message, throwable);
        }
    }

    public void i(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        } else if (tag != null && message != null) {
            Log.i(tag, message);
        }
    }

    public void i(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, message, throwable});
        } else if (tag != null && message != null && throwable != null) {
            Log.i(tag, message, throwable);
        }
    }

    public void w(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        } else if (tag != null && message != null) {
            Log.w(tag, message);
        }
    }

    public void w(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, message, throwable});
        } else if (tag != null && message != null && throwable != null) {
            Log.w(tag, message, throwable);
        }
    }

    public void e(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        } else if (tag != null && message != null) {
            Log.e(tag, message);
        }
    }

    /**
     * As with the other Throwable forms, an error passed with a null Throwable is dropped, so a
     * caller that wants only the text must use the two-argument e.
     */
    public void e(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, message, throwable});
        } else if (tag != null && message != null && throwable != null) {
            Log.e(tag, message, throwable);
        }
    }

    public boolean isLogLevelEnabled(int level) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no dispatcher, any int level counts as enabled, so this check filters nothing
            // before the v to e calls.
            return true;
        }
        // The level is boxed with Integer.valueOf to fit the Object array. The result is cast to
        // Boolean and unboxed, so the dispatcher must return a non-null Boolean.
        return ((Boolean) ipChange.ipc$dispatch("isLogLevelEnabled.(I)Z", new Object[]{this, Integer.valueOf(level)})).booleanValue();
    }

    static {
        // Runs once when the class loads and reports that load to ReportUtil with two fixed
        // values.
        ReportUtil.addClassCallTime(1883905819);
        ReportUtil.addClassCallTime(-428611743);
    }
}
