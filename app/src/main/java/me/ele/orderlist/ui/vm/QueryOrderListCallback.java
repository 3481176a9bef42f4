/*
 * Wraps an order-list callback so only the first of success, failure or a 10 second timeout
 * reaches the delegate. The constructor posts itself to the main thread with that delay, so the
 * clock starts when the wrapper is created; success and failure cancel the post and forward, while
 * run reports error 7 if neither came first. Parsing is handed straight to the delegate.
 */
package me.ele.orderlist.ui.vm;

import androidx.annotation.NonNull;

import me.ele.component.magex.model.PageModel2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.MainThreadUtils;
import me.ele.orderlist.mtop.MtopCallback2;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 超时兜底：只回调一次，10秒内未返回按超时（错误码7）处理
 */
public class QueryOrderListCallback extends MtopCallback2 implements Runnable {

    private final String tag = "QueryOrderListCallback";
    @NonNull
    private final MtopCallback2<PageModel2> delegate;
    /**
     * Set by whichever path runs first; later calls are logged and dropped.
     */
    private boolean called = false;

    @Override
    public void handleData(@NonNull Object data, String traceId) {
        // The object comes from parseData, which returns the delegate's PageModel2.
        onSuccess13((PageModel2) data, traceId);
    }

    @Override
    public Object parseData(BaseOutDo outDo) {
        return convertData(outDo);
    }

    public QueryOrderListCallback(@NonNull MtopCallback2<PageModel2> delegate) {
        super();
        this.delegate = delegate;
        MainThreadUtils.postDelayed(this, 1000 * 10L);
    }

    public void onSuccess13(@NonNull PageModel2 pageModel, String traceId) {
        LogUtils2.logInfo(tag, "onS wasCallback=" + called);
        if (called) {
            LogUtils2.logWarnAndReport(tag, "onS was callbacked, skip!!!");
            return;
        }
        called = true;
        MainThreadUtils.removeCallbacks(this);
        delegate.handleData(pageModel, traceId);
    }

    @Override
    public void handleResultCode(int errorCode) {
        LogUtils2.logInfo(tag, "onF wasCallback=" + called);
        if (called) {
            LogUtils2.logWarnAndReport(tag, "onF was callbacked, skip!!!");
            return;
        }
        called = true;
        MainThreadUtils.removeCallbacks(this);
        delegate.handleResultCode(errorCode);
    }

    public PageModel2 convertData(BaseOutDo outDo) {
        return delegate.parseData(outDo);
    }

    @Override
    public void run() {
        LogUtils2.logWarnAndReport(tag, "timeout run wasCallback=" + called);
        if (called) {
            return;
        }
        called = true;
        // No removeCallbacks is needed here, since this is the posted task already running.
        delegate.handleResultCode(7);
    }
}
