/*
 * Handles the confirm tap in the tableware popup. It reads the popup's selected data and, if that
 * is empty, simply dismisses the popup. Otherwise it writes the selection back into the component
 * keyed by the current popup id, asks the writebacker to adjust that component, and dismisses only
 * when the adjust callback passes true. An Integer "realPersistMode" in the selection is also
 * stored in Hawk.
 */
package me.ele.ebatchorder.biz.popup;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.ultronage.base.AlscUltronPresenter;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.util.JsonUtils;

public class PopupConfirmTablewareEventHandler extends UltronEventHandler {

    public static final String EVENT_NAME = "popupConfirmTableware";

    private static final String TAG = "PopupConfirmTablewareEventHandler";

    public PopupConfirmTablewareEventHandler(@NonNull AlscUltronPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(MagexEvent.Type eventType, View view, String eventDescription, ComponentModel component, JSONObject data) {
        CheckoutLog.debug(TAG, "onEvent data=" + JsonUtils.toJsonString(data, ""));

        Map<String, Object> dataMap = getAlscUltronPresenter().getPopupPresenter().getSelectedData();

        // With no selection there is nothing to write back, so the popup closes without calling
        // writeback or adjust.
        if (CollectionUtils.isEmpty(dataMap)) {
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        } else {
            String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            //更新组件到页面的基础数据
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, dataMap);
            // Writeback must come first, so that adjust sees the new data; the popup stays open
            // unless the callback reports true.
            getAlscUltronPresenter().getWritebacker().adjust(componentKey, this::closePopup);
            //若携带真实持久化策略，则持久化写入hawk
            if (dataMap.containsKey("realPersistMode")) {
                Object modeObject = dataMap.get("realPersistMode");
                // Only an Integer value is persisted. A Long or String under the same key is
                // ignored, and the stored mode is left as it was.
                if (modeObject instanceof Integer) {
                    Hawk.put("HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE", (int) modeObject);
                    CheckoutLog.info(TAG, "invoke realPersistMode=" + modeObject);
                }
            }
        }
    }

    private void closePopup(Boolean closePopupWindow) {
        if (closePopupWindow) {
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
