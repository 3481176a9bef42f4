/*
 * Keeps the view object of one Magex block in step with local broadcasts, and publishes a
 * jgsContext string into the shared store. The agent registers its UpdateAction receiver in
 * onCreate and unregisters it in onDestroy. Each received intent goes to applyUpdateIntent, which,
 * while FlexibleAssembleSwitch is enabled, merges new data into the first VO of the agent's block,
 * or removes that data, and refreshes the adapter. onBindData clears any stored jgsContext and
 * then searches the block's items for a new value. Both paths find their block through getHost()
 * and getAgentTag().
 */
package me.ele.homepage.view.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.agent.core.host.AgentHost;
import me.ele.base.BaseApplication;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.agent.MagexHost;
import me.ele.component.magex.model.MagexBlock;
import me.ele.component.magex.model.MagexVo;
import me.ele.homepage.utils.FlexibleAssembleSwitch;

public class FlexibleAssembleAgent extends MagexAgent {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1711429563);
    }

    /**
     * One receiver per agent, held in a final field, so register and unregister always act on the
     * same instance.
     */
    private final UpdateAction updateReceiver;

    /**
     * The receiver only keeps a reference back to this agent; it is registered later, in onCreate.
     */
    public FlexibleAssembleAgent() {
        this.updateReceiver = new UpdateAction(FlexibleAssembleAgent.this);
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40533")) {
            change.ipc$dispatch("40533", new Object[]{this});
            return;
        }
        super.onCreate();
        registerUpdateReceiver();
    }

    /**
     * 注册监听
     */
    private void registerUpdateReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40543")) {
            change.ipc$dispatch("40543", new Object[]{this});
            return;
        }
        // Unregistering first keeps a repeated onCreate from registering the same receiver twice;
        // any failure in either call is swallowed by the catch.
        unregisterUpdateReceiver();
        try {
            // Only intents with the action NOTIFICATION_JGS_MODULE_UPDATE, sent through the same
            // LocalBroadcastManager, reach the receiver.
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(updateReceiver,
                    new IntentFilter("NOTIFICATION_JGS_MODULE_UPDATE"));
        } catch (Throwable ignore) {
        }
    }

    /**
     * 反注册
     */
    private void unregisterUpdateReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40547")) {
            change.ipc$dispatch("40547", new Object[]{this});
            return;
        }
        try {
            // Errors are ignored, so calling this when nothing is registered, as the first
            // onCreate does, has no visible effect here.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(updateReceiver);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 应用更新
     *
     * @param intent 携带的数据
     */
    private void applyUpdateIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40550")) {
            change.ipc$dispatch("40550", new Object[]{this, intent});
            return;
        }
        // The switch is checked on each broadcast, so turning it on or off takes effect without
        // registering again.
        if (!FlexibleAssembleSwitch.getInstance().isEnabled()) {
            return;
        }
        if (intent != null) {
            try {
                // The params extra must be a Map; if it is any other type the cast throws, and the
                // outer catch ends the method.
                JSONObject params = new JSONObject((Map<String, Object>) intent.getSerializableExtra("params"));
                if (!params.isEmpty()) {
                    // Expected shape is
                    // params.flexible_assemble_template_new.singleTriggerData.singleTriggerAction;
                    // if a level is missing, fastjson returns null, the next call throws, and the
                    // catch swallows it.
                    JSONObject singleTriggerData = params.getJSONObject("flexible_assemble_template_new").getJSONObject("singleTriggerData");
                    String triggerAction = singleTriggerData.getString("singleTriggerAction");
                    if (TextUtils.isEmpty(triggerAction)) {
                        return;
                    }
                    // Only the first VO of the block registered under this agent's tag is updated;
                    // an empty list throws, and the catch handles it.
                    MagexVo jgsRightsVo = (MagexVo) ((MagexHost) getHost()).getBlock(getAgentTag()).getVoList().get(0);
                    // VOs with a non-null source are left untouched.
                    if (jgsRightsVo != null && jgsRightsVo.getSource() == null) {
                        switch (triggerAction) {
                            // Keys in the first block item's data overwrite matching keys and keep
                            // the rest: existing {a:1,b:2} merged with {b:3} gives {a:1,b:3}.
                            case "dataUpdater":
                                JSONObject responseData = singleTriggerData.getJSONObject("singleResponseData");
                                JSONArray blockItems = responseData.getJSONArray("blockItems");
                                JSONObject blockItem = blockItems.getJSONObject(0);
                                JSONObject data = blockItem.getJSONObject("data");
                                jgsRightsVo.getData().putAll(data);
                                blockAdapter.refresh();
                                break;
                            // The VO's data is dropped entirely; trigger actions other than these
                            // two change nothing.
                            case "dataRemove":
                                jgsRightsVo.setData((JSONObject) null);
                                blockAdapter.refresh();
                                break;
                        }
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40536")) {
            change.ipc$dispatch("40536", new Object[]{this});
            return;
        }
        // The receiver is removed before the superclass teardown, so no later broadcast reaches
        // applyUpdateIntent on a destroyed agent.
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    @Override
    public void onBindData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40538")) {
            change.ipc$dispatch("40538", new Object[]{this});
            return;
        }
        super.onBindData();
        AgentHost host = getHost();
        if (host instanceof MagexHost) {
            MagexBlock block = ((MagexHost) host).getBlock(getAgentTag());
            // Any stored jgsContext is cleared on every bind, so a block that brings no new value
            // leaves an empty string rather than the previous one.
            if (!TextUtils.isEmpty(getSharedStore().getString("jgsContext"))) {
                getSharedStore().putString("jgsContext", "", false);
            }
            if (block != null) {
                if (block.getData() != null) {
                    JSONObject fields = block.getFields();
                    // Cached block data, flagged by _isCache_, skips the search and leaves
                    // jgsContext empty.
                    if (fields != null && !fields.getBooleanValue("_isCache_")) {
                        JSONArray items = fields.getJSONArray("items");
                        if (items != null && items.size() > 0) {
                            // Items are checked in order and items with other bizCodes are passed
                            // over; the first item with either bizCode below ends the search.
                            for (int i = 0; i < items.size(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                // A new_user_subsidy_template item stores its fields.jgsContext
                                // when it is non-empty, then ends the loop even when it is empty.
                                if (item != null && "new_user_subsidy_template".equals(item.getString("bizCode"))) {
                                    JSONObject itemFields = item.getJSONObject("fields");
                                    if (itemFields != null) {
                                        if (!TextUtils.isEmpty(itemFields.getString("jgsContext"))) {
                                            getSharedStore().putString("jgsContext", itemFields.getString("jgsContext"), false);
                                        }
                                    }
                                    break;
                                }else if (item != null && "jgs_rights_template".equals(item.getString("bizCode"))
                                        && item.getJSONObject("fields") != null) {

                                    // The first module item with a non-empty jgsContext wins: [{},
                                    // {jgsContext:"x"}, {jgsContext:"y"}] stores "x"; with or
                                    // without a match the method returns, so later items are never
                                    // examined.
                                    JSONArray moduleItems = item.getJSONObject("fields").getJSONArray("moduleItems");
                                    if (moduleItems != null && moduleItems.size() > 0) {
                                        for (int j = 0; j < moduleItems.size(); j++) {
                                            JSONObject moduleItem = moduleItems.getJSONObject(j);
                                            if(moduleItem != null){
                                                if (!TextUtils.isEmpty(moduleItem.getString("jgsContext"))) {
                                                    getSharedStore().putString("jgsContext", moduleItem.getString("jgsContext"), false);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    return;

                                }
                            }

                        }

                    }
                }

            }
        }
    }

    /**
     * 更新广播
     */
    public static class UpdateAction extends BroadcastReceiver {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-222161282);
        }

        /**
         * A strong reference to the owning agent, so each delivered intent goes straight to that
         * agent's applyUpdateIntent.
         */
        private final FlexibleAssembleAgent agent;

        public UpdateAction(FlexibleAssembleAgent flexibleAssembleAgent) {
            agent = flexibleAssembleAgent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40431")) {
                change.ipc$dispatch("40431", new Object[]{this, context, intent});
                return;
            }
            // Every delivered intent is forwarded as is; the only filtering by action is the
            // IntentFilter given at registration.
            agent.applyUpdateIntent(intent);
        }
    }
}
