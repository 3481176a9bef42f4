/*
 * Looks up the card of a tapped restaurant among the channel presenter's child cards and builds
 * request parameters from that card. It sends them as an insert event through the page context,
 * and the async reply is checked step by step until the child cards of the channel card in the
 * returned page can be handed to the callback. requestVane stores the restaurant id, pending flag
 * and card position in fields, and deliverCards reads them later when the reply arrives. A newer
 * request therefore overwrites values that an older, still running reply will report.
 */
package me.ele.foodchannel.emagex.edgechannel.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.foodchannel.emagex.channel2.ChannelFeedsUtil;
import me.ele.foodchannel.emagex.channel2.ChannelPagePresenter;

public class VaneController {
    public static final String WIND_EVENT_NAME = "on-request-wind";
    public static final String RESTAURANT_ID_KEY = "restaurantId";
    public static final String SUPER_VANE_SHOP = "super_vane_shop";
    public static final String CHANNEL_PAGE_APPEAR = "channelPageAppear";
    public static final String LAST_CLICKED_POS_KEY = "lastClickedRestaurantPos";
    public static final String LAST_CLICKED_ID_KEY = "lastClickedRestaurantId";
    public static final String INSERT_ACTION = "insert";

    /**
     * Receiver of results: cards are only delivered when it is non-null and isAvailable() returns
     * true.
     */
    protected VaneCallback callback = null;
    /**
     * pending and currentPos are written by requestVane and read by deliverCards from the async
     * reply, so they reflect the latest request, not the one that produced the reply.
     */
    protected boolean pending = false;
    protected String currentRestaurantId = "";
    protected int currentPos = 0;

    public void setCallback(VaneCallback callback) {
        this.callback = callback;
    }

    /**
     * The id and pending flag are stored before any check. An empty id, no matching card or an
     * empty channel card id ends the call silently, with no request and no callback.
     */
    public void requestVane(boolean pending, String restaurantId, String edgeExtra, ChannelPagePresenter channelPagePresenter) {
        this.currentRestaurantId = restaurantId;
        setPending(pending);
        if (TextUtils.isEmpty(restaurantId)) {
            // 兜底条件
            return;
        }
        CardModel currentCardModel = null;
        PageContext2 pageHost = channelPagePresenter.getPageContext();
        List<CardModel> list = channelPagePresenter.getChildCards();

        // i counts every child card, so a match on the third card sets currentPos to 2. The first
        // match wins, and without a match currentPos keeps the value from an earlier call.
        int i = 0;
        for (CardModel cm : list) {
            String rid = ChannelFeedsUtil.getRestaurantId(cm);
            if (TextUtils.equals(rid, restaurantId)) {
                currentCardModel = cm;
                currentPos = i;
                break;
            }
            i++;
        }

        if (currentCardModel == null) {
            return;
        }

        String channelCardId = channelPagePresenter.getChannelCardId();
        if (TextUtils.isEmpty(channelCardId)) {
            // 兜底条件
            return;
        }

        JSONObject params = buildVaneParams(currentCardModel, restaurantId, currentPos);
        // edgeExtra is added on top of the built params, so it is sent alongside id, position and
        // vaneInfo.
        params.put("edgeExtra", edgeExtra);
        sendInsertRequest(pageHost, params, channelCardId);
    }

    private void sendInsertRequest(PageContext2 pageHost, JSONObject params, String channelCardId) {
        pageHost.trackEventWithCallback(channelCardId, INSERT_ACTION, params, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshSuccess(PageStateModel result, RefreshItem refreshItem) {
                ChannelFeedsUtil.logSmaetWind("风向标接口请求成功");
                // When the callback is missing or unavailable, ensureReady has already reported a
                // failure with empty code and message, and true is returned without delivering
                // cards.
                if (!ensureReady()) return true;
                // only state 6 is taken as a usable result
                if (result == null || result.getState() != 6) {
                    // Each of the four empty checks reports EMPTY_RESULT with expired false and
                    // returns false.
                    notifyFailed("EMPTY_RESULT", "result empty", false);
                    return false;
                }

                PageModel2 pageModel = result.getPageInfo();
                if (pageModel == null) {
                    notifyFailed("EMPTY_RESULT", "result empty", false);
                    return false;
                }

                CardModel rootCard = pageModel.getCardModelById(channelCardId);
                if (rootCard == null) {
                    notifyFailed("EMPTY_RESULT", "result empty", false);
                    return false;
                }

                if (rootCard.getChildCardList().size() <= 0) {
                    notifyFailed("EMPTY_RESULT", "result empty", false);
                    return false;
                }

                List<CardModel> addedCardModels = rootCard.getChildCardList();

                deliverCards(addedCardModels);

                return true;
            }

            @Override
            public boolean onRefreshFailed(Throwable e, RefreshItem refreshItem) {
                ChannelFeedsUtil.logSmaetWind("风向标接口请求失败");
                // A null throwable yields the message "onRefreshFailed," with nothing appended.
                notifyFailed("onRefreshFailed", "onRefreshFailed," + (e != null ? e.getLocalizedMessage() : ""), false);
                return false;
            }
        });
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * vaneInfo is only picked up when fields.restaurant.vaneInfo is a non-null object. It is
     * flagged with openVane true and sent as a serialized JSON string, not as a nested object.
     */
    private JSONObject buildVaneParams(CardModel targetCardModel, String restaurantId, int pos) {
        JSONObject vaneInfo = null;
        JSONObject fields = targetCardModel.getFields();
        if (fields != null && fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
            JSONObject restaurant = fields.getJSONObject("restaurant");
            if (restaurant.containsKey("vaneInfo") && restaurant.getJSONObject("vaneInfo") != null) {
                vaneInfo = restaurant.getJSONObject("vaneInfo");
                if (vaneInfo != null) {
                    vaneInfo.put("openVane", true);
                }
            }
        }

        JSONObject params = new JSONObject();
        params.put(LAST_CLICKED_ID_KEY, restaurantId);
        params.put(LAST_CLICKED_POS_KEY, pos);

        if (vaneInfo != null) {
            params.put("vaneInfo", JSON.toJSONString(vaneInfo));
        }

        // Paging values come from the card's extend block through fastjson getIntValue, which
        // gives 0 for absent keys, while rankId may be null.
        if (targetCardModel != null && targetCardModel.getExtendBlock() != null) {
            params.put("offset", targetCardModel.getExtendBlock().getIntValue("limit"));
            params.put("limit", targetCardModel.getExtendBlock().getIntValue("offset"));
            params.put("rankId", targetCardModel.getExtendBlock().getString("rankId"));
        }

        return params;
    }

    /**
     * Reports the pending flag and card position recorded by the most recent requestVane together
     * with the returned cards.
     */
    public void deliverCards(List<CardModel> addedCardModels) {
        callback.onCardsInserted(pending, currentPos, addedCardModels);
    }

    /**
     * Does nothing when no callback is set.
     */
    public void notifyFailed(String errCode, String errMsg, boolean expired) {
        String failMessage = "wind request, onFailed," + errCode + "," + errMsg;
        if (this.callback != null) {
            this.callback.onRequestFailed(errCode, errMsg, expired);
        }
    }

    /**
     * When the callback cannot take results, failure is reported with empty code and message
     * before returning false.
     */
    public boolean ensureReady() {
        if (isCallbackAvailable()) {
            return true;
        }
        notifyFailed("", "", false);
        return false;
    }

    public boolean isCallbackAvailable() {
        return callback != null && callback.isAvailable();
    }
}
