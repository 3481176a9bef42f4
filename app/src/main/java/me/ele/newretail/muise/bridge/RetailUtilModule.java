package me.ele.newretail.muise.bridge;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.DialUtils;
import me.ele.newretail.muise.event.ErrorPageEvent;
import me.ele.newretail.muise.event.LoadingEvent;

/**
 * Script-callable module registered as "retailUtil". It turns calls into event-bus posts or a dial
 * request.
 */
public class RetailUtilModule extends MUSModule {
    private transient static IpChange $ipChange;
    public static final String MODULE_NAME = "retailUtil";

    public RetailUtilModule(String moduleKey, MUSDKInstance instance) {
        super(moduleKey, instance);
        // Failures here are only printed, so the module is still constructed. onModuleDestroy undoes
        // this registration.
        try {
            EventBusManager.getDefault().register(this);
            ObjectWatcherUtils.watchObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an ErrorPageEvent with errorCode 0, and param is not read.
     */
    @MUSMethod(uiThread = true)
    public void showErrorPage(JSONObject param) {
        if (AndroidInstantRuntime.support($ipChange, "17310")) {
            $ipChange.ipc$dispatch("17310", new Object[]{this, param});
            return;
        }
        try {
            EventBusManager.getDefault().post(new ErrorPageEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void handleLoading(JSONObject param) {
        if (AndroidInstantRuntime.support($ipChange, "17290")) {
            $ipChange.ipc$dispatch("17290", new Object[]{this, param});
            return;
        }
        try {
            // A missing "visible" key gives null, the unboxing throws, and the catch drops the
            // event, so nothing is posted.
            EventBusManager.getDefault().post(new LoadingEvent(param.getBoolean("visible").booleanValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the UI thread.
     */
    @MUSMethod(uiThread = false)
    public void dial(JSONObject param) {
        if (AndroidInstantRuntime.support($ipChange, "17264")) {
            $ipChange.ipc$dispatch("17264", new Object[]{this, param});
            return;
        }
        try {
            // Uses the instance's UI context. A missing "phoneNum" passes null on to DialUtils.
            DialUtils.dial(getInstance().getUIContext(), param.getString("phoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        if (AndroidInstantRuntime.support($ipChange, "17299")) {
            $ipChange.ipc$dispatch("17299", new Object[]{this, module});
            return;
        }
        try {
            // Unregisters before super.onModuleDestroy so that no further event reaches a torn-down
            // module. A failure is printed and teardown still continues.
            EventBusManager.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onModuleDestroy(module);
    }

    static {
        ReportUtil.addClassCallTime(128068001);
    }
}
