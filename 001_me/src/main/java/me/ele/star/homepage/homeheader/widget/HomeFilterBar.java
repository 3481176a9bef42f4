/*
 * Builds the home-page filter bar from a layout and turns taps on its sort, sales, distance,
 * star-select, express, welfare and clear controls into calls to listeners the host sets. A tap
 * that arrives too soon after the last accepted one is dropped. Apart from the clear control, each
 * control's look changes only when the host calls the select, visibility, reset or setPromotion
 * methods. The selected promotion names live in one shared list that a horizontal RecyclerView
 * adapter reads. setPromotion refills that list from a comma-separated string, and
 * HomeFilterItemListener is told whether the promotion row is shown.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.shoplist.adapter.PromotionFilterAdapter;

public class HomeFilterBar extends RelativeLayout {

    public static final float OVER_SHOOT_TENSION = 1.1f;
    public boolean isShow = false;

    public ImageView sortbyImg;
    public TextView sortbyText;
    public TextView sortbyDistanceText;
    public TextView sortbySalesText;
    /**
     * Records whether the sort control is in its selected style, so setStateShowSortBy can pick
     * the matching arrow.
     */
    public boolean isSortbySelect;

    public ImageView expressImg;

    public ImageView welfareImg;

    public TextView welfareText;

    public TextView starSelectText;
    public ViewGroup welfareLayout;
    public ViewGroup rootLayout;
    public View view_interval;

    /**
     * Time in milliseconds of the last accepted tap. It is shared by every control, so a tap on
     * one control also blocks a tap on any other control for 700 ms.
     */
    public long lastClickTime;

    public RelativeLayout ll_promotion_selected;
    /**
     * Promotion names shown in the selected-promotion row. The adapter is built on this same list
     * object, so the list is cleared and refilled in place and each change must be followed by
     * notifyDataSetChanged.
     */
    public List<String> list;
    public PromotionFilterAdapter adapter;

    public OnClickListener mClassifyClickListener;
    public OnClickListener mSortByClickListener;
    public OnClickListener mWelfareClickListener;
    public OnClickListener mExpressClickListener;
    public OnClickListener mSortBySalesListener;
    public OnClickListener mSortByDistanceListener;

    public OnClickListener mStarSelectClickListener;

    public OnClickListener mClearPromotionListener;

    public HomeFilterItemListener mHomeFilterItemListener;

    public HomeFilterBar(Context context) {
        super(context);
        init(context);
    }

    public HomeFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor. It inflates the layout into this view so the findViewById
     * lookups below can find the children. It must run before any select method, because those
     * methods use the views found here.
     */
    private void init(Context context) {

        inflate(context, R.layout.starhomepage_home_filter_bar, this);
        setGravity(Gravity.BOTTOM);

        sortbyImg = (ImageView) findViewById(R.id.home_title_sortby);
        sortbyText = (TextView) findViewById(R.id.home_sortby_txt);
        sortbySalesText = (TextView) findViewById(R.id.home_sortby_sales_txt);
        sortbyDistanceText = (TextView) findViewById(R.id.home_sortby_distance_txt);
        expressImg = (ImageView) findViewById(R.id.home_title_express);
        welfareImg = (ImageView) findViewById(R.id.home_title_welfare);
        welfareText = (TextView) findViewById(R.id.home_welfare_txt);
        starSelectText = (TextView) findViewById(R.id.home_star_select_txt);
        view_interval = findViewById(R.id.view_interval);
        welfareLayout = (ViewGroup) findViewById(R.id.welfare_layout);
        rootLayout = (ViewGroup) findViewById(R.id.root_view);

        // The promotion row scrolls horizontally and its adapter reads the list field directly.
        RecyclerView rvPromotion = (RecyclerView) findViewById(R.id.rv_promotion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPromotion.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        adapter = new PromotionFilterAdapter(list);
        rvPromotion.setAdapter(adapter);
        // Only a local reference to the clear control is kept. Its taps reach mOnClickListener
        // like every other control and are told apart by view id.
        TextView textView = (TextView) findViewById(R.id.tv_clear);
        ll_promotion_selected = (RelativeLayout) findViewById(R.id.ll_promotion_selected);

        // Starts in the default state: the sort control is styled as selected and carries the
        // default sort label, the same pair that reset applies.
        setVisibility(VISIBLE);
        selectSortby(true);
        setSortByText("综合排序");

        // Every control shares one listener that dispatches by view id, so the tap throttle covers
        // the whole bar.
        sortbyImg.setOnClickListener(mOnClickListener);
        sortbyText.setOnClickListener(mOnClickListener);
        sortbySalesText.setOnClickListener(mOnClickListener);
        sortbyDistanceText.setOnClickListener(mOnClickListener);
        expressImg.setOnClickListener(mOnClickListener);
        welfareLayout.setOnClickListener(mOnClickListener);
        starSelectText.setOnClickListener(mOnClickListener);
        textView.setOnClickListener(mOnClickListener);
    }


    /**
     * Although it is declared below init, this is a field initializer. It is assigned right after
     * the superclass constructor returns and before init runs, so the setOnClickListener calls in
     * init receive this object and not null.
     */
    public OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // ignore clicks arriving within 700 ms of the previous one
            if (System.currentTimeMillis() >= lastClickTime + 700) {
                lastClickTime = System.currentTimeMillis();
                // Each branch does nothing when its listener is unset, but the tap still counts
                // toward the throttle.
                int id = v.getId();
                // The sort arrow image and the sort text both lead to the same listener.
                if (R.id.home_title_sortby == id || R.id.home_sortby_txt == id) {
                    if (mSortByClickListener != null) {
                        mSortByClickListener.onClick(v);
                    }
                } else if (R.id.home_sortby_distance_txt == id) {
                    if (mSortByDistanceListener != null) {
                        mSortByDistanceListener.onClick(v);
                    }
                } else if (R.id.home_sortby_sales_txt == id) {
                    if (mSortBySalesListener != null) {
                        mSortBySalesListener.onClick(v);
                    }
                } else if (R.id.home_star_select_txt == id) {
                    if (mStarSelectClickListener != null) {
                        mStarSelectClickListener.onClick(v);
                    }
                } else if (R.id.home_title_express == id) {
                    if (mExpressClickListener != null) {
                        mExpressClickListener.onClick(v);
                    }
                } else if (R.id.welfare_layout == id) {
                    if (mWelfareClickListener != null) {
                        mWelfareClickListener.onClick(v);
                    }
                } else if(R.id.tv_clear == id){
                    // Clearing happens only when a clear listener is set. The list is emptied and
                    // the adapter notified before the host's listener runs, so the host sees an
                    // empty list. The welfare control is unstyled and the item listener then hears
                    // false.
                    if(mClearPromotionListener != null) {
                        list.clear();
                        ll_promotion_selected.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        selectWelfare(false);
                        mClearPromotionListener.onClick(v);
                        if(mHomeFilterItemListener != null) {
                            mHomeFilterItemListener.onPromotionChanged(false);
                        }
                    }
                }
            }

        }
    };

    public boolean isShow() {
        return isShow;
    }

    public void setClassfyClickListener(OnClickListener classifyClickListener) {
        this.mClassifyClickListener = classifyClickListener;
    }

    public void setSortbyClickListener(OnClickListener sortbyClickListener) {
        this.mSortByClickListener = sortbyClickListener;
    }

    public void setWelfareClickListener(OnClickListener welfareClickListener) {
        this.mWelfareClickListener = welfareClickListener;
    }

    public void setExpressClickListener(OnClickListener expressClickListener) {
        this.mExpressClickListener = expressClickListener;
    }

    public void setSortBySalesListener(OnClickListener sortbySalesClickListener) {
        mSortBySalesListener = sortbySalesClickListener;
    }

    public void setSortByDistanceListener(OnClickListener sortByDistanceListener) {
        mSortByDistanceListener = sortByDistanceListener;
    }

    public void setStarSelectListener(OnClickListener starSelectListener) {
        mStarSelectClickListener = starSelectListener;
    }

    public void setClearPromotionListener(OnClickListener clearPromotionListener){
        mClearPromotionListener = clearPromotionListener;
    }

    /**
     * Forwarded to the adapter, which handles closing a single promotion item.
     */
    public void setSinglePromotionCloseListener(PromotionFilterAdapter.PromotionCloseListener promotionFilterListener) {
        adapter.setPromotionCloseListener(promotionFilterListener);
    }

    public void selectClassify(boolean selected) {

    }


    /**
     * Selected shows the filter arrow with bold #333333 text. Unselected shows the unselected down
     * arrow with regular #666666 text. The flag is stored first so setStateShowSortBy can later
     * choose the matching arrow.
     */
    public void selectSortby(boolean selected) {
        isSortbySelect = selected;
        if (selected) {
            sortbyImg.setImageResource(R.drawable.starhomepage_search_filter_arrow);
            sortbyText.setTypeface(Typeface.DEFAULT_BOLD);
            sortbyText.setTextColor(Color.parseColor("#333333"));
        } else {
            sortbyImg.setImageResource(R.drawable.starhomepage_search_filter_arrow_down__unselected);
            sortbyText.setTypeface(Typeface.DEFAULT);
            sortbyText.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void setSortByText(String name) {
        sortbyText.setText(name);
    }

    /**
     * Same two styles as the sort text: bold #333333 when selected, regular #666666 when not. Only
     * the typeface and colour change.
     */
    public void selectSortBySales(boolean selected) {
        if (selected) {
            sortbySalesText.setTypeface(Typeface.DEFAULT_BOLD);
            sortbySalesText.setTextColor(Color.parseColor("#333333"));
        } else {
            sortbySalesText.setTypeface(Typeface.DEFAULT);
            sortbySalesText.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Shows or hides the star-select text together with view_interval, so the two views always
     * share one visibility.
     */
    public void isStarSelectVisible(boolean isVisible) {
        if (isVisible) {
            starSelectText.setVisibility(VISIBLE);
            view_interval.setVisibility(VISIBLE);
        } else {
            starSelectText.setVisibility(GONE);
            view_interval.setVisibility(GONE);
        }
    }

    /**
     * Applies the bold #333333 or regular #666666 style to the distance text.
     */
    public void selectSortByDistance(boolean selected) {
        if (selected) {
            sortbyDistanceText.setTypeface(Typeface.DEFAULT_BOLD);
            sortbyDistanceText.setTextColor(Color.parseColor("#333333"));
        } else {
            sortbyDistanceText.setTypeface(Typeface.DEFAULT);
            sortbyDistanceText.setTextColor(Color.parseColor("#666666"));
        }
    }


    /**
     * Applies the same two text styles to the star-select text.
     */
    public void selectStarSelect(boolean selected) {
        if (selected) {
            starSelectText.setTypeface(Typeface.DEFAULT_BOLD);
            starSelectText.setTextColor(Color.parseColor("#333333"));
        } else {
            starSelectText.setTypeface(Typeface.DEFAULT);
            starSelectText.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Swaps the welfare arrow image and the text style together. The clear tap calls this with
     * false.
     */
    public void selectWelfare(boolean selected) {
        if (selected) {
            welfareImg.setImageResource(R.drawable.starhomepage_welfare_filter_arrow_gray);
            welfareText.setTypeface(Typeface.DEFAULT_BOLD);
            welfareText.setTextColor(Color.parseColor("#333333"));
        } else {
            welfareImg.setImageResource(R.drawable.starhomepage_welfare_filter__unselected);
            welfareText.setTypeface(Typeface.DEFAULT);
            welfareText.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Changes only the sort arrow image and leaves the text style alone. It picks the black arrow
     * when the sort control is selected and the unselected up arrow otherwise. A later
     * selectSortby call sets the arrow back.
     */
    public void setStateShowSortBy() {

        if (isSortbySelect) {
            sortbyImg.setImageResource(R.drawable.starhomepage_search_filter_arrow_show_black);
        } else {
            sortbyImg.setImageResource(R.drawable.starhomepage_search_filter_arrow_up_unselected);
        }
    }


    /**
     * Uses the view's own selected flag as the toggle state and returns the new state. For
     * example, an unselected control goes through selectExpress(true), and the method returns
     * true.
     */
    public boolean checkExpress() {
        if (expressImg.isSelected()) {
            selectExpress(false);
        } else {
            selectExpress(true);
        }
        return expressImg.isSelected();
    }

    /**
     * Sets the image and the view's selected flag together, because checkExpress reads that flag.
     */
    public void selectExpress(boolean select) {
        if (select) {
            expressImg.setImageResource(R.drawable.starhomepage_home_title_bar_express_selected);
            expressImg.setSelected(true);
        } else {
            expressImg.setImageResource(R.drawable.starcommon_home_title_bar_express);
            expressImg.setSelected(false);
        }
    }

    /**
     * True shows the express image and hides the welfare image and text; false does the reverse.
     * Only visibility changes here, never selection style.
     */
    public void setIsInBdExpMode(boolean isInBdExpMode) {
        if (isInBdExpMode) {
            expressImg.setVisibility(View.VISIBLE);
            welfareImg.setVisibility(View.GONE);
            welfareText.setVisibility(View.GONE);
        } else {
            expressImg.setVisibility(View.GONE);
            welfareImg.setVisibility(View.VISIBLE);
            welfareText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every control to its starting style, with sort selected and carrying the default
     * label. It hides the promotion row and tells the item listener false.
     */
    public void reset(){
        selectClassify(false);
        selectSortby(true);
        selectWelfare(false);
        selectExpress(false);
        selectSortByDistance(false);
        selectSortBySales(false);
        selectStarSelect(false);
        ll_promotion_selected.setVisibility(View.GONE);
        setSortByText("综合排序");
        if(mHomeFilterItemListener != null){
            mHomeFilterItemListener.onPromotionChanged(false);
        }
    }

    /**
     * For a non-empty string, the string is split on commas and the pieces replace the list
     * contents. The row is shown and the listener hears true if any pieces remain; otherwise the
     * row is hidden and it hears false. For example, "a,b" gives [a, b] and true, while "," splits
     * to an empty array and gives false. For a null or empty string, the list is emptied, the
     * adapter notified and the row hidden, with no listener call. Any exception is caught and
     * printed, not passed to the caller.
     */
    public void setPromotion(String promotionFilters,ShopListModel.ShopFilter filter){

        try {
            if(!TextUtils.isEmpty(promotionFilters)){

                String[] strs = promotionFilters.split(",");
                list.clear();
                for(int i = 0 ; i < strs.length; i++){
                    list.add(strs[i]);
                }
                if(list.size() > 0){
                    ll_promotion_selected.setVisibility(View.VISIBLE);
                    if(mHomeFilterItemListener != null){
                        mHomeFilterItemListener.onPromotionChanged(true);
                    }
                }else {
                    ll_promotion_selected.setVisibility(View.GONE);
                    if(mHomeFilterItemListener != null){
                        mHomeFilterItemListener.onPromotionChanged(false);
                    }
                }

                // The welfare groups come from filter. The price group is appended to that same
                // list object before the list is handed to the adapter.
                List<ShopFilterModel.WelfareGroup> tempGroup = filter.getWelfareGroup();
                if(tempGroup != null){
                    // add the per-person price group only if it is not already present
                    boolean b = false;
                    // Null entries are skipped; a match on the title ends the search early.
                    for(int i = 0, size = tempGroup.size(); i < size; i++){
                        if(tempGroup.get(i) != null && "人均消费".equals(tempGroup.get(i).getTitle())){
                            b = true;
                            break;
                        }
                    }
                    if(!b){
                        addPriceData(tempGroup);
                    }
                    adapter.setWelfareGroups(tempGroup);
                }

                adapter.notifyDataSetChanged();
            }else {
                list.clear();
                adapter.notifyDataSetChanged();
                ll_promotion_selected.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPromotionFilterVisibility(int visibility){
        ll_promotion_selected.setVisibility(visibility);
    }

    /**
     * Builds one group with select type "single", titled with the per-person spending title that
     * setPromotion searches for. It holds six items in ascending price order, each a key and a
     * label, and appends the group to the end of the caller's list. A null list leaves everything
     * unchanged.
     */
    private void addPriceData(List<ShopFilterModel.WelfareGroup> list){
        if(list != null ){
            ShopFilterModel.WelfareGroup favorable = new ShopFilterModel.WelfareGroup();
            ShopFilterModel.WelfareItem welfareItem1= new ShopFilterModel.WelfareItem("less_than_twenty","20以下");
            ShopFilterModel.WelfareItem welfareItem2= new ShopFilterModel.WelfareItem("twenty_to_forty","20-￥40");
            ShopFilterModel.WelfareItem welfareItem3= new ShopFilterModel.WelfareItem("forty_to_sixty","40-￥60");
            ShopFilterModel.WelfareItem welfareItem4= new ShopFilterModel.WelfareItem("sixty_to_eighty","60-￥80");
            ShopFilterModel.WelfareItem welfareItem5= new ShopFilterModel.WelfareItem("eighty_to_hundred","80-￥100");
            ShopFilterModel.WelfareItem welfareItem6= new ShopFilterModel.WelfareItem("more_than_hundred","100以上");
            List<ShopFilterModel.WelfareItem> lists = new ArrayList<>();
            lists.add(welfareItem1);
            lists.add(welfareItem2);
            lists.add(welfareItem3);
            lists.add(welfareItem4);
            lists.add(welfareItem5);
            lists.add(welfareItem6);
            favorable.setTitle("人均消费");
            favorable.setFilter(lists);
            favorable.setSelect_type("single");
            list.add(favorable);
        }
    }

    public void setHomeFilterItemListener(HomeFilterItemListener homeFilterItemListener){
        mHomeFilterItemListener = homeFilterItemListener;
    }

    /**
     * Receives true when setPromotion shows the row with at least one item. Receives false when
     * setPromotion hides it after an empty split, and from reset and the clear tap.
     */
    public interface HomeFilterItemListener {
        void onPromotionChanged(boolean isShow);
    }
}
