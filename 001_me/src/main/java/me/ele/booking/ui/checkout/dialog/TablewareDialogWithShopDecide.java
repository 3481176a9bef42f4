/*
 * Drives a checkout bottom sheet where the user picks a tableware amount from a fixed list and,
 * separately, a long-term preference from two radio buttons. On construction, setupViews builds
 * the option list, wires the buttons and restores the radios from Hawk. setCheckoutInfo then calls
 * refresh, which fills in the green-plan slogan and restores the highlighted row from OrderCache.
 * Row clicks go from each view holder's OptionClickListener to selectOption, which moves the
 * shared selectedOption/selectedIndex pair. Confirm passes that pair to CheckoutManager through
 * submitSelection.
 */
package me.ele.booking.ui.checkout.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.GreenPlanInfo;
import me.ele.booking.ui.checkout.note.TablewareToastHelper;

/**
 * Bottom sheet for picking tableware at checkout. It has two independent states. The two radio
 * buttons are saved in Hawk and kept across dialogs. The list selection is read from OrderCache
 * and written to CheckoutManager only on confirm.
 */
public class TablewareDialogWithShopDecide extends BottomSheetDialog {

    /**
     * 无需餐具
     */
    public static final String NO_NEED_TABLEWARE = "无需餐具";

    /**
     * 依据餐量提供
     */
    public static final String ACCORDING_TO_QUANTITY = "依据餐量提供";

    /**
     * 是否曾选择过"无需餐具"
     */
    public static final String NOT_NEED_SELECTED_KEY = "LONG_TERM_TABLEWARE_HAS_SELECT_NOT_NEED_BEFORE_HAWK_KEY";

    /**
     * 之前选中的餐具
     */
    public static final String SELECTION_KEY = "LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY";

    /**
     * Created in setupViews after initOptions, because it reads the options list for its item
     * count and bindings.
     */
    private TablewareAdapter adapter;

    /**
     * Fixed order: index 0 is noNeedOption, 1 is quantityOption, 2 to 11 are "1份" to "10份", and 12
     * is "10份以上". Titles double as the match keys and the submitted values.
     */
    private ArrayList<TablewareOption> options;

    private CheckoutInfo checkoutInfo;

    protected OrderCache orderCache = OrderCache.getInstance();

    protected CheckoutManager bookingService = CheckoutManager.getInstance();

    private RecyclerView recyclerView;

    private TextView clearButton;

    private TextView confirmButton;

    private RadioButton noNeedRadio;

    private RadioButton quantityRadio;

    private TextView hintView;

    private static final int NO_SELECTION = -1;

    private TablewareOption noNeedOption;

    private TablewareOption quantityOption;

    /**
     * Kept in step with selectedIndex: both are set together, and both are cleared by
     * resetSelection.
     */
    private TablewareOption selectedOption;

    private int selectedIndex = NO_SELECTION;

    public TablewareDialogWithShopDecide(@NonNull Context context) {
        super(context);
        setupViews();
    }

    public TablewareDialogWithShopDecide(@NonNull Context context, int theme) {
        super(context, theme);
        setupViews();
    }

    protected TablewareDialogWithShopDecide(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews();
    }

