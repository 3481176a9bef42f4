/*
 * Forwards the framework's error, info, warn and verbose logs to LogUtil2 with the caller's tag
 * and the matching android.util.Log level, while debug output is dropped.
 */
package me.ele.component.magex.logger;

import android.util.Log;

import me.ele.component.magex.api.logger.ChangeListener;
import me.ele.log.LogUtil2;

/**
 * 日志解释器.为框架宿主提供了日志适配
 *
 */
public class LoggerAdapter implements ChangeListener {

    private static final String TAG = "";

    @Override
    public void error(String tag, Object object) {
        // object.toString() throws for a null object; that and any logging failure are caught and
        // printed, so nothing is logged but the caller never sees an exception.
        try{
            LogUtil2.log(TAG, tag, Log.ERROR, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void info(String tag, Object object) {
        try{
            LogUtil2.log(TAG, tag, Log.INFO, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void warn(String tag, Object object) {
        try{
            LogUtil2.log(TAG, tag, Log.WARN, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void verbose(String tag, Object object) {
        try{
            LogUtil2.log(TAG, tag, Log.VERBOSE, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void debug(String tag, Object object) {
        // 调试日志不输出
    }
}
