/*
 * Supplies a Mist item controller whose named node actions turn template events into event-bus
 * posts or monitor reports. The constructor registers one instance of each action. Most actions
 * coerce their argument with toMap, wrap it in a JSONObject and post a typed event carrying the
 * triggering NodeEvent. ClickAction instead extracts a single url, and ExposureModuleAction
 * forwards only the nested expoDic entries. MistMonitorAction schedules background work that pulls
 * tags, fields and extra out of expoDic and hands them to ExtLinkMonitor, while the static helpers
 * replace a value of the wrong type with an empty map so callers never get null.
 */
package me.ele.warlock.extlink.mist;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.AppLogger;
import me.ele.component.mist.ItemController;
import me.ele.warlock.extlink.event.type.CopyEvent;
import me.ele.warlock.extlink.event.type.ExposureEvent;
import me.ele.warlock.extlink.event.type.FocusEvent;
import me.ele.warlock.extlink.event.type.HoverEvent;
import me.ele.warlock.extlink.event.type.InputEvent2;
import me.ele.warlock.extlink.event.type.LongPressEvent;
import me.ele.warlock.extlink.event.type.ScrollEvent2;
import me.ele.warlock.extlink.event.type.SwipeEvent;
import me.ele.warlock.extlink.event.type.TapEvent;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;

@SuppressWarnings("unused")
public class ExtlinkController extends ItemController {
    /**
     * When a replacement is registered for a method's id, every method here forwards to it through
     * ipc$dispatch and skips its own body; each nested action holds its own such field.
     */
    private static transient IpChange $ipChange;

    public static class BackClickAction implements NodeAction {
        private static transient IpChange $ipChange;

        /**
         * The private constructors mean only the enclosing controller creates these actions, one
         * fresh instance per controller.
         */
        private BackClickAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148401")) {
                $ipChange.ipc$dispatch("148401", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // toMap turns a null or non-Map argument into an empty map, so the posted
            // ExposureEvent always carries a JSONObject, possibly with no entries.
            EventBusWrapper.getDefault().post(new ExposureEvent(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148403")) {
                return (String) $ipChange.ipc$dispatch("148403", new Object[]{this});
            }
            return "onBackClicked";
        }
    }

    public static class ClickAction implements NodeAction {
        private static transient IpChange $ipChange;

        private ClickAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148012")) {
                $ipChange.ipc$dispatch("148012", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // The argument may be the url itself or a map holding it under url. Any other type,
            // including null, still posts a CopyEvent whose url is null.
            String str2 = null;
            if (obj instanceof String) {
                str2 = (String) obj;
            } else if (obj instanceof Map) {
                // A map value under url that is not a String makes this cast throw
                // ClassCastException.
                str2 = (String) ((Map) obj).get("url");
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("url", (Object) str2);
            EventBusWrapper.getDefault().post(new CopyEvent(nodeEvent, jSONObject));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148014")) {
                return (String) $ipChange.ipc$dispatch("148014", new Object[]{this});
            }
            return "extlinkClick";
        }
    }

    public static class ExposureModuleAction implements NodeAction {
        private static transient IpChange $ipChange;