    /**
     * initOptions must run before the adapter is created, and setContentView must run before any
     * findViewById.
     */
    private void setupViews() {

        initOptions();

        setContentView(R.layout.ac_tableware_select_dialog_layout);

        // SUPPRESS CHECKSTYLE NEXT 1 MagicNumber
        BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setPeekHeight(DisplayUtils2.dip2px(474.0F));

        recyclerView = (RecyclerView) findViewById(R.id.tableware_recycler_view);
        adapter = new TablewareAdapter();
        recyclerView.setAdapter(adapter);

        clearButton = (TextView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only drops the in-memory selection, so CheckoutManager is not updated.
                // The radio preference saved in Hawk is left as it is.
                resetSelection();
                dismissDialog();
            }
        });

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on setCheckoutInfo having been called first, since both submitSelection
                // and the tracking call read checkoutInfo.
                submitSelection();
                ViewTrackUtil.track(view, 2811, "biz_type", checkoutInfo.getBusinessType() + 1);

                dismissDialog();
            }
        });

        noNeedRadio = (RadioButton) findViewById(R.id.no_needed_tableware_radio);
        quantityRadio = (RadioButton) findViewById(R.id.according_quantity_radio);
        hintView = (TextView)findViewById(R.id.text_not_need_need_to_choice_again);
        hintView.setVisibility(View.INVISIBLE);

        noNeedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.setVisibility(View.INVISIBLE);
                // 已经被选中了，需要清除记录
                if (NO_NEED_TABLEWARE.equals(getSavedSelection())) {
                    noNeedRadio.setChecked(false);
                    quantityRadio.setChecked(false);
                    clearSavedSelection();
                    return;
                }
                noNeedRadio.setChecked(true);
                quantityRadio.setChecked(false);

                // 首次选择无需餐具时显示提示
                if (!hasNoNeedSelected()) {
                    hintView.setVisibility(View.VISIBLE);
                }

                saveSelection(NO_NEED_TABLEWARE);
                Hawk.put(NOT_NEED_SELECTED_KEY, true);
            }
        });
        quantityRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.setVisibility(View.INVISIBLE);
                // 已经被选中了，需要清除记录
                if (ACCORDING_TO_QUANTITY.equals(getSavedSelection())) {
                    quantityRadio.setChecked(false);
                    noNeedRadio.setChecked(false);
                    clearSavedSelection();
                    return;
                }
                quantityRadio.setChecked(true);
                noNeedRadio.setChecked(false);
                saveSelection(ACCORDING_TO_QUANTITY);
            }
        });
        // 恢复上一次的选择
        quantityRadio.setChecked(false);
        noNeedRadio.setChecked(false);
        String selection = getSavedSelection();
        if (NO_NEED_TABLEWARE.equals(selection)) {
            noNeedRadio.setChecked(true);
            quantityRadio.setChecked(false);
        } else if (ACCORDING_TO_QUANTITY.equals(selection)) {
            quantityRadio.setChecked(true);
            noNeedRadio.setChecked(false);
        }
    }

    /**
     * Returns false when the key is absent or holds something other than a Boolean, so a
     * first-time user counts as never having chosen "no need".
     */
    private boolean hasNoNeedSelected() {
        Object value = Hawk.get(NOT_NEED_SELECTED_KEY);
        if (!(value instanceof Boolean)) {
            return false;
        }
        return (Boolean) value;
    }

    private String getSavedSelection() {
        return Hawk.get(SELECTION_KEY);
    }

    /**
     * Writes null under the key. The radio handlers treat any value other than the two constants
     * as no saved choice.
     */
    private void clearSavedSelection() {
        Hawk.put(SELECTION_KEY, null);
    }

    private void saveSelection(String tableware) {
        Hawk.put(SELECTION_KEY, tableware);
    }


    private void initOptions() {
        options = new ArrayList<>();
        noNeedOption = new TablewareOption(null, NO_NEED_TABLEWARE, null);
        quantityOption = new TablewareOption(null, ACCORDING_TO_QUANTITY, null);
        options.add(noNeedOption);
        options.add(quantityOption);

        // Adds ten numbered entries: i = 0 gives the title "1份" and i = 9 gives "10份".
        for (int i = 0; i < 10; i++) {
            options.add(new TablewareOption(null, (i + 1) + "份", null));
        }
        options.add(new TablewareOption(null, "10份以上", null));
        resetSelection();
    }

    /**
     * Only clears the in-memory pair. adapter.notifyDataSetChanged is needed afterwards for the
     * rows to redraw.
     */
    private void resetSelection() {
        selectedOption = null;
        selectedIndex = NO_SELECTION;
    }

    public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        refresh();
    }

    /**
     * updateSlogans runs before the rebind so the "no need" row shows the current icon and slogan.
     * restoreSelection runs before it so the highlight is correct.
     */
    public void refresh() {
        updateSlogans();
        restoreSelection();
        adapter.notifyDataSetChanged();

        // Keeps two rows above the selected one visible. For example, selectedIndex 5 scrolls to
        // position 3, while an index of 2 or less, or NO_SELECTION, scrolls to the top.
        recyclerView.scrollToPosition(selectedIndex > 2 ? selectedIndex - 2 : 0);
    }

    private void restoreSelection() {
        resetSelection();
        // A cached tableware string is matched against option titles by equality. If no title
        // matches, the selection stays NO_SELECTION.
        if (orderCache != null && orderCache.getTableware() != null) {
            for (int i = 0; i < options.size(); i++) {
                TablewareOption option = options.get(i);
                if (orderCache.getTableware().equals(option.title)) {
                    selectedOption = option;
                    selectedIndex = i;
                }
            }
        } else if (checkoutInfo.isGreenPlanAvailable() && orderCache != null) {
            if (orderCache.isJoinGreenPlan()) {
                selectedOption = noNeedOption;
                selectedIndex = 0;
            }
        }
    }

    private void updateSlogans() {
        GreenPlanInfo info = checkoutInfo.getTableware();
        if (info != null) {
            String sloganIcon = info.getSloganIcon();
            // A server icon URL takes priority. iconRes is zeroed because updateData shows the
            // drawable only when iconRes is above 0.
            if (StringUtils.isNotEmpty(sloganIcon)) {
                noNeedOption.iconUrl = sloganIcon;
                noNeedOption.iconRes = 0;
            } else {
                noNeedOption.iconUrl = null;
                // 如果服务端没有配置，客户端固定显示
                noNeedOption.iconRes = R.drawable.bk_ic_not_need_tableware;
            }
            String slogan = info.getGreenPlanSlogan();
            // An empty slogan keeps whatever description the option already had instead of
            // clearing it.
            if (StringUtils.isNotEmpty(slogan)) {
                noNeedOption.description = slogan;
            }
        }
    }

    /**
     * Tapping the row that is already selected returns early, so a row cannot be deselected by
     * tapping it again; only the clear button does that.
     */
    private void selectOption(int index, TablewareOption selectedOption) {
        if (selectedIndex == index) {
            return;
        }
        this.selectedOption = selectedOption;
        selectedIndex = index;
        // Rebinds every row so the previously selected row's checkbox is unchecked as well.
        adapter.notifyDataSetChanged();
    }

    private void submitSelection() {
        // Compares by reference to the shared noNeedOption instance, which is what both
        // restoreSelection and the row at index 0 hold.
        if (selectedOption == noNeedOption) {
            try {
                // The green-plan flag comes from the CheckoutManager copy of the checkout info. The
                // note below uses this dialog's checkoutInfo instead.
                if (bookingService.getCheckoutInfo() != null && bookingService.getCheckoutInfo().isGreenPlanAvailable()) {
                    // For "no need", the title passed is null and the boolean carries the
                    // green-plan flag. Other choices pass their title with false.
                    bookingService.setTableware(null, true);
                } else {
                    bookingService.setTableware(null, false);
                }
            } catch (CheckoutRequiredException e) {
                e.printStackTrace();
                // Dismisses the dialog on failure. The confirm handler also dismisses it again
                // after this method returns.
                dismissDialog();
            }

            // 如果选择无需餐具且绿色计划可用，则显示提示
            if (checkoutInfo.isGreenPlanAvailable()) {
                // The toast is shown whenever the dialog's checkoutInfo reports the green plan,
                // even if setTableware threw above.
                TablewareToastHelper.showTablewareToast(getContext(), checkoutInfo.getReward());
            }
        } else if (selectedOption != null) {
            try {
                bookingService.setTableware(selectedOption.title, false);
            } catch (CheckoutRequiredException e) {
                e.printStackTrace();
                dismissDialog();
            }
        }
    }

    private void dismissDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * Holds one row's data. Fields are mutable so updateSlogans can change the "no need" row in
     * place. iconRes 0 means no local icon.
     */
    private static class TablewareOption {

        String title;

        String iconUrl;

        @DrawableRes
        int iconRes;

        String description;

        public TablewareOption(String iconUrl, String title, String description) {
            this.iconUrl = iconUrl;
            this.title = title;
            this.description = description;
        }
    }

    public static class TablewareViewHolder extends RecyclerView.ViewHolder {

        private TablewareOption option;

        /**
         * Set on each bind, so a recycled holder reports the row it currently shows rather than
         * the one it was created for.
         */
        private int position;

        private OptionClickListener listener;

        public TablewareViewHolder(View itemView, OptionClickListener listener) {
            super(itemView);
            this.listener = listener;
            // The click reads position and option when the click happens, not when the holder is
            // created, so it always follows the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TablewareViewHolder.this.listener != null) {
                        TablewareViewHolder.this.listener.onOptionClick(v, position, option);
                    }
                }
            });
        }

        public void bindOption(TablewareOption option) {
            this.option = option;
            if (itemView instanceof TablewareItemView) {
                ((TablewareItemView) itemView).setData(option);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    public class TablewareAdapter extends RecyclerView.Adapter {

        private TablewareAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder(((TablewareViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public TablewareViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = new TablewareItemView(getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each holder gets its own listener instance, and every instance forwards to the same
            // selectOption on the enclosing dialog.
            OptionClickListener listener = new OptionClickListener();
            return new TablewareViewHolder(itemView, listener);
        }

        public void bindViewHolder(TablewareViewHolder holder, int position) {
            if (holder != null && holder.itemView instanceof TablewareItemView) {
                holder.bindOption(options.get(position));
                holder.setPosition(position);
            }

            // Goes through TablewareItemView.setSelected, which also checks or unchecks the row's
            // checkbox.
            holder.itemView.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

    }

    /**
     * Non-static, so a listener can only be created from this dialog and writes to this dialog's
     * selection state.
     */
    public class OptionClickListener {

        private OptionClickListener() {
        }

        public void onOptionClick(View view, int position, TablewareOption option) {
            selectOption(position, option);
        }
    }

    /**
     * Shows one option as an icon, title, optional description and a checkbox that mirrors the
     * selected state.
     */
    public static class TablewareItemView extends LinearLayout {

        /**
         * Vertical padding for rows without a description. Rows with a description use the 10dp
         * smallPadding instead.
         */
        private final int largePadding = DisplayUtils2.dip2px(12.0F);

        private final int smallPadding = DisplayUtils2.dip2px(10.0F);

        private TextView titleView;

        private TextView descView;

        private EleImageView iconView;

        private CheckBox checkBox;

        private TablewareOption data;

        public TablewareItemView(Context context) {
            super(context);
            init();
        }

        public TablewareItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TablewareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public TablewareItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        private void init() {
            inflate(getContext(), R.layout.tableware_item_layout, this);
            setPadding(0, largePadding, 0, largePadding);
            setOrientation(LinearLayout.HORIZONTAL);

            iconView = (EleImageView) findViewById(R.id.tableware_icon);
            titleView = (TextView) findViewById(R.id.tableware_title);
            descView = (TextView) findViewById(R.id.tableware_desc);
            checkBox = (CheckBox) findViewById(R.id.selected_checkbox);
            // Not clickable, so taps fall through to the row, whose click listener drives
            // selection.
            checkBox.setClickable(false);
        }

        public void updateData() {
            // Resetting first is needed because rows are recycled: without it, an icon or
            // description from an earlier option could stay on a row that has none.
            clear();
            if (data == null) {
                return;
            }

            if (StringUtils.isNotEmpty(data.iconUrl)) {
                iconView.setImageUrl(data.iconUrl);
                iconView.setVisibility(VISIBLE);
            } else if (data.iconRes > 0) {
                iconView.setImageResource(data.iconRes);
                iconView.setVisibility(VISIBLE);
            }

            titleView.setText(data.title);
            if (StringUtils.isNotEmpty(data.description)) {
                descView.setVisibility(VISIBLE);
                descView.setText(data.description);
                setPadding(0, smallPadding, 0, smallPadding);
            }

        }

        public void clear() {
            iconView.setVisibility(GONE);
            titleView.setText(null);
            descView.setText(null);
            descView.setVisibility(GONE);
            setPadding(0, largePadding, 0, largePadding);
        }

        @Override
        public void setSelected(boolean selected) {
            setSelected(selected, true);
        }

        /**
         * Passing updateCheckBox false changes the view's selected state while leaving the
         * checkbox as it is.
         */
        public void setSelected(boolean selected, boolean updateCheckBox) {
            if (updateCheckBox) {
                checkBox.setChecked(selected);
            }
            super.setSelected(selected);
        }

        public void setData(TablewareOption option) {
            this.data = option;
            updateData();
        }

        public TablewareOption getData() {
            return data;
        }
    }
}
