/*
 * Builds a search filter popup: a list of filter items, a price-range section (per-capita
 * spending) with a low and a high price box and up to three preset range chips, plus Clear and
 * Confirm buttons. The layout is inflated asynchronously, so every view field stays null until the
 * inflate callback has run; the filter builder, presenter and parameter registration are set up at
 * once in the constructor. The layout registers itself as a gatherer on the shared FilterParams,
 * and gather() turns the two price boxes into cost_from and cost_to entries. mCurrentItems holds
 * the checked items at the last inflate, confirm, reset or popup show, and onPopupDismiss puts the
 * filter items back to that set, so changes made without confirming are undone. The price boxes
 * use their placeholder words as real text, which is why every read compares against those
 * strings.
 */
package me.ele.filterbar.filter.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.PriceFilter;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.c.FilterStyle;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.MyScrollView;
import me.ele.filterbar.filter.view.PointLoadingView;
import me.ele.filterbar.filter.view.SearchPopupFilterItemView;
import me.ele.filterbar.filter.view.PopupFilterProvider;

public class SearchFilterPopupLayout extends FilterPopupLayout implements FilterParams.FilterGatherer {
    /**
     * Methods here and in the anonymous classes first ask $ipChange whether it takes the call
     * under the given key; if it does, the arguments are forwarded to it and, where code follows,
     * the method returns without running that code.
     */
    private static transient IpChange $ipChange;

    /*------------------------------------------- UI components ---------------------------------------------*/
    ViewGroup vContainer;

    /**
     * Loading view; its global layout listener is also used to sense the soft keyboard while the
     * popup is shown.
     */
    ContentLoadingLayout vLoading;

    View vEmpty;

    TextView vClear;

    FrameLayout vClearLayout;

    TextView vConfirm;

    FrameLayout vConfirmLayout;

    PointLoadingView vPointLoading;

    /*------------------------------------------ 人均消费 ---------------------------------------------*/
    View selectRangeViewContainer;

    EditText vLowEdit;

    EditText vHighEdit;

    SearchPopupFilterItemView vFirstPrice;

    SearchPopupFilterItemView vSecondPrice;

    SearchPopupFilterItemView vThreePrice;
    /**
     * The three preset chip views in display order; index i here matches index i of priceList for
     * every preset that is shown.
     */
    private List<SearchPopupFilterItemView> vPriceList = new ArrayList<>();
    /**
     * Preset ranges taken from the data, added in the same order as the chips they fill, so a chip
     * index can be used to look up its range.
     */
    private List<PriceFilter> priceList = new ArrayList<>();
    MyScrollView mScrollView;

    /*------------------------------------------- Data ---------------------------------------------*/
    private FilterParams mFilterParameter;
    private FilterBuilder mFilter;
    /**
     * Checked items at the last inflate, confirm, reset or popup show; onPopupDismiss restores the
     * item states from this set.
     */
    private ArrayList<FilterItemImpl> mCurrentItems;
    private PopupFilterProvider mFilterPresenter;
    /**
     * Which price box last gained focus: 0 for neither, 1 for the low box, 2 for the high box;
     * scrollDown uses it to bring that box back into view.
     */
    private int currSelected = 0;


