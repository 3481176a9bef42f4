/*
 * An Android FrameLayout that drops down a shop-list filter panel with three panels, only one of
 * which is open at a time: a two-level category picker (left and right lists), a single-choice
 * sort list, and a welfare list with a clear/confirm bar. setParams supplies the shared
 * ShopListParams. setData loads the server's filter lists and maps the current params back to list
 * positions and button labels. checkClassify, checkSortBy and checkWelfareGroup toggle a panel,
 * and an item click writes the chosen value into the params, notifies FilterItemClickListener and
 * asks for the panel to close. Closing is delegated: hideFilterViews disables the container and
 * calls requestHide, and once the container stops being visible the three open-panel flags are
 * cleared and onFilterListHide fires.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.utils.StringUtils;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.model.ShopListParams;
import me.ele.star.homepage.shoplist.adapter.ShopClassfiFilterGroupLeftAdapter;
import me.ele.star.homepage.shoplist.adapter.ShopClassfiFilterGroupRightAdapter;
import me.ele.star.homepage.widget.ShopCategoryListView;
import me.ele.star.homepage.widget.ShopClassfiFilterGroup;
import me.ele.star.homepage.widget.ShopEmptySpaceDetectListView;
import me.ele.star.homepage.widget.VisibilityDetectLayout;

/**
 * setParams must be called before setData, the check methods or any item click, because those
 * paths dereference mParams without a null check.
 */
public class ShopFilterView extends FrameLayout {
    /**
     * Values written into ShopListParams' sortby, matched against each Sortby's type. SORT_COMMENT
     * and SORT_DISTANCE are removed from the server list and are toggled instead by
     * checkSortbySales and checkSortbyDistance.
     */
    public static final String SORT_DEFAULT = ""; // 综合排序
    public static final String SORT_DISTANCE = "distance"; // 距离最近
    public static final String SORT_COMMENT = "ele_shop_score"; // 好评优先
    public static final String SORT_AVG_DESC = "avg_price_desc"; // 起送价由高到低
    public static final String SORT_AVG_ASC = "avg_price_asc";
    public static final String SORT_MONTH_SALES = "month_sales"; //月售
    public static final String SORT_TAKEOUT_PRICE = "takeout_price"; //外送费由低到高
    public static final String SORT_DTIME = "dtime"; // 送达时间
    /**
     * Compared with category names: a child named this stands for its whole parent category, so
     * the parent's name and id are used instead.
     */
    public static final String CLASSYFI_ALL_TYPE = "全部"; //分类第一栏
    /**
     * Compared with the selected left category's id; when they match, setData leaves the category
     * button text unchanged.
     */
    public static final String CLASSYFI_ALL_TYPE_ID = "0"; // 分类第一栏的ID

    public static final String STAR_SELECT = "1";//帅哥小姐对应传递参数 extend_search为1

    /**
     * Promotion tokens that getExpress looks for in a comma-separated promotion string.
     */
    public static final String BD_EXPRESS_WELFARE_TYPE = "express";
    public static final String BD_PETERPAN_WELFARE_TYPE = "peterpan";

    /**
     * Tab ids passed to FilterItemClickListener.onFilterItemClick and showFilterSelectToast to say
     * which panel produced a selection.
     */
    public static final int CLASSFI_TAB = 0;
    public static final int SORT_TAB = 1;
    public static final int WELFARE_TAB = 2;

    public Context mContext;
    public View mRootView;
    public View mBgView;
    public ShopEmptySpaceDetectListView mFilterListView;
    public LinearLayout welfareFilterView;
    public LinearLayout mFilterBottomLayout;
    public VisibilityDetectLayout mPoilistContainer;
    public ShopCategoryListView mCategoryList;

    public ShopSortbyFilterGroup mSortbyFilterGroup;
    public ShopClassfiFilterGroup mClassfiFilterGroup;
    public ShopWelfareFilterGroup mWelfareFilterGroup;
    public ShopClassfiFilterGroupLeftAdapter mClassfiFilterGroupLeft;
    public ShopClassfiFilterGroupRightAdapter mClassfiFilterGroupRight;

    /**
     * Copies of the lists from the last setData; the welfare lists are replaced by empty lists
     * when the data has none.
     */
    public List<ShopFilterModel.WelfareGroup> mWelfareGroups;
    public List<ShopFilterModel.Classify> mClassifies;
    public List<ShopFilterModel.Sortby> mSortbies;
    public List<ShopFilterModel.Welfare> mWelfares;

    public ShopListParams mParams;

    /**
     * Promotion held by the params when setParams was called; the confirm button compares its
     * express token with the new selection's.
     */
    public String mEnterPromotion;

    /**
     * Which panel is open; the show methods set one and clear the other two, and
     * hideFilterViewDone clears all three once the container is hidden.
     */
    public Boolean mCatogryDlgShowing = false;
    public Boolean mOrderbyDlgShowing = false;
    public Boolean mActivityFilterDlgShowing = false;

    /**
     * Positions in the left and right category lists; setData recomputes them from the taste
     * param, and the left-list click handler updates the left one after it acts.
     */
    public int ClassfiFilterGroupLeftSelection = 0;
    public int ClassfiFilterGroupRightSelection = 0;
    /**
     * Position in the single-level category list, which is used only when the two-pane picker is
     * not.
     */
    public int classfiSelection = 0;
    /**
     * Position in the sort list; setData and updataShotby set it to -1 when the sortby param
     * matches no entry.
     */
    public int sortbySelection = 0;
    public int welfareSelection = 0;
    /**
     * Starts false and is never set by the shown code; hideFilterViews() passes it on, and the
     * show methods read it before the fade-in.
     */
    public boolean playAni = false;

    public FilterItemClickListener mFilterItemClickListener;

