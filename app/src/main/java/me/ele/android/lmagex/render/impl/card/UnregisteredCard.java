/*
 * Renders a placeholder for a card type with no registered renderer. In debug builds it shows a
 * centered text 50dp tall that names the card and its type. Otherwise it creates no view at all.
 * The lifecycle hooks do nothing, and updateView returns true in both modes.
 */
package me.ele.android.lmagex.render.impl.card;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;

public class UnregisteredCard extends ViewCard {
    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        if (LMagexInitializer.getInitConfig().isDebugEnabled()) {
            TextView card = new TextView(viewGroup.getContext());
            card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MainThreads.dpToPx(50)));
            card.setGravity(Gravity.CENTER);
            return card;
        }
        return null;
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {

    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        // The same debug check as onCreateView guards this cast, so outside debug the null view is
        // never cast or written to.
        if (LMagexInitializer.getInitConfig().isDebugEnabled()) {
            ((TextView) cardView).setText(String.format("卡片\n %s \ntype\n %s \n未注册!", cardModel.getName(), cardModel.getType()));
        }
        return true;
    }

    @Override
    protected void onCreate(PageContext2 renderContext) {

    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }
}
