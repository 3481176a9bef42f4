/*
 * Updates the sticky options of the card that triggered the action from a JSON parameter object,
 * then refreshes how the body shows sticky cards. Each of the keys "sticky", "alwaysFixed",
 * "innerOffset" and "pullback" is applied only when present. A value goes first to the card's
 * StickyOptions, created if missing, and then to its StickyHolder when StickyUtils reports sticky
 * in use for the page. The same switch picks the refresh: the sticky helper, or a layout-change
 * check on the body renderer. Any throwable along the way is reported as "UNKNOWN".
 */
package me.ele.android.lmagex.action.sticky;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.sticky.StickyHolder;
import me.ele.android.lmagex.render.impl.sticky.StickyUtils;
import me.ele.android.lmagex.utils.MainThreads;

public class ChangeStickyOptionAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "changeStickyOption";

    @Override
    protected void execute(PageContext2 page, Object params, Map<String, Object> extend, Action3.ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            callback.onError(page, "ERROR_PARAMS", null);
            return;
        }
        try {
            CardModel cardModel = (CardModel) extend.get("cardModel");
            // autoScale stays 1 unless the card rendered as a MistItem, in which case the
            // display's auto scale is used. It only affects innerOffset.
            float autoScale = 1;
            Object renderResult = cardModel.getRenderResult();
            if (renderResult instanceof MistItem) {
                autoScale = ((MistItem) renderResult).getDisplayInfo().getAutoScale();
            }
            JSONObject paramJSON = (JSONObject) params;
            StickyOptions stickyOptions = cardModel.getStickyOptions();
            boolean enableRecycler = StickyUtils.isUseSticky(page);
            // Without the sticky helper path no holder is updated, so only the stored options
            // change before the refresh.
            StickyHolder stickyHolder = enableRecycler ? cardModel.getStickyHolder() : null;
            if (stickyOptions == null) {
                stickyOptions = new StickyOptions();
                cardModel.setStickyOptions(stickyOptions);
            }
            if (paramJSON.containsKey("sticky")) {
                stickyOptions.setNeedSticky(paramJSON.getBooleanValue("sticky"));
                // The holder is given the value read back from the options, which keeps the two in
                // step.
                if (stickyHolder != null) {
                    stickyHolder.setNeedSticky(stickyOptions.isNeedSticky());
                }
            }
            if (paramJSON.containsKey("alwaysFixed")) {
                stickyOptions.setAlwaysFixed(paramJSON.getBooleanValue("alwaysFixed"));
                if (stickyHolder != null) {
                    stickyHolder.setAlwaysFixed(stickyOptions.isAlwaysFixed());
                }
            }
            if (paramJSON.containsKey("innerOffset")) {
                int offset = paramJSON.getIntValue("innerOffset");
                // Example: innerOffset 10 at autoScale 1.5 rounds to 15, which is then converted
                // from dp to px. The -1 check is made on the scaled value, and a scaled -1 is
                // stored as -1 without conversion.
                offset = Math.round(offset * autoScale);
                stickyOptions.setOffset(offset != -1 ? MainThreads.dpToPx(offset) : -1);
                if (stickyHolder != null) {
                    stickyHolder.setOffset(stickyOptions.getOffset());
                }
            }
            if (paramJSON.containsKey("pullback")) {
                stickyOptions.setPullback(paramJSON.getBooleanValue("pullback"));
                if (stickyHolder != null) {
                    stickyHolder.setPullback(stickyOptions.isPullback());
                }
            }
            // The page must be an LMagexController whose body renderer is a
            // RecyclerViewLayoutAdapter. A failed cast is caught below and reported as an error.
            if (enableRecycler) {
                ((RecyclerViewLayoutAdapter) ((LMagexController) page).getPageManager().getBodyRenderer()).getStickyHelper().refresh();
            } else {
                ((RecyclerViewLayoutAdapter) ((LMagexController) page).getPageManager().getBodyRenderer()).checkLayoutChange().refreshStickyItems();
            }

            callback.onComplete(page, null, null);
        } catch (Throwable e) {
            callback.onError(page, "UNKNOWN", null);
        }

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
