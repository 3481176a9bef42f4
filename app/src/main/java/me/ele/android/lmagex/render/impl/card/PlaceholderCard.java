/*
 * Fallback card that shows a warning that the card is not registered. In debug mode it creates a
 * full-width, 50dp-high, centered TextView naming the card and its type. Outside debug mode it
 * creates no view at all. Every other hook is empty and onPreRender returns null, so the card
 * keeps no state of its own.
 */
package me.ele.android.lmagex.render.impl.card;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.UiUtils;

public class PlaceholderCard extends ViewCard {
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The debug flag is read on every call, so creating and updating both depend on the
        // current config.
        if (LMagexManager.getConfig().isDebugEnabled()) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(50)));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        return null;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        // The cast only happens in debug mode, which is also the only case where onCreateView
        // built a TextView.
        if (LMagexManager.getConfig().isDebugEnabled()) {
            ((TextView) view).setText(
                    String.format("卡片\n %s \ntype\n %s \n未注册!", cardModel.getName(), cardModel.getType()));
        }
        // Returns true in both modes, including when no text was set.
        return true;
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {

    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }


    @Override
    protected void onStickyChanged(View view, boolean isSticky) {

    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }
}
