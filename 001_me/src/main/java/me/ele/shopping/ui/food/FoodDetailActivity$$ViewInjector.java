/*
 * Binds and clears the view fields of a FoodDetailActivity for ButterKnife. inject finds seven
 * required views by id in the source, casts each one to its field's type and assigns it, and reset
 * nulls the same seven fields. The activity's @InjectView ids match the ids used here, so adding a
 * field there needs a matching pair of lines here and a null in reset.
 */
package me.ele.shopping.ui.food;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.widget.RecyclerViewScrollBar;

public class FoodDetailActivity$$ViewInjector<T extends FoodDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the field's name, and a view of another
        // class makes castView fail. The activity layout must therefore provide all seven ids with
        // these widget types.
        view = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingLayout = (ContentLoadingLayout) finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
        view = (View) finder.findRequiredView(source, R.id.error_view_container, "field 'errorViewLayout'");
        target.errorViewLayout = (ViewGroup) finder.castView(view, R.id.error_view_container, "field 'errorViewLayout'");
        view = (View) finder.findRequiredView(source, R.id.food_comment_list, "field 'recyclerView'");
        target.recyclerView = (EMStickyRecyclerView) finder.castView(view, R.id.food_comment_list, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.food_detail_toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.food_detail_toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.food_detail_name, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.food_detail_name, "field 'titleView'");
        view = (View) finder.findRequiredView(source, R.id.content_container, "field 'container'");
        // container is a plain View and is assigned without a cast.
        target.container = view;
        view = (View) finder.findRequiredView(source, R.id.fastscroller, "field 'scrollBar'");
        target.scrollBar = (RecyclerViewScrollBar) finder.castView(view, R.id.fastscroller, "field 'scrollBar'");
    }

    @Override
    public void reset(T target) {
        target.loadingLayout = null;
        target.errorViewLayout = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.titleView = null;
        target.container = null;
        target.scrollBar = null;
    }
}
