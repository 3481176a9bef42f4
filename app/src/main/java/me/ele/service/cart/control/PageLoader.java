/*
 * Declares the contract for a page loader that is generic over a page value type and an engine
 * type. Integer constants, grouped by IntDef annotations, limit the values accepted for state,
 * mode and source. Setters configure the loader, lifecycle methods drive it, and pages are
 * published through an Observable.
 */
package me.ele.service.cart.control;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.altriax.launcher.biz.bridge.callback.EventDispatcher2;

public interface PageLoader<PageVO, MagexEngine> {

    int STATE_NONE = 0x0;
    int STATE_LOADING = 0x1;
    int STATE_LOADED = 0x2;
    int STATE_ERROR = 0x3;
    int STATE_EMPTY = 0x4;
    int STATE_END = 0x5;

    @IntDef({STATE_NONE, STATE_LOADING, STATE_LOADED, STATE_ERROR, STATE_EMPTY, STATE_END})
    @interface StateDef {
    }

    /**
     * Type values start at 0x11, so they never collide with the state values 0x0 to 0x5.
     */
    int TYPE_HEADER = 0x11;
    int TYPE_ITEM = 0x12;
    int TYPE_FOOTER = 0x13;

    int MODE_DEFAULT = 0;
    int MODE_REFRESH = 1;

    /**
     * No IntDef here covers the orientation or priority constants, so lint cannot check arguments
     * against them.
     */
    int ORIENTATION_VERTICAL = 0;
    int ORIENTATION_HORIZONTAL = 1;

    int PRIORITY_HIGH = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DEFAULT, MODE_REFRESH})
    @interface ModeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_HEADER, TYPE_ITEM, TYPE_FOOTER})
    @interface SourceDef {
    }

    void setEngine(MagexEngine engine);

    void setPageName(@NonNull String pageName);

    void setBridge(@NonNull EventDispatcher2 dispatcher);

    void setWeights(double[] weights);

    void setTags(@Nullable String... tags);

    void setEnabled(boolean enabled);

    void setState(@StateDef int state);

    void setMode(@ModeDef int mode);

    void setLoading(boolean isLoading);

    void setTimestamp(long timestamp);

    Observable<PageVO> observePages();

    void start();

    void stop();

    void resume();

    void pause();

    void reset();

    void release();

    @StateDef
    int getState();

    boolean isReady();

    boolean isActive();

    MagexEngine getEngine();

    long getTimestamp();

    String[] getTags();

    double[] getWeights();

    @ModeDef
    int getMode();

    int getProgress();

    Observer<? super PageStats> getStatsObserver();

    Observer<? super Boolean> getVisibleObserver();

    int computeCount(boolean isBackup);

    void clearCache();

    /**
     * A plain holder of public mutable fields. Every field starts at zero and has no behavior
     * attached.
     */
    class PageStats {
        public int count = 0;
        public long duration = 0;
        public long startTime = 0;
        public long endTime = 0;
        public long launchTime = 0;
        public long appInitTime = 0;
        public long displayTime = 0;
    }
}
