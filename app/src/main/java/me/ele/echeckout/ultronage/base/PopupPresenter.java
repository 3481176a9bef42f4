/*
 * Keeps the popups of a checkout page: open dialogs sit on a stack, while data, JSON, removal and
 * updates are addressed by popup id. A popup is shown from a data model component with show
 * parameters. Factories and an event interceptor can be added, and the stack and data map are
 * never null.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;
import java.util.Stack;

import me.ele.echeckout.ultronage.biz.ultronpopup.ShowPopupParam;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;

public interface PopupPresenter {

    @NonNull
    Stack<UltronPopupWindowDialog> getPopupStack();

    @NonNull
    Map<String, Object> getPopupData();

    JSONObject getPopupJson(String popupId);

    void putPopupData(String popupId, Map<String, Object> data);

    void clearPopups();

    void showPopup(IDMComponent popupComponent, ShowPopupParam params);

    void setPopupData(String popupId, Map<String, Object> data);

    void addPopupFactory(@NonNull PopupFactory factory);

    void setEventInterceptor(EventInterceptor interceptor);

    String getCurrentPopupId();

    void removePopup(String popupId);

    void updatePopupData(String popupId, Map<String, Object> popupData);

    JSONObject getPopupFields();
}
