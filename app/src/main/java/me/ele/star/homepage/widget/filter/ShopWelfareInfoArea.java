/*
 * Shows one titled group of shop filter options as a grid of selectable text cells, three per row,
 * and reports which cells the user picked. setData reads a WelfareGroup, builds the rows, gives
 * each cell its item as a tag, an optional left icon and a click listener, and preselects cells
 * whose type appears in the promotion string of the params given earlier through setParams. Clicks
 * toggle selection according to the group's select type: in single choice the others are
 * deselected, and in multi choice "express" and "peterpan" exclude each other. getSelect,
 * getSelectMsg and getSelectClickInfo then read the selected cells in mViews, in filter order.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListParams;

public class ShopWelfareInfoArea extends LinearLayout {
    /**
     * Cells per grid row; setData uses it both to decide when a new row starts and which of the
     * three column views an item goes into.
     */
    public static final int COLUMN_COUNT = 3;
    /**
     * Values compared against the group's select type in each click listener; any other value,
     * including null, matches neither and leaves each cell as a plain independent toggle.
     */
    public static final String MULTIPLE_CHOICE = "multi";
    public static final String SINGLE_CHOICE = "single";
    public static final String MERCHANT_SERVE = "商家服务"; // 商家服务
    public static final String MERCHANT_SERVE_CLICK_STATISTIC = "services"; // 商家服务点击统计
    public static final String DISCOUNT_ACTION = "优惠活动"; // 优惠活动
    public static final String DISCOUNT_ACTION_CLICK_STATISTIC = "spreferential"; // 优惠活动点击统计
    public static final String CONSUMPTION_PER_PERSON = "人均";
    public static final String CONSUMPTION_PER_PERSON_CLICK_STATISTIC = "percapita";
    public static final String PRICE_LESS_TWENTY = "less_twenty";
    public static final String PRICE_TWENTY_TO_FORTY = "twenty_to_forty";
    public static final String PRICE_ABOVE_FORTY = "above_forty";
    public static final String DISCOUNT = "优惠"; // 优惠
    public static final String DISTRIBUTION_MODE = "配送方式"; // 配送方式
    // 多选时互斥的筛选类型
    public static final String[] MUTUAL_EXCLUSION_DATAS = {"express", "peterpan"};
    public static final int[] DELIVERY_WAG_ICONS = {R.drawable.starhomepage_trochilus, R.drawable.starhomepage_city_deliver_icon};
    public LinearLayout mWelfareItemArea;
    public TextView mTitle;
    public AnimationSet mAnimationSet;
    public ScaleAnimation mScaleAnimation1;
    public ScaleAnimation mScaleAnimation2;
    public Context mContext;
    /**
     * Read by checkState during setData, so setParams must be called before setData for
     * preselection to happen; if it is still null, the resulting exception is caught and printed
     * and no cell is preselected.
     */
    public ShopListParams mParams;
    /**
     * Group title kept from the last setData; getSelectClickInfo matches substrings of it to
     * choose the click statistic, and yields nothing while it is empty.
     */
    public String title = "";
    /**
     * Every cell filled by the latest setData, in filter order; it is the only record of the
     * cells, so the click listeners and all getters work from it.
     */
    public List<TextView> mViews = new ArrayList<>();

    public ShopWelfareInfoArea(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Both constructors keep the context and inflate the same layout, so the widget works whether
     * created in code or from XML.
     */
    public ShopWelfareInfoArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated title and item container directly under this
        // LinearLayout, which is why findViewById on this finds them next.
        LayoutInflater.from(getContext()).inflate(R.layout.starhomepage_shop_welfare_info_area, this);
        mTitle = (TextView) findViewById(R.id.title);
        mWelfareItemArea = (LinearLayout) findViewById(R.id.welfare_item_area);
    }

    private int getTitleImgResFromTitle(String title) {
        if (Utils.isEmpty(title)) {
            return -1;
        }
        int res;
        if (title.contains(DISTRIBUTION_MODE)) {
            res = R.drawable.starhomepage_shop_welfare_info_delivery;
        } else if (title.contains(DISCOUNT)) {
            res = R.drawable.starhomepage_shop_welfare_info_welfare;
        } else if (title.contains(CONSUMPTION_PER_PERSON)) {
            res = R.drawable.starhomepage_shop_welfare_info_average;
        } else if (title.contains(MERCHANT_SERVE)) {
            res = R.drawable.starhomepage_shop_welfare_info_shops;
        } else {
            res = -1;
        }
        return res;
    }

    /**
     * Precondition: call setParams first if saved selections should show. A null group only
     * empties mViews and returns, leaving the title and existing rows as they were.
     */
    public void setData(final ShopFilterModel.WelfareGroup welfareGroup) {
        // Emptied before the null check so that, even with no data, the getters no longer report
        // cells from an earlier call.
        mViews.clear();
        if (welfareGroup == null) {
            return;
        }

        title = welfareGroup.getTitle();
        mTitle.setText(welfareGroup.getTitle());
        List<ShopFilterModel.WelfareItem> filer = welfareGroup.getFilter();
        // Captured once per setData as a final local so every listener created below compares
        // against this group's select type.
        final String selectType = welfareGroup.getSelect_type();

        // 添加筛选项目
        LinearLayout itemRow = null;

        // Items fill rows left to right; for example 5 items give two rows, the second holding
        // items 3 and 4 in column_1 and column_2, and only filled slots are set VISIBLE here.
        for (int i = 0; i < filer.size(); i++) {
            // Each row is inflated with no parent and then added to the item container, so its own
            // layout params come from that container.
            if (i % COLUMN_COUNT == 0) {
                itemRow = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.starhomepage_shop_welfare_filer_row, null);
                mWelfareItemArea.addView(itemRow);
            }

            switch (i % COLUMN_COUNT) {
                case 0:
                    final TextView column1 = (TextView) itemRow.findViewById(R.id.column_1);
                    // The item stored as the tag is what the getters and the mutual exclusion
                    // check read back later, so the tag must stay a WelfareItem.
                    column1.setTag(filer.get(i));
                    column1.setVisibility(View.VISIBLE);
                    column1.setText(getTitleWithRMB(welfareGroup.getTitle(), filer.get(i).getMsg()));
                    // A type with an icon gets it drawn on the left; a type without one
                    // (getDrawableId returns -1) gets centred text instead.
                    if (getDrawableId(filer.get(i).getType()) != -1) {
                        column1.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(getDrawableId(filer.get(i).getType())), null, null, null);
                    } else {
                        column1.setGravity(Gravity.CENTER);
                    }
                    column1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Single choice: every other cell is deselected first, then the toggle
                            // below flips this one, so one cell at most is selected after the
                            // click, or none when the selected cell is tapped again.
                            if (SINGLE_CHOICE.equals(selectType)) {
                                for (TextView view : mViews) {
                                    if (view != column1) {
                                        view.setSelected(false);
                                        view.clearAnimation();
                                    }
                                }
                            } else if (MULTIPLE_CHOICE.equals(selectType) && !column1.isSelected()) {
                                ShopFilterModel.WelfareItem item = (ShopFilterModel.WelfareItem) v.getTag();
                                if (item != null && isNeedMutualExclusion(item.getType()) >= 0) {
                                    for (TextView view : mViews) {
                                        ShopFilterModel.WelfareItem tag = (ShopFilterModel.WelfareItem) view.getTag();
                                        if (tag != null && isNeedMutualExclusion(tag.getType()) >= 0) {
                                            view.setSelected(false);
                                            view.clearAnimation();
                                        }
                                    }
                                }
                            }

                            // Final toggle, run for every select type after the clearing above;
                            // deselecting also stops any animation on the cell.
                            if (!column1.isSelected()) {
                                column1.setSelected(true);
                            } else {
                                column1.setSelected(false);
                                column1.clearAnimation();
                            }
                        }
                    });
                    // Applied after the listener is set and before the cell joins mViews, so a
                    // saved promotion shows as selected as soon as the grid is built.
                    checkState(column1, filer.get(i));
                    mViews.add(column1);

                    break;
                case 1:
                    // Same steps as the first column; only this middle column also adds 2dp
                    // padding between its icon and text.
                    final TextView column2 = (TextView) itemRow.findViewById(R.id.column_2);
                    column2.setTag(filer.get(i));
                    column2.setVisibility(View.VISIBLE);
                    column2.setText(getTitleWithRMB(welfareGroup.getTitle(), filer.get(i).getMsg()));
                    if (getDrawableId(filer.get(i).getType()) != -1) {
                        column2.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(getDrawableId(filer.get(i).getType())), null, null, null);
                        column2.setCompoundDrawablePadding(Utils.dip2px(mContext, 2f));
                    } else {
                        column2.setGravity(Gravity.CENTER);
                    }
                    column2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SINGLE_CHOICE.equals(selectType)) {
                                for (TextView view : mViews) {
                                    if (view != column2) {
                                        view.setSelected(false);
                                        view.clearAnimation();
                                    }
                                }
                            } else if (MULTIPLE_CHOICE.equals(selectType) && !column2.isSelected()) {
                                ShopFilterModel.WelfareItem item = (ShopFilterModel.WelfareItem) v.getTag();
                                if (item != null && isNeedMutualExclusion(item.getType()) >= 0) {
                                    for (TextView view : mViews) {
                                        ShopFilterModel.WelfareItem tag = (ShopFilterModel.WelfareItem) view.getTag();
                                        if (tag != null && isNeedMutualExclusion(tag.getType()) >= 0) {
                                            view.setSelected(false);
                                            view.clearAnimation();
                                        }
                                    }
                                }
                            }

                            if (!column2.isSelected()) {
                                column2.setSelected(true);
                            } else {
                                column2.setSelected(false);
                                column2.clearAnimation();
                            }
                        }
                    });
                    checkState(column2, filer.get(i));
                    mViews.add(column2);
                    break;
                case 2:
                    // Same steps as the first column, for the third slot of the row.
                    final TextView column3 = (TextView) itemRow.findViewById(R.id.column_3);
                    column3.setTag(filer.get(i));
                    column3.setVisibility(View.VISIBLE);
                    column3.setText(getTitleWithRMB(welfareGroup.getTitle(), filer.get(i).getMsg()));
                    if (getDrawableId(filer.get(i).getType()) != -1) {
                        column3.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(getDrawableId(filer.get(i).getType())), null, null, null);
                    } else {
                        column3.setGravity(Gravity.CENTER);
                    }
                    column3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SINGLE_CHOICE.equals(selectType)) {
                                for (TextView view : mViews) {
                                    if (view != column3) {
                                        view.setSelected(false);
                                        view.clearAnimation();
                                    }
                                }
                            } else if (MULTIPLE_CHOICE.equals(selectType) && !column3.isSelected()) {
                                ShopFilterModel.WelfareItem item = (ShopFilterModel.WelfareItem) v.getTag();
                                if (item != null && isNeedMutualExclusion(item.getType()) >= 0) {
                                    for (TextView view : mViews) {
                                        ShopFilterModel.WelfareItem tag = (ShopFilterModel.WelfareItem) view.getTag();
                                        if (tag != null && isNeedMutualExclusion(tag.getType()) >= 0) {
                                            view.setSelected(false);
                                            view.clearAnimation();
                                        }
                                    }
                                }
                            }

                            if (!column3.isSelected()) {
                                column3.setSelected(true);
                            } else {
                                column3.setSelected(false);
                                column3.clearAnimation();
                            }
                        }
                    });
                    checkState(column3, filer.get(i));
                    mViews.add(column3);
                    break;
            }

        }

    }

    // 根据筛选类型获取图标，没有则返回 -1
    private int getDrawableId(String type) {
        int resId;
        switch (type) {
            case "preorder":
                resId = R.drawable.starhomepage_preorder_star;
                break;
            case "brand":
                resId = R.drawable.starhomepage_brand_star;
                break;
            case "new_shop":
                resId = R.drawable.starhomepage_new_shop_star;
                break;
            case "invoice":
                resId = R.drawable.starhomepage_invoice_star;
                break;
            case "punctuality":
                resId = R.drawable.starhomepage_punctuality_star;
                break;
            case "vip_coupon":
                resId = R.drawable.starhomepage_vip_coupon_star;
                break;
            case "security":
                resId = R.drawable.starhomepage_security_star;
                break;
            case "express": {
                resId = R.drawable.starhomepage_express_star;
            }
            break;
            default:
                resId = -1;
        }

        return resId;
    }

    // 判断互斥
    private int isNeedMutualExclusion(String type) {
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < MUTUAL_EXCLUSION_DATAS.length; i++) {
                String value = MUTUAL_EXCLUSION_DATAS[i];
                if (type.equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Prefixes each item text with the yuan sign when the group title contains
     * CONSUMPTION_PER_PERSON, so those cells read as prices; other groups show the text unchanged.
     */
    private String getTitleWithRMB(String title, String msg) {
        if (title.contains(CONSUMPTION_PER_PERSON)) {
            return "￥" + msg;
        }
        return msg;
    }

    // 获取已选择的项
    public List<String> getSelect() {
        List<String> result = new ArrayList<>();
        for (TextView view : mViews) {
            if (view.isSelected()) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof ShopFilterModel.WelfareItem) {
                    result.add(((ShopFilterModel.WelfareItem) tag).getType());
                }
            }
        }
        return result;
    }

    // 获取已选择的项的描述
    public List<String> getSelectMsg() {
        List<String> result = new ArrayList<>();
        for (TextView view : mViews) {
            if (view.isSelected()) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof ShopFilterModel.WelfareItem) {
                    result.add(((ShopFilterModel.WelfareItem) tag).getMsg());
                }
            }
        }
        return result;
    }

    // 获取已选择的项的点击统计信息
    public List<ClickInfo> getSelectClickInfo() {
        List<ClickInfo> result = new ArrayList<>();
        for (TextView view : mViews) {
            if (view.isSelected()) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof ShopFilterModel.WelfareItem) {
                    ShopFilterModel.WelfareItem oldClickInfo = (ShopFilterModel.WelfareItem) tag;
                    // The title belongs to the whole group, so when it is empty every selected
                    // cell is skipped and the result stays empty.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }
                    ClickInfo clickInfo = new ClickInfo();
                    clickInfo.setType(oldClickInfo.getType());
                    if (title.contains(MERCHANT_SERVE)) {
                        clickInfo.setClickStatistic(MERCHANT_SERVE_CLICK_STATISTIC);
                    } else if (title.contains(DISCOUNT_ACTION)) {
                        clickInfo.setClickStatistic(DISCOUNT_ACTION_CLICK_STATISTIC);
                    } else if (title.contains(CONSUMPTION_PER_PERSON)) {
                        clickInfo.setClickStatistic(CONSUMPTION_PER_PERSON_CLICK_STATISTIC);
                    } else {
                        clickInfo.setClickStatistic("");
                    }

                    result.add(clickInfo);
                }
            }
        }
        return result;
    }

    // 清除选择
    public void clear() {
        for (TextView view : mViews) {
            view.setSelected(false);
        }
    }

    public void setParams(ShopListParams params) {
        mParams = params;
    }

    /**
     * Treats the params' promotion value as a comma-separated list of types and selects the cell
     * whose item type equals one entry, e.g. "brand,express" preselects the brand and express
     * cells. It only ever sets selection on, never off, and any exception is printed and
     * swallowed, leaving the cell as it was.
     */
    private void checkState(TextView column, ShopFilterModel.WelfareItem welfareItem) {
        try {
            String promotion = mParams.getPromotion();
            if (!TextUtils.isEmpty(promotion)) {
                String[] strings = promotion.split(",");
                if (strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i] != null && strings[i].equals(welfareItem.getType())) {
                            column.setSelected(true);
                        }
                    }
                } else {
                    if (promotion.equals(welfareItem.getType())) {
                        column.setSelected(true);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startViewScaleAnim(View view) {
        view.startAnimation(getScaleAnim());
    }

    private AnimationSet getScaleAnim() {
        if (mAnimationSet == null || mScaleAnimation1 == null || mScaleAnimation2 == null) {
            mAnimationSet = new AnimationSet(true);

            mScaleAnimation1 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation1.setDuration(250);
            mScaleAnimation1.setFillAfter(false);

            mScaleAnimation2 = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation2.setDuration(200);
            mScaleAnimation2.setStartOffset(250);
            mScaleAnimation2.setFillAfter(false);

            mAnimationSet.addAnimation(mScaleAnimation1);
            mAnimationSet.addAnimation(mScaleAnimation2);
            mAnimationSet.setInterpolator(new DecelerateInterpolator());
        }
        return mAnimationSet;
    }

    /**
     * Holder returned by getSelectClickInfo: the selected item's type and the click statistic name
     * chosen from the group title.
     */
    public static class ClickInfo {
        public String type;
        public String msg;
        public String clickStatistic;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getClickStatistic() {
            return clickStatistic;
        }

        public void setClickStatistic(String clickStatistic) {
            this.clickStatistic = clickStatistic;
        }
    }
}