    @SuppressLint("ClickableViewAccessibility")
    public SearchFilterPopupLayout(Context context, FilterParams filterParameter, FilterBuilder filter) {

        super(context);
        // The layout is inflated off the main thread and the callback runs later, so the code
        // after this call, and any early call on this object, runs while every view field is still
        // null.
        new AsyncLayoutInflater(context).inflate(R.layout.fl_search_filter_popup, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65645")) {
                    change.ipc$dispatch("65645", new Object[]{this, view, i, viewGroup});
                    return;
                }
                // The inflated root has to be added here by hand, as this callback only delivers
                // the view.
                addView(view);
                vContainer = findViewById(R.id.container);
                vLoading = findViewById(R.id.loading);
                vEmpty = findViewById(R.id.empty);
                vClear = findViewById(R.id.tv_clear);
                vClearLayout = findViewById(R.id.clear_layout);
                vConfirm = findViewById(R.id.tv_confirm);
                vConfirmLayout = findViewById(R.id.confirm_layout);
                vPointLoading = findViewById(R.id.point_loading);
                selectRangeViewContainer = findViewById(R.id.range_view_container);
                vLowEdit = findViewById(R.id.range_view_low_price);
                vHighEdit = findViewById(R.id.range_view_high_price);
                vFirstPrice = findViewById(R.id.range_view_first_price);
                vSecondPrice = findViewById(R.id.range_view_second_price);
                vThreePrice = findViewById(R.id.range_view_third_price);
                mScrollView = findViewById(R.id.sc_filter_scrollview);
                vClear.setOnClickListener(new SafeClickListener2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSingleClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65449")) {
                            change.ipc$dispatch("65449", new Object[]{this, v});
                        } else {
                            onClickClear(v);
                        }
                    }
                });
                vConfirm.setOnClickListener(new SafeClickListener2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSingleClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65434")) {
                            change.ipc$dispatch("65434", new Object[]{this, v});
                        } else {
                            onClickConfirm(v);
                        }
                    }
                });

                // Filled in the same order as the presets are read, so chip i shows preset i.
                vPriceList.add(vFirstPrice);
                vPriceList.add(vSecondPrice);
                vPriceList.add(vThreePrice);

                // The tint colours come from FilterStyle and are only applied when a non-empty
                // colour string is set; otherwise the layout's own backgrounds stay.
                vConfirm.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())) {
                    FilterStyle.applyClearBackground(vConfirmLayout, FilterStyle.getSortIconColor(), 22);
                }

                if (!TextUtils.isEmpty(FilterStyle.getFilterColor())) {
                    FilterStyle.applyClearBackground(vClearLayout, FilterStyle.getFilterColor(), 22);
                }

                ((ViewGroup) vLowEdit.getParent()).setFocusable(true);
                ((ViewGroup) vLowEdit.getParent()).setFocusableInTouchMode(true);

                // Each box gets half of the screen width left after two 17 dp side margins and one
                // 17 dp gap; on a 1080 px screen at 3x density that is (1080 - 102 - 51) / 2 = 463
                // px.
                vLowEdit.getLayoutParams().width = (ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(17.0F) * 2 - ScreenUtil2.dpToPx(17.0F)) / 2;
                vHighEdit.getLayoutParams().width = (ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(17.0F) * 2 - ScreenUtil2.dpToPx(17.0F)) / 2;

                // The placeholder is real text: on focus it is removed and the text turned dark,
                // on focus loss an empty box gets the placeholder back in grey. Focus also records
                // which box is active for scrollDown.
                vLowEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65698")) {
                            change.ipc$dispatch("65698", new Object[]{this, v, hasFocus});
                            return;
                        }
                        if (hasFocus) {
                            currSelected = 1;
                            if (vLowEdit.getText().toString().equals("最低价")) {
                                vLowEdit.setText("");
                            }
                            vLowEdit.setTextColor(Color.parseColor("#666666"));
                        } else {
                            if (vLowEdit.getText().length() == 0) {
                                vLowEdit.setText("最低价");
                                vLowEdit.setTextColor(Color.parseColor("#999999"));

                            }
                        }
                    }
                });

                // Same placeholder handling as the low box, recording 2 as the active box.
                vHighEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65499")) {
                            change.ipc$dispatch("65499", new Object[]{this, v, hasFocus});
                            return;
                        }
                        if (hasFocus) {
                            currSelected = 2;
                            if (vHighEdit.getText().toString().equals("最高价")) {
                                vHighEdit.setText("");
                            }
                            vHighEdit.setTextColor(Color.parseColor("#666666"));
                        } else {
                            if (vHighEdit.getText().length() == 0) {
                                vHighEdit.setText("最高价");
                                vHighEdit.setTextColor(Color.parseColor("#999999"));
                            }
                        }
                    }
                });

                // Only the high box is watched; a change here unchecks any chip whose range no
                // longer matches both boxes.
                vHighEdit.addTextChangedListener(new TextWatcher() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65490")) {
                            change.ipc$dispatch("65490", new Object[]{this, s, start, count, after});
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65493")) {
                            change.ipc$dispatch("65493", new Object[]{this, s, start, before, count});
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65488")) {
                            change.ipc$dispatch("65488", new Object[]{this, s});
                            return;
                        }
                        // A chip stays checked only while the low and high text equal its start
                        // and end prices exactly. For example, chip 20-40 checked and the high box
                        // changed to 45: the end price no longer matches, so that chip is
                        // unchecked.
                        for (int i = 0; i < priceList.size(); i++) {
                            PriceFilter priceFilter = priceList.get(i);
                            if (!priceFilter.getStartPrice().equals(vLowEdit.getText().toString()) || !priceFilter.getEndPrice().equals(vHighEdit.getText().toString())) {
                                vPriceList.get(i).setChecked(false);
                            }
                        }
                    }
                });
            }
        });




        // These fields are set synchronously, so they are ready before the views exist.
        mCurrentItems = new ArrayList<>();
        mFilterPresenter = new PopupFilterProvider();

        mFilter = filter;
        // Hands the presenter to the filter builder; inflate later asks this presenter for the
        // item list view.
        mFilter.attach(mFilterPresenter);
        mFilterParameter = filterParameter;
        // Registers this layout so its gather() adds the price range whenever the parameters are
        // gathered.
        mFilterParameter.addGatherer(this);
    }

    private void scrollDown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65799")) {
            change.ipc$dispatch("65799", new Object[]{this});
            return;
        }
        // The scroll and refocus run 100 ms after the keyboard is sensed instead of inside the
        // layout callback. Scrolling to the bottom brings the price boxes, which sit low in the
        // scroll view, above the keyboard.
        mScrollView.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65679")) {
                    change.ipc$dispatch("65679", new Object[]{this});
                    return;
                }
                // Nothing happens when no box has gained focus since the popup opened, as
                // currSelected is reset to 0 on dismiss.
                if (currSelected == 1 || currSelected == 2) {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
                if (currSelected == 1) {
                    vLowEdit.requestFocus();
                } else if (currSelected == 2) {
                    vHighEdit.requestFocus();
                }
            }
        }, 100);
    }

    /**
     * Added in onPopupShow and removed in onPopupDismiss; it fires on every layout pass, so
     * scrollDown may run many times while the keyboard stays up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGlobalLayout() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "65410")) {
                        change.ipc$dispatch("65410", new Object[]{this});
                        return;
                    }
                    // Compares the root view height with the loading view height to tell whether
                    // the window content has been pushed up.
                    int heightDiff = vLoading.getRootView().getHeight() - vLoading.getHeight();
                    if (heightDiff > 100) {
                        // 软键盘显示
                        scrollDown();
                    }
                }
            };

    @Override
    public void setContainerWidth(int widthPx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65802")) {
            change.ipc$dispatch("65802", new Object[]{this, widthPx});
            return;
        }
        // The width is forwarded to the presenter, which sizes the item views it creates.
        if (mFilterPresenter != null) {
            mFilterPresenter.setPopupWidth(widthPx);
        }
    }

    /**
     * Clears the checked items and the price range, but mCurrentItems is left as it was, so
     * dismissing without confirming restores the earlier filter items; the price boxes are not
     * restored that way.
     */
    void onClickClear(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65761")) {
            change.ipc$dispatch("65761", new Object[]{this, v});
            return;
        }
        // The batch calls group the item changes; onFilterCheckChanged runs after endBatch so it
        // sees the cleared items, though the price boxes are still reset further down.
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getCheckedItems()) {
            item.setExpanded(false);
        }
        mFilter.endBatch();
        onFilterCheckChanged();

        UTTrackerUtil.trackClick(v, "Button-ClickClearFilter", new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65460")) {
                    return (String) change.ipc$dispatch("65460", new Object[]{this});
                }
                return "filter";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65464")) {
                    return (String) change.ipc$dispatch("65464", new Object[]{this});
                }
                return "3";
            }
        });

        // 清除当前选中的人均消费
        for (int i = 0; i < vPriceList.size(); i++) {
            vPriceList.get(i).setChecked(false);
        }
        // Focus is dropped before the placeholder is written back; otherwise a focused box would
        // keep the placeholder as dark editable text.
        vLowEdit.clearFocus();
        vLowEdit.setText("最低价");
        vLowEdit.setTextColor(Color.parseColor("#999999"));
        vHighEdit.clearFocus();
        vHighEdit.setText("最高价");
        vHighEdit.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * Like onClickClear but without click tracking or focus clearing, and it also updates
     * mCurrentItems, so the cleared state survives a later dismiss.
     */
    public void restState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65793")) {
            change.ipc$dispatch("65793", new Object[]{this});
            return;
        }
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getCheckedItems()) {
            item.setExpanded(false);
        }
        mFilter.endBatch();
        onFilterCheckChanged();

        // 清除当前选中的人均消费
        for (int i = 0; i < vPriceList.size(); i++) {
            vPriceList.get(i).setChecked(false);
        }
        vLowEdit.setText("最低价");
        vLowEdit.setTextColor(Color.parseColor("#999999"));
        vHighEdit.setText("最高价");
        vHighEdit.setTextColor(Color.parseColor("#999999"));
        // Taking the snapshot after the reset means onPopupDismiss keeps the items unchecked.
        mCurrentItems = mFilter.getCheckedItems();
    }

    /**
     * Checks the price range, then applies the parameters; applyAndRefresh gathers again, so
     * gather() supplies the price range.
     */
    void onClickConfirm(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65768")) {
            change.ipc$dispatch("65768", new Object[]{this, v});
            return;
        }
        // Defaults mean no bound: 0 for low and 999999999 for high. Placeholder text or text that
        // fails to parse keeps the default; the exception is only printed. Parsed values are
        // clamped, so -5 becomes 0 and values above 999999999 on the high side are cut to it.
        int lowText = 0;
        int highText = 999999999;
        try {
            if (vLowEdit.getText().length() > 0 && !"最低价".equals(vLowEdit.getText().toString())) {
                lowText = Math.max(0, Integer.parseInt(vLowEdit.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (vHighEdit.getText().length() > 0 && !"最高价".equals(vHighEdit.getText().toString())) {
                highText = Math.min(999999999, Integer.parseInt(vHighEdit.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reversed range, such as low 50 and high 30, resets the low box to its placeholder,
        // drops focus, hides the keyboard and returns without applying anything.
        if (lowText > highText) {
            vLowEdit.setText("最低价");
            vLowEdit.clearFocus();
            vHighEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) SearchFilterPopupLayout.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }

        // The snapshot is taken before applying so a later dismiss keeps what was confirmed.
        mCurrentItems = mFilter.getCheckedItems();
        mFilterParameter.applyAndRefresh();
        trackConfirm(v);
    }

    private void trackConfirm(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65828")) {
            change.ipc$dispatch("65828", new Object[]{this, view});
            return;
        }
        // The names of every checked item are sent as a JSON array under choose_type, together
        // with the fixed gandalf_id value.
        List<String> checkNames = new ArrayList<>();
        for (FilterItemImpl item : mFilter.getCheckedItems()) {
            checkNames.add(item.getName().toString());
        }

        Map<String, String> params = new HashMap<>();
        // An empty selection is serialised as an empty JSON array rather than skipped.
        params.put("choose_type", GsonProvider.getGson().toJson(checkNames));
        params.put("gandalf_id", "100102");
        UTTrackerUtil.trackClick(view, "Button-ClickLookShop", params, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65662")) {
                    return (String) change.ipc$dispatch("65662", new Object[]{this});
                }
                return "filter";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "65669")) {
                    return (String) change.ipc$dispatch("65669", new Object[]{this});
                }
                return "4";
            }
        });
    }

    @Override
    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65811")) {
            change.ipc$dispatch("65811", new Object[]{this});
            return;
        }
        if (vLoading != null) {
            vLoading.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65733")) {
            change.ipc$dispatch("65733", new Object[]{this});
            return;
        }
        if (vLoading != null) {
            vLoading.hideLoading();
        }
    }

    @Override
    public void inflate(FilterModels.FilterData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65744")) {
            change.ipc$dispatch("65744", new Object[]{this, data});
            return;
        }
        // With null data only the empty view is shown, and neither the item list, the chips nor
        // the click listeners are set up.
        if (data == null) {
            vEmpty.setVisibility(VISIBLE);
        } else {
            vEmpty.setVisibility(GONE);
            vContainer.addView(
                    (View) mFilterPresenter.createView(vContainer));

            // Chips must be filled before initCheckedState, which looks up the chip for a restored
            // range in priceList.
            updateSelectAverageCostView(data);
            initCheckedState();
            // The snapshot is taken after the states are restored, so dismissing right away keeps
            // them.
            mCurrentItems = mFilter.getCheckedItems();
            onFilterCheckChanged();
            for (FilterItemImpl item : mFilter.getItems()) {
                // Each item click marks its badge as shown and refreshes the Clear button; false
                // is the value returned to the item's click handling.
                item.setClickListener(new FilterItem.OnFilterItemClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onFilterItemClick(FilterItem filterItem) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65688")) {
                            return ((Boolean) change.ipc$dispatch("65688", new Object[]{this, filterItem})).booleanValue();
                        }
                        ((FilterItemImpl) filterItem).markBadgeShown();
                        onFilterCheckChanged();
                        return false;
                    }
                });
            }
        }
    }

    private void updateSelectAverageCostView(final FilterModels.FilterData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65842")) {
            change.ipc$dispatch("65842", new Object[]{this, data});
            return;
        }
        // When the data hides the price view only the three chips are hidden; the two price boxes
        // stay visible.
        if (!data.isShowPriceView()) {
            vFirstPrice.setVisibility(GONE);
            vSecondPrice.setVisibility(GONE);
            vThreePrice.setVisibility(GONE);
        } else {
            for (int i = 0; i < vPriceList.size(); i++) {
                // With fewer presets than chips the extra chips are hidden, and with more presets
                // than chips the rest are ignored.
                if (i >= data.getPriceInfos().size()) {
                    vPriceList.get(i).setVisibility(GONE);
                } else {
                    final PriceFilter priceFilter = data.getPriceInfos().get(i);
                    // priceList gets only the shown presets, in chip order.
                    priceList.add(priceFilter);
                    // Each chip gets a third of the screen width left after two 10 dp and two 17
                    // dp margins; on a 1080 px screen at 3x density that is (1080 - 60 - 102) / 3
                    // = 306 px.
                    vPriceList.get(i).getLayoutParams().width = (ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(10.0F) * 2 - ScreenUtil2.dpToPx(17.0F) * 2) / 3;
                    vPriceList.get(i).setTitle(priceFilter.getStartPrice() + "-" + priceFilter.getEndPrice());
                    vPriceList.get(i).setSubTitle(priceFilter.getDescription());
                    final int position = i;
                    vPriceList.get(i).setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "65512")) {
                                change.ipc$dispatch("65512", new Object[]{this, v});
                                return;
                            }
                            // Checks only the tapped chip and copies its range into both boxes as
                            // dark text. Writing the high box fires its watcher, which leaves this
                            // chip checked because both boxes now match it.
                            for (int i = 0; i < vPriceList.size(); i++) {
                                vPriceList.get(i).setChecked(i == position);
                            }
                            vLowEdit.setText(priceFilter.getStartPrice());
                            vLowEdit.setTextColor(Color.parseColor("#666666"));
                            vHighEdit.setText(priceFilter.getEndPrice());
                            vHighEdit.setTextColor(Color.parseColor("#666666"));
                            onFilterCheckChanged();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onFilterCheckChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65774")) {
            change.ipc$dispatch("65774", new Object[]{this});
            return;
        }

        // Clear is enabled when any item is checked or either box holds anything but its
        // placeholder, which also covers a box emptied while it has focus.
        if (mFilter.hasCheckedItem() || !vLowEdit.getText().toString().equals("最低价") || !vHighEdit.getText().toString().equals("最高价")) {
            vClear.setEnabled(true);
            vClear.setTextColor(0xff666666);
        }else {
            vClear.setEnabled(false);
            vClear.setTextColor(0xffcccccc);
        }

        // Every change in check state also re-gathers the parameters through requestFiltersCount.
        requestFiltersCount();
    }

    private void requestFiltersCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65788")) {
            change.ipc$dispatch("65788", new Object[]{this});
            return;
        }
        // gatherInto is given a copy() of the parameters, so the gathering targets that object and
        // not mFilterParameter itself.
        final FilterParams filterParams = mFilterParameter.copy();
        mFilterParameter.gatherInto(filterParams);
    }

    /**
     * Swaps the Confirm text for the point loading animation; hidePointLoading undoes this.
     */
    private void showPointLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65822")) {
            change.ipc$dispatch("65822", new Object[]{this});
            return;
        }
        if (vConfirm != null) {
            vConfirm.setVisibility(View.GONE);
        }

        if (vPointLoading != null) {
            vPointLoading.show();
        }
    }

    /**
     * Brings Confirm back visible, enabled, white and labelled with the confirm word, and hides
     * the point animation; the count argument is not read here.
     */
    @Override
    public void hidePointLoading(int poiCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65737")) {
            change.ipc$dispatch("65737", new Object[]{this, poiCount});
            return;
        }
        if (vConfirm != null) {
            vConfirm.setVisibility(View.VISIBLE);
            vConfirm.setEnabled(true);
            vConfirm.setTextColor(ResourceHelper.getColor(R.color.white));
            vConfirm.setText("确定");
        }

        if (vPointLoading != null) {
            vPointLoading.hide();
        }
    }

    /**
     * Takes a new snapshot on every show when the builder has items, so a dismiss rolls back only
     * changes made during this showing.
     */
    @Override
    public void onPopupShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65783")) {
            change.ipc$dispatch("65783", new Object[]{this});
            return;
        }
        if (!mFilter.isEmpty()) {
            mCurrentItems = mFilter.getCheckedItems();
            onFilterCheckChanged();
        }

        // The keyboard listener is attached only while the popup is shown; onPopupDismiss removes
        // it.
        if (vLoading != null) {
            vLoading.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onPopupDismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65777")) {
            change.ipc$dispatch("65777", new Object[]{this});
            return;
        }
        // Reset so a later layout pass does not scroll or refocus a box from an earlier showing.
        currSelected = 0;
        mFilter.beginBatch();
        // Items in the snapshot get their expanded flag set and all others cleared, undoing any
        // change not confirmed during this showing.
        for (FilterItemImpl item : mFilter.getItems()) {
            if (mCurrentItems.contains(item)) {
                item.setExpanded(true);
            } else {
                item.setExpanded(false);
            }
        }
        mFilter.endBatch();
        // removeOnGlobalLayoutListener exists from API 16 on, so the listener is removed only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (vLoading != null) {
                vLoading.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    @Override
    public void gather(FilterParams builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65725")) {
            change.ipc$dispatch("65725", new Object[]{this, builder});
            return;
        }
        // Before inflation finishes there are no boxes, so nothing is added to the parameters.
        if (vLowEdit == null) {
            return;
        }
        // Same parsing and clamping as onClickConfirm: placeholder or unparsable text keeps the 0
        // or 999999999 default.
        int lowText = 0;
        int highText = 999999999;
        try {
            if (vLowEdit.getText().length() > 0 && !"最低价".equals(vLowEdit.getText().toString())) {
                lowText = Math.max(0, Integer.parseInt(vLowEdit.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vHighEdit == null) {
            return;
        }
        try {
            if (vHighEdit.getText().length() > 0 && !"最高价".equals(vHighEdit.getText().toString())) {
                highText = Math.min(999999999, Integer.parseInt(vHighEdit.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reversed range resets the low box and adds no cost entries, so neither bound reaches
        // the parameters.
        if (lowText > highText) {
            vLowEdit.setText("最低价");
            return;
        }
        // Both bounds are always added when the range is valid, even when they are just the
        // defaults.
        builder.addSelectedFilters("cost_from", new String[]{String.valueOf(lowText)});
        builder.addSelectedFilters("cost_to", new String[]{String.valueOf(highText)});
    }

    @Override
    public void unCheckAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65837")) {
            change.ipc$dispatch("65837", new Object[]{this});
        }
    }

    public boolean isSelectedRange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65757")) {
            return (Boolean) change.ipc$dispatch("65757", new Object[]{this});
        }
        if (vLowEdit == null) {
            return false;
        }
        if (vHighEdit == null) {
            return false;
        }
        // True only when both boxes hold text that is neither empty nor the placeholder; the text
        // is not checked to be a number.
        final String lowText = vLowEdit.getText().toString();
        final String highText = vHighEdit.getText().toString();

        if (StringUtils2.isEmpty(lowText) || "最低价".equals(lowText) || StringUtils2.isEmpty(highText) || "最高价".equals(highText)) {
            return false;
        }
        return true;
    }


    public void initCheckedState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65748")) {
            change.ipc$dispatch("65748", new Object[]{this});
            return;
        }
        // Each item is cleared first, then matched against the selected pairs by filter key and by
        // its id, or by the first of its ids when it has no single id; on a match its expanded
        // flag follows isSelected().
        for (FilterItemImpl item : mFilter.getItems()) {
            item.setExpanded(false);
            for (FilterParams.ParamPair pair : mFilterParameter.getSelectedFilters()) {
                if (item.getFilterKey().equals(pair.key)) {
                    if (item.getId() != null) {
                        if (item.getId().equals(pair.value)) {
                            item.setExpanded(item.isSelected());
                            break;
                        }
                    } else {
                        // Only the first entry of getIds() is compared with the pair's value.
                        if (item.getIds() != null && item.getIds()[0].equals(pair.value)) {
                            item.setExpanded(item.isSelected());
                            break;
                        }
                    }
                }
            }
        }

        // The range is restored from cost_from and cost_to; with no pair, or pairs equal to the
        // defaults 0 and 999999999, the boxes are left as they are.
        String low = "0";
        String high = "999999999";
        for (FilterParams.ParamPair pair : mFilterParameter.getSelectedFilters()) {
            if (pair.key.equals("cost_from")) {
                low = pair.value;
            } else if (pair.key.equals("cost_to")) {
                high = pair.value;
            }
        }
        // Either bound differing from its default fills both boxes as dark text. For example
        // cost_from 20 with no cost_to gives low 20 and high 999999999.
        if (!low.equals("0") || !high.equals("999999999")) {
            vLowEdit.setText(low);
            vLowEdit.setTextColor(Color.parseColor("#666666"));
            vHighEdit.setText(high);
            vHighEdit.setTextColor(Color.parseColor("#666666"));
            // A chip is checked only when its start and end strings equal the restored values
            // exactly, so 20 and 40 check a 20-40 preset, while 020 would not.
            for (final PriceFilter priceFilter : priceList) {
                if (priceFilter.getStartPrice().equals(low) && priceFilter.getEndPrice().equals(high)) {
                    int currentIndex = priceList.indexOf(priceFilter);
                    vPriceList.get(currentIndex).setChecked(true);
                    break;
                }
            }
        }
    }

}
