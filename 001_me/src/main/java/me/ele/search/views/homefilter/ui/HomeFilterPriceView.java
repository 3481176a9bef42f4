/*
 * Builds the price filter panel for one FilterMenuItem: up to four preset range buttons plus two
 * text boxes for a custom low and high price. The constructor copies the presets from the item's
 * selected group, sizes the buttons, and then fills the boxes from costFrom and costTo. One shared
 * text watcher keeps the button highlights in step with the boxes and reports each change to the
 * OnRangeChangeListener. Callers write the final range back into the item with updateSelectData,
 * and clearPriceInfo empties both boxes.
 */
package me.ele.search.views.homefilter.ui;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;

/**
 * 首页筛选价格区间设置控件
 */
public class HomeFilterPriceView extends FrameLayout {


    // 价格设置按钮列表 (四个按钮)
    private final List<HomeFilterPriceItemView> mPriceViewList = new ArrayList<>();
    // 价格区间数据
    private final List<HomeFilterData.PriceInfo> mPriceDataList = new ArrayList<>();
    /**
     * Category label sent with each exposure event from trackExpose.
     */
    public static final String HOME_FILTER_PRICE_NAME = "价格筛选";
    /**
     * Horizontal space taken by the side tab column; it is subtracted when the preset buttons are
     * sized.
     */
    private int mLeftSideTabMargin;
    // 价格菜单项
    private FilterMenuItem mMenuItemData;
    private EditText mLowPriceEditText;
    private EditText mHighPriceEditText;
    @NonNull
    private OnRangeChangeListener mRangeChangeListener;

    public HomeFilterPriceView(Context context) {
        super(context);
    }

    public HomeFilterPriceView(Context context, FilterMenuItem item, OnRangeChangeListener rangeChangeListener, int leftSideTabMargin) {
        super(context);
        mLeftSideTabMargin = leftSideTabMargin;
        mMenuItemData = item;
        // The listener is assigned before any text is set below, because the watcher calls it as
        // soon as the boxes are first filled.
        mRangeChangeListener = rangeChangeListener;

        // 复制价格数据
        if (item.selectedGroup != null && item.selectedGroup.getPriceInfos() != null) {
            // The presets go into this view's own list, where preset i is matched to button slot
            // i.
            mPriceDataList.addAll(item.selectedGroup.getPriceInfos());
        }

        LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_price, this, true);

        mLowPriceEditText = findViewById(R.id.sc_filter_popup_price_low_edit);
        mHighPriceEditText = findViewById(R.id.sc_filter_popup_price_high_edit);
        // Padding is applied before intPriceButton runs, because the button width formula
        // subtracts it.
        setPadding(ScreenUtil2.dpToPx(9.0F), 0, ScreenUtil2.dpToPx(8.0F), 0);

        // The four button slots come from the layout in this order, and preset i is shown on slot
        // i.
        mPriceViewList.add((HomeFilterPriceItemView) findViewById(R.id.sc_filter_popup_price_range_first));
        mPriceViewList.add((HomeFilterPriceItemView) findViewById(R.id.sc_filter_popup_price_range_second));
        mPriceViewList.add((HomeFilterPriceItemView) findViewById(R.id.sc_filter_popup_price_range_third));
        mPriceViewList.add((HomeFilterPriceItemView) findViewById(R.id.sc_filter_popup_price_range_four));

        ((ViewGroup) mLowPriceEditText.getParent()).setFocusableInTouchMode(true);
        ((ViewGroup) mHighPriceEditText.getParent()).setFocusableInTouchMode(true);

        // Both boxes share one handler, which works out for itself which box is focused instead of
        // relying on v.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onEditFoucChanged(v);

        mLowPriceEditText.setOnFocusChangeListener(focusChangeListener);
        mHighPriceEditText.setOnFocusChangeListener(focusChangeListener);

