/*
 * Throwable that carries a Result2 when BasePlugin.onError ends the stream with an error. The
 * string constructor leaves mResultVO null.
 */
package me.ele.android.wmxaas.plugin;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.wmxaas.model.Result2;

public class PluginException extends Throwable {
    public Result2 mResultVO;

    static {
        ReportUtil.addClassCallTime(134210538);
    }

    public PluginException(Result2 resultVO) {
        mResultVO = resultVO;
    }

    public PluginException(String detailMessage) {
        super(detailMessage);
    }
}
