/*
 * A horizontal strip of scene tabs built on a RecyclerView and HomeClassifyTabAdapter. Scene data
 * and the click listener are forwarded to the adapter. The view registers itself as the adapter's
 * scroll listener, so when the adapter reports a position the strip smooth-scrolls that tab toward
 * the middle of the screen.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.homeheader.adapter.HomeClassifyTabAdapter;
import me.ele.star.homepage.model.HomeModel;

public class HomeClassifyTabView extends RelativeLayout implements HomeClassifyTabAdapter.OnClassifyScrollListener {
    public Context mContext;
    public HomeClassifyTabAdapter mHomeClassifyTabAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Read once in init. Centering measures against the full screen width, not the strip's own
     * width.
     */
    public int mScreenWidth = 0;

    public HomeClassifyTabView(Context context) {
        super(context);
        init(context);
    }

    public HomeClassifyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeClassifyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated and the fields stay null, which is why later
        // methods null-check them.
        if (context == null) {
            return;
        }
        mContext = context;
        mScreenWidth = Utils.getScreenWidth(mContext);
        View view = LayoutInflater.from(context).inflate(R.layout.starhomepage_home_classify_layout, this, true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.starhomepage_home_classify_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts without data until setData supplies it.
        mHomeClassifyTabAdapter = new HomeClassifyTabAdapter(context, null);
        mRecyclerView.setAdapter(mHomeClassifyTabAdapter);
        mHomeClassifyTabAdapter.setOnClassifyScrollListener(this);
    }

    public void setData(List<HomeModel.Result.Scene> managerList) {
        if (mHomeClassifyTabAdapter != null) {
            mHomeClassifyTabAdapter.setData(managerList);
            // Every item is rebound, not just the changed ones.
            mHomeClassifyTabAdapter.notifyDataSetChanged();
        }
    }


    public void setHomeClassifyClickListener(HomeFilterTabView.ClassifyClickListener mHomeClassifyClickListener) {
        if (mHomeClassifyTabAdapter != null) {
            mHomeClassifyTabAdapter.setClassifyClickListener(mHomeClassifyClickListener);
        }
    }

    @Override
    public void scrollMiddle(int position) {
        if (mRecyclerView != null) {
            // Only children currently laid out are examined.
            View childUpFirst = mRecyclerView.getChildAt(0);
            View childLast = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
            if (childUpFirst != null && childLast != null) {
                int mP = mRecyclerView.getChildLayoutPosition(childUpFirst);
                int mQ = mRecyclerView.getChildLayoutPosition(childLast);
                // A position outside the laid-out range is ignored and no scroll happens.
                if (mP <= position && position <= mQ) {
                    // The child index is the offset from the first laid-out position. Example: if
                    // the first is 3 and the position is 5, the child index is 2.
                    View mRow = mRecyclerView.getChildAt(position - mP);
                    // Example: left 600, right 800 and screen width 1080 give (1400 - 1080) / 2 =
                    // 160, so the strip scrolls 160 px and the tab center moves from 700 to 540.
                    if (mRow != null) {
                        // center the selected tab on screen
                        mRecyclerView.smoothScrollBy((mRow.getLeft() + mRow.getRight() - mScreenWidth) / 2, 0);
                    }
                }
            }
        }
    }

}
