/*
 * Applies the "changeStickyOption" bridge action to the card that raised the event. It finds the
 * card through the MistEvent node's MagexMistEnv, creates its StickyOptions if there are none yet,
 * and overwrites only the fields whose keys appear in the params. It then asks the body renderer's
 * sticky helper to refresh so the new options take effect, and reports success. The update runs
 * inside a try, so an exception from a missing event, a failed cast or the refresh is reported as
 * UNKNOWN instead of propagating.
 */
package me.ele.android.lmagex.bridge.action.sticky;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.utils.DisplayUtils;

/**
 * Bridge action "changeStickyOption": updates the sticky options of the calling card.
 */
public class ChangeStickyOptionAction implements Handler2<Object> {
    private static transient IpChange $ipChange;

    private static final String NAME = "changeStickyOption";

    static {
        ReportUtil.addClassCallTime(-2019002681);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69559")) {
            return (String) change.ipc$dispatch("69559", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> inputParams, final Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69572")) {
            return (Object) change.ipc$dispatch("69572", new Object[]{this, pageContext, params, inputParams, callback});
        }
        // Anything but a JSONObject, null included, fails with ERROR_PARAMS; the callback is
        // invoked directly here and below, so callers are expected to supply one.
        if (!(params instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return null;
        }
        try {
            // The card is reached through the MistEvent entry of the input map; a missing entry or
            // an env of another type throws and lands in the UNKNOWN branch.
            NodeEvent nodeEvent = (NodeEvent) inputParams.get("MistEvent");
            MagexMistEnv env = (MagexMistEnv) nodeEvent.context.env;
            CardModel cardModel = env.getCardModel();
            final JSONObject jsonObject = (JSONObject) params;
            StickyOptions stickyOptions = cardModel.getStickyOptions();
            // Storing newly created options on the card means this and later calls change the same
            // object the card holds.
            if (stickyOptions == null) {
                stickyOptions = new StickyOptions();
                cardModel.setStickyOptions(stickyOptions);
            }
            // Each key is applied only when present, so a partial update such as {"pullback":true}
            // leaves the other options as they were.
            if (jsonObject.containsKey("sticky")) {
                stickyOptions.setNeedSticky(jsonObject.getBooleanValue("sticky"));
            }
            if (jsonObject.containsKey("alwaysFixed")) {
                stickyOptions.setAlwaysFixed(jsonObject.getBooleanValue("alwaysFixed"));
            }
            if (jsonObject.containsKey("innerOffset")) {
                // innerOffset is given in dp and stored in pixels: a value of 10 is stored as
                // dpToPx(10).
                int offset = jsonObject.getIntValue("innerOffset");
                // -1 is passed on unconverted
                stickyOptions.setOffset(offset != -1 ? DisplayUtils.dpToPx(offset) : -1);
            }
            if (jsonObject.containsKey("pullback")) {
                stickyOptions.setPullback(jsonObject.getBooleanValue("pullback"));
            }
            // This cast assumes the page context is an LMagexController whose body renderer is a
            // RecyclerViewLayoutAdapter; if not, it throws and UNKNOWN is reported. The refresh
            // comes after all fields are set, so the layout is updated once per call.
            RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) ((LMagexController) pageContext).getPageRendererImpl().getBodyRenderer();
            adapter.getStickyHelper().refresh();
            callback.onSuccess(pageContext, null, null);
        } catch (Throwable e) {
            callback.onError(pageContext, "UNKNOWN", null);
        }
        return null;
    }
}
