/*
 * Null-tolerant helpers that find cards of an order page by id and read values from their props or
 * fields. When the page, card, fields object or key is absent, lookups fall back to 0, false or a
 * default supplied by the caller. The top-space card's fold and expand heights are cached in a
 * static field from the first page that carries them. A page's fold height can also be overwritten
 * in place.
 */
package me.ele.newretail.emagex.map;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;

public class CardUtils {

    /**
     * Card polled by CardSynchronizer; its fields hold the completed flag and the status code.
     */
    public static final String CARD_ID_MAP = "retail_order_detail_delivery";

    public static final String CARD_ID_SHOPPING_LIST = "retail_order_detail_shopping_list";
    public static final String CARD_ID_TOP_SPACE = "retail_t3_order_detail_top_space";
    public static final String CARD_ID_STATUS_CONTAINER = "retail_t3_order_detail_status_container";
    public static final String CARD_ID_STATUS = "retail_order_detail_status";
    public static final String CARD_ID_SERVICE_BAR = "retail_t3_order_detail_service_bar";

    public static final String CARD_FILED_COMPLETED = "completed";
    public static final String CARD_FILED_STATUS_CODE = "statusCode";

    public static final String CARD_FILED_ORDER_TIMELINE = "orderTimeline";

    public static final String CARD_FILED_SHOW_MAP = "showMap";

    /**
     * Process-wide cache, set only when a top-space card carried androidFoldHeight, and never
     * cleared in this class.
     */
    private static CardProps sCardProps;

    @NonNull
    public static CardProps getPlaceholderCardProps(PageModel2 pageData) {
        // Once the cache is filled, the pageData argument is ignored, so later pages with
        // different heights still get the first values.
        if (sCardProps != null) {
            return sCardProps;
        }
        CardProps props = new CardProps();
        if (pageData != null) {
            CardModel topSpaceModel = pageData.getCardModelById(CARD_ID_TOP_SPACE);
            if (topSpaceModel != null) {
                JSONObject cardProps = topSpaceModel.getProps();
                if (cardProps != null) {
                    if (cardProps.containsKey("androidFoldHeight")) {
                        props.foldHeight = cardProps.getIntValue("androidFoldHeight");
                        // getIntValue yields 0 for a missing androidExpandHeight, so a page that
                        // has only the fold height caches an expand height of 0.
                        props.expandHeight = cardProps.getIntValue("androidExpandHeight");
                        sCardProps = props;
                    }
                }
            }
        }
        // Without the key, a fresh CardProps with default values is returned and nothing is
        // cached, so the next call reads the page again.
        return props;
    }

    public static void updateCardPropsOfTopSpace(PageModel2 pageData, int foldHeight) {
        if (pageData != null) {
            CardModel topSpaceModel = pageData.getCardModelById(CARD_ID_TOP_SPACE);
            if (topSpaceModel != null) {
                JSONObject properties = topSpaceModel.getProps();
                if (properties != null) {
                    // Writes into the card's own props and leaves sCardProps alone, so
                    // getPlaceholderCardProps keeps returning any fold height it has already
                    // cached.
                    properties.put("androidFoldHeight", foldHeight);
                }
            }
        }
    }

    public static boolean getFieldBoolean(PageModel2 pageData, String cardId, String key, boolean defaultValue) {
        if (pageData != null) {
            CardModel cardModel = pageData.getCardModelById(cardId);
            if (cardModel != null) {
                return getFieldBoolean(cardModel, key, defaultValue);
            }
        }
        return defaultValue;
    }

    public static boolean getFieldBoolean(PageModel2 pageData, String cardId, String key) {
        if (pageData != null) {
            CardModel cardModel = pageData.getCardModelById(cardId);
            if (cardModel != null) {
                return getFieldBoolean(cardModel, key);
            }
        }
        return false;
    }

    public static int getFieldInt(PageModel2 pageData, String cardId, String key) {
        if (pageData != null) {
            CardModel cardModel = pageData.getCardModelById(cardId);
            // Unlike the boolean variants, this passes a possibly null card straight on; the
            // CardModel overload returns 0 for it.
            return getFieldInt(cardModel, key);
        }
        return 0;
    }

    public static int getFieldInt(CardModel cardModel, String key) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(key)) {
                // Present keys go through fastjson's getIntValue, so a null value also reads as 0.
                return fields.getIntValue(key);
            }
        }
        return 0;
    }

    public static boolean getFieldBoolean(CardModel cardModel, String key) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(key)) {
                return fields.getBoolean(key);
            }
        }
        return false;
    }

    public static boolean getFieldBoolean(CardModel cardModel, String key, boolean defaultValue) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(key)) {
                return fields.getBoolean(key);
            }
        }
        return defaultValue;
    }

    public static boolean isOrderCompleted(PageModel2 pageModel2) {
        // Defaults to true when the page, map card, fields or completed key is missing, so callers
        // treat absent data as a finished order.
        return pageModel2 != null ? CardUtils.getFieldBoolean(pageModel2, CardUtils.CARD_ID_MAP, CardUtils.CARD_FILED_COMPLETED, true) : true;
    }

    /**
     * Null when the page or card is absent; otherwise whatever getFields returns for that card.
     */
    public static JSONObject getCardModeFields(PageModel2 pageData, String cardId) {
        if (pageData != null) {
            CardModel cardModel = pageData.getCardModelById(cardId);
            if (cardModel != null) {
                return cardModel.getFields();
            }
        }
        return null;
    }
}
