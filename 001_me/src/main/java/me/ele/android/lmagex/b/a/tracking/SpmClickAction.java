/*
 * Handles a click-tracking action fired from a template node event. It needs the event's view and
 * a registered TrackerAdapter, then reports the click to the page's own tracker. The
 * TrackerAdapter records the click too when no LesserAdapter supports it for this card and node
 * under "CLK". It also records it when tracking is forced by params or by the root page info.
 */
package me.ele.android.lmagex.b.a.tracking;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.adapter.tracker.LesserAdapter;
import me.ele.android.lmagex.adapter.tracker.TrackerAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.utils.MistLogger;

public class SpmClickAction implements ActionHandler<Object> {

  private static final String tag = "a";
  private static final String spmClickName = "spmClick";

  @Override
  public Object invoke(PageContext2 page, Object params, final Map<String, Object> info, final ActionCallback callback) {
    // info must carry the NodeEvent under "MistEvent" and the card under "cardModel". params is
    // used as a Map.
    NodeEvent event = (NodeEvent) info.get("MistEvent");
    if (null == event.view) {
      if (null != callback) {
        callback.onFailure(page, "EMPTY_VIEW", null);
      }
      return null;
    }

    TrackerAdapter trackerAdapter = LMagexInitializer.getService(TrackerAdapter.class);
    if (trackerAdapter == null) {
      MistLogger.logError(tag, "trackerAdapter is null");
      if (null != callback) {
        callback.onFailure(page, "NOT_FOUND_ADAPTER", null);
      }
      return null;
    }

    CardModel card = (CardModel) info.get("cardModel");

    page.getTracker().onTrack("click", card, (Map) params);

    // Only a Boolean true counts: the string "true" under "forceTrack" leaves this false.
    boolean isForceTrack = Boolean.TRUE.equals(((Map) params).get("forceTrack"));

    PageModel2 rootPageModel = card.getParentPage().getRootPageModel();

    // The page-level flag needs every link from the root page model to its extra to be present.
    // Any null along the way gives false.
    boolean isForceTrackInPageInfo = rootPageModel != null
        && rootPageModel.getPageInfo() != null
        && rootPageModel.getPageInfo().getExtra() != null
        && rootPageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");
    TemplateObject node = null;
    if (event.getTemplateNodeHost() != null) {
      node = event.getTemplateNodeHost().getTemplateNode();
    }
    LesserAdapter lesserAdapter = LMagexInitializer.getService(LesserAdapter.class);
    // skip when the lesser adapter handles the click, unless tracking is forced
    if (lesserAdapter == null || !lesserAdapter.isSupportLesser(card, node, "CLK") || isForceTrack || isForceTrackInPageInfo) {
      // Cards of a page with its own cache get "_ltracker_iscache" = "1" in their bizParams map.
      // This changes the caller's params before trackClick sees them.
      if (card.getParentPage().isOwnCache() && params != null) {
        Object bizParams = ((Map) params).get("bizParams");
        if (bizParams instanceof Map) {
          ((Map) bizParams).put("_ltracker_iscache", "1");
        }
      }

      trackerAdapter.trackClick(page, params, info, callback);
    }

    return null;
  }

  @Override
  public String getName() {
    return spmClickName;
  }
}
