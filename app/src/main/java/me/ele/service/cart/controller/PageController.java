/*
 * Declares a controller for paged content over a generic page type and a generic engine. It
 * exposes pages as an RxJava Observable, takes loading flags and Metrics through Observers, and
 * holds layout, timeout and retry settings. The int constants form separate groups for load state,
 * user action, orientation and alignment.
 */
package me.ele.service.cart.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.altriax.launcher.biz.bridge.callback.ImBridge;

public interface PageController<PageVO, MagexEngine> {

    @SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
    class Metrics {
        public long startTime;
        public long endTime;
        public long elapsed;
        public int count;

        public Metrics() {
        }
    }

    String[] getTags();

    int getColumnCount(boolean portrait);

    double[] getWeights();

    int getPageIndex();

    @PageType
    int getPageType();

    boolean isLoaded();

    void setWeights(double[] weights);

    void setPageType(@PageType int pageType);

    void reload();

    /**
     * An Observer is returned, so callers push Boolean values into it rather than subscribe to it.
     * observeStats works the same way for Metrics.
     */
    Observer<? super Boolean> observeLoading();

    Observer<? super Metrics> observeStats();

    long getTimeout();

    void setTimeout(long timeout);

    int getRetryCount();

    void setRetryCount(int retryCount);

    boolean isVisible();

    void setVisible(boolean visible);

    void addTags(@Nullable String... tags);

    void release();

    Observable<PageVO> observePages();

    void pause();

    void stop();

    void retry();

    void refresh();

    void setLoading(boolean load);

    MagexEngine getEngine();

    void setEngine(MagexEngine engine);

    void destroy();

    void setBridge(@NonNull ImBridge bridge);

    void setPageUrl(@NonNull String pageUrl);

    /**
     * The states run from 0 to 5 and the action codes start at 0x11 (17), so the two groups never
     * share a value.
     */
    int STATE_IDLE = 0;

    /**
     * 数据加载中
     */
    int STATE_LOADING = 1;

    /**
     * 数据就绪
     */
    int STATE_READY = 2;

    /**
     * 数据错误
     */
    int STATE_ERROR = 3;

    /**
     * 数据为空
     */
    int STATE_EMPTY = 4;

    /**
     * 关闭
     */
    int STATE_CLOSED = 5;

    /**
     * 滚动
     */
    int ACTION_SCROLL = 0x11;

    /**
     * 重新加载
     */
    int ACTION_REFRESH = 0x12;

    /**
     * 加载更多
     */
    int ACTION_LOAD_MORE = 0x13;

    int ORIENTATION_PORTRAIT = 0;
    int ORIENTATION_LANDSCAPE = 1;

    int ALIGN_START = 0;
    int ALIGN_CENTER = 1;
    int ALIGN_END = 2;

    @interface PageType {
    }

    /**
     * SOURCE retention means the compiler drops Hint and Marker2, so neither can be read at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Hint {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Marker2 {
    }
}
