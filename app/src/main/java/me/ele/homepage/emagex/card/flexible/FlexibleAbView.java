/*
 * Hosts a single child card view: renderCard clears any previous child, builds the view for the
 * given model through HomePageMagexHelper and adds it.
 */
package me.ele.homepage.emagex.card.flexible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.android.lmagex.model.CardModel;
import me.ele.homepage.emagex.HomePageMagexHelper;

public class FlexibleAbView extends FrameLayout {

    private final static String TAG = "FlexibleAbView";

    public FlexibleAbView(Context context) {
        super(context);
    }

    public void renderCard(CardModel card) {
        this.removeAllViews();

        View cardView = HomePageMagexHelper.createCardView(card, this);

        // A null result leaves the container empty.
        if (cardView != null) {
            // An Android view can have only one parent, so it is detached from any previous one
            // before addView.
            if (cardView.getParent() != null) {
                ((ViewGroup) cardView.getParent()).removeView(cardView);
            }
            this.addView(cardView);
        }
    }
}