        private ExposureModuleAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            // The config gate is read on every call; while it is off nothing is posted.
            if (AndroidInstantRuntime.support($ipChange, "147998")) {
                $ipChange.ipc$dispatch("147998", new Object[]{this, nodeEvent, str, obj});
            } else if (!GuideConfig.getInstance().shouldUploadExpoInfo()) {
            } else {
                if (obj != null) {
                    Map map = ExtlinkController.toMap(obj);
                    // Only the nested expoDic entries are forwarded. For example, an argument
                    // whose expoDic holds one key posts a HoverEvent with that one key. A missing,
                    // non-Map or empty expoDic posts nothing, because toMap turns a non-Map into
                    // an empty map.
                    if (!(map == null || map.isEmpty()) && map.get("expoDic") != null) {
                        Map map2 = ExtlinkController.toMap(map.get("expoDic"));
                        if (map2 != null && !map2.isEmpty()) {
                            JSONObject jSONObject = new JSONObject(map2);
                            EventBusWrapper.getDefault().post(new HoverEvent(nodeEvent, jSONObject));
                        }
                    }
                }
            }
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148001")) {
                return (String) $ipChange.ipc$dispatch("148001", new Object[]{this});
            }
            return "extlinkExposureMoudle";
        }
    }

    public static class FlexibleClickAction implements NodeAction {
        private static transient IpChange $ipChange;

        private FlexibleClickAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "147985")) {
                $ipChange.ipc$dispatch("147985", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts ScrollEvent2 with the whole argument map, which is empty when the argument is
            // not a Map.
            EventBusWrapper.getDefault().post(new ScrollEvent2(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "147988")) {
                return (String) $ipChange.ipc$dispatch("147988", new Object[]{this});
            }
            return "extlinkClickFlexible";
        }
    }

    public static class LbsSettingAction implements NodeAction {
        private static transient IpChange $ipChange;

        private LbsSettingAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148200")) {
                $ipChange.ipc$dispatch("148200", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts SwipeEvent with the whole argument map, empty for a non-Map argument.
            EventBusWrapper.getDefault().post(new SwipeEvent(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148207")) {
                return (String) $ipChange.ipc$dispatch("148207", new Object[]{this});
            }
            return "lbsSetting";
        }
    }

    public static class LocationClickAction implements NodeAction {
        private static transient IpChange $ipChange;

        private LocationClickAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148231")) {
                $ipChange.ipc$dispatch("148231", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts TapEvent with the whole argument map, empty for a non-Map argument.
            EventBusWrapper.getDefault().post(new TapEvent(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148239")) {
                return (String) $ipChange.ipc$dispatch("148239", new Object[]{this});
            }
            return "onLocationClicked";
        }
    }

    public static class LoginAction implements NodeAction {
        private static transient IpChange $ipChange;

        private LoginAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148214")) {
                $ipChange.ipc$dispatch("148214", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts LongPressEvent with the whole argument map, empty for a non-Map argument.
            EventBusWrapper.getDefault().post(new LongPressEvent(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148219")) {
                return (String) $ipChange.ipc$dispatch("148219", new Object[]{this});
            }
            return "extlinkLogin";
        }
    }

    public static class MistMonitorAction implements NodeAction {
        private static transient IpChange $ipChange;

        private MistMonitorAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148005")) {
                $ipChange.ipc$dispatch("148005", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // The background task reads the argument through this final local.
            final Object obj2 = obj;
            // The report is built inside a task handed to ExtlinkUtils.executeWithPriority under
            // the tag ExtlinkMistMonitor, so invoke returns before the argument is inspected.
            ExtlinkUtils.executeWithPriority(new Coordinator.TaggedRunnable("ExtlinkMistMonitor") {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "148186")) {
                        $ipChange.ipc$dispatch("148186", new Object[]{this});
                        return;
                    }
                    try {
                        // The monitor flag is read when the task runs, not when the action is
                        // invoked.
                        if (GuideConfig.getInstance().shouldMonitorMist() && obj2 != null) {
                            Map map = ExtlinkController.toMap(obj2);
                            if (!(map == null || map.isEmpty() || map.get("expoDic") == null)) {
                                Map map2 = ExtlinkController.toMap(map.get("expoDic"));
                                if (map2 != null) {
                                    if (!map2.isEmpty()) {
                                        // tags, fields and extra all come from expoDic. Each must
                                        // be a HashMap or it becomes an empty map, and the entry
                                        // types are not checked against String or Number.
                                        HashMap stringMap = ExtlinkController.toStringMap(map2.get("tags"));
                                        HashMap numberMap = ExtlinkController.toNumberMap(map2.get("fields"));
                                        HashMap hashMap = ExtlinkController.toHashMap(map2.get("extra"));
                                        // Only tags decide whether a report is sent: missing or
                                        // empty tags drop it entirely, while empty fields or extra
                                        // are still sent. For example, one tag with no fields
                                        // reports that tag with an empty number map.
                                        if (stringMap != null && !stringMap.isEmpty()) {
                                            ExtLinkMonitor.reportMistMonitor(stringMap, numberMap, hashMap);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Any failure while extracting or reporting is caught here and logged with
                        // its message, so it does not escape the background task.
                        AppLogger.logInfo("eleme_extlink", "ExtlinkController", true, "extlinkMistMonitor invoke error:" + th.getMessage());
                    }
                }
            }, 10, 1);
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148006")) {
                return (String) $ipChange.ipc$dispatch("148006", new Object[]{this});
            }
            return "extlinkMistMonitor";
        }
    }

    public static class RefreshAction implements NodeAction {
        private static transient IpChange $ipChange;

        private RefreshAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "147975")) {
                $ipChange.ipc$dispatch("147975", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts FocusEvent with the whole argument map, empty for a non-Map argument.
            EventBusWrapper.getDefault().post(new FocusEvent(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "147979")) {
                return (String) $ipChange.ipc$dispatch("147979", new Object[]{this});
            }
            return "extlinkRefresh";
        }
    }

    public static class ScrollPageAction implements NodeAction {
        private static transient IpChange $ipChange;

        private ScrollPageAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "148008")) {
                $ipChange.ipc$dispatch("148008", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Posts InputEvent2 with the whole argument map, empty for a non-Map argument.
            EventBusWrapper.getDefault().post(new InputEvent2(nodeEvent, new JSONObject(ExtlinkController.toMap(obj))));
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "148009")) {
                return (String) $ipChange.ipc$dispatch("148009", new Object[]{this});
            }
            return "scrollPage";
        }
    }

    public ExtlinkController(MistItem mistItem) {
        super(mistItem);
        // Each controller registers a new instance of every action, including ExtlinkScaleAction
        // and LotteryAnimatorAction alongside the nested ones.
        registerAction(new RefreshAction());
        registerAction(new ExtlinkScaleAction());
        registerAction(new LotteryAnimatorAction());
        registerAction(new ScrollPageAction());
        registerAction(new LoginAction());
        registerAction(new ClickAction());
        registerAction(new FlexibleClickAction());
        registerAction(new BackClickAction());
        registerAction(new LocationClickAction());
        registerAction(new LbsSettingAction());
        registerAction(new ExposureModuleAction());
        registerAction(new MistMonitorAction());
    }

    /**
     * Returns the argument itself when it is a Map, with key and value types unchecked, and a new
     * empty HashMap for null or anything else. Callers therefore never receive null, and when a
     * map was passed the result is that same map, not a copy.
     */
    private static Map<String, Object> toMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "148394")) {
            return (Map) $ipChange.ipc$dispatch("148394", new Object[]{obj});
        }
        if (obj instanceof Map) {
            try {
                return (Map) obj;
            } catch (Throwable unused) {
            }
        }
        return new HashMap();
    }

    /**
     * Accepts only HashMap instances: null or any other Map implementation yields a new empty map,
     * and the values are not checked to be Strings.
     */
    private static HashMap<String, String> toStringMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "148399")) {
            return (HashMap) $ipChange.ipc$dispatch("148399", new Object[]{obj});
        }
        try {
            if (obj instanceof HashMap) {
                return (HashMap) obj;
            }
        } catch (Throwable unused) {
        }
        return new HashMap();
    }

    /**
     * Uses the same HashMap-only rule as toStringMap, and treats the values as Number without
     * checking them.
     */
    private static HashMap<String, Number> toNumberMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "148396")) {
            return (HashMap) $ipChange.ipc$dispatch("148396", new Object[]{obj});
        }
        try {
            if (obj instanceof HashMap) {
                return (HashMap) obj;
            }
        } catch (Throwable unused) {
        }
        return new HashMap();
    }

    /**
     * Uses the same HashMap-only rule; it serves the extra entry, whose values may be of any type.
     */
    private static HashMap<String, Object> toHashMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "148392")) {
            return (HashMap) $ipChange.ipc$dispatch("148392", new Object[]{obj});
        }
        try {
            if (obj instanceof HashMap) {
                return (HashMap) obj;
            }
        } catch (Throwable unused) {
        }
        return new HashMap();
    }
}
