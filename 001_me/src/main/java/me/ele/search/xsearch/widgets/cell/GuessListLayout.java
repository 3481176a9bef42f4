/*
 * Shows a titled, horizontally scrolling row of guess-search recommendations and picks a shop
 * adapter or a food adapter for each result. The constructor inflates the layout, binds the views
 * through ViewInjector, and attaches a horizontal LinearLayoutManager with ShopItemDecoration.
 * update then installs a new adapter, sets the title and loads the result's data into that
 * adapter.
 */
package me.ele.search.xsearch.widgets.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ScreenUtils;
import me.ele.search.model.GuessSearchResult;

public class GuessListLayout extends LinearLayout {

    @BindView(2131493742)
    public TextView vTitle;
    @BindView(2131493740)
    public RecyclerView vShopList;
    @BindView(2131494604)
    public View vLine;

    /**
     * Replaced on every update call, so an earlier result's adapter never carries into the new
     * one.
     */
    private GuessListAdapter mAdapter;

    public GuessListLayout(Context context) {
        this(context, null);
    }

    public GuessListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            setBackgroundColor(Color.parseColor("#F5F5F5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), 2131494296, this);
        ViewInjector.inject(this);
        // Horizontal and not reversed, so cards run left to right from position 0.
        vShopList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vShopList.addItemDecoration(new ShopItemDecoration());
    }

    public void update(GuessSearchResult result) {
        if (result == null) {
            return;
        }
        // Shop results hide the divider line and keep the current margins. Other results show the
        // line and set 12dp top and bottom margins, which requires the layout params at that point
        // to be StaggeredGridLayoutManager.LayoutParams for the cast to succeed.
        if (result.isShop()) {
            vLine.setVisibility(GONE);
            mAdapter = new GuessShopListAdapter();
        } else {
            vLine.setVisibility(VISIBLE);
            mAdapter = new GuessFoodListAdapter();
            ((StaggeredGridLayoutManager.LayoutParams)getLayoutParams()).topMargin = ScreenUtils.dp2px(12.0F);
            ((StaggeredGridLayoutManager.LayoutParams)getLayoutParams()).bottomMargin = ScreenUtils.dp2px(12.0F);
        }
        vShopList.setAdapter(mAdapter);
        vTitle.setText(result.getListTitle());
        updateShopList(result);
        utTrack(result);
    }

    private void utTrack(GuessSearchResult result){}

    /**
     * Loads data only when the adapter reports no items, then scrolls to the first card.
     */
    private void updateShopList(GuessSearchResult result) {
        if (mAdapter.getItemCount() <= 0) {
            mAdapter.setGuessData(result);
            vShopList.scrollToPosition(0);
        }
    }


    public static class ShopItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * A private constructor means only the enclosing layout can create the decoration.
         */
        private ShopItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every card except the last gets a 6dp right gap; with three cards, positions 0 and 1
            // get the gap and position 2 does not, so there is no space after the final card.
            if (isLastItem(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, ScreenUtils.dp2px(6.0F), 0);
            }
        }

        private boolean isLastItem(RecyclerView parent, View view) {
            return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        }
    }
}
