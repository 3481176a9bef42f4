package me.ele.android.lmagex.binding;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.Card;

/**
 * View callbacks also receive the View. Data callbacks get only the card and its JSON.
 */
public interface ComponentEventHandler extends Component2 {
    boolean canBind(Card card);

    void onBindView(Card card, View view, JSONObject data);

    void onBindData(Card card, JSONObject data);

    void onUnbindView(Card card, View view, JSONObject data);

    void onUnbindData(Card card, JSONObject data);
}
