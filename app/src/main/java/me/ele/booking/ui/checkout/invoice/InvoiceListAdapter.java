/*
 * Backs the invoice RecyclerView: it keeps a list of Invoice objects plus one selected invoice,
 * draws each row through InvoiceViewHolder, and reports taps to an OnInvoiceActionListener.
 * Tapping a valid row reports a selection, while tapping one that fails isValid shows a dialog
 * whose positive button opens InvoiceEditActivity. Each change to the list or the selection calls
 * notifyDataSetChanged, so all rows rebind and their indicators and click positions stay current.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.EMViewHolder;
import me.ele.service.booking.model.Invoice;

public class InvoiceListAdapter extends RecyclerView.Adapter {

    /**
     * Never null: the constructor substitutes an empty ArrayList for a null argument, and keeps a
     * non-null argument as is, so changes here also reach the caller's list.
     */
    private List<Invoice> invoices;
    private OnInvoiceActionListener listener;
    private Context context;
    /**
     * May be null, meaning no row shows the indicator; rows compare against it with
     * Invoice.equals.
     */
    private Invoice selectedInvoice;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInvoiceViewHolder((InvoiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInvoiceViewHolder(parent, viewType);
    }

    public InvoiceListAdapter(Context context, @Nullable List<Invoice> invoices) {
        this.context = context;
        if (invoices == null) {
            this.invoices = new ArrayList<>();
        } else {
            this.invoices = invoices;
        }
    }

    /**
     * Rebinds everything so the old row hides its indicator and the new one shows it.
     */
    public void setSelectedInvoice(@Nullable Invoice invoice) {
        this.selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    public Invoice getSelectedInvoice() {
        return selectedInvoice;
    }

    /**
     * A newly added invoice becomes the selection at once.
     */
    public void addInvoice(Invoice invoice) {
        invoices.add(invoice);
        selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    /**
     * The argument must be non-null, since equals is called on it. If it was selected, the
     * selection is cleared, so the activity's noInvoiceImage reappears on its next refreshViews.
     */
    public void removeInvoice(Invoice invoice) {
        invoices.remove(invoice);
        if (invoice.equals(selectedInvoice)) {
            selectedInvoice = null;
        }
        notifyDataSetChanged();
    }

    public InvoiceViewHolder createInvoiceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bk_invoice_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    /**
     * The listeners capture the bound position and look the invoice up again at click time; this
     * relies on notifyDataSetChanged after each list change so the position still matches the
     * list.
     */
    public void bindInvoiceViewHolder(InvoiceViewHolder holder, final int position) {
        holder.bind(position, invoices.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only valid invoices can be selected; an invalid one gets a dialog offering to
                // open the editor.
                if (invoices.get(position).isValid()) {
                    if (listener != null) {
                        listener.onInvoiceSelected(invoices.get(position));
                    }
                    return;
                } else {
                    new StableAlertDialogBuilder(context)
                            .setTitle(ResourceHelper.getString(R.string.bk_checkout_invoice_dialog_title))
                            .setContent(ResourceHelper.getString(R.string.bk_checkout_invoice_dialog_content))
                            .setNegativeText("\u53d6\u6d88")
                            .setPositiveText("\u53bb\u5b8c\u5584")
                            .setButtonCallback(new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onNegative(MaterialDialog materialdialog) {
                                    materialdialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog materialdialog) {
                                    // Dismisses first, then opens the editor for this row's
                                    // invoice.
                                    materialdialog.dismiss();
                                    editInvoice(invoices.get(position));
                                }
                            }).buildAndShow();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no listener the long press is not consumed.
                if (listener == null) {
                    return false;
                }
                return listener.onInvoiceLongClick(invoices.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.collectionSize(invoices);
    }

    public void setOnInvoiceActionListener(OnInvoiceActionListener onInvoiceActionListener) {
        listener = onInvoiceActionListener;
    }

    /**
     * Does nothing while AppUtils2.isAppInBackground() returns true; otherwise starts
     * InvoiceEditActivity from the adapter's context with the invoice in the extra edit_invoice.
     */
    private void editInvoice(Invoice invoice) {
        if (AppUtils2.isAppInBackground()) {
            return;
        }

        Intent intent = new Intent(context, InvoiceEditActivity.class);
        intent.putExtra("edit_invoice", invoice);
        context.startActivity(intent);
    }

    /**
     * As an inner class it reads the adapter's selectedInvoice while binding.
     */
    public class InvoiceViewHolder extends EMViewHolder {

        protected View editButton;
        protected InvoiceTagView tagView;
        protected View indicatorView;
        protected View containerView;
        protected TextView taxNumberText;

        public InvoiceViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        void bindViews(View view) {
            indicatorView = view.findViewById(R.id.invoice_item_indicator);
            containerView = view.findViewById(R.id.invoice_item_container);
            taxNumberText = (TextView) view.findViewById(R.id.tax_file_number);
            tagView = (InvoiceTagView) view.findViewById(R.id.invoice_tag_view);
            editButton = view.findViewById(R.id.edit);
        }

        /**
         * Sets every piece of row state on each bind, since rows are recycled.
         */
        public void bind(int i, final Invoice invoice) {
            tagView.setInvoice(invoice);
            // Invisible (4) rather than gone keeps the row's layout the same when the selection
            // moves.
            indicatorView.setVisibility(invoice.equals(selectedInvoice) ? 0 : 4);
            // Enlarges the edit button's touch area, with an argument of 20, before attaching its
            // listener.
            ViewUtils3.expandTouchArea(editButton, 20);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editInvoice(invoice);
                }
            });
            // Validity is checked before type, so an invalid COMPANY invoice shows the prompt in
            // the warning color instead of its tax number. PERSONAL hides the line, and COMPANY
            // shows the tax number in color_666 or hides the line when that number is empty.
            if (!invoice.isValid()) {
                taxNumberText.setText(ResourceHelper.getString(R.string.bk_checkout_invoice_notice_input_tax_number));
                taxNumberText.setVisibility(0);
                taxNumberText.setTextColor(Color.parseColor("#ff3b30"));
            } else if (invoice.getType() == Invoice.InvoiceType.PERSONAL) {
                taxNumberText.setVisibility(8);
            } else if (invoice.getType() == Invoice.InvoiceType.COMPANY) {
                if (StringUtils2.isNotEmpty(invoice.getTaxNumber())) {
                    taxNumberText.setVisibility(0);
                    taxNumberText.setText(invoice.getTaxNumber());
                    taxNumberText.setTextColor(ResourceHelper.getColor(R.color.color_666));
                } else {
                    taxNumberText.setVisibility(8);
                }
            }
        }
    }

    /**
     * onInvoiceLongClick returns whether the long press was consumed.
     */
    public interface OnInvoiceActionListener {

        void onInvoiceSelected(Invoice invoice);

        boolean onInvoiceLongClick(Invoice invoice);
    }
}
