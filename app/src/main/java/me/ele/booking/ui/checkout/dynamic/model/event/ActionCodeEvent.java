/*
 * Describes one checkout action as a bag of settings: an action code from the string constants
 * here, plus an optional result code, JSON payload, target component key, callback, loading text
 * and loading, retry and top-activity flags. The object has no behavior of its own; the code that
 * handles the event reads these fields, and the Callback interface gives it a way to report back.
 * Every accessor first asks AndroidInstantRuntime whether its change id is supported and, if so,
 * returns ipc$dispatch's result in place of the field. The callback is excluded from fastjson
 * serialization, so a JSON copy of the event carries everything but it.
 */
package me.ele.booking.ui.checkout.dynamic.model.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.support.ReadableException;

public class ActionCodeEvent {
    private static transient IpChange $ipChange;

    public static final String ACTION_CODE_BACK_REFRESH = "BACK_REFRESH";

    public static final String ACTION_CODE_SCROLL_BOTTOM = "ACTION_CODE_SCROLL_BOTTOM";
    public static final String ACTION_CODE_SCROLL_TOP = "ACTION_CODE_SCROLL_TOP";
    public static final String ACTION_CODE_SCROLL_BOTTOM_REFRESH = "ACTION_CODE_SCROLL_BOTTOM_REFRESH";
    public static final String ACTION_CODE_SCROLL_TOP_REFRESH = "ACTION_CODE_SCROLL_TOP_REFRESH";

    public static final String ACTION_CODE_SCROLL_PAGE_TO_PAY = "ACTION_CODE_SCROLL_PAGE_TO_PAY";
    public static final String ACTION_CODE_CLOSE_AND_REFRESH_WMSHOP = "ACTION_CODE_CLOSE_AND_REFRESH_WMSHOP";
    /**
     * These four values are short camel-case strings rather than the constant names, so compare
     * against the constant, never a literal built from its name.
     */
    public static final String ACTION_CODE_CONTINUE_WAIMAI = "continueWaimai";
    public static final String ACTION_CODE_CONTINUE_PICK_UP = "continuePickup";
    public static final String ACTION_CODE_ADDGOODS = "addGoods";
    public static final String ACTION_CODE_FINISH = "finish";

    public static final String ACTION_CODE_WRITE_BACK_AND_REFRESH_PAGE = "ACTION_CODE_WRITE_BACK_AND_REFRESH_PAGE";
    public static final String ACTION_CODE_CONTINUE_SUBMIT = "ACTION_CODE_CONTINUE_SUBMIT";
    public static final String ACTION_CODE_CLOSE_PAGE = "ACTION_CODE_CLOSE_PAGE";

    /**
     * The value differs from the constant name ("POST" is added), another reason to match on the
     * constant.
     */
    public static final String ACTION_CODE_NOTIFICATION = "ACTION_CODE_POST_NOTIFICATION";
    public static final String ACTION_CODE_CLOSE_AND_POST_NOTIFICATION = "ACTION_CODE_CLOSE_AND_POST_NOTIFICATION";
    public static final String ACTION_CODE_REFRESH_PAGE = "ACTION_CODE_REFRESH_PAGE";

    /*点击返回键*/
    public static final String ACTION_CODE_CLICK_BACK = "ACTION_CODE_CLICK_BACK";
    // 结果返回key
    public static final String RESULT_CODE = "resultCode";
    // 数据返回key
    public static final String DM_CONTEXT = "DMContext";

    public static final String RESULT_CODE_RED_PACKET_SELECT_EVENT = "resultCodeRedPacketSelectEvent";

    private String actionCode;
    private String resultCode;

    private JSONObject data;
    private String componentKey;
    /**
     * Excluded from fastjson serialization only; toString still prints it.
     */
    @JSONField(serialize = false)
    private Callback callback;

    /**
     * true 需要loading 默认需要
     */
    private boolean isNeedLoading = true;
    private String loadingText;

    /**
     * 是否需要在网络报错时提示重试
     */
    private boolean isNeedRetry;

    /**
     * 是否只在当前页面有效
     */
    private boolean justOnlyTopActivityEffective;

    /**
     * The event stores an instance of this interface without calling any of its methods itself;
     * onFailure's isNeedRetry parameter carries the same kind of value as the event flag of that
     * name.
     */
    public interface Callback {
        /**
         * 执行成功
         *
         * @param callbackData 回调数据
         */
        void onSuccess(JSONObject callbackData);