    public void setOnFilterListShowHideListener(OnFilterListShowHideListener
                                                        onFilterListShowHideListener) {
        this.mOnFilterListShowHideListener = onFilterListShowHideListener;
    }

    public void setOnFilterItemClickListener(FilterItemClickListener filterItemClickListener) {
        mFilterItemClickListener = filterItemClickListener;
    }

    /**
     * Set to true by every setData call, so the two-pane picker is what showClassify builds once
     * data is loaded.
     */
    public boolean mIsChildClassifyExist = false;
    /**
     * Child category lists keyed by left-list position; only positions whose child list is
     * non-empty get an entry, and the map is rebuilt on every setData.
     */
    public HashMap<Integer, List<? extends BaseListItemModel>> mRightListMap;

    public String STRING_FILTER_SCOPE = "餐厅分类";
    /**
     * getContext() is usable in these field initializers because Java runs them after the
     * super(...) call in each constructor, and the View constructor stores the context.
     */
    public String STRING_FILTER_TYPE = getContext().getString(R.string.starhomepage_shop_smart_sort);
    public String STRING_FILTER_SORT = "筛选";
    public String STRING_FILTER_ALL = "全部";

    public String STRING_BD_EXPRESS = getContext().getString(R.string.starcommon_bd_exp);

    /**
     * Labels for the three tab buttons, kept in step with each selection and with the params
     * resolved in setData.
     */
    public String mButtonTextCatogry = STRING_FILTER_SCOPE;
    public String mButtonTextOrderby = STRING_FILTER_TYPE;
    public String mButtonTextFilter = STRING_FILTER_SORT;

    /**
     * One-shot guard so the UPDATE_TITLE event is posted at most once for the life of this view.
     */
    public boolean mIsTitleChangeForWelfare = false;

    public ShopFilterView(Context context) {
        super(context);
        init(context);
    }

    public ShopFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 0 makes checkSortBy and checkClassify delay their item animation by 150 ms when no panel is
     * open yet; -1 until setwhereToUse is called.
     */
    public int whereToUse = -1;

