/*
 * Manages a checkout popup through events. start registers the object with BizLifecycle and
 * attaches popupHelper to the context, and stop reverses both and dismisses the dialog. An open
 * event passes null, Activity and interceptor checks, then looks in the component's event map for
 * an action of type "openPopupWindow" and shows the dialog with the component data and that
 * action's fields. A confirm event either confirms plainly or, when popupHelper asks for
 * writeback, confirms with a builder filled by the helper and by the dialog's writeback data. The
 * dialog and helper live in fields shared by all these handlers.
 */
package me.ele.echeckout.biz.batchorder.biz.ultronpopup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.EventAction;
import me.ele.echeckout.common.BizLifecycle;
import me.ele.echeckout.common.Logger2;
import me.ele.echeckout.biz.batchorder.model.action.ActionEventBuilder;
import me.ele.echeckout.biz.batchorder.biz.base.BaseBiz;

/**
 * 结算弹窗业务管理类
 */
public class OpenPopupWindowBiz extends BaseBiz {

    private static final String TAG = "OpenPopupWindowBiz";

    // 弹窗容器
    @NonNull
    public PopupDialog dialog = new PopupDialog();
    // 【回传】助手
    @NonNull
    public PopupHelper popupHelper = new PopupHelper();
    /**
     * Optional: when null, nothing is intercepted and every valid open event goes on to the action
     * scan.
     */
    public PopupInterceptor interceptor;

    public OpenPopupWindowBiz(@NonNull Context context) {
        super(context);
    }

    @Override
    public void start() {
        Logger2.info(TAG, "init");
        BizLifecycle.register(this);
        popupHelper.attach(getContext());
    }

    @Override
    public void stop() {
        Logger2.info(TAG, "destroy");
        popupHelper.detach(getContext());
        BizLifecycle.unregister(this);
        // The dialog is dismissed last, so a popup still open is closed whenever the biz stops.
        dismissPopup();
    }

    /**
     * 打开弹窗事件
     */
    public void onEvent(OpenPopupWindowEvent event) {
        Logger2.info(TAG, "onEvent OpenPopupWindowEvent");
        if (event == null || event.getComponent() == null) {
            Logger2.error(TAG, "onEvent OpenPopupWindowEvent error, null pointer event=" + event);
            return;
        }
        // 安全检测
        if (!(context instanceof Activity)) {
            Logger2.error(TAG, "onEvent OpenPopupWindowEvent error, context is not activity");
            return;
        }
        // 拦截器，拦截过的话一般就是处理过了
        if (interceptor != null && interceptor.intercept(event.getSource(), event.getEventType(), event.getParams(),
                event.getComponent(), event.getExtra())) {
            Logger2.info(TAG, "onEvent OpenPopupWindowEvent intercepted");
            return;
        }

        // 找到openPopupWindow
        ComponentModel module = (ComponentModel) event.getComponent();
        HashMap<String, List<EventAction>> data = module.events;
        if (data != null) {
            // HashMap iteration order is unspecified, so if several keys hold an openPopupWindow
            // action, which one is shown is not fixed. Empty keys and null action lists are
            // skipped.
            for (String key : data.keySet()) {
                if (StringUtils2.isNotEmpty(key)) {
                    List<EventAction> command = data.get(key);
                    if (command != null) {
                        for (EventAction action : command) {
                            if (action != null && "openPopupWindow".equals(action.type)) {
                                // 展示弹窗
                                Logger2.info(TAG, "onEvent OpenPopupWindowEvent showPopupWindowDialog");
                                // Helper state is prepared each time, before the dialog opens, so
                                // a later confirm sees this popup's setup.
                                popupHelper.prepare();
                                dialog.show((Activity) context, module.componentData, action.fields);
                                // Only the first matching action is used, and returning here skips
                                // the warning below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the event map is null or no non-empty key holds an openPopupWindow action.
        Logger2.warn(TAG, "onEvent OpenPopupWindowEvent error, invalid");
    }

    /**
     * 关闭弹窗事件
     */
    public void onEvent(ClosePopupWindowEvent event) {
        Logger2.info(TAG, "onEvent ClosePopupWindowEvent");
        dismissPopup();
    }

    /**
     * 弹窗确认点击事件
     */
    public void onEvent(PopupWindowConfirmEvent event) {
        Logger2.info(TAG, "onEvent PopupWindowConfirmEvent");
        if (event == null) {
            Logger2.error(TAG, "onEvent PopupWindowConfirmEvent error, event is null");
            return;
        }
        Logger2.info(TAG, "onEvent PopupWindowConfirmEvent isNeedWriteback=" + popupHelper.isNeedWriteback());
        if (popupHelper.isNeedWriteback()) {
            ActionEventBuilder eventBuilder = new ActionEventBuilder();
            // The helper fills the builder first, then the dialog's writeback data is added before
            // the builder is handed to confirm.
            popupHelper.buildWriteback(eventBuilder);
            eventBuilder.setWritebackData(dialog.getWritebackData());
            event.confirm(eventBuilder);
        } else {
            event.confirm();
        }
    }

    public void dismissPopup() {
        dialog.dismiss();
    }

    /**
     * 取dialog
     */
    @NonNull
    public PopupDialog getDialog() {
        return dialog;
    }

    public void updateDialog(DMContext dmContext) {
        Logger2.info(TAG, "updateDialog");
        // Refreshes the dialog from a new data model context.
        dialog.update(dmContext);
    }

    public void setInterceptor(PopupInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