        // One watcher serves both boxes. Any edit highlights the preset that matches the new text
        // and sends the current range to the listener.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePriceButtonState();
                onFilterCheckChanged();
            }
        };
        mHighPriceEditText.addTextChangedListener(watcher);
        mLowPriceEditText.addTextChangedListener(watcher);

        intPriceButton();

        // 初始化价格输入
        if (mMenuItemData.costFrom.equals("0")) {
            setEditTextValue(mLowPriceEditText, true, "");
        } else {
            setEditTextValue(mLowPriceEditText, true, mMenuItemData.costFrom);
        }

        if (mMenuItemData.costTo.equals("999999999")) {
            setEditTextValue(mHighPriceEditText, false, "");
        } else {
            setEditTextValue(mHighPriceEditText, false, mMenuItemData.costTo);
        }

        // Runs once more after both boxes hold their start values, so the matching preset starts
        // out highlighted.
        updatePriceButtonState();
    }


    /**
     * A preset button is checked only when its start and end both equal the box texts as exact
     * strings. An empty low box counts as "0": with presets 0-20 and 20-50, a low of "" and a high
     * of "20" check the first button. The high box gets no default, so an empty high box matches
     * no preset that has a non-empty end.
     */
    private void updatePriceButtonState() {
        for (int i = 0; i < mPriceDataList.size(); i++) {
            final HomeFilterData.PriceInfo priceInfo = mPriceDataList.get(i);
            String low = mLowPriceEditText.getText().toString();
            String high = mHighPriceEditText.getText().toString();
            if (StringUtils2.isNullOrEmpty(low)) {
                low = "0";
            }
            if (priceInfo.startPrice.equals(low) && priceInfo.endPrice.equals(high)) {
                mPriceViewList.get(i).setChecked(true);
            } else {
                mPriceViewList.get(i).setChecked(false);
            }
        }
    }


    /**
     * Sizes and labels the preset buttons, hides the unused slots, and places the custom input row
     * beneath them. Two buttons fit on each row: width = (screen width − side tab margin − left
     * padding − right padding − 4dp) / 2. At 3x density, for example, (1080 − 200 − 27 − 24 − 12)
     * / 2 = 817 / 2 = 408 px after integer division.
     */
    private void intPriceButton() {
        int size = mPriceDataList.size();
        if (size > 0) {
            int height = ScreenUtil2.dpToPx(42.0F);
            // 计算按钮宽度以填充，(屏幕宽度 - 左侧标签边距 - 控件左右内边距 - 4dp)/2
            int width = (ScreenUtil2.getScreenWidth() - mLeftSideTabMargin - getPaddingLeft() - getPaddingRight() - ScreenUtil2.dpToPx(4.0F)) / 2;
            for (int i = 0; i < mPriceViewList.size(); i++) {
                final int index = i;
                final HomeFilterPriceItemView view = mPriceViewList.get(i);
                // Slots beyond the number of presets are hidden; three presets, for example, leave
                // the fourth slot gone.
                if (i >= mPriceDataList.size()) {
                    view.setVisibility(View.GONE);
                } else {
                    final HomeFilterData.PriceInfo priceInfo = mPriceDataList.get(i);
                    view.getLayoutParams().width = width;
                    view.getLayoutParams().height = height;
                    view.setTitle(priceInfo.startPrice + "-" + priceInfo.endPrice + "元");
                    view.setSubTitle(priceInfo.desc);

                    // The inner root gets the same size so that its background fills the resized
                    // slot.
                    view.itemRoot.getLayoutParams().width = width;
                    view.itemRoot.getLayoutParams().height = height;

                    // Tapping a preset copies its bounds into the boxes. Each setText fires the
                    // watcher, which re-checks the buttons and notifies the listener, and the
                    // explicit call afterwards reports the final pair once more.
                    view.setOnClickListener(v -> {
                        for (int k = 0; k < mPriceDataList.size(); k++) {
                            view.setChecked(k == index);
                        }
                        mLowPriceEditText.setText(priceInfo.startPrice);
                        mHighPriceEditText.setText(priceInfo.endPrice);
                        onFilterCheckChanged();
                    });
                }
            }
        } else {
            for (HomeFilterPriceItemView priceView : mPriceViewList) {
                priceView.setVisibility(View.GONE);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.sc_filter_popup_price_container).getLayoutParams();
        // Up to two presets fill one row, so the custom input goes below the first slot; three or
        // four presets take two rows, so it goes below the third slot. With no presets it still
        // anchors to the hidden first slot.
        if (size <= 2) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.sc_filter_popup_price_range_first);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.sc_filter_popup_price_range_third);
        }
    }

    /**
     * 清空价格输入
     */
    public void clearPriceInfo() {
        setEditTextValue(mLowPriceEditText, true, "");
        setEditTextValue(mHighPriceEditText, false, "");
    }

    /**
     * 更新选中信息
     */
    public void updateSelectData() {
        // Writes the boxes into the menu item and swaps reversed bounds: a low of "50" and a high
        // of "20" are stored as costFrom "20" and costTo "50". If either box is empty or not an
        // integer, parseInt throws, the exception is only logged, and no swap happens. An empty
        // low becomes "0" and an empty high becomes "999999999", the same values the constructor
        // shows as empty.
        String temp;
        String from = mLowPriceEditText.getText().toString().trim();
        String to = mHighPriceEditText.getText().toString().trim();
        try {
            if (Integer.parseInt(from) > Integer.parseInt(to)) {
                temp = to;
                to = from;
                from = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认值处理
        if (from.isEmpty()) {
            mMenuItemData.costFrom = "0";
        } else {
            mMenuItemData.costFrom = from;
        }
        if (to.isEmpty()) {
            mMenuItemData.costTo = "999999999";
        } else {
            mMenuItemData.costTo = to;
        }
    }

    private void setEditTextValue(EditText editText, boolean isLow, String value) {
        editText.setText(value);
    }

    private void onEditFoucChanged(final View v) {
        // Posted so that the focus state is read after focus has finished moving between the two
        // boxes. When focus leaves both boxes, the listener gets null and false.
        post(() -> {
            EditText edit = null;
            if (mLowPriceEditText.isFocused()) {
                edit = mLowPriceEditText;
            } else if (mHighPriceEditText.isFocused()) {
                edit = mHighPriceEditText;
            }
            mRangeChangeListener.onEditFocusChanged(edit, edit != null);
        });
    }

    private void onFilterCheckChanged() {
        String price_from = mLowPriceEditText.getText().toString().trim();
        String price_to = mHighPriceEditText.getText().toString().trim();
        // uiCostSelected becomes true as soon as either trimmed box has text, even when only one
        // bound is given.
        mMenuItemData.uiCostSelected = price_from.length() > 0 || price_to.length() > 0;
        mRangeChangeListener.onPriceRangeChanged(price_from, price_to);
    }

    /**
     * Reports an exposure for at most the first three presets, each with code (i + 1) * 100 + j
     * and a label such as "¥20~¥50". With i = 2, the first three presets get codes 300, 301 and
     * 302.
     */
    public void trackExpose(FilterPopupWindow2.FilterListener filterListener, int i, int i2) {
        if (filterListener == null) {
            return;
        }
        // 仅取前3项进行上报
        for (int j = 0; j < Math.min(mPriceDataList.size(), 3); j++) {
            filterListener.onItemAdded(i2,
                    "¥" + mPriceDataList.get(j).startPrice + "~" + "¥" + mPriceDataList.get(j).endPrice,
                    (i + 1) * 100 + j,
                    HOME_FILTER_PRICE_NAME);
        }
    }

    /**
     * Callbacks to the hosting popup: which box holds focus, and every change to the typed or
     * picked range, given as raw trimmed strings.
     */
    public interface OnRangeChangeListener {
        void onEditFocusChanged(View editText, boolean hasFocus);

        void onPriceRangeChanged(String min, String max);
    }
}
