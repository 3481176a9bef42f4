/*
 * Shows a titled block of chosen scenes and picks its layout from the number of items. It hides
 * itself for fewer than two items, lays exactly two out as equal-width ChosenATwoLayout cells in a
 * two-column grid, and hands three or more to a horizontally scrolling RecyclerView backed by
 * ChosenAAdapter. init wires the list and an empty adapter once per construction, so setData can
 * be called repeatedly; each call switches which of the grid and the list is visible.
 * destroyLayoutManager releases the view references.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class ChosenALayout extends RelativeLayout {

    public static final int INTERVAL_WIDTH = 5;
    public Context mContext;
    public ChosenAAdapter mAdapter;
    public RecyclerView mListView;
    public TextView mTitle;
    public GridLayout gridLayout;

    public ChosenALayout(Context context) {
        super(context);
        init(context);
    }

    public ChosenALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChosenALayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating into this attaches the layout's children to this
     * RelativeLayout, so the findViewById lookups below resolve against them. The adapter starts
     * with an empty list and only gets data through setData.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.starhomepage_chosen_a_layout, this);
        mTitle = (TextView) findViewById(R.id.home_header_title);
        mTitle.setIncludeFontPadding(false);
        mListView = (RecyclerView) findViewById(R.id.chosen_a_list);
        gridLayout = (GridLayout) findViewById(R.id.chosen_a_grid_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new ChosenAAdapter(mContext, new ArrayList<HomeModel.Result.Chosen>());
        mListView.setAdapter(mAdapter);
    }

    public void setData(List<HomeModel.Result.Chosen> sceneList) {
        if (Utils.hasContent(sceneList)) {
            // A null or empty list and a single item both hide the whole block; two or more items
            // show it with a fixed title.
            if (1 < sceneList.size()) {
                setVisibility(VISIBLE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText("精选美食");
                if (2 == sceneList.size() && gridLayout != null) {
                    mListView.setVisibility(GONE);
                    gridLayout.setVisibility(VISIBLE);
                    // Clearing first keeps repeated setData calls from stacking old cells in the
                    // grid.
                    gridLayout.removeAllViews();
                    gridLayout.setColumnCount(2);
                    // Each cell is half the screen width after taking off 8dp; for example a
                    // 1080px screen at density 3 gives (1080 - 24) / 2 = 528px.
                    int width = (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 8.0F)) / 2;
                    for (int i = 0; i < sceneList.size(); i++) {
                        ChosenATwoLayout twoLayout = new ChosenATwoLayout(mContext);
                        HomeModel.Result.Chosen chosen;
                        // A null entry still gets an empty cell added. The cell receives a 1-based
                        // index (i + 1), which it uses for tracking.
                        if ((chosen = sceneList.get(i)) != null) {
                            twoLayout.setData(chosen, i + 1);
                        }
                        GridLayout.LayoutParams rlp = new GridLayout.LayoutParams();
                        // Column i on row 0 puts the two cells side by side.
                        rlp.columnSpec = GridLayout.spec(i, 1);
                        rlp.rowSpec = GridLayout.spec(0, 1);
                        rlp.width = width;
                        rlp.height = GridLayout.LayoutParams.WRAP_CONTENT;
                        rlp.setGravity(Gravity.FILL_VERTICAL);
                        twoLayout.setLayoutParams(rlp);
                        gridLayout.addView(twoLayout);
                    }
                } else if (mAdapter != null) {
                    mListView.setVisibility(VISIBLE);
                    gridLayout.setVisibility(GONE);
                    mAdapter.setData(sceneList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    setVisibility(GONE);
                }
            } else setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 设置 RecyclerView 最大惯性滑动速度
     */
    private void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        // Writes RecyclerView's private mMaxFlingVelocity field by reflection. Any failure, such
        // as the field not existing, is printed and swallowed, and the default fling speed stays
        // in place.
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the references to the list, adapter and grid so they can be released. Does nothing
     * once mListView is already null.
     */
    public void destroyLayoutManager() {
        if (mListView != null) {
            mListView = null;
            mAdapter = null;
            gridLayout = null;
        }
    }
}
