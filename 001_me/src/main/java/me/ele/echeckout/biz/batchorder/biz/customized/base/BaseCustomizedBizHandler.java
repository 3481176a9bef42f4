/*
 * Base for per-business handlers. Besides the abstract lifecycle and popup hooks, it turns an
 * event key, optional extra fields, a refresh mode and an optional callback into an
 * ActionEventBuilder posted through BizLifecycle. The three shortcut methods all route into
 * dispatchActionWithCallback and differ only in a fixed refresh mode or a null callback.
 */
package me.ele.echeckout.biz.batchorder.biz.customized.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.model.RenderModel;
import me.ele.component.magex2.popup.PopupConfig;
import me.ele.component.magex2.popup.PopupController;
import me.ele.echeckout.biz.batchorder.action.callback.ActionCallback;
import me.ele.echeckout.biz.batchorder.action.event.ActionEventBuilder;
import me.ele.echeckout.biz.batchorder.bean.RefreshMode;
import me.ele.echeckout.biz.batchorder.biz.ultronpopup.PopupInterceptor;
import me.ele.echeckout.util.BizLifecycle;

/**
 * @desc: 自定义化各业务处理类，如外卖、新零售
 */
public abstract class BaseCustomizedBizHandler implements PopupInterceptor {
    /**
     * Public and non-null by contract; subclasses pass it to their managers and popup dispatchers
     * and use it when showing popups.
     */
    @NonNull
    public Context context;

    public BaseCustomizedBizHandler(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Implementations in this document register the handler with BizLifecycle and start their
     * manager here; stop reverses that and dismisses any open popup.
     */
    public abstract void start();

    /**
     * Implementations in this document keep only the first non-null context they receive and hand
     * it to their popup dispatcher.
     */
    public abstract void onDataReady(DMContext dataContext);

    @Override
    public abstract boolean interceptOpenPopup(PopupController.ClickState clickState, View parentView, String containerInfo, RenderModel renderData, JSONObject popupMap);

    public abstract void stop();

    public abstract List<PopupConfig> getPopupList();

    /**
     * 组装事件（刷新方式、附加字段、回调）并发送
     */
    public void dispatchActionWithCallback(String eventKey, Map<String, Object> extraFields, RefreshMode refreshMode, ActionCallback callback) {
        ActionEventBuilder stockBuilder = new ActionEventBuilder();
        stockBuilder.setEventKey(eventKey);
        stockBuilder.setRefreshMode(refreshMode);
        // Null map entries are skipped; when CollectionUtils2 reports the map empty, no field is
        // added and only the key, mode and callback are posted.
        if (CollectionUtils2.isNotEmpty(extraFields)) {
            for (Map.Entry<String, Object> entry : extraFields.entrySet()) {
                if (entry != null) {
                    stockBuilder.putField(entry.getKey(), entry.getValue());
                }
            }
        }
        // The callback may be null, as the dispatchRequest and dispatchActionWithMode shortcuts
        // pass.
        stockBuilder.setCallback(callback);
        BizLifecycle.post(stockBuilder);
    }

    /**
     * REQUEST_AND_REFRESH 请求并刷新
     */
    public void dispatchRequestWithCallback(String eventKey, Map<String, Object> extraFields, ActionCallback callback) {
        dispatchActionWithCallback(eventKey, extraFields, RefreshMode.REQUEST_AND_REFRESH, callback);
    }

    /**
     * REQUEST_AND_REFRESH 请求并刷新 无回调执行
     */
    public void dispatchRequest(String eventKey, Map<String, Object> extraFields) {
        dispatchActionWithCallback(eventKey, extraFields, RefreshMode.REQUEST_AND_REFRESH, null);
    }

    public void dispatchActionWithMode(String eventKey, Map<String, Object> extraFields, RefreshMode refreshMode) {
        dispatchActionWithCallback(eventKey, extraFields, refreshMode, null);
    }
}
