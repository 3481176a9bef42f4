/*
 * Defines page-level event payloads. One switches the list style and one reports a position and a
 * degrade type string. One carries no data for a screen change. The last is a JS-to-native call
 * request holding a function name, JSON params and two callbacks. Each type offers a static create
 * factory, but only DegradeEvent hides its constructor; the others can also be built directly.
 */
package com.taobao.android.searchbaseframe.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class CommonPageEvent {

    public static class ChangeListStyle {
        @NonNull
        public ListStyle toStyle;

        public ChangeListStyle(@NonNull ListStyle toStyle) {
            this.toStyle = toStyle;
        }

        public static ChangeListStyle create(@NonNull ListStyle toStyle) {
            return new ChangeListStyle(toStyle);
        }
    }

    /**
     * 优雅降级完成后的自定义事件
     */
    public static class DegradeEvent {
        public int position;
        public String degradeType;

        private DegradeEvent(int position, String degradeType) {
            this.position = position;
            this.degradeType = degradeType;
        }

        public static DegradeEvent create(int position, String degradeType) {
            return new DegradeEvent(position, degradeType);
        }
    }

    /**
     * Has no fields and an implicit public constructor; create simply returns a new instance each
     * time.
     */
    public static class ScreenChangedEvent {
        public static ScreenChangedEvent create() {
            return new ScreenChangedEvent();
        }
    }

    /**
     * js 执行 native 函数时的事件类
     */
    public static class NxHandleEvent {
        /**
         * 执行的函数名
         */
        public String event;
        /**
         * 附带的数据
         */
        public JSONObject params;

        /**
         * 执行成功的回调
         */
        public NxJSCallback successCallback;
        /**
         * 执行失败的回调
         */
        public NxJSCallback failureCallback;

        public NxHandleEvent(String event, JSONObject params, NxJSCallback successCallback, NxJSCallback failureCallback) {
            this.event = event;
            this.params = params;
            this.successCallback = successCallback;
            this.failureCallback = failureCallback;
        }

        /**
         * Only event is marked non-null here; params and both callbacks may be null, so a handler
         * must check a callback before calling invoke or invokeAndKeepAlive on it.
         */
        public static NxHandleEvent create(@NonNull String event, @Nullable JSONObject params, @Nullable NxJSCallback successCallback, @Nullable NxJSCallback failureCallback) {
            return new NxHandleEvent(event, params, successCallback, failureCallback);
        }

        /**
         * js callback 函数，回调 js 执行结果
         */
        public interface NxJSCallback {
            /**
             * Both methods take a plain Object, so the result's type is agreed between caller and
             * implementation and is not checked by this interface.
             */
            public void invokeAndKeepAlive(Object args);

            public void invoke(Object args);
        }
    }
}
