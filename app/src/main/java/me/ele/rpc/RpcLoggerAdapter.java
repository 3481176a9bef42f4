/*
 * Routes the network SDK's logger calls to TLog under the module "RPC", keeping the caller's tag.
 * info, verbose, debug and printInfo all map to logi. warn maps to logw, and error and printError
 * map to loge. Overloads that take only a throwable pass an empty message along with it.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter;
import com.taobao.tao.log.TLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcLoggerAdapter extends LoggerManagerAdapter {
    @Override
    public void info(String tag, String msg) {
        TLog.logi("RPC", tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        // Verbose and debug output is recorded at info level, because TLog is called through logi
        // here.
        TLog.logi("RPC", tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        TLog.logi("RPC", tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        TLog.logw("RPC", tag, msg);
    }

    @Override
    public void warn(String tag, Throwable throwable) {
        // No message is given, so an empty string is passed with the throwable.
        TLog.logw("RPC", tag, "", throwable);
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        TLog.logw("RPC", tag, msg, throwable);
    }

    @Override
    public void error(String tag, String msg) {
        TLog.loge("RPC", tag, msg);
    }

    @Override
    public void error(String tag, Throwable throwable) {
        TLog.loge("RPC", tag, "", throwable);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        TLog.loge("RPC", tag, msg, throwable);
    }

    @Override
    public void printInfo(String tag, String s) {
        TLog.logi("RPC", tag, s);
    }

    @Override
    public void printError(String tag, Throwable throwable) {
        TLog.loge("RPC", tag, "", throwable);
    }
}
