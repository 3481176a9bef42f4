/*
 * Handles a page message that carries a clicked card and its restaurant id, and asks for a
 * recommended card to insert after it. It records the id, computes the card's index relative to
 * its parent and builds request parameters. It then asks the context of the parent's bound
 * renderer for an "insert" refresh. A successful callback keeps the first child of the refreshed
 * parent as the candidate card, while failure or an empty result clears state. schedule() either
 * inserts at once or posts a main-thread attempt one second later. The attempt adds the candidate
 * to the parent's child list, refreshes the parent and resets.
 */
package me.ele.homepage.tracking.windvane;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.utils.Log;
import me.ele.shopping.utils.DeliverAddressParams;

/**
 * 收到店铺点击消息后请求推荐卡片，并将返回的卡片插入到所在列表中。
 */
public class WindVaneRequestSubscriber implements MessageListener {
  private static final String TAG = "WindVaneRequestSubscrib";
  private static final int MSG_REQUEST = 1;
  /**
   * Restaurant ids already requested, checked before each request so a repeated id sends nothing;
   * reset does not clear this list.
   */
  private List<String> pendingRestaurantIds = new ArrayList<>();
  /**
   * Recommended card set by the refresh callback; while it is non-null, an insert is waiting for
   * insertIfReady.
   */
  private CardModel insertCard = null;
  private CardModel cardModel = null;
  /**
   * Clicked card's index relative to its parent, or -1 when nothing is pending; insertIfReady
   * skips insertion while it is negative.
   */
  private int renderIndex = -1;
  private int insertPos = -1;
  private PageContext2 lmagexContext;
  /**
   * Bound to the main looper, so the delayed MSG_REQUEST from schedule runs insertIfReady on the
   * UI thread, where the child list is changed and the parent is refreshed.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      WindVaneRequestSubscriber.this.insertIfReady();
    }
  };

  public WindVaneRequestSubscriber(PageContext2 lmagexContext) {
    this.lmagexContext = lmagexContext;
  }

  @Override
  public void onMessage(PageContext2 host, Message2 message) {
    Log.i(TAG, "onMessage");
    if (message != null) {
      this.handleRealtimeRequest(message.getData());
    }
  }

  /**
   * Only TemplateObject data with a non-null "card" and a loader on the constructor's context
   * starts a request. Cast errors, such as a non-String restaurantId, are caught and printed.
   */
  private void handleRealtimeRequest(Object data) {
    Log.i(TAG, "onRealtimeWindVaneRequest");
    if (data instanceof TemplateObject) {
      TemplateObject vo = (TemplateObject)data;
      try {
        this.cardModel = (CardModel)vo.get("card");
        String restaurantId = (String)vo.get("restaurantId");
        if (this.cardModel != null && this.lmagexContext.getLoader() != null) {
          Object extra = vo.get("extra");
          Map<String, Object> extraMap = new HashMap<>();
          if (extra instanceof Map) {
            // A non-map extra leaves the map empty, so the putAll below adds nothing.
            extraMap = (Map<String, Object>)vo.get("extra");
          }
          if (!this.pendingRestaurantIds.contains(restaurantId)) {
            this.pendingRestaurantIds.add(restaurantId);
            String rootId = null;
            // Example: a clicked card at render index 12 under a parent at 5 gives relative index
            // 7. Without a parent the absolute index is kept and rootId stays null.
            this.renderIndex = this.cardModel.getRenderIndex();
            CardModel rootCard = this.cardModel.getParentCard();
            if (rootCard != null) {
              this.renderIndex -= rootCard.getRenderIndex();
              rootId = rootCard.getId();
            }

            Map<String, Object> restaurantParams = this.buildRestaurantParams(restaurantId, this.renderIndex);
            // Extra entries go in last, so they override built keys of the same name, such as
            // itemId.
            restaurantParams.putAll(extraMap);
            JSONObject requestParams = this.buildRequestParams(restaurantParams);
            this.sendInsertRequest(rootCard, requestParams, rootId);
            return;
          }

          return;
        }

        Log.i(TAG, "onRealtimeWindVaneRequest cardModel or pageModel is null");
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }

  }

  /**
   * Uses the context of the renderer bound to the clicked card's parent, not the constructor's
   * context. It returns null when any link is missing, and then no request or refresh happens.
   */
  private PageContext2 getLMagexContext() {
    PageContext2 lmagexContext = null;
    if (this.cardModel != null && this.cardModel.getParentCard() != null) {
      CardRenderer cardRenderer = this.cardModel.getParentCard().getBindCard();
      if (cardRenderer != null) {
        lmagexContext = cardRenderer.getLMagexContext();
      }
    }
    return lmagexContext;
  }

  private void sendInsertRequest(CardModel rootCard, JSONObject requestParams, String rootId) {
    Log.i(TAG, "request");
    // Cancels any delayed insert attempt still queued from schedule before a new request starts.
    handler.removeMessages(MSG_REQUEST);
    PageContext2 lmagexContext = getLMagexContext();
    if (lmagexContext != null) {
     // No request is sent without a parent card, so rootId here is always the parent's id.
     if (rootCard != null) {
       lmagexContext.trackEventFull(rootId, "insert", true, requestParams, new RefreshItem.RefreshCallback() {
          @Override
          public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
            Log.i(TAG, "request onRefreshSuccess callback");
            boolean haveRecommend = false;
            // 状态 6 表示加载成功
            if (pageStateModel != null && pageStateModel.getState() == 6) {
              Log.i(TAG, "request callback onRefreshSuccess, status is success");
              PageModel2 targetPage = pageStateModel.getPageInfo();
              if (targetPage != null) {
                // Looks up the same parent by id in the returned page and keeps only its first
                // child as the card to insert.
                CardModel rootCard2Update = targetPage.getCardModelById(rootCard.getId());
                if (rootCard2Update != null && rootCard2Update.getChildCardList().size() > 0) {
                  WindVaneRequestSubscriber.this.insertCard = (CardModel)rootCard2Update.getChildCardList().get(0);
                  haveRecommend = true;
                }
              }
            }

            // After this reset, a later schedule call finds no card and only posts the delayed
            // attempt, which resets again.
            if (!haveRecommend) {
              WindVaneRequestSubscriber.this.reset();
            }

            return true;
          }

          @Override
          public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
            WindVaneRequestSubscriber.this.reset();
            return true;
          }
        });
     }
    }

  }

  /**
   * queryParams carries the restaurant map serialized as a JSON string. Address params are added
   * last, so they overwrite any key of the same name set above.
   */
  private JSONObject buildRequestParams(Map<String, Object> params) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("flavors", null);
    jsonObject.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
    jsonObject.put("queryParams", JSON.toJSONString(params));
    jsonObject.put("extraFilters", "home");
    jsonObject.put("scene", "app:homepage");
    jsonObject.put("fromPage", "");
    if (this.cardModel != null) {
      if (this.cardModel.getExtendBlock() != null) {
        jsonObject.put("offset", this.cardModel.getExtendBlock().getIntValue("limit"));
        jsonObject.put("limit", this.cardModel.getExtendBlock().getIntValue("offset"));
      }

      if (this.cardModel.getCustomized() != null) {
        jsonObject.put("rankId", this.cardModel.getCustomized().getString("rankId"));
      }
    }

    jsonObject.putAll(DeliverAddressParams.getAddressParams());
    return jsonObject;
  }

  /**
   * Called only after cardModel was checked non-null. vaneInfo is copied only when
   * fields.restaurant is a JSONObject that holds one.
   */
  private Map<String, Object> buildRestaurantParams(String restaurantId, int renderIndex) {
    JSONObject vaneInfo = null;
    if (this.cardModel.getFields() != null) {
      Object object = this.cardModel.getFields().get("restaurant");
      if (object instanceof JSONObject) {
        vaneInfo = (JSONObject)((JSONObject)object).get("vaneInfo");
      }
    }

    Map<String, Object> restaurantParams = new HashMap();
    restaurantParams.put("lastClickedRestaurantId", restaurantId);
    restaurantParams.put("itemId", restaurantId);
    restaurantParams.put("lastClickedRestaurantPos", renderIndex);
    if (vaneInfo != null) {
      restaurantParams.put("vaneInfo", vaneInfo);
    }
    if (FeedsConfig.getInstance().isEnableListFieldsOpt()) {
      restaurantParams.put("isSimpleField", true);
    }
    return restaurantParams;
  }

  public void cancel() {
    this.handler.removeMessages(MSG_REQUEST);
  }

  /**
   * If the card has already arrived, it is inserted now. Otherwise one attempt runs after 1000 ms,
   * and that attempt resets whether or not the card came.
   */
  public void schedule() {
    if (this.insertCard != null) {
      this.insertIfReady();
    } else {
      this.handler.sendEmptyMessageDelayed(MSG_REQUEST, 1000L);
    }
  }

  /**
   * Needs a candidate card with non-empty fields. Every path ends in reset, so each candidate is
   * used at most once.
   */
  private void insertIfReady() {
    if (this.insertCard != null && this.insertCard.getFields() != null && !this.insertCard.getFields().isEmpty()) {
      if (this.renderIndex >= 0) {
        this.insertCardIntoParent();
      }

      this.reset();
    } else {
      this.reset();
    }
  }

  private void insertCardIntoParent() {
    this.insertPos = this.getInsertPos();
    // Example: relative index 3 with insertPos 1 gives 4, right after the clicked card; insertPos
    // 9 gives 9. A position at or past the list size appends to the end.
    int nextPos = Math.max(this.renderIndex + 1, this.insertPos);
    if (this.cardModel != null && this.insertCard != null && nextPos >= 0) {
      CardModel parent = this.cardModel.getParentCard();
      if (parent != null) {
        List<CardModel> childCardList = parent.getChildCardList();
        if (nextPos < childCardList.size()) {
          childCardList.add(nextPos, this.insertCard);
        } else {
          childCardList.add(this.insertCard);
        }
        PageContext2 lMagexContext = this.getLMagexContext();
        if (lMagexContext != null) {
          lMagexContext.getRenderer().refreshCard(parent);
        }
      }
    }
  }

  private int getInsertPos() {
    if (this.insertCard != null) {
      Map<String, Object> fields = this.insertCard.getFields();
      if (fields != null) {
        // A missing insertPos yields -1, so the max in insertCardIntoParent falls back to just
        // after the clicked card.
        Integer pos = (Integer)fields.get("insertPos");
        if (pos != null) {
          return pos;
        }
      }
    }

    return -1;
  }

  /**
   * Clears only the candidate and the index; cardModel, insertPos and pendingRestaurantIds are
   * kept.
   */
  public void reset() {
    this.renderIndex = -1;
    this.insertCard = null;
  }
}
