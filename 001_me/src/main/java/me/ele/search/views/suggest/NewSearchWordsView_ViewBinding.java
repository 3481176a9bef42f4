/*
 * Binds a NewSearchWordsView's fields to child views of a source view, and releases them again.
 * The constructor first lets the parent binding run. It then looks up each child by resource id
 * and casts it to the field's type. unbind() clears the same fields, so the target no longer
 * references those views.
 */
package me.ele.search.views.suggest;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import me.ele.search.R;

public class NewSearchWordsView_ViewBinding<T extends NewSearchWordsView> extends AbsSearchWordsView_ViewBinding<T> {
    @UiThread
    public NewSearchWordsView_ViewBinding(T target, View source) {
        super(target, source);
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type. Binding therefore needs all ten children in the layout.
        target.vRoot = Utils.findRequiredViewAsType(source,
                R.id.root_view, "field 'vRoot'", LinearLayout.class);
        target.vHistoryView = Utils.findRequiredViewAsType(source,
                R.id.history_view, "field 'vHistoryView'", SearchHistoryView.class);
        target.vSearchGuessView = Utils.findRequiredViewAsType(source,
                R.id.search_guess_view, "field 'vSearchGuessView'", SearchGuessView.class);
        target.mostSearchWordsView = Utils.findRequiredViewAsType(source,
                R.id.most_search_words_view, "field 'mostSearchWordsView'", MostSearchWordsView.class);
        target.mHorizontalScrollView = Utils.findRequiredViewAsType(source,
                R.id.hot_shop_horizontal_scrollview, "field 'mHorizontalScrollView'", HotShopHorizontalScrollView.class);
        target.vChannelView = Utils.findRequiredViewAsType(source,
                R.id.channel_view, "field 'vChannelView'", SearchChannelView.class);
        target.vDiscoverTitleView = Utils.findRequiredViewAsType(source,
                R.id.discover_title_view_all, "field 'vDiscoverTitleView'", LinearLayout.class);
        target.vRecommendShopRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recommend_shop_recycler_view, "field 'vRecommendShopRecyclerView'", RecyclerView.class);
        target.mHotShopLayout = Utils.findRequiredViewAsType(source,
                R.id.hot_shop_layout, "field 'mHotShopLayout'", LinearLayout.class);
        target.vDiscoverTitle = Utils.findRequiredViewAsType(source,
                R.id.discover_title_view, "field 'vDiscoverTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(). The fields below are then cleared
        // on that same object, whatever the parent does with its own reference.
        T target = this.target;
        super.unbind();

        target.vRoot = null;
        target.vHistoryView = null;
        target.vSearchGuessView = null;
        target.mostSearchWordsView = null;
        target.mHorizontalScrollView = null;
        target.vChannelView = null;
        target.vDiscoverTitleView = null;
        target.vRecommendShopRecyclerView = null;
        target.mHotShopLayout = null;
        target.vDiscoverTitle = null;
    }
}