        /**
         * 执行失败
         *
         * @param isNeedRetry       是否需要在网络报错时提示重试
         * @param readableException 错误信息
         */
        void onFailure(boolean isNeedRetry, ReadableException readableException);

        /**
         * 执行完成
         */
        void onFinish();
    }

    /**
     * The only constructor, so every event gets an action code at creation, though null is
     * accepted; WritebackActionCodeEvent passes a fixed code here.
     */
    public ActionCodeEvent(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionCode() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30660")) {
            return this.actionCode;
        }
        return (String) change.ipc$dispatch("30660", new Object[]{this});
    }

    /**
     * Replaces the code chosen at construction, including the fixed code set by the write-back
     * subclass.
     */
    public void setActionCode(String actionCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30760")) {
            change.ipc$dispatch("30760", new Object[]{this, actionCode});
            return;
        }
        this.actionCode = actionCode;
    }

    public JSONObject getData() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30686")) {
            return this.data;
        }
        return (JSONObject) change.ipc$dispatch("30686", new Object[]{this});
    }

    /**
     * Stores the reference as given, so later changes made to that JSONObject by its owner show
     * through getData.
     */
    public void setData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30810")) {
            change.ipc$dispatch("30810", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public String getComponentKey() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30678")) {
            return this.componentKey;
        }
        return (String) change.ipc$dispatch("30678", new Object[]{this});
    }

    /**
     * WritebackActionCodeEvent looks up its target component by this key; a null or empty key
     * makes its context-based write-back return false without writing.
     */
    public void setComponentKey(String componentKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30806")) {
            change.ipc$dispatch("30806", new Object[]{this, componentKey});
            return;
        }
        this.componentKey = componentKey;
    }

    public Callback getCallback() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30668")) {
            return this.callback;
        }
        return (Callback) change.ipc$dispatch("30668", new Object[]{this});
    }

    public void setCallback(Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30785")) {
            change.ipc$dispatch("30785", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    /**
     * Defaults to true from the field initializer, so callers must opt out of loading explicitly;
     * the retry and top-activity flags default to false.
     */
    public boolean isNeedLoading() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30750")) {
            return this.isNeedLoading;
        }
        return ((Boolean) change.ipc$dispatch("30750", new Object[]{this})).booleanValue();
    }

    public void setNeedLoading(boolean needLoading) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30851")) {
            change.ipc$dispatch("30851", new Object[]{this, needLoading});
            return;
        }
        isNeedLoading = needLoading;
    }

    public String getLoadingText() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30700")) {
            return loadingText;
        }
        return (String) change.ipc$dispatch("30700", new Object[]{this});
    }

    public void setLoadingText(String loadingText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30836")) {
            change.ipc$dispatch("30836", new Object[]{this, loadingText});
            return;
        }
        this.loadingText = loadingText;
    }

    public String getResultCode() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30713")) {
            return this.resultCode;
        }
        return (String) change.ipc$dispatch("30713", new Object[]{this});
    }

    public void setResultCode(String resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30881")) {
            change.ipc$dispatch("30881", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public boolean isNeedRetry() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30753")) {
            return isNeedRetry;
        }
        return ((Boolean) change.ipc$dispatch("30753", new Object[]{this})).booleanValue();
    }

    public void setNeedRetry(boolean needRetry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30871")) {
            change.ipc$dispatch("30871", new Object[]{this, needRetry});
            return;
        }
        isNeedRetry = needRetry;
    }

    public boolean isJustOnlyTopActivityEffective() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30737")) {
            return justOnlyTopActivityEffective;
        }
        return ((Boolean) change.ipc$dispatch("30737", new Object[]{this})).booleanValue();
    }

    public void setJustOnlyTopActivityEffective(boolean justOnlyTopActivityEffective) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30820")) {
            change.ipc$dispatch("30820", new Object[]{this, justOnlyTopActivityEffective});
            return;
        }
        this.justOnlyTopActivityEffective = justOnlyTopActivityEffective;
    }

    /**
     * Null strings print inside their quotes, for example actionCode='null', and data and callback
     * print through their own toString.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30886")) {
            return "ActionCodeEvent{" +
                    "actionCode='" + actionCode + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", data=" + data +
                    ", componentKey='" + componentKey + '\'' +
                    ", callback=" + callback +
                    ", isNeedLoading=" + isNeedLoading +
                    ", loadingText='" + loadingText + '\'' +
                    ", isNeedRetry=" + isNeedRetry +
                    ", justOnlyTopActivityEffective=" + justOnlyTopActivityEffective +
                    '}';
        }
        return (String) change.ipc$dispatch("30886", new Object[]{this});
    }
}
