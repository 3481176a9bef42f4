/*
 * Handles the "setCardBGImage" action. It finds a card by id anywhere in the root page, loads a
 * remote image sized to the screen width and a dp height, and stores the result on that card's
 * model as its background. Loading is asynchronous through the registered ImageLoadService. The
 * callback set on the request writes the drawable and its size into the card model, then asks the
 * views to redraw so the new background appears. Bad parameters, a missing service or an unknown
 * card are reported at once, and a failed load is reported later through the callback.
 */
package me.ele.android.lmagex.api.action;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.api.image.ImageLoadCallback;
import me.ele.android.lmagex.api.image.ImageLoadService;
import me.ele.android.lmagex.api.image.ImageRequest2;
import me.ele.android.lmagex.api.image.WrapperDrawable;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

/**
 * 替换卡片背景图
 */
public class SetCardBgImageAction extends BaseAction {

    private static final String ACTION_NAME = "setCardBGImage";

    @Override
    protected void perform(final PageContext2 pageHost, Object obj, Map map, final ActionCallback actionCallback) {

        if (!(obj instanceof JSONObject)) {
            if (actionCallback != null) {
                actionCallback.onError(pageHost, "ERROR_PARAMS", null);
            }
            return;
        }

        // With no image service registered nothing can load, so the action fails with
        // NOT_FOUND_ADAPTER before it touches any card.
        ImageLoadService imageLoadService = LMagexInitializer.getService(ImageLoadService.class);
        if (imageLoadService == null) {
            if (actionCallback != null) {
                actionCallback.onError(pageHost, "NOT_FOUND_ADAPTER", null);
            }
            return;
        }

        JSONObject object = (JSONObject) obj;

        String cardId = object.getString("cardId");
        String imageUrl = object.getString("image");
        // getIntValue yields 0 when "height" is absent, so both the request height and the stored
        // background height become 0 px.
        final int height = object.getIntValue("height");

        // The map must carry the calling card under "cardModel". The lookup goes through that
        // card's root page model, so a card on any nested page can be targeted by id.
        CardModel cardModel = (CardModel) map.get("cardModel");
        final CardModel targetCardModel = cardModel.getParentPage().getRootPageModel()
                                                   .getCardModelById(cardId);
        if (targetCardModel == null) {
            if (actionCallback != null) {
                actionCallback.onError(pageHost, "NOT_FOUND_CARD", null);
            }
            return;
        }

        ImageRequest2 imageRequest = new ImageRequest2(imageUrl);
        imageRequest.setImageType(ImageRequest2.ImageSource.REMOTE);
        imageRequest.setHeight(ViewLayoutUtils.dpToPxValue(height));
        // Width is the full screen width, and the page context must be an Activity or this cast
        // throws.
        imageRequest.setWidth(ViewLayoutUtils.getScreenWidth((Activity) pageHost.getContext()));

        imageRequest.setRequestFactory(new ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                // A WrapperDrawable is unwrapped so that the card keeps only the inner drawable.
                if (drawable instanceof WrapperDrawable) {
                    targetCardModel.backgroundDrawable = ((WrapperDrawable) drawable).getWrapped();
                } else {
                    targetCardModel.backgroundDrawable = drawable;
                }

                targetCardModel.backgroundWidth = ViewLayoutUtils.getScreenWidth((Activity) pageHost.getContext());
                targetCardModel.backgroundHeight = ViewLayoutUtils.dpToPxValue(height);

                // The calling page's host view is redrawn, and so is the host view of the target
                // card's own context if the card is bound, since that card may sit in another
                // container; postInvalidate may be called off the UI thread.
                pageHost.getRenderer().getContainer().getHostView().postInvalidate();

                CardRenderer bindCard = targetCardModel.getBindCard();
                if (bindCard != null) {
                    bindCard.getLMagexContext().getRenderer().getContainer().getHostView().postInvalidate();
                }

                if (actionCallback != null) {
                    actionCallback.onSuccess(pageHost, null, null);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (actionCallback != null) {
                    // The load failure is handed back under the "throwable" key.
                    actionCallback.onError(pageHost, "image load error",
                        Collections.singletonMap("throwable", error));
                }
            }
        });

        imageLoadService.load(pageHost, imageRequest);

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
