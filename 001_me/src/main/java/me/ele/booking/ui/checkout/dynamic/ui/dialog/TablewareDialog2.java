/*
 * Bottom-sheet picker for how much tableware (cutlery) to send with an order. The caller must call
 * update() before show(), since show() does nothing while no Dinnerware is set. update() reads the
 * current choice from OrderCache, works out which row to highlight and attaches a new
 * TablewareAdapter. Tapping a row calls setTableware, which writes the choice back to OrderCache,
 * posts a WritebackActionCodeEvent keyed by the component key, and then closes the sheet. The
 * adapter and the dialog share the selectedPos field, and the adapter reads mDinnerware on every
 * bind and click.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.entertao.CheckoutActivity3;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.note.TablewareToastHelper;

public class TablewareDialog2 extends BottomSheetDialog {

    static {
        ReportUtil.addClassCallTime(1990435783);

    }

    /**
     * Last entry of options; it is listed like any other count and, when tapped, is stored with
     * the tableware suffix like the rest.
     */
    public static final String NUMBER_MORE_THAN_TEN = "10份以上";
    protected OrderCache orderCache;
    protected RecyclerView numberRecyclerView;
    private Dinnerware mDinnerware;
    private String mComponentKey;
    /**
     * Row labels by adapter position. Index 0 ("0") is a special row whose text and meaning depend
     * on the green-plan flag; indexes 1 to 10 are counts, so a stored value such as "3份" maps to
     * position 3.
     */
    List<String> options = Arrays.asList("0", "1份", "2份", "3份", "4份", "5份", "6份", "7份", "8份", "9份", "10份", NUMBER_MORE_THAN_TEN);

    /**
     * Item paddings in pixels, converted once in the constructor from 14dp and 4dp.
     */
    private int defaultPadding, narrowPadding;
    /**
     * Row preselected from OrderCache by update(); -1 means no row, and it is reset to -1 after
     * any tap so that only the isClicks flag marks the choice.
     */
    private int selectedPos = -1;


    /**
     * Binds the list and close button from the content view, so it must run after setContentView.
     */
    void initButterKnife_TablewareDialog2(Dialog bottomSheetDialog) {
        this.numberRecyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.tableware_selection_rv);
        View findViewById = bottomSheetDialog.findViewById(R.id.dismiss_dialog);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TablewareDialog2.this.onClickCloseDialog();
                }
            });
        }

    }

    public TablewareDialog2(@NonNull Context context) {
        super(context);
        orderCache = OrderCache.getInstance();
        defaultPadding = DisplayUtils.dp2px(14f);
        narrowPadding = DisplayUtils.dp2px(4f);
        init();

    }

    /**
     * The order matters: views only exist after setContentView, and the binding step needs them.
     */
    private void init() {
        setContentView(R.layout.bk_dialog_tableware_selection);
        initButterKnife_TablewareDialog2(this);
        EventRegistry.register(this);
        // design_bottom_sheet is the container that the Material BottomSheetDialog creates; a
        // 398dp peek height sets how much of the sheet is visible when it opens.
        BottomSheetBehavior<View> mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        mBottomSheetBehavior.setPeekHeight(DisplayUtils.dp2px(398f));
    }


    /**
     * Stores the data for later binds and clicks, then chooses the preselected row and rebuilds
     * the list.
     */
    public void update(Dinnerware dinnerware, String componentKey) {
        this.mDinnerware = dinnerware;
        mComponentKey = componentKey;
        String number = orderCache.getTableware();

        // With the green plan on, a joined plan always selects row 0. Otherwise an exact label
        // match selects its index. If nothing matches, selectedPos keeps its earlier value.
        if (mDinnerware != null && mDinnerware.isGreenPlanAvailable()) {
            if (orderCache.isJoinGreenPlan()) {
                selectedPos = 0;
            } else if (options.contains(number)) {
                selectedPos = options.indexOf(number);
            }

        } else {
            // Without the green plan, a missing value means row 0. For example, a stored value of
            // "3份" gives selectedPos 3.
            if (number == null) {
                selectedPos = 0;
            } else if (options.contains(number)) {
                selectedPos = options.indexOf(number);
            }

        }

        tablewareAdapter = new TablewareAdapter(options);
        numberRecyclerView.setAdapter(tablewareAdapter);
        // Scrolls so that the selected row sits about two rows below the top. For example,
        // selectedPos 5 scrolls to position 3, while 1 or -1 scroll to 0.
        numberRecyclerView.getLayoutManager().scrollToPosition(selectedPos > 2 ? selectedPos - 2 : 0);
    }


    public void onClickCloseDialog() {
        DialogUtils.dismiss(this);
    }

    private TablewareAdapter tablewareAdapter;

    /**
     * The guard keeps the sheet from opening before update() has supplied data.
     */
    @Override
    public void show() {
        if (mDinnerware == null) {
            return;
        }
        super.show();
    }

    /**
     * Adapter for the option rows. It keeps a per-row tapped flag next to the dialog's
     * selectedPos.
     */
    public class TablewareAdapter extends RecyclerView.Adapter<TablewareViewHolder> {

        private List<String> datas;
        /**
         * One flag per entry in datas, all false at first; at most one is set after a tap.
         */
        private List<Boolean> isClicks;

        public TablewareAdapter(List<String> datas) {
            this.datas = datas;
            isClicks = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicks.add(false);
            }
        }

        @Override
        public TablewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_item_tableware, parent, false);
            return new TablewareViewHolder(view);
        }

        /**
         * Each bind first hides the optional views and clears the container padding, so recycled
         * holders carry no state over from another row.
         */
        @Override
        public void onBindViewHolder(TablewareViewHolder holder, final int position) {
            holder.iconView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.GONE);
            holder.descView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.GONE);
            holder.numberContainer.setPadding(0, 0, 0, 0);
            //无需餐具&无特殊要求
            if (datas.get(position).equals("0")) {
                if (mDinnerware != null && mDinnerware.isGreenPlanAvailable()) {
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.numberView.setText("无需餐具");
                    holder.iconView.setVisibility(View.VISIBLE);
                    // Uses the slogan icon URL when one is given, and otherwise a bundled
                    // drawable.
                    if (mDinnerware != null && StringUtils2.isNotEmpty(mDinnerware.getSloganIcon())) {
                        holder.iconView.setImageUrl(ImageUrlBuilder.from(mDinnerware.getSloganIcon()));
                    } else {
                        holder.iconView.setImageResource(R.drawable.bk_remark_confirm_icon_tableware_included);
                    }
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText("（筷子、刀、勺、吸管）");
                    holder.parent.setPadding(defaultPadding, defaultPadding, defaultPadding, narrowPadding);


                    // Shows the recommend label and indents the text 18dp to make room for it.
                    if (mDinnerware != null && mDinnerware.getMustSelectByUser()) {
                        holder.recommendView.setVisibility(View.VISIBLE);
                        holder.numberContainer.setPadding(DisplayUtils.dp2px(18f), 0, 0, 0);
                    }

                } else {
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.numberView.setText("无特殊要求");
                    holder.parent.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
                }
            } else {
                holder.numberView.setVisibility(View.VISIBLE);
                holder.numberView.setText(datas.get(position));
                holder.parent.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            }
            holder.itemView.setTag(holder.numberView);
            // A row is drawn bold and blue if it is the preselected row or the tapped row; all
            // other rows are reset to normal, because holders are reused.
            if (position == selectedPos || isClicks.get(position)) {
                holder.numberView.setTextColor(ResourceUtils.getColor(R.color.blue6));
                holder.numberView.setTypeface(null, Typeface.BOLD);
            }else{
                holder.numberView.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.numberView.setTypeface(null, Typeface.NORMAL);
            }
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 saves the "no tableware" choice and joins the green plan when that
                    // plan is available, then shows a reward toast. Otherwise it saves "no special
                    // requirements" without the plan.
                    if (position == 0) {
                        try {
                            if (mDinnerware != null && mDinnerware.isGreenPlanAvailable()) {
                                setTableware("无需餐具", true);
                            } else {
                                setTableware("无特殊要求", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog2.this);
                        }
                        if (mDinnerware != null && mDinnerware.isGreenPlanAvailable()) {
                            TablewareToastHelper.showTablewareToast(getContext(), mDinnerware.getReward());
                        }
                    } else {
                        try {
                            // Other rows save their label plus the tableware suffix, so "3份" is
                            // stored as "3份餐具".
                            setTableware(datas.get(position) + "餐具", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog2.this);
                        }
                    }
                    // Marks the tapped row, clears every other flag and drops the preselection,
                    // then redraws the list and closes the sheet.
                    int p = holder.getLayoutPosition();
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                        selectedPos = -1;
                    }
                    isClicks.set(p, true);
                    notifyDataSetChanged();
                    DialogUtils.dismiss(TablewareDialog2.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }

    /**
     * Saves the choice to OrderCache and tells the checkout page through the event bus. A null
     * label is stored and sent as "".
     */
    private void setTableware(String tableware, boolean isMarkUpTablewareStr) {
        orderCache.setTableware(tableware == null ? "" : tableware);
        orderCache.setJoinGreenPlan(isMarkUpTablewareStr);
        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        // Sends the label, a 1/0 flag that mirrors isMarkUpTablewareStr, and a fixed persistMode
        // of -1.
        event.writeback("numberOfMeals", tableware == null ? "" : tableware);
        event.writeback("cancelDisposableTableware", isMarkUpTablewareStr ? 1 : 0);
        event.writeback("persistMode", -1);
        // Tags the event with the key given to update(), so the matching component handles it.
        event.setComponentKey(mComponentKey);
        EventBus2.getInstance().post(event);

        // If the auto-create flag is set, it is switched off and the second auto-create flag is
        // switched on instead.
        if (CheckoutActivity3.isAutoCreate()) {
            CheckoutActivity3.setAutoCreate(false);
            CheckoutActivity3.setAutoCreate2(true);
        }
    }


    /**
     * Holds the views of one bk_item_tableware row, looked up once when the holder is created.
     */
    public class TablewareViewHolder extends RecyclerView.ViewHolder {

        private EleImageView iconView;
        private TextView numberView;
        private TextView descView;

        private TextView recommendView;
        private View parent;
        private LinearLayout numberContainer;

        public TablewareViewHolder(View itemView) {
            super(itemView);
            this.iconView = (EleImageView) itemView.findViewById(R.id.icon);
            this.numberView = (TextView) itemView.findViewById(R.id.number);
            this.descView = (TextView) itemView.findViewById(R.id.desc);
            this.recommendView = (TextView) itemView.findViewById(R.id.recommend_text);
            this.parent = itemView.findViewById(R.id.item_parent);
            this.numberContainer = (LinearLayout) itemView.findViewById(R.id.number_parent);
        }
    }
}
