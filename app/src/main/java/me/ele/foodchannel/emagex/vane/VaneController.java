/*
 * Asks the page engine to refresh the presenter's card with an insert action, using parameters
 * taken from the card of a given restaurant, and hands the result to a VaneCallback. requestVane
 * records the restaurant id and the enable flag, finds the matching card and its index among the
 * presenter's child cards, builds the parameters and calls engine.refresh. The refresh callback
 * checks that the listener is ready, then passes the child cards of the refreshed card, with the
 * recorded flag and position, to onCardsLoaded, or reports onFailed. setCallback must be called
 * before a response comes back, or the result is dropped.
 */
package me.ele.foodchannel.emagex.vane;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.foodchannel.emagex.channel2.ChannelRerankPresenter;
import me.ele.foodchannel.emagex.channel2.ChannelFeedsUtil;

public class VaneController {

    public static final String EVENT_CHANNEL_PAGE_APPEAR = "channelPageAppear";
    public static final String EVENT_ON_REQUEST_WIND = "on-request-wind";
    public static final String VANE_SHOP_TYPE = "super_vane_shop";

    public static final String KEY_RESTAURANT_ID = "restaurantId";
    public static final String KEY_LAST_CLICKED_RESTAURANT_ID = "lastClickedRestaurantId";
    public static final String KEY_LAST_CLICKED_RESTAURANT_POS = "lastClickedRestaurantPos";

    public static final String ACTION_INSERT = "insert";

    /**
     * Null until setCallback; notifyFailed and isListenerReady check for null, but notifyCards
     * does not, so it is reached only after ensureReady has passed.
     */
    protected VaneCallback callback = null;

    /**
     * These fields are set by requestVane and read when the response arrives, so a later call
     * overwrites the values that an earlier pending response will report.
     */
    protected boolean vaneEnabled = false;
    protected String currentRestaurantId = "";
    protected int currentRestaurantPos = 0;

    public void setCallback(VaneCallback callback) {
        this.callback = callback;
    }

    public void requestVane(final boolean enable, final String restaurantIdKey, final String edgeExtra, final ChannelRerankPresenter presenter) {
        // The id and flag are stored before the empty check, so a call with an empty id still
        // updates them even though no request is sent.
        currentRestaurantId = restaurantIdKey;
        setVaneEnabled(enable);

        if (TextUtils.isEmpty(restaurantIdKey)) {
            return;
        }

        final PageContext2 engine = presenter.getLMagexContext();
        final List<CardModel> allCards = presenter.getChildCards();

        // 找到对应门店的卡片及其位置
        CardModel card = null;
        // Index counts positions in the presenter's child list, e.g. a match at the third card
        // records 2; without a match the previous position is kept and no request is sent.
        int index = 0;
        for (CardModel it : allCards) {
            if (TextUtils.equals(ChannelFeedsUtil.getRestaurantId(it), restaurantIdKey)) {
                card = it;
                currentRestaurantPos = index;
                break;
            }
            index++;
        }

        if (card == null) {
            return;
        }

        // The presenter's card id is both the refresh target and the id looked up in the resulting
        // page model to find the new child cards.
        final String mRefreshRequestId = presenter.getCardId();
        if (TextUtils.isEmpty(mRefreshRequestId)) {
            return;
        }

        final JSONObject jsonObject = buildVaneParams(card, restaurantIdKey, currentRestaurantPos);
        jsonObject.put("edgeExtra", edgeExtra);
        sendInsertRequest(engine, jsonObject, mRefreshRequestId);
    }

