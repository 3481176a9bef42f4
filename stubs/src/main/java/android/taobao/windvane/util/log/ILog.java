// Stand-in for the web container's log interface (android.taobao.windvane.util.log): the container SDK is not had here.
package android.taobao.windvane.util.log;

/** Where TaoLog writes. */
public interface ILog {
    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    boolean isLogLevelEnabled(int level);
}
