package me.ele.quicksparrow;

import android.os.Handler;
import android.os.Looper;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * 主线程投递器
 * 确保 UI 更新在主线程执行
 */
public class MainThreadPoster {

    public static final Handler mainHandler;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        // Bound to the main looper, so anything posted through it runs on the UI thread whichever
        // thread posts it. It is created after the library load in the same static block.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 投递任务到主线程执行
     * @param task 待执行的 Runnable
     */
    public static native void a(Runnable task);


    /**
     * 投递延迟任务到主线程执行
     * @param task 待执行的 Runnable
     * @param delayMs 延迟毫秒数
     */
    public static native void a(Runnable task, long delayMs);

    /**
     * 判断当前线程是否为主线程
     */
    public static native boolean a();
}
