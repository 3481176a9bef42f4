/*
 * Card for the lmagex renderer that shows a RecommendImView. onCreateView builds the view from the
 * parent's context, and onCreate keeps the page context it is given. The other lifecycle hooks do
 * no work of their own: updateView reports false, onPreRender returns null, and onDestroy,
 * onStickyChanged and onUpdateCardModel return without action. Every method first asks the instant
 * runtime whether its key has a replacement and, if so, hands the call to $ipChange.
 */
package me.ele.warlock.o2olifecircle.emagex.card;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.impl.card.BaseCard;
import me.ele.warlock.o2olifecircle.emagex.widget.RecommendImView;

public class EmagexRecommendImCard extends BaseCard<RecommendImView> {
    private static transient IpChange $ipChange;
    private final String LOG_TAG = "EmagexNearbyEmptyCard";
    /**
     * Set by onCreate; it stays null until that hook runs.
     */
    private PageContext2 mLMagexContext;

    static {
        ReportUtil.addClassCallTime(878362403);
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected RecommendImView onCreateView(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "39218")) {
            return (RecommendImView) $ipChange.ipc$dispatch("39218", new Object[]{this, parent});
        }
        // A new RecommendImView is made on each call, using the Context of the parent it will be
        // placed in.
        return new RecommendImView(parent.getContext());
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected void onCreate(PageContext2 context) {
        if (AndroidInstantRuntime.support($ipChange, "39209")) {
            $ipChange.ipc$dispatch("39209", new Object[]{this, context});
            return;
        }
        this.mLMagexContext = context;
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected void onDestroy(me.ele.android.lmagex.model.CardModel param) {
        if (AndroidInstantRuntime.support($ipChange, "39225")) {
            // With no replacement the method simply falls through and does nothing; no early
            // return is needed because nothing follows the check.
            $ipChange.ipc$dispatch("39225", new Object[]{this, param});
        }
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected boolean updateView(RecommendImView view, me.ele.android.lmagex.model.CardModel param) {
        // The check is inverted: without a replacement the method answers false at once, and only
        // a replacement can return true, unboxed from the Boolean the dispatch returns.
        if (!AndroidInstantRuntime.support($ipChange, "39252")) {
            return false;
        }
        return ((Boolean) $ipChange.ipc$dispatch("39252", new Object[]{this, view, param})).booleanValue();
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected Object onPreRender() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "39233")) {
            return $ipChange.ipc$dispatch("39233", new Object[]{this});
        }
        // Without a replacement there is no pre-render result, so null is returned.
        return null;
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected void onStickyChanged(RecommendImView view, boolean sticky) {
        if (AndroidInstantRuntime.support($ipChange, "39239")) {
            // The sticky flag is boxed into a Boolean because the dispatch takes an Object array.
            $ipChange.ipc$dispatch("39239", new Object[]{this, view, new Boolean(sticky)});
        }
    }

    @Override // me.ele.android.lmagex.render.impl.card.BaseCard
    protected void onUpdateCardModel(me.ele.android.lmagex.model.CardModel param) {
        if (AndroidInstantRuntime.support($ipChange, "39243")) {
            $ipChange.ipc$dispatch("39243", new Object[]{this, param});
        }
    }
}
