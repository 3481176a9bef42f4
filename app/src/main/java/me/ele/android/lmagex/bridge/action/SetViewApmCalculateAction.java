/*
 * Implements setViewAPMCalculate as a synchronous Action3: it includes or excludes the calling
 * card's outer LMagexCardView in the APM accounting held by LMagexInitializer.resourceConfig. The
 * card is reached from the model's cardModel entry, then through its bound CardViewRender, its
 * card view, and that view's parent.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardViewRender;

public class SetViewApmCalculateAction implements Action3<Object> {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77722")) {
            return (String) ipChange.ipc$dispatch("77722", new Object[]{this});
        }
        return "setViewAPMCalculate";
    }

    /**
     * Apart from the forwarded path, invoke returns null in every branch. Only parameter errors
     * reach the callback. A missing model, card, render or view, or a parent of another type, ends
     * silently, and the success path also returns without calling the callback.
     */
    @Override
    public Object invoke(PageContext2 host, Object params, Map<String, Object> model, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77745")) {
            return ipChange.ipc$dispatch("77745", new Object[]{this, host, params, model, callback});
        }
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonObject = (JSONObject) params;
        // isCalculate must be an actual Boolean; a string such as "true" or a missing key is
        // rejected as ERROR_PARAMS.
        Object isGetObject = jsonObject.get("isCalculate");
        if (!(isGetObject instanceof Boolean)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        boolean isCalculate = jsonObject.getBooleanValue("isCalculate");
        if (model == null) {
            return null;
        }
        CardModel cardModel = (CardModel) model.get("cardModel");
        if (cardModel == null) {
            return null;
        }

        // Only cards bound to a CardViewRender have a view to mark; other render types are
        // ignored.
        if (!(cardModel.getBindCard() instanceof CardViewRender)) {
            return null;
        }

        CardViewRender viewRender = (CardViewRender) cardModel.getBindCard();
        if (viewRender.getCardView() == null) {
            return null;
        }
        // The mark is applied to the card view's parent, which must be an LMagexCardView.
        if (!(viewRender.getCardView().getParent() instanceof LMagexCardView)) {
            return null;
        }

        LMagexCardView view = (LMagexCardView) viewRender.getCardView().getParent();
        if (isCalculate) {
            LMagexInitializer.resourceConfig.includeInApm(view);
        } else {
            LMagexInitializer.resourceConfig.excludeFromApm(view);
        }
        return null;
    }

}
