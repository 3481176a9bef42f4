/*
 * Connects a mist template item to app-side logic. The constructor registers one PersonalAction
 * per entry in actionNames, and each action call flows through invoke into executeAction. There,
 * "updateRedNoticeState" stores a notice version in SharedPreferences, and displayRedNoticeState
 * later compares against that stored version. onEvent pushes MagexEvents back into the template
 * while its view is live, and the other public methods return a status bar height, version
 * comparisons and fixed strings. Every method brackets its body with matching AppMethodBeat.i/o
 * markers that each return path, early ones included, must close.
 */
package me.ele.account.mist.controller;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.account.mist.magex.controller.MagexEventController;
import me.ele.account.mist.magex.event.MagexEvent;
import me.ele.util.SharedPreferencesUtils;
import me.ele.base.BaseApplication;
import me.ele.base.JsonConverter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.mist.biz.helper.MistEventHelper;
import me.ele.performance.core.AppMethodBeat;

/**
 * 个人中心controller
 */
public class PersonalController extends MagexEventController {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's id, that method hands the
     * whole call to ipc$dispatch and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;


    /**
     * One class serves every registered name, because executeAction branches on the actionType
     * passed in at invocation, not on actionName.
     */
    public static class PersonalAction implements NodeAction {
        private static transient IpChange $ipChange;

        /**
         * Read by the PersonalController constructor, which registers one PersonalAction per
         * entry; package-visible so the outer class can reach it.
         */
        static final String[] actionNames;
        /**
         * Set once in the constructor and reported by name() as the registered action name.
         */
        private String actionName;

        static {
            AppMethodBeat.i(35197);
            ReportUtil.addClassCallTime(-15188217);
            ReportUtil.addClassCallTime(847467809);
            // Only "updateRedNoticeState" matches a branch in executeAction; calls for any other
            // type are only logged.
            actionNames = new String[] {"functionTest1", "functionTest2", "updateRedNoticeState"};
            AppMethodBeat.o(35197);
        }

        public PersonalAction(String actionName) {
            this.actionName = actionName;
        }