    /**
     * Every constructor runs this. It inflates the layout and creates all five adapter holders, so
     * those fields are non-null afterward, and it wires the close gestures, the visibility
     * callback and the two buttons of the welfare bar.
     */
    public void init(Context context) {
        mContext = context;
        inflate(context, R.layout.starhomepage_shop_filter_view, this);

        mRootView = findViewById(R.id.shop_filter_root);
        mBgView = findViewById(R.id.shop_bg_view);

        mFilterListView = (ShopEmptySpaceDetectListView) findViewById(R.id.waimai_shoplist_filter_listview);
        // Taps on the empty area under the list rows close the panel.
        mFilterListView.setOnEmptySpaceClickListener(new ShopEmptySpaceDetectListView.OnEmptySpaceClickListener() {
            @Override
            public void onEmptySpaceClick() {
                hideFilterViews();
            }
        });
        mPoilistContainer = (VisibilityDetectLayout) findViewById(R.id.waimai_shoplist_filter_container);
        welfareFilterView = (LinearLayout) findViewById(R.id.welfare_filter_view);
        mFilterBottomLayout = (LinearLayout) findViewById(R.id.filter_bottom);
        // hideFilterViewComplete and other visibility changes arrive here. Any state other than
        // VISIBLE clears the open-panel flags first, so the listener's onFilterListHide sees them
        // already reset.
        mPoilistContainer.setVisibilityChangeListener(new VisibilityDetectLayout.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility != View.VISIBLE) {
                    hideFilterViewDone();
                }
                if (null != mOnFilterListShowHideListener) {
                    if (visibility == View.VISIBLE) {
                        mOnFilterListShowHideListener.onFilterListShow();
                    } else {
                        mOnFilterListShowHideListener.onFilterListHide();
                    }
                }
            }
        });

        mPoilistContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterViews();
            }
        });

        mCategoryList = (ShopCategoryListView) findViewById(R.id.categoryList);

        mSortbyFilterGroup = new ShopSortbyFilterGroup(context);
        mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
        mClassfiFilterGroup = new ShopClassfiFilterGroup(context);
        mClassfiFilterGroup.getAdapter().setSelectPos(classfiSelection);
        mWelfareFilterGroup = new ShopWelfareFilterGroup(context);
        mWelfareFilterGroup.getAdapter().setSelectPos(welfareSelection);
        mClassfiFilterGroupLeft = new ShopClassfiFilterGroupLeftAdapter(context);
        mClassfiFilterGroupLeft.getAdapter().setSelectPos(ClassfiFilterGroupLeftSelection);
        mClassfiFilterGroupRight = new ShopClassfiFilterGroupRightAdapter(context);
        mClassfiFilterGroupRight.getAdapter().setSelectPos(ClassfiFilterGroupRightSelection);

        // Clear only resets the checked items inside the welfare view; the params change only when
        // confirm is pressed.
        TextView clear = (TextView) findViewById(R.id.clear);
        clear.setTextColor(getResources().getColorStateList(R.color.starhomepage_shop_filter_text_color_selector));
        findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWelfareFilterGroup.getWelfareView() != null) {
                    mWelfareFilterGroup.getWelfareView().clear();
                }
            }
        });

        // Confirm commits the welfare multi-select. The selection string loses its trailing comma,
        // and the promotion param is set to it before the listener is notified.
        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mWelfareFilterGroup.getWelfareView() != null) {
                    String select = mWelfareFilterGroup.getWelfareView().getSelectParams();
                    // Example: "express,peterpan," becomes "express,peterpan"; only the last comma
                    // is cut.
                    if (select != null && select.endsWith(",")) {
                        select = select.substring(0, select.lastIndexOf(","));
                    }

                    String curExpress = getExpress(select);

                    String enterExpress = getExpress(mEnterPromotion);
                    // The title event is posted only when the view was entered with express or
                    // peterpan active and the confirmed selection holds a different one or
                    // neither. For example, entering with "express" and confirming "" posts it;
                    // entering with "" never does.
                    if (!mIsTitleChangeForWelfare && enterExpress != null
                            && !enterExpress.equals(curExpress)) {
                        mIsTitleChangeForWelfare = true;
                        MessageEvent event = new MessageEvent("点外卖", MessageEvent.Type.UPDATE_TITLE);
                        EventBus.getDefault().post(event);
                    }

                    mParams.setPromotion(select);
                    String msgs = mWelfareFilterGroup.getWelfareView().getSelectMsg();
                    if (msgs != null && msgs.endsWith(",")) {
                        msgs = msgs.substring(0, msgs.lastIndexOf(","));
                    }

                    // welfareSelection is passed unchanged here; for the multi-select, msgs and
                    // select carry the comma-joined labels and values.
                    if (mFilterItemClickListener != null) {
                        mFilterItemClickListener.onFilterItemClick(view, WELFARE_TAB,
                                welfareSelection, msgs, select);
                    }
                    hideFilterViews();
                }
            }
        });
    }

    public boolean isHideAniPlaying = false;

    /**
     * Runs from the visibility callback once the container is no longer visible, which is the
     * point where a panel counts as fully closed.
     */
    private void hideFilterViewDone() {
        mCatogryDlgShowing = false;
        mOrderbyDlgShowing = false;
        isHideAniPlaying = false;
        mActivityFilterDlgShowing = false;
    }

    /**
     * Also limits the filter list height through setHeightRate(0.8f).
     */
    public void setwhereToUse(int whereToUse) {
        this.whereToUse = whereToUse;
        mFilterListView.setHeightRate(0.8f);
    }

    public int getWhereToUse() {
        return whereToUse;
    }

    /**
     * Re-runs setData on the stored data so that positions and labels follow the current params;
     * it does nothing before the first setData.
     */
    public void updateFilter() {
        setData(mShopFilter);
    }

    public ShopListModel.ShopFilter mShopFilter;

    /**
     * 删除好评排序和距离排序
     */
    private void deleteSalesAndDistanceSortby() {
        // 从数据本身删除
        List list = new ArrayList();
        // This edits the server's list in place, so the removal also shows in mShopFilter and in
        // mSortbies after setData.
        List<ShopFilterModel.Sortby> sortby = mShopFilter.getSortby();
        for(ShopFilterModel.Sortby sort : sortby){
            if(sort != null && (SORT_COMMENT.equals(sort.getType()) || SORT_DISTANCE.equals(sort.getType()))){
                list.add(sort);
            }
        }

        // Matches are gathered first and removed in a second loop, because removing from a list
        // inside its own for-each loop throws ConcurrentModificationException.
        for(ShopFilterModel.Sortby remove : (List<ShopFilterModel.Sortby>)list){
            sortby.remove(remove);
        }

    }

    /**
     * Stores the data, strips the comment and distance sorts, and builds the two-pane category
     * adapters plus the right-list map. It then resolves the taste and sortby params into list
     * positions and button labels. A null argument leaves everything as it was.
     */
    public void setData(ShopListModel.ShopFilter data) {
        if (data == null)
            return;

        this.mShopFilter = data;

        deleteSalesAndDistanceSortby();
        boolean isSelectFound = false;
        mIsChildClassifyExist = true;
        if (mIsChildClassifyExist) {
            mCategoryList.setVisibility(View.VISIBLE);
            mClassfiFilterGroupLeft.setItems(data.getClassify());
            mCategoryList.setLeftListAdapter(mClassfiFilterGroupLeft.getAdapter());
            mCategoryList.setRightListAdapter(mClassfiFilterGroupRight.getAdapter());
            mRightListMap = new HashMap<>();
            if (Utils.hasContent(data.getClassify())) {
                // When several ids match the taste there is no break, so the last match wins, and
                // a child match also overrides its parent's left position.
                for (int i = 0; i < data.getClassify().size(); i++) {
                    if (mParams != null && !TextUtils.isEmpty(mParams.getTaste())) {
                        if (mParams.getTaste().trim().equals(data.getClassify().get(i).getId().trim())) {
                            ClassfiFilterGroupLeftSelection = i;
                            isSelectFound = true;
                        }
                    }

                    List<ShopFilterModel.Classify> rightList = data.getClassify().get(i).getChildClassify();
                    if (rightList != null && !rightList.isEmpty()) {
                        mRightListMap.put(i, rightList);

                        // Example: taste "12" with left item 2 whose children have "12" at index 3
                        // gives left 2, right 3. Exceptions, such as a child with a null id, are
                        // printed and the scan goes on with the next left item.
                        try { // 遍历二级分类数据，找到上次选中的分类
                            if (!TextUtils.isEmpty(mParams.getTaste())) {
                                for (int childIndex = 0; childIndex < rightList.size(); childIndex++) {
                                    if (mParams.getTaste().trim().equals(rightList.get(childIndex).getId().trim())) {
                                        ClassfiFilterGroupLeftSelection = i;
                                        ClassfiFilterGroupRightSelection = childIndex;
                                        isSelectFound = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // With no match, both lists fall back to their first row.
            if (!isSelectFound) {
                ClassfiFilterGroupLeftSelection = 0;
                ClassfiFilterGroupRightSelection = 0;
            }

            // The right adapter starts with the map's entry for left position 0; showClassify
            // later reloads it for the resolved left position.
            if (!mRightListMap.isEmpty()) {
                mClassfiFilterGroupRight.setItems((List<ShopFilterModel.Classify>) mRightListMap.get(0));
            }

        } else {
            mCategoryList.setVisibility(View.GONE);
        }

        mClassifies = data.getClassify();
        mClassfiFilterGroup.setItems(mClassifies);

        mWelfares = data.getWelfare();
        mWelfareGroups = data.getWelfareGroup();
        if (mWelfares == null) {
            mWelfares = new ArrayList<>();
        }
        if (mWelfareGroups == null) {
            mWelfareGroups = new ArrayList<>();
        }

        mWelfareFilterGroup.setParams(mParams);
        mWelfareFilterGroup.setItems(mWelfares);
        mWelfareFilterGroup.setWelfareGroups(mWelfareGroups);

        mSortbies = data.getSortby();
        mSortbyFilterGroup.setItems(mSortbies);

        // For the two-pane case the category label is built from the resolved positions: a left
        // item without children gives its own name. With children, a right row named
        // CLASSYFI_ALL_TYPE gives the parent's name and any other row gives the child's name.
        // Index or null errors are swallowed and leave the label as it was.
        if (!TextUtils.isEmpty(mParams.getTaste())) {
            try {
                if (!mIsChildClassifyExist) {
                    for (int i = 0; i < mClassifies.size(); i++) {
                        if (mParams.getTaste().trim().equals(mClassifies.get(i).getId().trim())) {
                            classfiSelection = i;
                            mClassfiFilterGroup.getAdapter().setSelectPos(classfiSelection);
                            mButtonTextCatogry = mClassifies.get(i).getName();
                            break;
                        }
                    }
                } else if (!CLASSYFI_ALL_TYPE_ID.equals(mClassifies.get(ClassfiFilterGroupLeftSelection).getId())) {
                    if (mClassifies.get(ClassfiFilterGroupLeftSelection).hasChildClassify()) {
                        if (CLASSYFI_ALL_TYPE.equals(mClassifies.get(ClassfiFilterGroupLeftSelection).
                                getChildClassify().get(ClassfiFilterGroupRightSelection).getName())) {
                            mButtonTextCatogry = mClassifies.get(ClassfiFilterGroupLeftSelection).getName();

                        } else {
                            mButtonTextCatogry = mClassifies.get(ClassfiFilterGroupLeftSelection).
                                    getChildClassify().get(ClassfiFilterGroupRightSelection).getName();
                        }
                    } else {
                        mButtonTextCatogry = mClassifies.get(ClassfiFilterGroupLeftSelection).getName();
                    }

                }
            } catch (Exception ignored) {
            }
        }

        if (!TextUtils.isEmpty(mParams.getPromotion())) {
        }

        // Unmatched entries set the position to -1 and a match breaks out, so the loop ends with
        // the matching index or -1. Unlike updataShotby, the adapter's selection is changed only
        // on a match.
        if (!TextUtils.isEmpty(mParams.getSortby())) {
            try {
                for (int i = 0; i < mSortbies.size(); i++) {
                    if (mParams.getSortby().trim().equals(mSortbies.get(i).getType().trim())) {
                        sortbySelection = i;
                        mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
                        mButtonTextOrderby = mSortbies.get(i).getMsg();
                        break;
                    } else {
                        sortbySelection = -1;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Passes the current params to the welfare group again without reloading any lists.
     */
    public void updateWelfareParamNoDateFound() {
        if (mWelfareFilterGroup != null && mParams != null) {
            mWelfareFilterGroup.setParams(mParams);
        }

    }

    /**
     * Re-resolves the sort position after the sortby param changed outside this view. Every
     * unmatched entry also pushes -1 to the adapter, so no row is highlighted when nothing
     * matches, and an empty sortby selects row 0.
     */
    public void updataShotby() {
        if (!TextUtils.isEmpty(mParams.getSortby())) {
            try {
                for (int i = 0; i < mSortbies.size(); i++) {
                    if (mParams.getSortby().trim().equals(mSortbies.get(i).getType().trim())) {
                        sortbySelection = i;
                        mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
                        mButtonTextOrderby = mSortbies.get(i).getMsg();
                        break;
                    } else {
                        sortbySelection = -1;
                        mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            sortbySelection = 0;
            mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
        }

    }

    /**
     * Keeps the caller's params object, which every click handler then edits, and records its
     * promotion for the confirm button's title check.
     */
    public void setParams(ShopListParams params) {
        mParams = params;
        if (mParams != null) {
            mEnterPromotion = mParams.getPromotion();
        }
    }


    /**
     * True as soon as any category has a non-empty child list.
     */
    private boolean isChildClassifyExist(ShopListModel.ShopFilter data) {
        boolean isChildClassifyExist = false;
        for (int i = 0; i < data.getClassify().size(); i++) {
            List<ShopFilterModel.Classify> rightList = data.getClassify().get(i).getChildClassify();
            if (rightList != null && !rightList.isEmpty()) {
                isChildClassifyExist = true;
                break;
            }
        }
        return isChildClassifyExist;
    }

    /**
     * 判断福利激活状态
     */
    private String getExpress(String promotion) {
        String welfare = null;
        if (!StringUtils.isEmpty(promotion)) {
            String[] welfareStrs = promotion.split(",");
            for (int i = 0; i < welfareStrs.length; i++) {
                if (!StringUtils.isEmpty(welfareStrs[i])) {
                    if (welfareStrs[i].equals(BD_EXPRESS_WELFARE_TYPE)) {
                        welfare = welfareStrs[i];
                        break;
                    } else if (welfareStrs[i].equals(BD_PETERPAN_WELFARE_TYPE)) {
                        welfare = welfareStrs[i];
                        break;
                    }
                }
            }
        }

        return welfare;
    }

    /**
     * Each of these three returns Utils.isEmpty of its list, and the check methods open a panel
     * only when the result is false.
     */
    public boolean isHasWelfareGroup() {
        return Utils.isEmpty(mWelfareGroups);
    }

    public boolean isHasSortBy() {
        return Utils.isEmpty(mSortbies);
    }

    public boolean isHasClassify() {
        return Utils.isEmpty(mClassifies);
    }

    /**
     * Toggles the welfare panel. If it is open it closes; otherwise it opens when
     * isHasWelfareGroup is false. Returns the flag afterward: false after a close, because
     * showWelfareGroup(false) clears it before hiding.
     */
    public boolean checkWelfareGroup() {
        if (mActivityFilterDlgShowing) {
            showWelfareGroup(false);
        } else if (!isHasWelfareGroup()) {
            showWelfareGroup(true);
        }

        return mActivityFilterDlgShowing;
    }

    /**
     * Nothing happens when the panel is already in the requested state. Opening shows the
     * confirm/clear bar, which the sort and category panels hide.
     */
    private void showWelfareGroup(boolean isShow) {
        if (mActivityFilterDlgShowing == isShow) {
            return;
        }

        mActivityFilterDlgShowing = isShow;
        if (isShow) {

            mPoilistContainer.setVisibility(View.VISIBLE);
            mPoilistContainer.setEnabled(true);
            mCategoryList.setVisibility(View.GONE);
            mFilterBottomLayout.setVisibility(View.VISIBLE);
            mFilterListView.setAdapter(mWelfareFilterGroup.getAdapter());
            // The single-tap handler sets the promotion to that one welfare type, or "" for a null
            // item or type, and closes without animation. The welfare object must be non-null,
            // since its type is read for the listener.
            mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                    mWelfareFilterGroup.getAdapter().setSelectPos(position);
                    welfareSelection = position;
                    ShopFilterModel.Welfare welfare = mWelfareFilterGroup.getItem(welfareSelection);
                    if (welfare != null && welfare.getType() != null) {
                        mParams.setPromotion(welfare.getType());
                    } else {
                        mParams.setPromotion("");
                    }

                    if (welfare != null) {
                        mButtonTextFilter = welfare.getMsg();
                    } else {
                        mButtonTextFilter = "";
                    }

                    if (mFilterItemClickListener != null) {
                        mFilterItemClickListener.onFilterItemClick(view, WELFARE_TAB,
                                welfareSelection, mWelfares.get(welfareSelection).getMsg(),
                                welfare.getType());
                    }
                    hideFilterViews(false);
                }
            });
            // Scrolls the list to the remembered row before it is shown.
            mFilterListView.setSelection(welfareSelection);
            mActivityFilterDlgShowing = true;
            mCatogryDlgShowing = false;
            mOrderbyDlgShowing = false;

            mFilterListView.setVisibility(View.VISIBLE);
        } else {
            hideFilterViews();
            mFilterBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the sort panel, as checkWelfareGroup does. playOffsetAni is true only when another
     * panel is open, and in that case the 150 ms item delay is skipped so switching panels does
     * not lag.
     */
    public boolean checkSortBy() {
        if (mOrderbyDlgShowing) {
            showSortBy(false);
        } else if (!isHasSortBy()) {
            boolean playOffsetAni = false;
            if (mCatogryDlgShowing || mOrderbyDlgShowing || mActivityFilterDlgShowing) {
                playOffsetAni = true;
            }
            showSortBy(true);
            // The layout animation is loaded fresh on each open, so changing its start offset does
            // not carry over to later opens.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                    getContext(), R.anim.starhomepage_filter_animation);
            if (whereToUse == 0 && !playOffsetAni) {
                controller.getAnimation().setStartOffset(150);
            }
            mFilterListView.setLayoutAnimation(controller);
        }
        return mOrderbyDlgShowing;
    }


    /**
     * Opening installs the sort adapter and its click handler, hides the category list and the
     * welfare bar, and marks the sort panel as the only one open.
     */
    private void showSortBy(boolean isShow) {
        if (mOrderbyDlgShowing == isShow) {
            return;
        }

        mOrderbyDlgShowing = isShow;
        if (isShow) {
            mPoilistContainer.setVisibility(View.VISIBLE);
            mPoilistContainer.setEnabled(true);
            mFilterBottomLayout.setVisibility(View.GONE);
            mCategoryList.setVisibility(View.GONE);
            mFilterListView.setAdapter(mSortbyFilterGroup.getAdapter());
            // A tap writes the entry's type into sortby, or "" for a null item or type, updates
            // the button label, and reports SORT_TAB with the position and label before closing
            // without animation.
            mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    sortbySelection = position;
                    ShopFilterModel.Sortby sortby = mSortbyFilterGroup.getItem(sortbySelection);

                    mSortbyFilterGroup.getAdapter().setSelectPos(position);
                    if (sortby != null && sortby.getType() != null) {
                        mParams.setSortby(sortby.getType());
                    } else {
                        mParams.setSortby("");
                    }

                    if (sortby != null) {
                        mButtonTextOrderby = sortby.getMsg();
                    } else {
                        mButtonTextOrderby = "";
                    }

                    if (mFilterItemClickListener != null) {
                        mFilterItemClickListener
                                .onFilterItemClick(view, SORT_TAB, sortbySelection,
                                        mSortbies.get(sortbySelection).getMsg(), sortby.getType());
                    }

                    hideFilterViews(false);
                }
            });
            mFilterListView.setSelection(sortbySelection);

            if (playAni && !isFilterViewShowing()) {
                playFilterListInAni();
            }
            mOrderbyDlgShowing = true;
            mActivityFilterDlgShowing = false;
            mCatogryDlgShowing = false;

            mFilterListView.setVisibility(View.VISIBLE);
        } else {
            hideFilterViews();
        }
    }


    public ShopListParams getParams() {
        return mParams;
    }

    /**
     * Toggles the category panel. It animates the left list with a 150 ms delay when whereToUse is
     * 0 and no panel was open, and without a delay otherwise.
     */
    public boolean checkClassify() {
        if (mCatogryDlgShowing) {
            showClassify(false);
        } else if (!isHasClassify()) {
            boolean playOffsetAni = false;
            if (mCatogryDlgShowing || mOrderbyDlgShowing || mActivityFilterDlgShowing) {
                playOffsetAni = true;
            }
            showClassify(true);
            if (whereToUse == 0 && !playOffsetAni) {
                showAnimation(mCategoryList.getLeftListView(), 150);
            } else {
                showAnimation(mCategoryList.getLeftListView());
            }
        }
        return mCatogryDlgShowing;
    }

    /**
     * The container is made visible and enabled before the branch, so this happens on the closing
     * path as well. Opening first calls updateFilter, so positions and labels are resolved again
     * from the current params each time.
     */
    private void showClassify(boolean isShow) {

        if (mCatogryDlgShowing == isShow) {
            return;
        }
        mPoilistContainer.setVisibility(View.VISIBLE);
        mPoilistContainer.setEnabled(true);
        mCatogryDlgShowing = isShow;
        if (isShow) {
            updateFilter();
            showAnimation(mCategoryList.getRightListView());
            mFilterBottomLayout.setVisibility(View.GONE);
            if (mIsChildClassifyExist) {
                mCategoryList.setVisibility(View.VISIBLE);
                mFilterListView.setVisibility(View.GONE);
                mCategoryList.setLeftListAdapter(mClassfiFilterGroupLeft.getAdapter());
                mCategoryList.setRightListAdapter(mClassfiFilterGroupRight.getAdapter());

                // Loads the children of the resolved left row into the right list before both
                // highlights are set, so the right position indexes the right list.
                mClassfiFilterGroupRight.setItems((List<ShopFilterModel.Classify>) mRightListMap.get(ClassfiFilterGroupLeftSelection));
                mClassfiFilterGroupLeft.getAdapter().setSelectPos(ClassfiFilterGroupLeftSelection);
                mClassfiFilterGroupRight.getAdapter().setSelectPos(ClassfiFilterGroupRightSelection);

                // A left tap on a category without children selects it at once. A tap on a
                // different category with children only switches the right list and leaves the
                // params unchanged.
                mCategoryList.getLeftListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showAnimation(mCategoryList.getRightListView());

                        boolean allData = CLASSYFI_ALL_TYPE.equals(
                                mClassfiFilterGroupLeft.getItem(position).getName())
                                ? true : false;

                        if (mClassfiFilterGroupLeft != null)
                            mClassfiFilterGroupLeft.getAdapter().setSelectPos(position);

                        if (mRightListMap.get(position) == null
                                || mRightListMap.get(position).isEmpty()) {

                            ShopFilterModel.Classify classify = mClassfiFilterGroupLeft.getItem(position);

                            if (classify != null && classify.getId() != null) {
                                mParams.setTaste(classify.getId());
                            } else {
                                mParams.setTaste("");
                            }

                            if (classify != null && classify.getName() != null) {
                                mButtonTextCatogry = classify.getName();
                            } else {
                                mButtonTextCatogry = "";
                            }

                            // The chosen Classify is tagged on the row view, so the listener can
                            // read it with getTag(R.id.shop_list_filter_item).
                            view.setTag(R.id.shop_list_filter_item, classify);
                            if (mFilterItemClickListener != null) {
                                mFilterItemClickListener
                                        .onFilterItemClick(view, CLASSFI_TAB,
                                                ClassfiFilterGroupLeftSelection,
                                                classify.getName(), classify.getId());
                            }
                            hideFilterViews(false);
                        } else if (ClassfiFilterGroupLeftSelection != position) {

                            List data = mRightListMap.get(position);
                            if (mClassfiFilterGroupRight != null) {
                                mClassfiFilterGroupRight.setItems(data);

                                // Highlights the child whose id equals the current taste, or row
                                // 0. Example: taste "12" with child ids "0" and "12" gives row 1.
                                int selectPos = 0;
                                for (int i = 0; i < data.size(); i++) {
                                    if (mParams.getTaste().equals(((BaseListItemModel) data.get(i)).getId())) {
                                        selectPos = i;
                                        break;
                                    }
                                }
                                mClassfiFilterGroupRight.getAdapter().setSelectPos(selectPos);
                                mCategoryList.getRightListView().setSelection(selectPos);
                            }
                        }

                        // Updated last, so the branches above still see the previous left position
                        // when they run.
                        ClassfiFilterGroupLeftSelection = position;
                    }
                });

                // A right tap sets the taste. The CLASSYFI_ALL_TYPE row stands for the left
                // parent, and any other row becomes the selection with the parent attached through
                // setParent. The button shows the parent's name whenever the selection is named
                // CLASSYFI_ALL_TYPE.
                mCategoryList.getRightListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ClassfiFilterGroupRightSelection = position;

                        if (mClassfiFilterGroupRight != null)
                            mClassfiFilterGroupRight.getAdapter().setSelectPos(position);

                        ShopFilterModel.Classify rightClassify = mClassfiFilterGroupRight.getItem(position);
                        ShopFilterModel.Classify selectClassify = mClassfiFilterGroupLeft.getItem(ClassfiFilterGroupLeftSelection);

                        boolean allData = CLASSYFI_ALL_TYPE.equals(rightClassify.getName()) ? true : false;

                        if (!allData) {
                            rightClassify.setParent(selectClassify);
                            selectClassify = rightClassify;
                        }
                        if (selectClassify != null && selectClassify.getId() != null) {
                            mParams.setTaste(selectClassify.getId());
                        } else {
                            mParams.setTaste("");
                        }

                        if (selectClassify != null && selectClassify.getName() != null) {
                            if (CLASSYFI_ALL_TYPE.equals(selectClassify.getName())) {
                                ShopFilterModel.Classify classify = mClassfiFilterGroupLeft.getItem(ClassfiFilterGroupLeftSelection);
                                mButtonTextCatogry = classify.getName();
                            } else {
                                mButtonTextCatogry = selectClassify.getName();
                            }
                        } else {
                            mButtonTextCatogry = "";
                        }

                        view.setTag(R.id.shop_list_filter_item, selectClassify);
                        if (mFilterItemClickListener != null) {
                            mFilterItemClickListener
                                    .onFilterItemClick(view, CLASSFI_TAB, ClassfiFilterGroupRightSelection,
                                            selectClassify.getName(), selectClassify.getId());
                        }
                        hideFilterViews(false);
                    }
                });

                mCategoryList.getLeftListView().setSelection(ClassfiFilterGroupLeftSelection);
                mCategoryList.getRightListView().setSelection(ClassfiFilterGroupRightSelection);

            } else {
                // The single-level path also copies the label into the params' wd field, which the
                // two-pane handlers do not do.
                mFilterListView.setAdapter(mClassfiFilterGroup.getAdapter());
                mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                        ShopFilterModel.Classify classify = mClassfiFilterGroup.getItem(position);
                        mClassfiFilterGroup.getAdapter().setSelectPos(position);
                        classfiSelection = position;

                        if (classify != null && classify.getId() != null) {
                            mParams.setTaste(classify.getId());
                        } else {
                            mParams.setTaste("");
                        }
                        if (classify != null && classify.getName() != null) {
                            mButtonTextCatogry = classify.getName();
                        } else {
                            mButtonTextCatogry = "";
                        }

                        mParams.setWd(mButtonTextCatogry);

                        view.setTag(R.id.shop_list_filter_item, classify);
                        if (mFilterItemClickListener != null) {
                            mFilterItemClickListener
                                    .onFilterItemClick(view, CLASSFI_TAB, classfiSelection,
                                            mClassifies.get(classfiSelection).getName(), classify.getId());
                        }
                        hideFilterViews(false);
                    }
                });

                mFilterListView.setSelection(classfiSelection);
                mCategoryList.setVisibility(View.GONE);
                mFilterListView.setVisibility(View.VISIBLE);
            }

            if (playAni && !isFilterViewShowing()) {
                playFilterListInAni();
            }
            // Set again after the branches, so whichever path ran, the category panel is marked as
            // the only one open.
            mCatogryDlgShowing = true;
            mOrderbyDlgShowing = false;
            mActivityFilterDlgShowing = false;

        } else {
            hideFilterViews();
        }
    }


    /**
     * True only while the container is visible and one of the panels is marked open.
     */
    public boolean isFilterViewShowing() {
        return mPoilistContainer.getVisibility() == View.VISIBLE
                && (mCatogryDlgShowing || mOrderbyDlgShowing || mActivityFilterDlgShowing);
    }

    public boolean hideFilterViews() {
        return hideFilterViews(playAni);
    }

    /**
     * 收起筛选视图，由监听器执行收起
     *
     * @return 请求收起是否成功
     */
    public boolean hideFilterViews(boolean playAni) {
        mPoilistContainer.setEnabled(false);
        try {
            if (mOnFilterListShowHideListener != null) {
                mOnFilterListShowHideListener.requestHide();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Hiding the container fires the visibility callback set up in init, which clears the flags
     * and calls onFilterListHide.
     */
    public void hideFilterViewComplete() {
        mPoilistContainer.setVisibility(View.GONE);
    }

    public OnFilterListShowHideListener mOnFilterListShowHideListener;

    private void playFilterListOutAni() {
        if (isHideAniPlaying) {
            return;
        }
        isHideAniPlaying = true;

        mPoilistContainer.clearAnimation();
        isHideAniPlaying = false;
        mPoilistContainer.setVisibility(View.GONE);

        Animation outAni = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_out);

        outAni.setDuration(getResources().getInteger(R.integer.config_filter_list_ani_duration));
        outAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isHideAniPlaying = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isHideAniPlaying = false;
                mPoilistContainer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Cancels any animation still on the container, then fades it in over the duration read from
     * config_filter_list_ani_duration.
     */
    private void playFilterListInAni() {
        isHideAniPlaying = false;

        mPoilistContainer.clearAnimation();

        Animation inAni = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_in);
        inAni.setDuration(getResources().getInteger(R.integer.config_filter_list_ani_duration));
        mPoilistContainer.startAnimation(inAni);
    }


    /**
     * Installs the item layout animation on the list; the offset variant delays it by that many
     * milliseconds.
     */
    private void showAnimation(ListView listView) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getContext(), R.anim.starhomepage_layout_animation);
        listView.setLayoutAnimation(controller);
    }

    private void showAnimation(ListView listView, int offset) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getContext(), R.anim.starhomepage_layout_animation);
        controller.getAnimation().setStartOffset(offset);
        listView.setLayoutAnimation(controller);
    }


    /**
     * Both return 0 until layout has measured the view.
     */
    public int getShopCategoryListViewHeight() {
        return mCategoryList != null ? mCategoryList.getHeight() : 0;
    }

    public int getFilterListViewHeight() {
        return mFilterListView != null ? mFilterListView.getHeight() : 0;
    }

    /**
     * 福利布局高度
     */
    public int getWelfareFilterViewHeight() {
        // The measured height of the list plus the confirm/clear bar below it.
        return mFilterListView != null ? mFilterListView.getHeight() + mFilterBottomLayout.getHeight() : 0;
    }

    /**
     * 福利布局高度
     */
    public int getWelfareViewHeight() {
        // Sums the declared layout heights, not the measured ones, so a match_parent or
        // wrap_content value adds -1 or -2 to the result.
        return mFilterListView != null ? mFilterListView.getLayoutParams().height + mFilterBottomLayout.getLayoutParams().height : 0;
    }

    public ShopCategoryListView getShopCategoryListView() {
        return mCategoryList;
    }

    public View getFilterListView() {
        return mFilterListView;
    }

    public View getWelfareFilterView() {
        return welfareFilterView;
    }

    /**
     * Overrides View.getRootView, so callers get this widget's inflated root and not the top of
     * the window's view tree.
     */
    @Override
    public View getRootView() {
        return mRootView;
    }

    public View getBgView() {
        return mBgView;
    }

    /**
     * 排序方式点击事件
     *
     * @return 是否以好评优先
     */
    public boolean checkSortbySales() {
        String sortby = mParams.getSortby();
        if (sortby.contains(SORT_COMMENT)) {
            String newstr = sortby.replace(SORT_COMMENT, "");
            mParams.setSortby(newstr);
            return false;
        } else {
            mParams.setSortby(SORT_COMMENT);
            return true;
        }
    }

    /**
     * 距离
     *
     * @return 是否以距离优先
     */
    public boolean checkSortbyDistance() {
        String sortby = mParams.getSortby();
        if (sortby.contains(SORT_DISTANCE)) {
            String newstr = sortby.replace(SORT_DISTANCE, "");
            mParams.setSortby(newstr);
            return false;
        } else {
            mParams.setSortby(SORT_DISTANCE);
            return true;
        }
    }

    /**
     * 帅哥小姐选中的点击状态
     */
    public boolean checkStarSelect() {
        String extend_search = mParams.getExtend_search();
        if (extend_search.contains(STAR_SELECT)) {
            String newstr = extend_search.replace(STAR_SELECT, "");
            mParams.setExtend_search(newstr);
            return false;
        } else {
            mParams.setExtend_search(STAR_SELECT);
            return true;
        }
    }

    /**
     * Replaces the whole promotion with the express token or "", closes an open panel without
     * animation, and then reports the change. This listener call has no null check, so
     * setOnFilterItemClickListener must have been called first.
     */
    public void setBdExpress(boolean showBdExpress) {
        if (showBdExpress) {
            mParams.setPromotion(BD_EXPRESS_WELFARE_TYPE);
        } else {
            mParams.setPromotion("");
        }

        if (isFilterViewShowing()) {
            hideFilterViews(false);
        }
        if (whereToUse == 1) {
        }

        mFilterItemClickListener.onBdExpressChanged(showBdExpress);
    }


    /**
     * Example: SORT_TAB with "距离最近" shows "按距离最近排序", while an empty value or "综合排序" shows "按综合排序".
     * CLASSFI_TAB and WELFARE_TAB fall back to the all-shops wording when the value is empty.
     */
    public static void showFilterSelectToast(int tab, String selectValue, Context context) {
        if (tab == CLASSFI_TAB) {
            Toast.makeText(context, "展示" + (Utils.isEmpty(selectValue) ? "全部" : selectValue) +
                    "商户", Toast.LENGTH_SHORT).show();
        } else if (tab == SORT_TAB) {
            Toast.makeText(context, (!Utils.isEmpty(selectValue) && !selectValue.equals("综合排序"))
                    ? "按" + selectValue + "排序" : "按综合排序", Toast.LENGTH_SHORT).show();
        } else if (tab == WELFARE_TAB) {
            Toast.makeText(context, Utils.isEmpty(selectValue) ? "展示全部商户" : ("已选择" + selectValue),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void showBdExpressSelectToast(boolean bdExpressSelected, Context context) {
        Toast.makeText(context, bdExpressSelected ? "展示蜂鸟专送商户" : "展示全部商户",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * requestHide is the only close path from hideFilterViews; the container goes GONE once
     * hideFilterViewComplete runs, and the show and hide callbacks then follow the container's
     * visibility.
     */
    public interface OnFilterListShowHideListener {
        void onFilterListShow();

        void onFilterListHide();

        void requestHide();
    }

    /**
     * tab is CLASSFI_TAB, SORT_TAB or WELFARE_TAB, and position is that panel's selection index as
     * passed by the caller.
     */
    public interface FilterItemClickListener {
        /**
         * @param selectValue 选中项的文案，多选时用逗号分隔
         * @param paramValue  选中项的参数值，多选时用逗号分隔
         */
        void onFilterItemClick(View view, int tab, int position, String selectValue, String paramValue);

        void onBdExpressChanged(boolean isChecked);
    }

    /**
     * Clears promotion, taste and sortby and returns every position to row 0; extend_search, wd
     * and the button labels are not changed. Adapter errors are swallowed, so the params are reset
     * even if the adapters cannot be.
     */
    public void reset() {
        mParams.setPromotion("");
        mParams.setTaste("");
        mParams.setSortby("");

        sortbySelection = 0;
        classfiSelection = 0;
        welfareSelection = 0;
        ClassfiFilterGroupLeftSelection = 0;
        ClassfiFilterGroupRightSelection = 0;

        //尝试获取下，如果不成功就算了
        try {
            mSortbyFilterGroup.getAdapter().setSelectPos(sortbySelection);
            mClassfiFilterGroup.getAdapter().setSelectPos(classfiSelection);

            mWelfareFilterGroup.getAdapter().setSelectPos(welfareSelection);
            mClassfiFilterGroupLeft.getAdapter().setSelectPos(ClassfiFilterGroupLeftSelection);
            mClassfiFilterGroupRight.getAdapter().setSelectPos(ClassfiFilterGroupRightSelection);
        } catch (Exception e) {

        }

    }

}
