/*
 * Shows a titled two-column grid of guessed foods for a search result. The constructor inflates
 * the layout, binds the views, and attaches one GuessFoodWFAdapter that lasts as long as the view,
 * along with a vertical two-span GridLayoutManager and FoodItemDecoration. update sets the title
 * and passes the result to the adapter when it has foods, and hides the grid when the food list is
 * empty.
 */
package me.ele.search.xsearch.widgets.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.search.biz.model.GuessInfo;
import me.ele.search.model.GuessSearchResult;

public class GuessWFLayout extends LinearLayout {

    @BindView(2131493742)
    public TextView vTitle;
    @BindView(2131493740)
    public RecyclerView vFoodList;

    /**
     * Created once and reused: update gives this adapter new results instead of replacing it.
     */
    private GuessFoodWFAdapter mAdapter = new GuessFoodWFAdapter();

    public GuessWFLayout(Context context) {
        this(context, null);
    }

    public GuessWFLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessWFLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Uses the staggered grid's LayoutParams type, a subclass of ViewGroup.LayoutParams, with
        // full width and content height.
        setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), 2131494297, this);
        ViewInjector.inject(this);
        vFoodList.setAdapter(mAdapter);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        vFoodList.setLayoutManager(linearLayoutManager);
        vFoodList.addItemDecoration(new FoodItemDecoration());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void update(GuessSearchResult result) {
        if (result == null) {
            return;
        }
        vTitle.setText(result.getWFTitle());
        updateFood(result);
        utTrack(result);
    }

    private void utTrack(GuessSearchResult result){}

    private void updateFood(GuessSearchResult searchResult) {
        // A null guess info returns before the visibility line, so the grid keeps its previous
        // visibility.
        if (searchResult == null || searchResult.getGuessInfo() == null) {
            return;
        }

        List<GuessInfo.GuessFood> foods = searchResult.getGuessInfo().foods;
        // An empty list leaves the adapter holding the previous result and hides the grid instead.
        if (CollectionUtils2.isNotEmpty(foods)) {
            mAdapter.setResult(searchResult);
            vFoodList.scrollToPosition(0);

        }
        vFoodList.setVisibility(CollectionUtils2.isEmpty(foods) ? GONE : VISIBLE);
    }

    public static class FoodItemDecoration extends RecyclerView.ItemDecoration {

        private FoodItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With one span per item in the two-column grid, even positions form the left column
            // and get an 8dp right gap: positions 0 and 2 get it, while 1 and 3 do not.
            // NO_POSITION (-1) gives -1 % 2 = -1, so it counts as odd and gets no offset.
            if (isOddPosition(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, ScreenUtils.dp2px(8.0F), 0);
            }
        }

        private boolean isOddPosition(RecyclerView parent, View view) {
            return parent.getChildAdapterPosition(view) % 2 != 0;
        }
    }
}
