package me.ele.newretail.muise.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;

/**
 * Registers on the event bus when built and unregisters in onDestroy. Subclasses that override
 * onDestroy must call super.
 */
public class RetailUtilModule extends MUSModule {
    public static final String MODULE_NAME = "retailUtil";
    private MUSDKInstance mInstance;

    public RetailUtilModule(final String moduleName, final MUSDKInstance instance) {
        super(moduleName, instance);
        mInstance = instance;
        // A failure here is only logged. The module is still created but receives no bus events.
        try {
            EventBusWrapper.getDefault().register(this);
            LeakWatcher.watchObject(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void showErrorPage(final JSONObject paramsObject) {
        try {
            // Posts an empty IdHolder, and paramsObject is not read.
            EventBusWrapper.getDefault().post(new IdHolder());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void handleLoading(final JSONObject paramsObject) {
        try {
            final InstanceFlagHolder flagHolder = new InstanceFlagHolder(paramsObject.getBoolean("visible"));
            ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // Attaching the instance lets bus listeners tell which page asked for the change.
            flagHolder.instance = getInstance();
            EventBusWrapper.getDefault().post(flagHolder);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = false)
    public void dial(final JSONObject paramsObject) {
        // Any error here is only logged, and the caller gets no result either way.
        try {
            final String phoneNum = paramsObject.getString("phoneNum");
            PhoneDialer.dial(getInstance().getUIContext(), phoneNum);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        try {
            EventBusWrapper.getDefault().unregister(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Unregisters before the base teardown, so the bus does not call into a destroyed module.
        super.onModuleDestroy(module);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK results with a non-empty bar_code_result are forwarded, as the window
        // event "scan_code_result" under the same key. All other results are dropped.
        try {
            String barCode = null;
            if (resultCode == Activity.RESULT_OK) {
                barCode = data.getStringExtra("bar_code_result");
            }
            if (StringUtils2.isNotEmpty(barCode) && getInstance() != null) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("bar_code_result", barCode);
                getInstance().fireGlobalEvent("scan_code_result", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
