/*
 * Controls a template item that offers to turn elder mode off. initialState exposes a flag named
 * shown to the template, and the constructor registers an action that opens a confirmation dialog;
 * confirming resets the settings controller and posts a ReadonlyFlag(false) event on the default
 * EventBus, while declining only dismisses the dialog.
 */
package me.ele.homepage.view.component.elder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import de.greenrobot.event.EventBus;

import me.ele.base.utils.DialogDisplayer;
import me.ele.component.mist.ItemController;
import me.ele.design.dialog.DesignDialog;
import me.ele.homepage.model2.ReadonlyFlag;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.address.SettingsController;

public class ElderTurnOffController extends ItemController {

    private static transient IpChange $ipChange;

    public ElderTurnOffController(MistItem item) {
        super(item);
        // Each controller registers its own instance of the action when it is built.
        registerAction(new CloseElderModeAction());
    }

    @Override
    public void initialState(TemplateObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48305")) {
            ipChange.ipc$dispatch("48305", new Object[]{this, data});
            return;
        }
        // The boolean result of checkAndMarkElderSwitchShown is stored under the template key
        // shown.
        data.put("shown", HomeConfigManager.getInstance().checkAndMarkElderSwitchShown());
    }

    /**
     * Static nested, so it holds no reference to the controller and takes its Context only from
     * the event's view.
     */
    public static class CloseElderModeAction implements NodeAction {

        private static transient IpChange $ipChange;

        @Override
        public void invoke(NodeEvent event, String param, Object target) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48329")) {
                ipChange.ipc$dispatch("48329", new Object[]{this, event, param, target});
                return;
            }
            // The dialog builder needs a Context from the event's view, so an event without a view
            // or context is ignored.
            if (event == null || event.view == null || event.view.getContext() == null) {
                return;
            }
            // The dialog is cancelable, hides the tips and close icon, and has two buttons: the
            // negative one only dismisses, the positive one applies the change.
            DialogDisplayer.showDialog(DesignDialog.builder(event.view.getContext())
                    .setCancelable(true)
                    .setTitle((CharSequence) "关闭长辈模式")
                    .setContent("关闭后，字号放大和功能简化效果将会解除，可在“我的-设置-长辈模式”中重新开启")
                    .setTipsVisible(false)
                    .setNegativeText("不关闭")
                    .setPositiveText("确认关闭")
                    .setCloseVisible(false)
                    .setNegativeListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48320")) {
                                ipChange.ipc$dispatch("48320", new Object[]{this, dialog});
                                return;
                            }
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    })
                    .setPositiveListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48347")) {
                                ipChange.ipc$dispatch("48347", new Object[]{this, dialog});
                                return;
                            }
                            // Dismisses first; when no SettingsController is available the dialog
                            // just closes, with no reset and no event.
                            DialogDisplayer.dismissDialog(dialog);
                            SettingsController settings = HomePageUtils.getCachedInstance(
                                    SettingsController.class);
                            if (settings != null) {
                                settings.reset();
                                // Posted only after reset, so subscribers to the default
                                // EventBus run after the local settings are cleared.
                                EventBus.getDefault().post(new ReadonlyFlag(false));
                            }
                        }
                    })
                    .build());
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48340") ? (String) ipChange.ipc$dispatch(
                    "48340", new Object[]{this}) : "closeOld";
        }
    }
}
