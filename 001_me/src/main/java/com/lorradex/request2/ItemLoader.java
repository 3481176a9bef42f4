/*
 * Builds one CardView2 per AdInfo during loading and returns the whole list through the callback;
 * dispatchItems later pairs each card with its ad by index and forwards both to the listener's
 * dispatcher.
 */
package com.lorradex.request2;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.loader.BaseLoader;
import com.lorradex.model.AdRequest;
import com.lorradex.predict.ChannelRouter;
import com.lorradex.adapter8.CardView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表广告项加载器。
 * <p>
 * 把每个 {@link AdInfo} 构造成 {@link CardView2} 卡片，
 * 通过回调返回，再由 {@link #dispatchItems} 逐条分发。
 */
@VersionInfo(value = {0, 1, 799, 57})
public class ItemLoader extends BaseLoader<List<CardView2>> {

    public ItemLoader(ChannelRouter router) {
        super(router);
    }

    @Override
    public void loadItems(AdRequest request, List<AdInfo> ads, final LoadCallback<List<CardView2>> callback) {
        List<CardView2> cards = new ArrayList<>();
        for (AdInfo ad : ads) {
            // Each card receives the shared application context, its ad, the request and the fixed
            // arguments 1 and false.
            CardView2 card = new CardView2(AppContext2.getContext(), ad,
                    1, request, false);
            cards.add(card);
        }
        // With a null callback the built cards are simply dropped.
        if (callback != null) {
            callback.onLoaded(cards);
        }
    }

    @Override
    public void dispatchItems(AdRequest request, List<AdInfo> ads, List<CardView2> cards) {
        // The loop is bounded by the size of cards but reads ads at the same index, so ads must
        // hold at least as many entries in the same order.
        for (int i = 0; i < cards.size(); i++) {
            AdInfo ad = ads.get(i);
            CardView2 card = cards.get(i);
            if (listener != null) {
                listener.getDispatcher().dispatch(request, ad, card, false);
            }
        }
    }
}
