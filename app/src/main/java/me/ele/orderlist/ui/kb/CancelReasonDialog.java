/*
 * Shows cancellation reasons of any type in a bottom sheet, lets the user pick one row, and passes
 * the pick to a listener when confirm is tapped. setReasons builds a fresh adapter for the list.
 * Tapping a row stores its position in the adapter and enables the shared confirm button. Confirm
 * reads the selected item back from the adapter, so setReasons must run before confirming can do
 * anything. The close control only dismisses the dialog.
 */
package me.ele.orderlist.ui.kb;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;

public class CancelReasonDialog<T> extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private View confirmButton;
    private OnReasonSelectedListener listener;
    private ReasonAdapter<T> adapter;

    public CancelReasonDialog(Context context) {
        super(context, R.style.OrderListBottomSheetEdit);
        setContentView(R.layout.ol_dialog_kb_cancel_reason);
        // Clearing the sheet container's background lets the inflated layout's own background
        // show. The peek height sets how tall the sheet is when collapsed.
        View layout = findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            layout.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(layout);
            behavior.setPeekHeight(ScreenUtil2.dpToPx(394.0F));
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_reason);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        confirmButton = findViewById(R.id.btn_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an adapter or a selection the tap does nothing, so the listener
                    // never receives a null reason from this path.
                    if (adapter != null && adapter.getSelectedItem() != null) {
                        confirmSelection();
                    }
                }
            });
        }
        // Closing reports nothing to the listener; it only dismisses through DialogDisplayer.
        findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisplayer.dismissDialog(CancelReasonDialog.this);
            }
        });
    }

    /**
     * Each call replaces the adapter, so any earlier selection is dropped and selectedPosition
     * starts again at -1. The confirm button's enabled state is left as it was.
     */
    public void setReasons(List<T> items) {
        this.adapter = new ReasonAdapter<T>(items);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reached only after the click guard, so adapter is non-null here. If no listener is set, the
     * choice is silently discarded.
     */
    private void confirmSelection() {
        if (listener != null) {
            listener.onReasonSelected(adapter.getSelectedItem());
        }
    }

    /**
     * Replaces any earlier listener; only the latest one is called.
     */
    public void setReasonListener(OnReasonSelectedListener<T> listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectedListener<T> {
        void onReasonSelected(T reason);
    }

    /**
     * Inner, non-static class, so row clicks can reach the dialog's confirmButton.
     */
    public class ReasonAdapter<T> extends RecyclerView.Adapter<CancelReasonDialog.ReasonViewHolder> {

        private List<T> items;
        /**
         * -1 means nothing is selected; getSelectedItem returns null for it.
         */
        private int selectedPosition = -1;


        public ReasonAdapter(@NonNull List<T> items) {
            this.items = items;
        }

        @Override
        public CancelReasonDialog.ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CancelReasonDialog.ReasonViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public CancelReasonDialog.ReasonViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ol_item_kb_cancel_reason, parent, false);
            return new CancelReasonDialog.ReasonViewHolder(view);
        }

        public void bindHolder(final CancelReasonDialog.ReasonViewHolder holder, int position) {
            // Positions outside the list are skipped rather than bound.
            if (holder == null || getItemCount() == 0 || position < 0 || position >= getItemCount()) {
                return;
            }
            if (holder.textView != null) {
                // The row label is the item's toString(), so T must render readably.
                holder.textView.setText(items.get(position).toString());
            }
            if (holder.itemView != null) {
                holder.itemView.setSelected(selectedPosition == position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because a recycled holder may show another row. If the row is being
                        // removed it can be -1, which getSelectedItem treats as no selection.
                        setSelectedPosition(holder.getAdapterPosition());
                        if (confirmButton != null) {
                            confirmButton.setEnabled(true);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.collectionSize(items);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // Rebinding every row clears the old row's selected state and sets the new one's. For
            // example, moving from 0 to 2 refreshes both rows.
            notifyDataSetChanged();
        }

        public Object getSelectedItem() {
            // For example, with two items a selectedPosition of 3 returns null.
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                return this.items.get(selectedPosition);
            }
            return null;
        }
    }

    private static class ReasonViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            // textView may be null if the row layout lacks tv_reason; bindHolder checks for that.
            textView = (TextView) itemView.findViewById(R.id.tv_reason);
        }
    }
}
