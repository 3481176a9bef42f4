/*
 * Applies changes to a card's sticky settings from a JSONObject of options, then refreshes the
 * page layout. The card comes from info under "cardModel", and its StickyOptions are created if
 * absent. Each recognised key ("sticky", "alwaysFixed", "innerOffset", "pullback") is written to
 * those options. When sticky support is enabled for the page, it is also mirrored onto the card's
 * StickyHolder. Afterwards either the sticky helper or the layout adapter is refreshed, and the
 * callback reports success, or "UNKNOWN" if anything threw.
 */
package me.ele.android.lmagex.b.a.sticky;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AbstractAction;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.sticky.StickyHelper;
import me.ele.android.lmagex.render.impl.sticky.StickyHolder;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public class ChangeStickyOptionAction extends AbstractAction<Object> {

  private static final String changeStickyOptionName = "changeStickyOption";

  @Override
  protected void changeSticky(PageContext2 page, Object params, Map<String, Object> info, ActionHandler.ActionCallback callback) {
    // Params that are not a JSONObject fail with "ERROR_PARAMS" before any state is touched.
    if (!(params instanceof JSONObject)) {
      callback.onFailure(page, "ERROR_PARAMS", null);
      return;
    }

    try {
      CardModel cardModel = (CardModel) info.get("cardModel");

      // The scale stays 1 unless the card's render result is a MistItem.
      float autoScale = 1;

      Object item = cardModel.getRenderResult();
      if (item instanceof MistItem) {
        autoScale = ((MistItem) item).getDisplayInfo().getAutoScale();
      }

      JSONObject stickyInfo = (JSONObject) params;

      StickyOptions stickyOptions = cardModel.getStickyOptions();
      boolean isTrue = StickyHelper.isStickyEnabled(page);

      // The holder stays null when sticky support is off, so the updates below then change only
      // the options.
      StickyHolder stickyHolder = null;
      if (isTrue) {
        stickyHolder = cardModel.getStickyHolder();
      }
      if (stickyOptions == null) {
        stickyOptions = new StickyOptions();
        cardModel.setStickyOptions(stickyOptions);
      }

      if (stickyInfo.containsKey("sticky")) {
        stickyOptions.setNeedSticky(stickyInfo.getBooleanValue("sticky"));
        if (stickyHolder != null) {
          stickyHolder.setSticky(stickyOptions.isNeedSticky());
        }
      }

      if (stickyInfo.containsKey("alwaysFixed")) {
        stickyOptions.setAlwaysFixed(stickyInfo.getBooleanValue("alwaysFixed"));
        if (stickyHolder != null) {
          stickyHolder.setFixed(stickyOptions.isAlwaysFixed());
        }
      }

      if (stickyInfo.containsKey("innerOffset")) {
        int oldInnerOffset = stickyInfo.getIntValue("innerOffset");
        // The offset is scaled, rounded and converted from dp to px. For example, 10 with a scale
        // of 1.5 becomes 15 before conversion. A scaled value of -1 is kept as -1 without
        // conversion.
        int newInnerOffset = Math.round((float) oldInnerOffset * autoScale);
        stickyOptions.setOffset(newInnerOffset != -1 ? ViewLayoutUtils.dpToPxValue(newInnerOffset) : -1);
        if (stickyHolder != null) {
          stickyHolder.setOffset(stickyOptions.getOffset());
        }
      }

      if (stickyInfo.containsKey("pullback")) {
        stickyOptions.setPullback(stickyInfo.getBooleanValue("pullback"));
        if (stickyHolder != null) {
          stickyHolder.setHidden(stickyOptions.isPullback());
        }
      }



      // Both branches cast the page to LMagexController and its layout adapter to
      // RecyclerViewLayoutAdapter. A failed cast, or a missing cardModel earlier, is caught below
      // and reported as "UNKNOWN".
      if (isTrue) {
        RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) ((LMagexController) page).getRenderer()
            .getLayoutAdapter();

        adapter.getStickyHelper().refreshSticky();
      } else {
        RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) ((LMagexController) page).getRenderer()
            .getLayoutAdapter();
        adapter.checkLayoutChange().refresh();
      }
      callback.onSuccess(page, null, null);
    } catch (Throwable e) {
      callback.onFailure(page, "UNKNOWN", null);
    }
  }

  @Override
  public String getName() {
    return changeStickyOptionName;
  }

}
