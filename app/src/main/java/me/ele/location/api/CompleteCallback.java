/*
 * The handle returned by LocationApi's locate calls, signalled when a locate run ends; its shared
 * empty instance is what LocationApi.locate returns after a failure.
 */
package me.ele.location.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 定位调用返回的完成回调
 */
public interface CompleteCallback {
    /**
     * 一次定位过程结束时回调
     */
    void onComplete();

    /**
     * 空的回调实例
     */
    CompleteCallback empty = new CompleteCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onComplete() {
            // Does nothing unless the runtime reports an override for this key.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145596")) {
                change.ipc$dispatch("145596", new Object[]{this});
            }
        }
    };
}