        @Override
        public String name() {
            AppMethodBeat.i(35196);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26218")) {
                String result = (String) change.ipc$dispatch("26218", new Object[] { this });
                AppMethodBeat.o(35196);
                return result;
            }
            String name = actionName;
            AppMethodBeat.o(35196);
            return name;
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String actionType, Object param) {
            AppMethodBeat.i(35194);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26203")) {
                change.ipc$dispatch("26203", new Object[] { this, nodeEvent, actionType, param });
                AppMethodBeat.o(35194);
                return;
            }
            // A null param ends here without logging. A non-Map param is turned into null below
            // and then stops in executeAction after its log line.
            if (param == null) {
                AppMethodBeat.o(35194);
                return;
            }
            Map paramsMap = param instanceof Map ? (Map) param : null;
            executeAction(actionType, paramsMap);
            AppMethodBeat.o(35194);
        }

        /**
         * @param actionType "updateRedNoticeState"
         */
        protected void executeAction(String actionType, Map params) {
            AppMethodBeat.i(35195);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26172")) {
                change.ipc$dispatch("26172", new Object[] { this, actionType, params });
                AppMethodBeat.o(35195);
                return;
            }
            // Logging comes before the null check, so a rejected call still leaves a trace of its
            // type and params.
            Log.d(TAG, "executeAction actionType " + actionType + "  " + JsonConverter.getInstance().toJson(params));
            if (params == null) {
                AppMethodBeat.o(35195);
                return;
            }
            if ("updateRedNoticeState".equals(actionType)) {
                // type is compared as a String, so only the strings "1" and "2" pass; a numeric 1
                // from the template fails equals.
                boolean paramsValid = "1".equals(params.get("type")) || "2".equals(params.get("type"));
                // The casts require key and version to be Strings or absent; any other type throws
                // ClassCastException here.
                String key = (String) params.get("key");
                String version = (String) params.get("version");
                if (paramsValid && StringUtils2.isNotEmpty(key) && StringUtils2.isNotEmpty(version)) {
                    // After this write, displayRedNoticeState returns false for the same key and
                    // version until a different version is passed.
                    SharedPreferencesUtils.putString(key, version);
                    Log.d(TAG, String.format("updateRedNoticeState success key: %s, version: %s", key, version));
                } else {
                    Log.d(TAG, String.format("updateRedNoticeState fail key: %s, version: %s", key, version));
                }
            }
            AppMethodBeat.o(35195);
        }
    }

    /**
     * Also used by the nested PersonalAction's logging.
     */
    private static final String TAG = "PersonalController";

    static {
        AppMethodBeat.i(35208);
        ReportUtil.addClassCallTime(1072943207);
        AppMethodBeat.o(35208);
    }

    public PersonalController(MistItem mistItem) {
        super(mistItem);
        AppMethodBeat.i(35198);

        // Each name gets its own PersonalAction instance, registered on this controller through
        // the inherited registerAction.
        for (String actionName : PersonalAction.actionNames) {
            registerAction(new PersonalAction(actionName));
        }
        AppMethodBeat.o(35198);
    }

    public void onEvent(MagexEvent event) {
        AppMethodBeat.i(35199);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26104")) {
            change.ipc$dispatch("26104", new Object[] { this, event });
            AppMethodBeat.o(35199);
            return;
        }
        // Events for an item that is null, invalid or whose convert view is not active are
        // dropped, not queued.
        if (mistItem != null && mistItem.getIsValid()) {
            if (MistEventHelper.isViewActive(mistItem.getConvertView())) {
                MistEventHelper.sendEvent(mistItem, event.eventName, event.eventParams);
            }
        }
        AppMethodBeat.o(35199);
    }

    /**
     * 是否需要展示红点
     *
     * @param controllerValue controllerValue
     */
    public boolean displayRedNoticeState(Object controllerValue) {
        // Returns true when the version stored under key differs from the given one. For example,
        // with type "1", key "k" and version "3", a key never stored reads back as the default and
        // differs, so the result is true. Once updateRedNoticeState stores "3" it is false, and
        // version "4" makes it true again. controllerValue must be a Map, or the cast throws.
        AppMethodBeat.i(35200);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26066")) {
            boolean result = (Boolean) change.ipc$dispatch("26066", new Object[] { this, controllerValue });
            AppMethodBeat.o(35200);
            return result;
        }
        if (controllerValue == null) {
            AppMethodBeat.o(35200);
            return false;
        }
        Map params = (Map) controllerValue;
        boolean paramsValid = "1".equals(params.get("type")) || "2".equals(params.get("type"));
        String key = (String) params.get("key");
        String version = (String) params.get("version");
        // An empty key or version returns false before paramsValid is consulted, so a valid type
        // alone is not enough.
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(version)) {
            Log.d(PersonalController.TAG, "hasRedNotice params empty");
            AppMethodBeat.o(35200);
            return false;
        }
        if (paramsValid) {
            String oldVersion = SharedPreferencesUtils.getString(key, "");
            Log.d(PersonalController.TAG, String.format("hasRedNotice key: %s, version: %s, oldVersion: %s", key, version, oldVersion));
            boolean changed = !oldVersion.equals(version);
            AppMethodBeat.o(35200);
            return changed;
        }
        AppMethodBeat.o(35200);
        return false;
    }

    public int getStaubarHeight() {
        AppMethodBeat.i(35201);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26092")) {
            int result = (Integer) change.ipc$dispatch("26092", new Object[] { this });
            AppMethodBeat.o(35201);
            return result;
        }
        // Status bar height converted from pixels to dp; without immersive status bar support, 0
        // is converted instead.
        int height = DisplayUtils.px2dp(DeviceUtil.supportsImmersiveStatusBar()
                ? DisplayUtils.getStatusBarHeight()
                : 0);
        AppMethodBeat.o(35201);
        return height;
    }

    public String getControllerValueEx(List<Value> values) {
        AppMethodBeat.i(35202);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26079")) {
            String result = (String) change.ipc$dispatch("26079", new Object[] { this, values });
            AppMethodBeat.o(35202);
            return result;
        }

        // Only the first Value is read. Its value is logged as the key when it is a String, and
        // any non-null first Value yields the fixed string "test" whatever the key.
        if (values != null && values.size() > 0) {
            Value value = values.get(0);
            if (value != null) {
                String key = (value.value instanceof String) ? value.value.toString() : "";
                Log.d(TAG, "[getControllerValue] key=" + key);
                AppMethodBeat.o(35202);
                return "test";
            }
            Log.d(TAG, "[getControllerValue] values null");
            AppMethodBeat.o(35202);
            return "";
        }
        Log.d(TAG, "[getControllerValue] values error");
        AppMethodBeat.o(35202);
        return "";
    }

    public String setControllerValueEx(List<Value> values) {
        AppMethodBeat.i(35203);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26123")) {
            String result = (String) change.ipc$dispatch("26123", new Object[] { this, values });
            AppMethodBeat.o(35203);
            return result;
        }

        // Needs at least two Values, index 0 as key and index 1 as value. Both are only logged,
        // and the method returns "true" when both are non-null and "" otherwise.
        if (values != null && values.size() > 1) {
            Value key = values.get(0);
            Value value = values.get(1);
            if (key != null && value != null) {
                String keyStr = (key.value instanceof String) ? key.value.toString() : "";
                String valStr = (value.value instanceof String) ? value.value.toString() : "";
                Log.d(TAG, "[setControllerValue] key=" + keyStr + ", value=" + valStr);
                AppMethodBeat.o(35203);
                return "true";
            }
            Log.d(TAG, "[setControllerValue] values null");
            AppMethodBeat.o(35203);
            return "";
        }
        Log.d(TAG, "[setControllerValue] values error");
        AppMethodBeat.o(35203);
        return "";
    }

    /**
     * Apart from the dispatch check, cleanup is left entirely to MagexEventController.destroy.
     */
    @Override
    public void destroy() {
        AppMethodBeat.i(35204);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26055")) {
            change.ipc$dispatch("26055", new Object[] { this });
            AppMethodBeat.o(35204);
            return;
        }
        super.destroy();
        AppMethodBeat.o(35204);
    }

    /**
     * Static, so it can fire a template event on any DisplayNode. A null node does nothing;
     * otherwise the event goes to the node's own view reference, with null as the third argument.
     */
    public static void trigger(DisplayNode node, String animationEventKey, Map params) {
        AppMethodBeat.i(35205);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26130")) {
            change.ipc$dispatch("26130", new Object[] { node, animationEventKey, params });
            AppMethodBeat.o(35205);
            return;
        }
        if (node != null) {
            node.triggerTemplateEvent(node.getViewReference(), animationEventKey, null, params);
        }
        AppMethodBeat.o(35205);
    }

    /**
     * True when version is lower than this app's version name by compareAppVersion; e.g. "8.9"
     * against app "8.10" gives a negative diff, so true. A null or empty version or app version
     * name returns false first, so compareAppVersion's null exception is never reached from here.
     */
    public boolean userGraterThanAppVersion(String version) {
        AppMethodBeat.i(35206);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26137")) {
            boolean result = (Boolean) change.ipc$dispatch("26137", new Object[] { this, version });
            AppMethodBeat.o(35206);
            return result;
        }

        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(DeviceUtil.getVersionName(BaseApplication.get()))) {
            AppMethodBeat.o(35206);
            return false;
        }
        // 若appVersion < versionName
        boolean lower = compareAppVersion(version, DeviceUtil.getVersionName(BaseApplication.get())) < 0;
        AppMethodBeat.o(35206);
        return lower;
    }

    /**
     * The sign follows Comparator rules, but the magnitude is a raw length or character
     * difference, not -1/0/1. Null inputs throw RuntimeException.
     */
    public static int compareAppVersion(String version1, String version2) {
        AppMethodBeat.i(35207);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26040")) {
            int result = (Integer) change.ipc$dispatch("26040", new Object[] { version1, version2 });
            AppMethodBeat.o(35207);
            return result;
        }
        if (version1 == null || version2 == null) {
            RuntimeException exception = new RuntimeException("版本号不能为空");
            AppMethodBeat.o(35207);
            throw exception;
        }
        // 注意此处为正则匹配，不能用".";
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");

        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // Each segment compares by length first, then by String.compareTo, which gives numeric
        // order for digit-only segments without leading zeros. "8.10.1" vs "8.9.3" stops at index
        // 1 with diff 2-1 = 1, while "01" vs "1" ranks "01" higher.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) { // 比较每位版本号的长度
            ++idx;
        }
        // If every shared segment matched, the version with more segments wins: "8.9" vs "8.9.0"
        // gives 2-3 = -1, even though the trailing segment is zero.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        AppMethodBeat.o(35207);
        return diff;
    }
}
