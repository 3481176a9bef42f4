/*
 * Hosts a ChannelFilterBarView inside a rounded frame, creating it on the first card model that
 * has fields and forwarding each new card to it. setLMagexContext must be called before that first
 * updateView, because the context is handed to the inner view only once, when initViews creates
 * it.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.utils.CollectionUtils2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.foodchannel.emagex.ChannelFilterBarView;

public class LmagexFilterBarView extends RoundedFrameLayout {
    private PageContext2 lMagexContext;

    private ChannelFilterBarView channelFilterBarView;

    private CardModel cardModel;

    public LmagexFilterBarView(@NonNull Context context) {
        this(context, null);
    }

    public LmagexFilterBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LmagexFilterBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LmagexFilterBarView setLMagexContext(PageContext2 pageContext) {
        this.lMagexContext = pageContext;
        return this;
    }

    /**
     * Returns false for a null card or empty fields. Returns true without rebinding when given the
     * same instance again, and otherwise returns the inner view's result.
     */
    public boolean updateView(CardModel cardModel) {
        if (cardModel == null) {
            return false;
        }
        if (CollectionUtils2.isMapEmpty(cardModel.getFields())) {
            return false;
        }
        if (this.cardModel != null && this.cardModel == cardModel) {
            return true;
        }
        // Stored before initViews so the top padding there is computed from this card's props.
        this.cardModel = cardModel;
        if (channelFilterBarView == null) {
            initViews();
        }
        return channelFilterBarView.updateView(cardModel);
    }

    public void initViews() {
        channelFilterBarView = new ChannelFilterBarView(getContext());
        channelFilterBarView.bindLMagexContext(lMagexContext);
        addView(channelFilterBarView);

        // A "stickBar" filterBarType gets 6dp of top padding and every other type gets 10dp. This
        // is decided only once, on creation, from the first card.
        boolean showTopPadding = cardModel != null && cardModel.getProps() != null && "stickBar".equals(cardModel.getProps().getString("filterBarType"));
        int topPadding = MainThreads.dpToPx(showTopPadding ? 6 : 10);
        setPadding(0, topPadding, 0, 0);
    }

    public ChannelFilterBarView getFilterBarView() {
        return channelFilterBarView;
    }
}
