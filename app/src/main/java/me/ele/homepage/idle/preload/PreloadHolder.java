/*
 * Holds the result stream for one preload request of a given type. The type is fixed at
 * construction. The Observable of PageVo can be set, replaced or cleared to null at any time
 * through the accessors, so readers must handle null.
 */
package me.ele.homepage.idle.preload;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.homepage.address.PageVo;

import rx.Observable;

public class PreloadHolder {

    /**
     * Pending and ready state constants. The holder itself keeps no state field.
     */
    public static final int STATE_PENDING = 1;
    public static final int STATE_READY = 2;
    public final int type;
    @Nullable
    private Observable<PageVo> observable;
    private static transient IpChange $ipChange

    ;

    static {
        ReportUtil.addClassCallTime(1413801232);
    }

    public PreloadHolder(int type) {
        this.type = type;
    }

    @Nullable
    public Observable<PageVo> getObservable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8802")) {
            return (Observable<PageVo>) change.ipc$dispatch("8802",new Object[]{this});
        }
        return observable;
    }

    public void setObservable(@Nullable Observable<PageVo> observable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8815")) {
            change.ipc$dispatch("8815",new Object[]{this,observable});
            return;
        }
        this.observable = observable;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it leaves nothing on the
     * class at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {}
}
