/*
 * Handles the standard exposure-tracking action for a node event that has a view. It reports the
 * exposure to the page tracker and works out whether tracking is forced by params or by the root
 * page info. The exposure is sent to TrackerAdapter.trackExposure unless a LesserAdapter supports
 * it for this card and node under "EXP" and nothing forces tracking.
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
import me.ele.android.lmagex.utils.TraceUtil2;

public class SpmExposureAction implements ActionHandler<Object> {

  private static final String tag = "c";
  private static final String spmExposureName = "spmExposure";

  @Override
  public Object invoke(PageContext2 page, Object params, final Map<String, Object> info, final ActionCallback callback) {
    NodeEvent event = (NodeEvent) info.get("MistEvent");
    // Without the event's view, the callback gets "EMPTY_VIEW" together with the info map, and
    // nothing is tracked.
    if (null == event.view) {
      if (null != callback) {
        callback.onFailure(page, "EMPTY_VIEW", info);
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

    // The trace entry is logged before the page tracker call and flushed after it.
    TraceUtil2.logInfo("LMagexSpmExposure#onTrack");
    page.getTracker().onTrack("exposure", card, (Map) params);
    TraceUtil2.flushLog();
    boolean isForceTrack = false;
    // Forcing applies only when params is a Map holding Boolean true under "forceTrack". Null or
    // non-Map params leave it false, and any exception from the lookup is printed and ignored.
    try {
      if (null != params && params instanceof Map) {
        isForceTrack = Boolean.TRUE.equals(((Map) params).get("forceTrack"));
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    PageModel2 rootPageModel = card.getParentPage().getRootPageModel();
    boolean isForceTrackInPageInfo = rootPageModel != null
        && rootPageModel.getPageInfo() != null
        && rootPageModel.getPageInfo().getExtra() != null
        && rootPageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");

    TemplateObject node = null;
    if (event.getTemplateNodeHost() != null) {
      node = event.getTemplateNodeHost().getTemplateNode();
    }
    LesserAdapter lesserAdapter = LMagexInitializer.getService(LesserAdapter.class);
    // skip when the lesser adapter handles the exposure, unless tracking is forced
    if (lesserAdapter == null || !lesserAdapter.isSupportLesser(card, node, "EXP") || isForceTrackInPageInfo || isForceTrack) {
      // For pages with their own cache, the bizParams map gets "_ltracker_iscache" = "1" before
      // trackExposure receives params.
      if (card.getParentPage().isOwnCache() && params != null) {
        Object bizParams = ((Map) params).get("bizParams");
        if (bizParams instanceof Map) {
          ((Map) bizParams).put("_ltracker_iscache", "1");
        }
      }
      trackerAdapter.trackExposure(page, params, info, callback);
    }

    return null;
  }

  @Override
  public String getName() {
    return spmExposureName;
  }
}
