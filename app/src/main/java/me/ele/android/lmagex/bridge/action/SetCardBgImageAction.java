/*
 * Implements the setCardBGImage bridge action: it finds a target card by id, loads a remote image
 * for it through the RequestProcessor service, and on success stores the drawable and its sizing
 * on that card's model and asks the affected container views to redraw. The card is searched in
 * the root page model, or, for scope "context" on a card inside a tab, in the page model converted
 * from the matching tab child. The action's callback completes only from the image listener, so
 * completion is asynchronous; parameter, adapter, lookup and load failures each report an error
 * code instead.
 */
package me.ele.android.lmagex.bridge.action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.service.image.DrawableWrapper2;
import me.ele.android.lmagex.service.image.ImageCallback;
import me.ele.android.lmagex.service.image.ImageRequest2;
import me.ele.android.lmagex.service.image.RequestProcessor;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.utils.DisplayUtils;
import me.ele.android.lmagex.utils.MapUtils2;

public class SetCardBgImageAction extends AsyncAction {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String actionName = "setCardBGImage";

    @Override
    public String getName() {
        // Forwarded to ipc$dispatch when the runtime supports this key; otherwise returns the
        // fixed action name.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77662")) {
            return (String) ipChange.ipc$dispatch("77662", new Object[]{this});
        }
        return actionName;
    }

    @Override
    protected void execute(PageContext2 host, Object params, Map model, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "77670")) {
            if (!(params instanceof JSONObject)) {
                if (callback != null) {
                    callback.onError(host, "ERROR_PARAMS", null);
                }
                return;
            }
            // The image loader is resolved from the globally registered services; without one
            // nothing can be loaded, so the action fails with NOT_FOUND_ADAPTER before touching
            // any model.
            RequestProcessor imageLoaderAdapter = LMagexInitializer.getService(RequestProcessor.class);
            if (imageLoaderAdapter == null) {
                if (callback != null) {
                    callback.onError(host, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }
            JSONObject paramJson = (JSONObject) params;
            String cardId = paramJson.getString("cardId");
            String image = paramJson.getString("image");
            int height = paramJson.getIntValue("height");
            // Captured as finals because the anonymous image listener reads them after execute has
            // returned.
            final boolean invalidAfterRefresh = paramJson.getBooleanValue("invalidAfterRefresh");
            String scope = paramJson.getString("scope");
            final boolean sticky = MapUtils2.getBoolean(paramJson, "sticky");
            CardModel cardModel = (CardModel) model.get("cardModel");
            // TextUtils.equals is null-safe, so a missing scope simply counts as non-local.
            boolean local = TextUtils.equals("context", scope);
            PageModel2 pageModel = null;
            // A non-local scope, or a card whose tab index is -1 or less, searches the root page;
            // only a local request from a card inside a tab searches that tab's page.
            if (!local || cardModel.getTabIndex() <= -1) {
                pageModel = cardModel.getParentPage().getRootPageModel();
            } else {
                CardModel tabCardModel = cardModel.getParentPage().getRootPageModel().getBodyFirstCardModelByType("tab");
                // The tab card's child list must have an entry at the calling card's tab index:
                // with tab index 2, a list of three children picks the third, while a list of two
                // gives NOT_FOUND_CARD.
                if (tabCardModel == null || tabCardModel.getChildCardList() == null || tabCardModel.getChildCardList().isEmpty() || tabCardModel.getChildCardList().size() <= cardModel.getTabIndex()) {
                    if (callback != null) {
                        callback.onError(host, "NOT_FOUND_CARD", null);
                    }
                    return;
                } else {
                    pageModel = tabCardModel.getChildCardList().get(cardModel.getTabIndex()).getConvertedPageModel();
                }
            }
            // The second argument is the negation of local, so root-page searches pass true and
            // tab-page searches pass false.
            final CardModel card = pageModel.getCardModelById(cardId, !local);
            if (card == null) {
                if (callback != null) {
                    callback.onError(host, "NOT_FOUND_CARD", null);
                }
                return;
            }
            // The request height is the dp value converted to pixels and its width is the full
            // screen width of the host's Activity, so host.getContext() has to be an Activity.
            ImageRequest2 request = new ImageRequest2(image);
            request.setImageType(ImageRequest2.ImageType.REMOTE);
            request.setHeight(DisplayUtils.dpToPx(height));
            request.setWidth(DisplayUtils.getScreenWidth((Activity) host.getContext()));
            request.setListener(new ImageCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(Drawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77791")) {
                        ipChange.ipc$dispatch("77791", new Object[]{this, drawable});
                        return;
                    }
                    // A DrawableWrapper2 is unwrapped so that the card stores the inner drawable;
                    // any other drawable is stored as delivered.
                    if (drawable instanceof DrawableWrapper2) {
                        DrawableWrapper2 wrapper = (DrawableWrapper2) drawable;
                        card.backgroundDrawable = wrapper.getDrawable();
                    } else {
                        card.backgroundDrawable = drawable;
                    }
                    card.backgroundImageSticky = sticky;
                    List<CardModel> children = card.getChildCardList();
                    // The sticky flag is copied to the first child card as well, but only when the
                    // card has children.
                    if (children != null && !children.isEmpty()) {
                        children.get(0).backgroundImageSticky = sticky;
                    }
                    card.invalidAfterRefresh = invalidAfterRefresh;
                    // These sizes repeat the values used for the request, so the stored background
                    // dimensions match what was asked of the loader.
                    card.backgroundWidth = DisplayUtils.getScreenWidth((Activity) host.getContext());
                    card.backgroundHeight = DisplayUtils.dpToPx(height);
                    // Redraw is posted rather than done directly. Two containers are invalidated:
                    // the calling page's body container, and, if the card is bound to a render,
                    // the render's own page container, since the card may be drawn by a different
                    // page context than host.
                    host.getPageManager().getBodyRenderer().getContainerView().postInvalidate();
                    CardRender cardRender = card.getBindCard();
                    if (cardRender != null) {
                        cardRender.getLMagexContext().getPageManager().getBodyRenderer().getContainerView().postInvalidate();
                    }
                    if (callback != null) {
                        callback.onComplete(host, null, null);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77780")) {
                        ipChange.ipc$dispatch("77780", new Object[]{this, throwable});
                    } else if (callback != null) {
                        // Load failures reach the caller with the throwable wrapped in a one-entry
                        // map under "throwable".
                        callback.onError(host, "image load error", Collections.singletonMap("throwable", throwable));
                    }
                }
            });
            // Starts the load; results arrive later through the listener, which owns the
            // completion callback from here on.
            imageLoaderAdapter.process(host, request);
        } else {
            ipChange.ipc$dispatch("77670", new Object[]{this, host, params, model, callback});
        }
    }
}
