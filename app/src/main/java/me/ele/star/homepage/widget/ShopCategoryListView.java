/*
 * Holds a left and a right ListView inflated from one layout; callers supply both adapters and can
 * read the lists back. A group data list is stored here only for callers to fetch again. When
 * measured, the view limits its own height to 70% of the height offered by its parent, or to the
 * left list's measured height if that is smaller.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.homepage.R;

public class ShopCategoryListView extends LinearLayout {

    public ListView mLeftListView;
    public ListView mRightListView;
    public List<? extends BaseListItemModel> mGrpListDadta;
    public BasicSelectableAdapter<?, ? extends BaseListItemModel> mLeftAdapter;
    public BasicSelectableAdapter<?, ? extends BaseListItemModel> mRightAdapter;

    public ShopCategoryListView(Context context) {
        super(context);
        init();
    }

    public ShopCategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopCategoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = View.inflate(getContext(), R.layout.starhomepage_shop_tow_level_listview, this);
        mLeftListView = (ListView) root.findViewById(R.id.list_left);
        mRightListView = (ListView) root.findViewById(R.id.list_right);
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }

    public ListView getRightListView() {
        return mRightListView;
    }

    public void setGroupData(List<? extends BaseListItemModel> grpList) {
        // Only a reference is stored; nothing in this class reads it except getGrpData.
        mGrpListDadta = grpList;
    }

    public List<? extends BaseListItemModel> getGrpData() {
        return mGrpListDadta;
    }

    public void setLeftListAdapter(BasicSelectableAdapter<?, ? extends BaseListItemModel> adapter) {
        mLeftAdapter = adapter;
        // The adapter is also kept in a field, so callers can reach it later without going through
        // the ListView.
        mLeftListView.setAdapter(adapter);
    }

    public void setRightListAdapter(BasicSelectableAdapter<?, ? extends BaseListItemModel> adapter) {
        mRightAdapter = adapter;
        mRightListView.setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children, so the left list's measured height is known below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int currentSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, if the parent offers 1000 px the cap is 700. A left list measuring 500 px
        // brings the height down to 500, while one measuring 900 px leaves it at 700.
        int currentHeight = (int) (currentSizeHeight * 0.7);
        if (currentSizeHeight * 0.7f > mLeftListView.getMeasuredHeight()) {
            currentHeight = mLeftListView.getMeasuredHeight();
        }
        // AT_MOST lets the view come out smaller than the limit, and the second pass measures the
        // children again within it.
        int heightSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
