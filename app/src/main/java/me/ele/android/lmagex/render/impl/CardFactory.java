/*
 * Maps a card type string to the CardRender class that draws it, checking classes registered at
 * runtime before a fixed set of built-in types. Because the lookup reads the registration map
 * first, a registered class replaces a built-in one for the same type. The type "mistnext" has no
 * renderer: looking it up logs and reports a degrade event and yields null, as does any unknown
 * type.
 */
package me.ele.android.lmagex.render.impl;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.RenderRegistry;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;
import me.ele.android.lmagex.utils.MagexLogger;

public class CardFactory implements RenderRegistry {
  private static transient IpChange $ipChange;
  private static final String TAG = "LMagexCardFactory";
  private static final String DEGRADE_EVENT = "MistNextDegrade";
  private static final String CARD_TYPE_KEY = "cardType";

  /**
   * Registered renderers keyed by card type; as a ConcurrentHashMap it accepts neither null keys
   * nor null values.
   */
  private Map<String, Class<? extends CardRender>> cardClasses = new ConcurrentHashMap<>();

  @Override
  public Class<? extends CardRender> findRenderClass(PageContext2 pageContext, String cardType) {
    // When the runtime supports a replacement for this method id, the call goes to the dispatcher
    // and the body below is skipped; the same guard opens every method here.
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "75015")) {
      return (Class) ipChange.ipc$dispatch("75015", new Object[]{this, pageContext, cardType});
    }

    // Registered classes win. Built-in results are not stored in the map, so the switch resolves
    // them again on every call; cardType must be non-null for both the map and the switch.
    Class<? extends CardRender> cacheClass = cardClasses.get(cardType);
    if (cacheClass != null) {
      return cacheClass;
    }
    Class<? extends CardRender> renderClass = null;
    switch (cardType) {
      case "mist":
        renderClass = AsyncMistCard.class;
        break;
      case "tab":
        renderClass = TabCard.class;
        break;
      case "container":
        renderClass = ContainerCard.class;
        break;
      case "list":
        renderClass = LoadMoreListCard.class;
        break;
      // Nothing is cached for this type, so the event is reported on every lookup and null is
      // returned.
      case "mistnext":
        //降级埋点 & 编码上报统计量
        reportMistNextDegrade(pageContext);
        break;
    }

    return renderClass;
  }

  @Override
  public void registerRenderClass(String cardType, Class<? extends CardRender> cardClass) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "75025")) {
      ipChange.ipc$dispatch("75025", new Object[]{this, cardType, cardClass});
      return;
    }
    if (cardType == null) {
      return;
    }

    // A second registration for the same type replaces the first; a null class throws from the
    // map.
    cardClasses.put(cardType, cardClass);
  }

  @Override
  public void registerRenderClasses(Map<String, Class<? extends CardRender>> cardClasses) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "75022")) {
      ipChange.ipc$dispatch("75022", new Object[]{this, cardClasses});
      return;
    }

    if (cardClasses == null) {
      return;
    }

    // The parameter shadows the field, hence the explicit this; entries overwrite earlier ones of
    // the same type.
    this.cardClasses.putAll(cardClasses);
  }

  private static void reportMistNextDegrade(PageContext2 pageContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "75028")) {
      ipChange.ipc$dispatch("75028", new Object[]{pageContext});
      return;
    }
    // Any failure while building or sending the report is caught and only logged, so a lookup
    // never fails because of it.
    try {
      String sceneName = pageContext != null ? pageContext.getPageName() : null;
      if (TextUtils.isEmpty(sceneName)) {
        sceneName = "UNKNOW";
      }
      MagexLogger.logDebugPlain(TAG, "mistnext card render subsystem is offline, degrade to NotFoundCard, "
          + CARD_TYPE_KEY + " = " + "mistnext" + ", sceneName = " + sceneName);
      EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
      if (eventReporter == null) {
        return;
      }
      Map<String, String> pageInfo = new HashMap<>();
      pageInfo.put("sceneName", sceneName);
      pageInfo.put(CARD_TYPE_KEY, "mistnext");
      eventReporter.reportMapEvent("LMagex", DEGRADE_EVENT, pageInfo, null);
    } catch (Throwable e) {
      MagexLogger.logDebugThrowable(TAG, "reportMistNextDegrade error", e);
    }
  }
}
