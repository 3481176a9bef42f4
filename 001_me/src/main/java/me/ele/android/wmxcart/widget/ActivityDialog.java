/*
 * Decides whether to open a super-VIP popup for a cart activity by reading fields from a fastjson
 * object. show hands off to showDialog, which returns unless the tracked current activity is the
 * same Context given at construction. It then opens the popup only when skuActivity.mustSuperVip
 * is true, passing an ActivityKey, the id and both prices to SuperVipDialog.showPopup. Lookups
 * treat missing or wrongly typed values as false, null or 0. Each method first asks
 * AndroidInstantRuntime whether $ipChange handles its key, and if so forwards the call there and
 * skips its own body.
 */
package me.ele.android.wmxcart.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import me.ele.base.ActivityTracker;
import me.ele.cartv2.ui.food.widget.SuperVipDialog;

public class ActivityDialog {

    /**
     * Shared by all instances; when support accepts it for a method's key, that method returns the
     * result of ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    private String activityTag;
    private JSONObject activityJson;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-287695993);
    }

    /**
     * References are stored without checks; a null activityJson makes every lookup fall back to
     * false, null or 0.
     */
    public ActivityDialog(Context context, String activityTag, JSONObject activityJson) {
        this.context = context;
        this.activityTag = activityTag;
        this.activityJson = activityJson;
    }


    public void show(DialogInterface.OnDismissListener onDismissListener) {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3414")) {
            $ipChange.ipc$dispatch("3414", new Object[]{this, onDismissListener});
            return;
        }
        showDialog(onDismissListener);
    }

    private void showDialog(DialogInterface.OnDismissListener onDismissListener) {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3406")) {
            $ipChange.ipc$dispatch("3406", new Object[]{this, onDismissListener});
            return;
        }
        // only show while the owning activity is in front
        if (ActivityTracker.getInstance2().getCurrentActivity() != context) {
            return;
        }
        // Only a Boolean true under skuActivity.mustSuperVip opens the popup; otherwise nothing is
        // shown and onDismissListener is not called here.
        if (isMustSuperVip()) {
            // The key is built from activityJson and activityTag, and the same tag is also passed
            // on its own.
            SuperVipDialog.showPopup(context, new ActivityKey(activityJson, activityTag), activityTag, getActivityId(),
                    getPrice(), getOriginalPrice(), onDismissListener);
        }
    }

    private boolean isMustSuperVip() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3392")) {
            return (boolean) $ipChange.ipc$dispatch("3392", new Object[]{this});
        }
        Map map = findSkuActivity();
        if (map == null) {
            return false;
        }
        // This check rejects both an absent key and a non-Boolean value such as the string "true",
        // so the unboxing below cannot throw.
        if (!(map.get("mustSuperVip") instanceof Boolean)) {
            return false;
        }
        return (boolean) map.get("mustSuperVip");
    }

    private Map findSkuActivity() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3328")) {
            return (Map) $ipChange.ipc$dispatch("3328", new Object[]{this});
        }
        getActivityJson();
        if (activityJson == null) {
            return null;
        }
        // A fastjson JSONObject implements Map, so a nested JSON object under skuActivity passes
        // this check.
        Object skuActivity = activityJson.get("skuActivity");
        if (!(skuActivity instanceof Map)) {
            return null;
        }
        return (Map) skuActivity;
    }

    private Map getActivityJson() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3335")) {
            return (Map) $ipChange.ipc$dispatch("3335", new Object[]{this});
        }
        if (activityJson == null) {
            return null;
        }
        return activityJson;
    }

    /**
     * The id comes from skuActivity.id and must be a String; a numeric id yields null.
     */
    private String getActivityId() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3379")) {
            return (String) $ipChange.ipc$dispatch("3379", new Object[]{this});
        }
        Map skuActivityObj = findSkuActivity();
        if (skuActivityObj == null) {
            return null;
        }
        if (!(skuActivityObj.get("id") instanceof String)) {
            return null;
        }
        return (String) skuActivityObj.get("id");
    }

    /**
     * Price is read from the top level of activityJson, not from skuActivity. Only a BigDecimal
     * value counts, so 9.90 returns 9.9, while a value stored as an Integer, such as 10, returns
     * 0.
     */
    private double getPrice() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3361")) {
            return (double) $ipChange.ipc$dispatch("3361", new Object[]{this});
        }
        Map skuActivityObj = getActivityJson();
        if (skuActivityObj == null) {
            return 0;
        }
        if (!(skuActivityObj.get("price") instanceof BigDecimal)) {
            return 0;
        }

        return ((BigDecimal) skuActivityObj.get("price")).doubleValue();
    }

    /**
     * Works like getPrice but reads the top-level originalPrice key, with the same BigDecimal-only
     * rule.
     */
    private double getOriginalPrice() {
        IpChange $ipChange = ActivityDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3346")) {
            return (double) $ipChange.ipc$dispatch("3346", new Object[]{this});
        }
        Map skuActivityObj = getActivityJson();
        if (skuActivityObj == null) {
            return 0;
        }
        if (!(skuActivityObj.get("originalPrice") instanceof BigDecimal)) {
            return 0;
        }
        return ((BigDecimal) skuActivityObj.get("originalPrice")).doubleValue();
    }

    /**
     * A key pairing a JSON object with an id string, compared by value.
     */
    public static class ActivityKey {

        private static transient IpChange $ipChange;

        private JSONObject activityJson;
        private String activityId;

        static {
            ReportUtil.addClassCallTime(1514594498);
        }

        public ActivityKey(JSONObject activityJson, String activityId) {
            this.activityId = activityId;
            this.activityJson = activityJson;
        }

        @Override
        public boolean equals(Object o) {
            IpChange $ipChange = ActivityKey.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "3441")) {
                return (boolean) $ipChange.ipc$dispatch("3441", new Object[]{this, o});
            }
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActivityKey that = (ActivityKey) o;
            // Both fields are compared with Objects.equals, so keys built from equal JSON content
            // and the same id are equal.
            return Objects.equals(activityJson, that.activityJson)
                    && Objects.equals(activityId, that.activityId);
        }

        @Override
        public int hashCode() {
            IpChange $ipChange = ActivityKey.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "3463")) {
                return (int) $ipChange.ipc$dispatch("3463", new Object[]{this});
            }
            // The hash depends only on activityId, so keys with the same id share a hash whatever
            // their activityJson holds.
            return Objects.hash(activityId, activityId);
        }
    }
}
