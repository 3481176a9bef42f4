/*
 * Declares the contract for a page loader that is generic over a page value type and an engine
 * type. It groups state, priority and direction codes, a mutable Stats holder, data and lifecycle
 * calls, and RxJava streams and observers for pages, stats and boolean events.
 */
package me.ele.service.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallback;

import rx.Observable;

/**
 * 页面加载器。
 */
public interface PageLoader<PageVO, MagexEngine> {

    /**
     * State codes run from 0x00 to 0x05, and priorities start at 0x11, so no priority value equals
     * a state value.
     */
    int STATE_IDLE = 0x00;
    int STATE_LOADING = 0x01;
    int STATE_READY = 0x02;
    int STATE_FAILED = 0x03;
    int STATE_DONE = 0x04;
    int STATE_CANCELLED = 0x05;
    int PRIORITY_LOW = 0x11;
    int PRIORITY_MEDIUM = 0x12;
    int PRIORITY_HIGH = 0x13;
    int DIRECTION_FORWARD = 0;
    int DIRECTION_BACKWARD = 1;


    /**
     * Source retention means the compiler drops this annotation, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Source2 {
    }

    @interface Mode {
    }

    /**
     * Only count is given an explicit start value; the long fields default to 0 as Java fields.
     */
    class Stats {
        public int count = 0;
        public long duration;
        public long startTime;
        public long endTime;

        static {
            ReportUtil.addClassCallTime(-2133276977);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Kind {
    }

    // Data

    void setTags(@Nullable String ... tags);

    String[] getTags();

    void setUrl(@NonNull String url);

    void setWeights(double[] weights);

    double[] getScores();

    boolean isActive();

    // Control

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    // Param

    /** Set page visibility */
    void setVisible(boolean visible);

    /** Set current bridge body */
    void bindBridge(@NonNull BridgeCallback remote);

    MagexEngine getEngine();

    void setEngine(MagexEngine magexEngine);

    @Mode
    int getMode();

    void setMode(@Mode int mode);

    void setLoading(boolean lazy);

    boolean isReady();

    /**
     * This is an RxJava 1 Observable, while the observers below are RxJava 2 types.
     */
    Observable<PageVO> observePages();

    // Events

    Observer<? super PageLoader.Stats> getEventObserver();

    Observer<? super Boolean> getBooleanObserver();

    int getProgress();

    long getTimestamp();

    void setTimeout(long timeout);

    // Computer

    int computeLevel(boolean add);

}
