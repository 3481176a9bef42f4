/*
 * Handles the confirm action of the tableware popup by taking the popup presenter's pending
 * writeback data and pushing it into the component behind the open popup. With no data the popup
 * is simply dismissed. Otherwise the data is written back under the current popup id, and adjust
 * is called with a callback that dismisses the popup only when it reports true. An Integer
 * realPersistMode in the data is also stored in Hawk so the chosen tableware mode is kept.
 */
package me.ele.ebatchorder.biz.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

public class PopupConfirmTablewareHandler extends UltronEventHandler {

    public static final String eventName = "popupConfirmTableware";
    private static final String logTag = "PopupConfirmTablewareEventHandler";

    public PopupConfirmTablewareHandler(@NonNull UltronPageHost pageHost) {
        super(pageHost);
    }

    @Override
    protected String getEventName() {
        return eventName;
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String eventType, final BaseModel2 component, JSONObject event) {
        LogUtils2.infoTracked(logTag, "onEvent data=" + JsonUtils2.toJsonString((Object) event, ""));

        Map<String, Object> writeBackData = getAlscUltronPresenter().getPopupPresenter().getWritebackData();
        if (CollectionUtils2.isEmpty(writeBackData)) {
            // 回填的数据为空，则直接关闭悬浮框
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        } else {
            // The popup id doubles as the component key, so the writeback and adjust both target
            // the component that opened this popup.
            final String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, writeBackData);
            // The popup stays open when adjust reports false.
            getAlscUltronPresenter().getWritebacker().adjust(componentKey, this::dismissOnConfirm);
            if (writeBackData.containsKey("realPersistMode")) {
                // 缓存以前选择的餐具模式
                Object mode = writeBackData.get("realPersistMode");
                // Values of any other type, such as Long or String, are skipped and nothing is
                // stored.
                if (mode instanceof Integer) {
                    Hawk.put("HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE", (Integer) mode);
                    LogUtils2.i(logTag, "invoke realPersistMode=" + mode);
                }
            }
        }
    }

    private void dismissOnConfirm(Boolean confirm) {
        if (confirm) {
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        }
    }
}