    private void sendInsertRequest(PageContext2 engine, JSONObject data, final String mRefreshRequestId) {
        engine.refresh(mRefreshRequestId, ACTION_INSERT, data, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshSuccess(PageStateModel pageLifecycleState, RefreshItem refreshItem) {
                ChannelFeedsUtil.logSmaetWind("风向标接口请求成功");
                // Returns true even when the listener is not ready, so no cards are delivered;
                // ensureReady has already reported a failure if a callback exists.
                if (!ensureReady()) {
                    return true;
                }

                //  处理刷新逻辑
                if (pageLifecycleState != null) {
                    // Only state 6 with a page model, the target card and a non-empty child list
                    // delivers cards; every other case falls through to EMPTY_RESULT.
                    if (pageLifecycleState.getState() == 6) {
                        final PageModel2 pageModel = pageLifecycleState.getPageModel();
                        if (pageModel != null) {
                            final CardModel fc = pageModel.getCardModelById(mRefreshRequestId);
                            if (fc != null && fc.getChildCardList().size() > 0) {
                                final List<CardModel> cardList = fc.getChildCardList();
                                //  回调子卡片
                                notifyCards(cardList);
                                return true;
                            }
                        }
                    }
                }
                notifyFailed("EMPTY_RESULT", "result empty", false);
                return false;
            }

            @Override
            public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                ChannelFeedsUtil.logSmaetWind("风向标接口请求失败");
                // When the throwable is null the message ends with an empty string after
                // "onRefreshFailed,".
                notifyFailed("onRefreshFailed", "onRefreshFailed," + (throwable != null ? throwable.getLocalizedMessage() : ""), false);
                return false;
            }
        });
    }

    public void setVaneEnabled(boolean enable) {
        this.vaneEnabled = enable;
    }

    /**
     * Sets openVane to true on the restaurant's vaneInfo, if the card's fields have one, and adds
     * it to the parameters along with the restaurant id and its position.
     */
    private JSONObject buildVaneParams(final CardModel card, final String restaurantIdKey, final int pos) {

        // 初始化vaneInfo
        JSONObject vaneInfo = null;
        final JSONObject fields = card.getFields();
        if (fields != null && fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
            final JSONObject restaurantObj = fields.getJSONObject("restaurant");
            if (restaurantObj.containsKey("vaneInfo") && restaurantObj.getJSONObject("vaneInfo") != null) {
                vaneInfo = restaurantObj.getJSONObject("vaneInfo");
                if (vaneInfo != null) {
                    vaneInfo.put("openVane", true);
                }
            }
        }

        // 构造参数
        final JSONObject paramsObj = new JSONObject();

        // 最近点击的门店
        paramsObj.put(KEY_LAST_CLICKED_RESTAURANT_ID, restaurantIdKey);

        // 最近点击的门店位置
        paramsObj.put(KEY_LAST_CLICKED_RESTAURANT_POS, pos);

        // vaneInfo
        if (vaneInfo != null)
            paramsObj.put("vaneInfo", JSON.toJSONString(vaneInfo));

        // These paging and rank fields are added only when the card has an extend block;
        // getIntValue yields 0 for a missing key.
        if (card != null && card.getExtendBlock() != null) {
            paramsObj.put("offset", card.getExtendBlock().getIntValue("limit"));
            paramsObj.put("limit", card.getExtendBlock().getIntValue("offset"));
            paramsObj.put("rankId", card.getExtendBlock().getString("rankId"));
        }

        return paramsObj;
    }

    /**
     * Reports the flag and position recorded by the last requestVane call, not values taken from
     * the returned cards.
     */
    public void notifyCards(List<CardModel> cards) {
        callback.onCardsLoaded(vaneEnabled, currentRestaurantPos, cards);
    }

    public void notifyFailed(String code, String msg, boolean overTime) {
        String logMessage = "wind request, onFailed," + code + "," + msg;
        if (callback != null) {
            callback.onFailed(code, msg, overTime);
        }
    }

    /**
     * When not ready, a failure with an empty code and message is reported before returning false.
     */
    public boolean ensureReady() {
        if (isListenerReady())
            return true;
        notifyFailed("", "", false);
        return false;
    }

    /**
     * 回调已设置且已就绪
     */
    public boolean isListenerReady() {
        // Ready means a callback is set and that callback itself says it is ready.
        return callback != null && callback.isReady();
    }
}
