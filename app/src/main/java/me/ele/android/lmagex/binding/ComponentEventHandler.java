/*
 * Defines per-card binding hooks. A caller can first ask canBind whether a handler applies to a
 * card, then call the paired bind and unbind methods for the view and the JSON data.
 */
package me.ele.android.lmagex.binding;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.CardModel;

public interface ComponentEventHandler extends Component2 {
    boolean canBind(CardModel card);

    void onBindView(CardModel card, View view, JSONObject data);

    void onBindData(CardModel card, JSONObject data);

    void onUnbindView(CardModel card, View view, JSONObject data);

    void onUnbindData(CardModel card, JSONObject data);
}
