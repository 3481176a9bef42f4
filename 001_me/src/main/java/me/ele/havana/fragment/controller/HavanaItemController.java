/*
 * Relays user interactions on a Mist template item to the app-wide EventBusWrapper, and bus
 * messages back to the item. The constructor registers one ItemAction for each entry in
 * ItemAction.actionNames and subscribes the controller to the bus. onEvent turns each EventMessage
 * into a notification on the item, but only while the item is valid and its view is attached.
 * destroy must be called to unsubscribe. ItemAction posts an EventPayload for every invoked
 * action. The first "gotoPwdLogin" on a device is the exception: it shows a one-time confirmation
 * dialog, recorded in Hawk storage, and posts only if the user confirms.
 */
package me.ele.havana.fragment.controller;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.device.DeviceIdProvider;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.util.MistExtUtils;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.fragment.magex.controller.MagexEventController;
import me.ele.havana.fragment.magex.event.EventMessage;
import me.ele.havana.fragment.magex.event.EventPayload;

public class HavanaItemController extends MagexEventController {

    /**
     * Registering the actions and subscribing to the bus in the constructor means every instance
     * stays referenced by the bus until destroy runs.
     */
    public HavanaItemController(MistItem mistItem) {
        super(mistItem);
        //挂载所有的交互事件
        for (String actionName : ItemAction.actionNames) {
            registerAction(new ItemAction(actionName));
        }
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Bus subscriber callback: the key and params of each EventMessage are forwarded unchanged as
     * a Mist notification, after two guards that drop the message.
     */
    public void onEvent(EventMessage eventMessage) {
        if(mistItem == null || !mistItem.getIsValid()){
            return;
        }
        // A recycled or detached convert view would receive a notification meant for another item,
        // so messages arriving while the view is off screen are dropped, not queued.
        if(!MistExtUtils.isViewAttached(mistItem.getConvertView())) {
            return;
        }
        MistExtUtils.postNotification(mistItem, eventMessage.key, eventMessage.params);
    }

    @Override
    public void destroy() {
        // Unsubscribing here removes the bus's reference to this controller; without it onEvent
        // keeps firing for a dead item.
        super.destroy();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Fires a template event on the node's own view reference with no third argument; a null node
     * is silently ignored.
     */
    public static void trigger(DisplayNode node, String event, Map data) {
        if (node != null) {
            node.triggerTemplateEvent(node.getViewReference(), event, null, data);
        }
    }

    /**
     * Generic action handler whose only job is to republish the action name and its Map params on
     * the event bus for other subscribers to act on.
     */
    public static class ItemAction implements NodeAction {
        //ItemAction内部并未实现，通过postAction事件分发出去
        private static final String EMPTY = "";

        static final String[] actionNames = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        private String actionName;

        public ItemAction(String actionName) {
            this.actionName = actionName;
        }

        /**
         * A null params value ends the call with nothing posted and no dialog, even for
         * "gotoPwdLogin". A non-Map params is posted with null data.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String actionName, Object params) {
            if (params == null) {
                return;
            }
            // Persistent flag defaulting to false, so the dialog appears only on the first
            // "gotoPwdLogin" for this storage.
            Boolean alert = Hawk.get(
                "key_gotopwdlogin_alert", false);
            if ("gotoPwdLogin".equals(actionName) && !alert) {
                // The flag is set before the dialog is shown, not on confirmation. If the user
                // taps the negative button, the next "gotoPwdLogin" skips the dialog and posts
                // directly.
                Hawk.put("key_gotopwdlogin_alert", true);
                // Final so the anonymous listeners can capture it; each of the three tracking
                // calls reports the same device id under "equipmentid".
                final Map<String, Object> params1 = new HashMap<>();
                params1.put("equipmentid", DeviceIdProvider.getDeviceId(nodeEvent.context.context));
                DesignDialog dialog = DesignDialog.builder(nodeEvent.context.context)
                        .setTitle("")
                        .setContent(buildMessage("密码登录可能由于未设置密码，输入错误等原因登录失败。建议使用手机号登录，快捷高效不出错"))
                        .setPositiveText("")
                        .setNegativeText("")
                        .setPositiveListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(final DesignDialog dialog) {
                                // Confirming dismisses the dialog and tracks the click, then posts
                                // the deferred action, so password login proceeds only on this
                                // button.
                                DialogDisplayer.dismissDialog(dialog);
                                UTTrackerUtil.trackClick("click_Loginsuggestionspoppassword", params1, new UTTrackerUtil.BaseSpmTrackable() {
                                    @Override
                                    public String getSpma() {
                                        return EMPTY;
                                    }

                                    @Override
                                    public String getSpmb() {
                                        return EMPTY;
                                    }

                                    @Override
                                    public String getSpmc() {
                                        return "Loginsuggestionspoppassword";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                                postAction(actionName, params instanceof Map ? (Map) params : null);
                            }

                        })
                        .setNegativeListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                // The negative choice only tracks the click. The gotoPwdLogin
                                // action is never posted, so it is dropped.
                                DialogDisplayer.dismissDialog(dialog);
                                UTTrackerUtil.trackClick("click_Loginsuggestionspopphone", params1, new UTTrackerUtil.BaseSpmTrackable() {
                                    @Override
                                    public String getSpma() {
                                        return EMPTY;
                                    }

                                    @Override
                                    public String getSpmb() {
                                        return EMPTY;
                                    }

                                    @Override
                                    public String getSpmc() {
                                        return "Loginsuggestionspopphone";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                            }
                        })
                        .setCloseable(false)
                        .setCancelable(false)
                        .build();
                DialogDisplayer.showDialog(dialog);

                // Exposure is tracked once when the dialog is shown, independently of which button
                // is later pressed.
                UTTrackerUtil.trackExpo("exposure_Loginsuggestionspop", params1, new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return EMPTY;
                    }

                    @Override
                    public String getSpmb() {
                        return EMPTY;
                    }

                    @Override
                    public String getSpmc() {
                        return "Loginsuggestionspop";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            } else {
                // Every action other than the first "gotoPwdLogin" takes this path straight to the
                // bus.
                postAction(actionName, params instanceof Map ? (Map) params : null);
            }
        }

        private SpannableStringBuilder buildMessage(String message) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(message);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 26, 35, 34);
            return builder;
        }

        //通过EventBusWrapper事件分发
        protected void postAction(String actionName, Map actionData) {
            // Wraps the name and data in an EventPayload; whoever subscribes to that type on the
            // bus performs the real behaviour.
            EventBusWrapper.getDefault().post(new EventPayload(actionName, actionData));
        }

        @Override
        public String name() {
            return actionName;
        }

    }
}
