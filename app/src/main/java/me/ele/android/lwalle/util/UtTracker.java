/*
 * Provides one shared tracker, built on BaseTracker, that records outcomes of device checks,
 * environment checks, triggers, JS API calls, model stages and page stays through the inherited
 * fields overloads. Each track method fixes an event type string, passes the caller's name or null
 * and a success flag, and for timed events puts the elapsed value under "consume" in a number map.
 * Extra string arguments and message objects go in further maps where an event has them. Every
 * method first defers to ipc$dispatch when AndroidInstantRuntime.support says so.
 */
package me.ele.android.lwalle.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.Walle;

public class UtTracker extends BaseTracker {
    private static transient IpChange $ipChange;

    private static final class InstanceHolder {
        private static final UtTracker INSTANCE = new UtTracker();
    }

    public static UtTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145599")) {
            return (UtTracker) ipChange.ipc$dispatch("145599", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The id is read from Walle's config provider when the singleton is created on the first
     * getInstance call, so the provider must be ready by then and later id changes are not picked
     * up.
     */
    private UtTracker() {
        super(Walle.getConfigProvider().getId(), "LWalle");
    }

    @Override
    protected boolean isExtended() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145560")) {
            return ((Boolean) ipChange.ipc$dispatch("145560", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    protected Set<String> getExtraKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145675")) {
            return (Set) ipChange.ipc$dispatch("145675", new Object[]{this});
        }
        // No extra keys: a new empty set is returned on every call.
        return new HashSet();
    }

    public void trackDeviceLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145570")) {
            ipChange.ipc$dispatch("145570", new Object[]{this, level});
            return;
        }

        // Maps 0 to "device_high", 1 to "device_middle" and any other value to "device_low" (3
        // gives "device_low"), and always reports success as true.
        fields("device", level == 0 ? "device_high" : level == 1 ? "device_middle" : "device_low", true);
    }

    public void trackEnvironment(String name, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145583")) {
            ipChange.ipc$dispatch("145583", new Object[]{this, name, success});
            return;
        }
        // Three-argument form: event "environment" with only name and result, no timing.
        fields("environment", name, success);
    }

    public void trackJarvisTrigger(boolean success, long consume, String errorType, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145644")) {
            ipChange.ipc$dispatch("145644", new Object[]{this, success, consume, errorType, errorMsg});
            return;
        }
        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        HashMap<String, String> args = new HashMap<>();
        HashMap<String, Object> messages = new HashMap<>();
        messages.put("errorType", errorType);
        messages.put("errorMsg", errorMsg);
        // Uses the six-argument fields form with a null name and an empty args map; the error type
        // and message go in the object map.
        fields("jarvisTrigger", null, success, number, args, messages);
    }

    public void trackUTTrigger(boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145725")) {
            ipChange.ipc$dispatch("145725", new Object[]{this, success, consume});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // Same shape as trackJarvisTrigger but with empty args and messages maps, so only success
        // and consume are reported.
        fields("UTTrigger", null, success, number, new HashMap<String, String>(), new HashMap<String, Object>());
    }

    public void trackLTrigger(boolean success, long consume, String name, String triggerBiz, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145661")) {
            ipChange.ipc$dispatch("145661", new Object[]{this, success, new Long(consume), name, triggerBiz, code});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        HashMap<String, String> args = new HashMap<>();
        args.put("triggerBiz", triggerBiz);
        args.put("code", code);
        // triggerBiz and code are sent as string args; there is no message map, so the
        // five-argument fields form is used.
        fields("lTrigger", name, success, number, args);
    }

    public void trackJsApi(String name, boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145608")) {
            ipChange.ipc$dispatch("145608", new Object[]{this, name, success, new Long(consume)});
            return;
        }
        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // js_api and the four model_* methods share one pattern: event type, name, result and a
        // single consume number through the four-argument fields form.
        fields("js_api", name, success, number);
    }

    public void trackModelGet(String name, boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145684")) {
            ipChange.ipc$dispatch("145684", new Object[]{this, name, success, new Long(consume)});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // Event type model_get, same shape as trackJsApi.
        fields("model_get", name, success, number);
    }

    public void trackModelParse(String name, boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145698")) {
            ipChange.ipc$dispatch("145698", new Object[]{this, name, success, new Long(consume)});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // Event type model_parse, same shape as trackJsApi.
        fields("model_parse", name, success, number);
    }

    public void trackModelInvoke(String name, boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145691")) {
            ipChange.ipc$dispatch("145691", new Object[]{this, name, success, new Long(consume)});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // Event type model_invoke, same shape as trackJsApi.
        fields("model_invoke", name, success, number);
    }

    public void trackModelRun(String name, boolean success, long consume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145705")) {
            ipChange.ipc$dispatch("145705", new Object[]{this, name, success, new Long(consume)});
            return;
        }

        HashMap<String, Number> number = new HashMap<>();
        number.put("consume", consume);
        // Event type model_run, same shape as trackJsApi.
        fields("model_run", name, success, number);
    }

    public void trackPageStay(String name, boolean success, String api, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145711")) {
            ipChange.ipc$dispatch("145711", new Object[]{this, name, success, api, data});
            return;
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("arg1", api);
        args.put("arg2", data);
        // The api and data strings go under the generic keys arg1 and arg2, and the number map is
        // passed empty, so no timing is reported.
        fields("pageStay", name, success, new HashMap<String, Number>(), args);
    }

    public void trackPageStayModel(String name, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145720")) {
            ipChange.ipc$dispatch("145720", new Object[]{this, name, success});
            return;
        }
        // Only name and result are reported for the pageStayModel event.
        fields("pageStayModel", name, success);
    }

}
