/*
 * Shows a bottom-sheet dialog where the user picks how much disposable tableware to get with an
 * order, and writes the pick back to the checkout. setData stores the Dinnerware model and
 * component key, then update seeds OrderCache from the server's meal code or persist mode and
 * selects the matching row in a RecyclerView of thirteen fixed items. A row tap goes from the view
 * holder through ItemOnClickListener into setSelection. Submit copies the current row into
 * OrderCache and posts a WritebackActionCodeEvent, while cancel only drops the selection. Two
 * radio buttons keep a separate long-term preference in Hawk that outlives the dialog.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.note.GreenPlanToast;

public class TablewareDialogWithShopDecide2 extends BottomSheetDialog {

    /**
     * Sentinel for currentSelectedPosition when no row is chosen; it is never a valid index into
     * selectionArray.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Keys are the string codes "-1", "0", "1" to "10" and "99"; the values match the item titles
     * built in initItemData, so a looked-up value can be compared directly with a row title.
     */
    private static final HashMap<String, String> SELECTED_NUMBER_OF_MEAL = new HashMap<>();
    private static transient IpChange $ipChange;
    /**
     * Hawk key for a Boolean that becomes true the first time the long-term "not need" option is
     * chosen; it controls whether the notice is shown.
     */
    public static final String LONG_TERM_TABLEWARE_HAS_SELECT_NOT_NEED_BEFORE_HAWK_KEY = "LONG_TERM_TABLEWARE_HAS_SELECT_NOT_NEED_BEFORE_HAWK_KEY";
    /**
     * Hawk key for the long-term preference, stored as TITLE_NOT_NEED, TITLE_SHOP_DECIDE, or
     * cleared.
     */
    public static final String LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY = "LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY";

    public static final String TITLE_NOT_NEED = "无需餐具";

    public static final String TITLE_SHOP_DECIDE = "依据餐量提供";
    public static final String TITLE_TEN_PLUS = "10份以上";

    // Maps the server's selectedNumberOfMeal code to the item title
    static {
        SELECTED_NUMBER_OF_MEAL.put("-1", TITLE_SHOP_DECIDE);
        SELECTED_NUMBER_OF_MEAL.put("0", TITLE_NOT_NEED);
        for (int i = 0; i < 10; ++i) {
            SELECTED_NUMBER_OF_MEAL.put("" + (i + 1), (i + 1) + "份");
        }
        SELECTED_NUMBER_OF_MEAL.put("99", TITLE_TEN_PLUS);
    }

    /**
     * One row of the list; icon is a remote URL and takes precedence over iconRes, and desc is
     * only filled for the "not need" row.
     */
    private static class ItemData {
        @DrawableRes
        int iconRes;
        String icon;
        String title;
        String desc;

        public ItemData(String icon, String title, String desc) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }
    }

    /**
     * Fixed order of 13 rows: index 0 is "not need", 1 is "shop decide", 2 to 11 are one to ten
     * portions, and 12 is TITLE_TEN_PLUS.
     */
    private ArrayList<ItemData> selectionArray;
    /**
     * Kept in step with currentSelectedPosition by clearSelectData, setSelection and
     * updateCurrentSelect; saveToCheckoutManager compares it by identity with itemNotNeed and
     * itemShopDecide.
     */
    private ItemData currentSelectedItem;
    private int currentSelectedPosition;
    private RecyclerView recyclerView;
    private TablewareAdapter adapter;
    private ItemData itemNotNeed;
    private ItemData itemShopDecide;
    /**
     * Set by setData; update dereferences it, so setData must be called before update is used on
     * its own.
     */
    private Dinnerware dinnerware;
    private TextView cancelButton;
    private TextView submitButton;
    /**
     * Shared checkout state: update seeds it, updateCurrentSelect reads it back, and setTableware
     * writes the final choice into it.
     */
    protected OrderCache orderCache;
    private RadioButton longTermNotNeed;
    private RadioButton longTermShopDecide;
    /**
     * Passed along on every WritebackActionCodeEvent so the receiver can tell which checkout
     * component the answer belongs to.
     */
    private String componentKey;
    private TextView longTermNotice;

    /**
     * All three constructors set the same state before init, because init builds the rows and an
     * adapter that reads selectionArray.
     */
    public TablewareDialogWithShopDecide2(@NonNull Context context) {
        super(context);
        orderCache = OrderCache.getInstance();
        this.selectionArray = new ArrayList<>();
        this.currentSelectedPosition = NO_SELECTION;
        init();
    }

    public TablewareDialogWithShopDecide2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        orderCache = OrderCache.getInstance();
        this.selectionArray = new ArrayList<>();
        this.currentSelectedPosition = NO_SELECTION;
        init();
    }

    protected TablewareDialogWithShopDecide2(@NonNull Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        orderCache = OrderCache.getInstance();
        this.selectionArray = new ArrayList<>();
        this.currentSelectedPosition = NO_SELECTION;
        init();
    }

    /**
     * When AndroidInstantRuntime.support reports a handler for this method's id, the call goes to
     * $ipChange and the body is skipped; every method in this file starts with the same check.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "29866")) {
            $ipChange.ipc$dispatch("29866", new Object[]{this});
            return;
        }
        LeakWatcher.watchObject(this);
        // Rows must exist before the adapter is attached below, otherwise the first layout pass
        // would show an empty list.
        initItemData();
        setContentView(R.layout.bk_dialog_tableware_selection_with_shop_decide_layout);
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        // The bottom sheet is found through the material dialog's own container id and given a
        // peek height of 474dp when it first opens.
        behavior.setPeekHeight(ScreenUtil2.dpToPx(474.0F));
        recyclerView = findViewById(R.id.tableware_selection_rv);
        adapter = new TablewareAdapter();
        recyclerView.setAdapter(adapter);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29777")) {
                    $ipChange.ipc$dispatch("29777", new Object[]{this, v});
                    return;
                }
                // Cancel leaves OrderCache and the long-term preference untouched; only the
                // in-dialog choice is dropped.
                clearSelectData();
                closeDialog();
            }
        });
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29770")) {
                    $ipChange.ipc$dispatch("29770", new Object[]{this, v});
                    return;
                }
                // Submit writes before dismissing; with no row chosen nothing is written and the
                // dialog still closes.
                saveToCheckoutManager();
                closeDialog();
            }
        });
        longTermNotNeed = findViewById(R.id.long_term_selection_radio_not_need);
        longTermShopDecide = findViewById(R.id.long_term_selection_radio_shop_decide);
        longTermNotice = findViewById(R.id.long_term_selection_notation);
        // The notice stays hidden until "not need" is chosen for the first time.
        longTermNotice.setVisibility(View.INVISIBLE);
        longTermNotNeed.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29963")) {
                    $ipChange.ipc$dispatch("29963", new Object[]{this, v});
                    return;
                }
                longTermNotice.setVisibility(View.INVISIBLE);
                // Tapping the option that is already stored acts as a toggle: both buttons are
                // unchecked and the stored preference is cleared.
                if (TITLE_NOT_NEED.equals(getLongTerm())) {
                    longTermNotNeed.setChecked(false);
                    longTermShopDecide.setChecked(false);
                    clearLongTerm();
                } else {
                    longTermNotNeed.setChecked(true);
                    longTermShopDecide.setChecked(false);
                    // The flag is read before it is set two lines below, so the notice appears
                    // only on the very first "not need" choice across sessions.
                    if (!hasSelectedNotNeedBefore()) {
                        longTermNotice.setVisibility(View.VISIBLE);
                    }
                    setLongTerm(TITLE_NOT_NEED);
                    Hawk.put(LONG_TERM_TABLEWARE_HAS_SELECT_NOT_NEED_BEFORE_HAWK_KEY, true);
                }
            }
        });
        longTermShopDecide.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29763")) {
                    $ipChange.ipc$dispatch("29763", new Object[]{this, v});
                    return;
                }
                longTermNotice.setVisibility(View.INVISIBLE);
                // Same toggle rule as the "not need" button, without the first-time notice or
                // flag.
                if (TITLE_SHOP_DECIDE.equals(getLongTerm())) {
                    longTermShopDecide.setChecked(false);
                    longTermNotNeed.setChecked(false);
                    clearLongTerm();
                } else {
                    longTermShopDecide.setChecked(true);
                    longTermNotNeed.setChecked(false);
                    setLongTerm(TITLE_SHOP_DECIDE);
                }
            }
        });
        // Restores the radio buttons from Hawk; a missing or unrecognised stored value leaves both
        // unchecked.
        this.longTermShopDecide.setChecked(false);
        this.longTermNotNeed.setChecked(false);
        String longTerm = getLongTerm();
        if (TITLE_NOT_NEED.equals(longTerm)) {
            longTermNotNeed.setChecked(true);
            longTermShopDecide.setChecked(false);
        } else if (TITLE_SHOP_DECIDE.equals(longTerm)) {
            longTermShopDecide.setChecked(true);
            longTermNotNeed.setChecked(false);
        }
    }

    /**
     * Returns false when the key is missing or holds anything other than a Boolean.
     */
    private boolean hasSelectedNotNeedBefore() {
        if (AndroidInstantRuntime.support($ipChange, "29863")) {
            return (boolean) $ipChange.ipc$dispatch("29863", new Object[]{this});
        }
        Object o = Hawk.get(LONG_TERM_TABLEWARE_HAS_SELECT_NOT_NEED_BEFORE_HAWK_KEY);
        if (!(o instanceof Boolean)) {
            return false;
        }
        return (Boolean) o;
    }

    private String getLongTerm() {
        if (AndroidInstantRuntime.support($ipChange, "29862")) {
            return (String) $ipChange.ipc$dispatch("29862", new Object[]{this});
        }
        // Returns whatever was stored under the key; callers compare it with the two title
        // constants with equals, so a null result matches neither.
        return Hawk.get(LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY);
    }

    private void clearLongTerm() {
        if (AndroidInstantRuntime.support($ipChange, "29858")) {
            $ipChange.ipc$dispatch("29858", new Object[]{this});
            return;
        }
        // Writes null under the key, so the next getLongTerm result no longer equals either title.
        Hawk.put(LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY, null);
    }

    private void setLongTerm(String content) {
        if (AndroidInstantRuntime.support($ipChange, "29876")) {
            $ipChange.ipc$dispatch("29876", new Object[]{this, content});
            return;
        }
        Hawk.put(LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY, content);
    }

    /**
     * Builds the 13 rows in the order the index rules elsewhere depend on: scroll offset, default
     * index 0 and the "餐具" suffix matching.
     */
    private void initItemData() {
        if (AndroidInstantRuntime.support($ipChange, "29870")) {
            $ipChange.ipc$dispatch("29870", new Object[]{this});
            return;
        }
        itemNotNeed = new ItemData(null, TITLE_NOT_NEED, null);
        itemShopDecide = new ItemData(null, TITLE_SHOP_DECIDE, null);
        selectionArray.add(itemNotNeed);
        selectionArray.add(itemShopDecide);
        // Portion rows are titled "1份" to "10份", the same strings SELECTED_NUMBER_OF_MEAL yields
        // for codes "1" to "10".
        for (int i = 0; i < 10; ++i) {
            selectionArray.add(new ItemData(null, (i + 1) + "份", null));
        }
        selectionArray.add(new ItemData(null, TITLE_TEN_PLUS, null));
        clearSelectData();
    }

    /**
     * Resets to no selection; the adapter is not notified here, so callers that change the list
     * refresh it themselves.
     */
    private void clearSelectData() {
        if (AndroidInstantRuntime.support($ipChange, "29859")) {
            $ipChange.ipc$dispatch("29859", new Object[]{this});
            return;
        }
        currentSelectedItem = null;
        currentSelectedPosition = NO_SELECTION;
    }

    /**
     * Entry point for each display; the model and key replace any earlier ones and the whole list
     * is recomputed.
     */
    public void setData(Dinnerware dinnerware, String component) {
        if (AndroidInstantRuntime.support($ipChange, "29874")) {
            $ipChange.ipc$dispatch("29874", new Object[]{this, dinnerware, component});
            return;
        }
        this.dinnerware = dinnerware;
        this.componentKey = component;
        update();
    }

    /**
     * Decides the preselected row, refreshes the "not need" row's icon and text, then rebinds and
     * scrolls the list.
     */
    public void update() {
        if (AndroidInstantRuntime.support($ipChange, "29885")) {
            $ipChange.ipc$dispatch("29885", new Object[]{this});
            return;
        }
        // An explicit meal code wins: for example "3" maps to "3份", which is stored as the
        // tableware with green plan off, while "0" stores TITLE_NOT_NEED with green plan on.
        if (StringUtils2.isNotEmpty(dinnerware.getSelectedNumberOfMeal())
            && SELECTED_NUMBER_OF_MEAL.containsKey(dinnerware.getSelectedNumberOfMeal())) {
            String selectedStr = SELECTED_NUMBER_OF_MEAL.get(dinnerware.getSelectedNumberOfMeal());
            if (StringUtils2.isNotEmpty(selectedStr)) {
                if (TITLE_NOT_NEED.equalsIgnoreCase(selectedStr)) {
                    orderCache.setTableware(TITLE_NOT_NEED);
                    orderCache.setJoinGreenPlan(true);
                } else {
                    orderCache.setTableware(selectedStr);
                    orderCache.setJoinGreenPlan(false);
                }
            }
        } else {
            // With no usable meal code, persistMode 0 means "not need" and 1 means "shop decide";
            // any other value leaves OrderCache as it was.
            if (dinnerware.getPersistMode() == 0) {
                orderCache.setTableware(TITLE_NOT_NEED);
                orderCache.setJoinGreenPlan(true);
            } else if (1 == dinnerware.getPersistMode()) {
                orderCache.setTableware(TITLE_SHOP_DECIDE);
                orderCache.setJoinGreenPlan(false);
            }
        }
        updateItemData();
        updateCurrentSelect();
        adapter.notifyDataSetChanged();
        // Keeps the selection two rows below the top: "5份" sits at index 6, so the list scrolls to
        // index 4, while indexes 0 to 2 and NO_SELECTION scroll to 0.
        recyclerView.scrollToPosition(currentSelectedPosition > 2 ? currentSelectedPosition - 2 : 0);
    }

    /**
     * Derives the highlighted row from OrderCache rather than from the dialog's own state, so a
     * reopened dialog reflects what was last saved or seeded.
     */
    private void updateCurrentSelect() {
        if (AndroidInstantRuntime.support($ipChange, "29887")) {
            $ipChange.ipc$dispatch("29887", new Object[]{this});
            return;
        }
        clearSelectData();
        if (orderCache == null || orderCache.getTableware() == null) {
            // With no stored tableware, a joined green plan still preselects the "not need" row at
            // index 0.
            if (orderCache.isJoinGreenPlan()) {
                currentSelectedItem = itemNotNeed;
                currentSelectedPosition = 0;
            }
        } else {
            // The loop does not stop at a match; titles are distinct, so at most one row ever
            // matches.
            for (int i = 0; i < selectionArray.size(); ++i) {
                ItemData data = selectionArray.get(i);
                // Accepts both the plain title seeded by update, such as "3份", and the suffixed
                // form written by saveToCheckoutManager, such as "3份餐具".
                if (orderCache.getTableware().equals(data.title)
                    || orderCache.getTableware().equals(data.title + "餐具")) {
                    currentSelectedItem = data;
                    currentSelectedPosition = i;
                }
            }
        }
    }

    /**
     * Only the "not need" row is changed: a non-empty slogan icon URL replaces the bundled
     * drawable, and an empty one restores the drawable.
     */
    private void updateItemData() {
        if (AndroidInstantRuntime.support($ipChange, "29889")) {
            $ipChange.ipc$dispatch("29889", new Object[]{this});
            return;
        }
        if (dinnerware != null) {
            String icon = dinnerware.getSloganIcon();
            if (StringUtils2.isNotEmpty(icon)) {
                itemNotNeed.icon = icon;
                itemNotNeed.iconRes = 0;
            } else {
                itemNotNeed.icon = null;
                itemNotNeed.iconRes = R.drawable.bk_remark_confirm_icon_tableware_included;
            }
            String desc = dinnerware.getEnvironmentalSlogan();
            // An empty slogan leaves whatever desc the row already had, possibly from an earlier
            // setData.
            if (StringUtils2.isNotEmpty(desc)) {
                itemNotNeed.desc = desc;
            }
        }
    }

    /**
     * Called from ItemOnClickListener; re-tapping the selected row does nothing, so a tap cannot
     * clear a selection.
     */
    private void setSelection(int position, ItemData data) {
        if (AndroidInstantRuntime.support($ipChange, "29877")) {
            $ipChange.ipc$dispatch("29877", new Object[]{this, position, data});
            return;
        }
        if (currentSelectedPosition == position) {
            return;
        }
        this.currentSelectedItem = data;
        this.currentSelectedPosition = position;
        // A full rebind is used so the previously selected row also receives setSelected(false) in
        // onBindViewHolder.
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the chosen row to the text written back: "not need" and "shop decide" use their titles,
     * portion rows gain the "餐具" suffix, for example "2份" becomes "2份餐具".
     */
    private void saveToCheckoutManager() {
        if (AndroidInstantRuntime.support($ipChange, "29872")) {
            $ipChange.ipc$dispatch("29872", new Object[]{this});
            return;
        }
        if (currentSelectedItem == itemNotNeed) {
            setTableware(currentSelectedItem.title, true);
            // The green plan toast is shown only for the "not need" choice and uses the reward
            // from the current Dinnerware.
            GreenPlanToast.showMessage(getContext(), dinnerware.getReward());
        } else if (currentSelectedItem == itemShopDecide) {
            setTableware(currentSelectedItem.title, false);
        } else if (currentSelectedItem != null) {
            setTableware(currentSelectedItem.title + "餐具", false);
        }
    }

    /**
     * A null name is written as an empty string so OrderCache and the event never carry null.
     */
    private void setTableware(String tableware, boolean joinGreenPlan) {
        if (AndroidInstantRuntime.support($ipChange, "29881")) {
            $ipChange.ipc$dispatch("29881", new Object[]{this, tableware, joinGreenPlan});
            return;
        }
        if (tableware == null) {
            tableware = "";
        }
        orderCache.setTableware(tableware);
        orderCache.setJoinGreenPlan(joinGreenPlan);

        // The event carries the choice to the checkout component: cancelDisposableTableware is 1
        // only when joining the green plan.
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("numberOfMeals", tableware);
        writebackActionCodeEvent.writeback("cancelDisposableTableware", joinGreenPlan ? 1 : 0);
        // persistMode is always sent as -1 from here.
        writebackActionCodeEvent.writeback("persistMode", -1);
        writebackActionCodeEvent.setComponentKey(componentKey);
        EventBusWrapper.getDefault().post(writebackActionCodeEvent);
    }

    private void closeDialog() {
        if (AndroidInstantRuntime.support($ipChange, "29860")) {
            $ipChange.ipc$dispatch("29860", new Object[]{this});
            return;
        }
        DialogDisplayer.dismissDialog(this);
    }

    /**
     * Inner class so binding can read selectionArray and currentSelectedPosition straight from the
     * dialog.
     */
    public class TablewareAdapter extends RecyclerView.Adapter<TablewareViewHolder> {
        private static transient IpChange $ipChange;

        private TablewareAdapter() {}

        @Override
        public TablewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "29907")) {
                return (TablewareViewHolder) $ipChange.ipc$dispatch("29907",
                    new Object[]{this, parent, viewType});
            }
            // Every row gets a fresh item view and its own ItemOnClickListener; the view type is
            // ignored because all rows look the same.
            View root = new TablewareItemView(getContext());
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ItemOnClickListener onItemClickListener = new ItemOnClickListener();
            return new TablewareViewHolder(root, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(TablewareViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "29903")) {
                $ipChange.ipc$dispatch("29903", new Object[]{this, holder, position});
                return;
            }
            if (holder != null && holder.itemView instanceof TablewareItemView) {
                holder.setData(selectionArray.get(position));
                holder.setPosition(position);
            }
            // Drives both the row's selected state and its checkbox through
            // TablewareItemView.setSelected.
            holder.itemView.setSelected(position == currentSelectedPosition);
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "29900")) {
                return (int) $ipChange.ipc$dispatch("29900", new Object[]{this});
            }
            return selectionArray.size();
        }
    }

    /**
     * Static, so it reaches the dialog only through the ItemOnClickListener it is given.
     */
    public static class TablewareViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;

        private int position;
        private ItemData data;
        private ItemOnClickListener itemOnClickListener;

        public TablewareViewHolder(View itemView, ItemOnClickListener itemOnClickListener) {
            super(itemView);
            this.itemOnClickListener = itemOnClickListener;
            // The listener reads position and data when the tap happens, so a recycled holder
            // reports the row it is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "29975")) {
                        $ipChange.ipc$dispatch("29975", new Object[]{this, v});
                        return;
                    }
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onClick(v, position, data);
                    }
                }
            });
        }

        /**
         * Keeps the bound item for the click callback and forwards it to the view for display.
         */
        public void setData(ItemData data) {
            if (AndroidInstantRuntime.support($ipChange, "29782")) {
                $ipChange.ipc$dispatch("29782", new Object[]{this, data});
                return;
            }
            this.data = data;
            if (itemView instanceof TablewareItemView) {
                ((TablewareItemView) itemView).setData(data);
            }
        }

        public void setPosition(int position) {
            if (AndroidInstantRuntime.support($ipChange, "29786")) {
                $ipChange.ipc$dispatch("29786", new Object[]{this, position});
                return;
            }
            this.position = position;
        }
    }

    /**
     * Inner class so a row tap reaches the dialog's private setSelection.
     */
    public class ItemOnClickListener {
        private static transient IpChange $ipChange;

        private ItemOnClickListener() {}

        public void onClick(View view, int position, ItemData data) {
            if (AndroidInstantRuntime.support($ipChange, "29919")) {
                $ipChange.ipc$dispatch("29919", new Object[]{this, view, position, data});
                return;
            }
            setSelection(position, data);
        }
    }

    /**
     * Draws one row: optional icon, title, optional description and a checkbox that mirrors the
     * selected state.
     */
    public static class TablewareItemView extends LinearLayout {
        private static transient IpChange $ipChange;

        /**
         * Vertical padding is 12dp for a plain row and 10dp for a row with a description, which
         * makes room for the extra line.
         */
        private final int dip2px_12 = ScreenUtil2.dpToPx(12.0F);
        private final int dip2px_10 = ScreenUtil2.dpToPx(10.0F);

        private EleImageView iconView;
        private TextView titleView;
        private TextView descView;
        private ItemData data;
        private CheckBox checkBox;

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

        @TargetApi(21)
        public TablewareItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        private void init() {
            if (AndroidInstantRuntime.support($ipChange, "29935")) {
                $ipChange.ipc$dispatch("29935", new Object[]{this});
                return;
            }
            inflate(getContext(), R.layout.bk_dialog_tableware_selection_with_shop_decide_item_layout,
                this);
            setPadding(0, dip2px_12, 0, dip2px_12);
            setOrientation(HORIZONTAL);
            iconView = findViewById(R.id.tableware_item_icon);
            titleView = findViewById(R.id.tableware_item_title);
            descView = findViewById(R.id.tableware_item_desc);
            checkBox = findViewById(R.id.tableware_item_checkbox);
            // The checkbox ignores touches, so the tap goes to the row's click listener and the
            // check state follows only setSelected.
            checkBox.setClickable(false);
        }

        /**
         * Always starts from clear(), so a recycled view never keeps an icon, description or
         * padding from the row it showed before.
         */
        public void updateData() {
            if (AndroidInstantRuntime.support($ipChange, "29952")) {
                $ipChange.ipc$dispatch("29952", new Object[]{this});
                return;
            }
            clear();
            if (data == null) {
                return;
            }
            // The URL is tried first and the drawable only when iconRes is positive; with neither,
            // the icon stays hidden.
            if (StringUtils2.isNotEmpty(data.icon)) {
                iconView.setImageUrl(data.icon);
                iconView.setVisibility(VISIBLE);
            } else if (data.iconRes > 0) {
                iconView.setImageResource(data.iconRes);
                iconView.setVisibility(VISIBLE);
            }
            titleView.setText(data.title);
            if (StringUtils2.isNotEmpty(data.desc)) {
                descView.setVisibility(VISIBLE);
                descView.setText(data.desc);
                // Padding shrinks to 10dp only when a description is shown; clear() restores 12dp.
                setPadding(0, dip2px_10, 0, dip2px_10);
            }
        }

        public void clear() {
            if (AndroidInstantRuntime.support($ipChange, "29929")) {
                $ipChange.ipc$dispatch("29929", new Object[]{this});
                return;
            }
            iconView.setVisibility(GONE);
            titleView.setText(null);
            descView.setText(null);
            descView.setVisibility(GONE);
            setPadding(0, dip2px_12, 0, dip2px_12);
        }

        /**
         * Overridden so every selection change, including RecyclerView rebinding, also updates the
         * checkbox.
         */
        @Override
        public void setSelected(boolean selected) {
            if (AndroidInstantRuntime.support($ipChange, "29945")) {
                $ipChange.ipc$dispatch("29945", new Object[]{this, selected});
                return;
            }
            setSelected(selected, true);
        }

        /**
         * Passing false for updateCheckBox changes only the view's selected state and leaves the
         * checkbox as it was.
         */
        public void setSelected(boolean selected, boolean updateCheckBox) {
            if (AndroidInstantRuntime.support($ipChange, "29949")) {
                $ipChange.ipc$dispatch("29949", new Object[]{this, selected, updateCheckBox});
                return;
            }
            if (updateCheckBox) {
                checkBox.setChecked(selected);
            }
            super.setSelected(selected);
        }

        public void setData(ItemData data) {
            if (AndroidInstantRuntime.support($ipChange, "29941")) {
                $ipChange.ipc$dispatch("29941", new Object[]{this, data});
                return;
            }
            this.data = data;
            updateData();
        }

        public ItemData getData() {
            if (AndroidInstantRuntime.support($ipChange, "29932")) {
                return (ItemData) $ipChange.ipc$dispatch("29932", new Object[]{this});
            }
            return data;
        }
    }
}
