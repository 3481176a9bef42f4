/*
 * Backs a RecyclerView with one row per invoice, each showing a selection indicator, a tag view, a
 * tax-number line and an edit button. It holds the invoice list and the selected invoice;
 * setSelectedInvoice, addInvoice and removeInvoice change them and redraw every row with
 * notifyDataSetChanged. Tapping a valid invoice forwards it to OnInvoiceActionListener, while
 * tapping an invalid one opens a dialog that offers the edit screen. A long press goes to the
 * listener. The edit screen receives the invoice under "edit_invoice" along with componentKey.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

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
import me.ele.service.booking.model.Invoice;

public class InvoiceListAdapter extends RecyclerView.Adapter {


    /**
     * Callbacks to the owner: onInvoiceSelected fires only for valid invoices, and the boolean
     * from onInvoiceLongClicked becomes the long-click result.
     */
    public interface OnInvoiceActionListener {
        void onInvoiceSelected(Invoice invoice);

        boolean onInvoiceLongClicked(Invoice invoice);
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        protected View indicatorView;
        protected View containerView;
        protected TextView taxNumberView;
        protected InvoiceTagView tagView;
        protected View editView;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.invoice_item_indicator);
            containerView = itemView.findViewById(R.id.invoice_item_container);
            taxNumberView = (TextView) itemView.findViewById(R.id.tax_file_number);
            tagView = (InvoiceTagView) itemView.findViewById(R.id.invoice_tag_view);
            editView = itemView.findViewById(R.id.edit);
        }

        /**
         * The indicator shows when the invoice equals selectedInvoice. Because rows are recycled,
         * each branch sets the tax line's visibility explicitly. A personal invoice hides the
         * line, and a company invoice shows its tax number in the color_666 resource or hides the
         * line when the number is empty. An invalid invoice shows the input prompt string in a
         * fixed hex color.
         */
        public void bind(int position, final Invoice invoice) {
            tagView.setInvoice(invoice);

            indicatorView.setVisibility(invoice.equals(selectedInvoice) ? View.VISIBLE : View.INVISIBLE);
            // Enlarges the edit button's touch area by 20 through ViewUtils3 so the small button
            // is easier to hit.
            ViewUtils3.expandTouchArea(editView, 20);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditInvoice(invoice);
                }
            });

            if (invoice.isValid()) {
                if (invoice.getType() == Invoice.InvoiceType.PERSONAL) {
                    taxNumberView.setVisibility(View.GONE);
                } else if (invoice.getType() == Invoice.InvoiceType.COMPANY) {
                    if (StringUtils2.isNotEmpty(invoice.getTaxNumber())) {
                        taxNumberView.setVisibility(View.VISIBLE);
                        taxNumberView.setText(invoice.getTaxNumber());
                        taxNumberView.setTextColor(ResourceHelper.getColor(R.color.color_666));
                    } else {
                        taxNumberView.setVisibility(View.GONE);
                    }
                }
            } else {
                taxNumberView.setText(ResourceHelper.getString(R.string.ecc_checkout_invoice_notice_input_tax_number));
                taxNumberView.setVisibility(View.VISIBLE);
                taxNumberView.setTextColor(Color.parseColor("#ff3b30"));
            }
        }
    }

    private Context context;
    private OnInvoiceActionListener listener;
    private List<Invoice> invoices;
    /**
     * Compared with equals in bind and removeInvoice; null means nothing is selected.
     */
    private Invoice selectedInvoice;
    private String componentKey;

    /**
     * A null list becomes an empty ArrayList so that get, add and remove always have a list. A
     * non-null list is stored by reference and shared with the caller.
     */
    public InvoiceListAdapter(Context context, @Nullable List<Invoice> invoices, String componentKey) {
        this.context = context;
        if (invoices == null) {
            this.invoices = new ArrayList<>();
        } else {
            this.invoices = invoices;
        }
        this.componentKey = componentKey;
    }

    public void setSelectedInvoice(@Nullable Invoice invoice) {
        selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    public Invoice getSelectedInvoice() {
        return selectedInvoice;
    }

    /**
     * The new invoice goes at the end and becomes the selection.
     */
    public void addInvoice(Invoice invoice) {
        invoices.add(invoice);
        selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared only when the removed invoice equals it.
     */
    public void removeInvoice(Invoice invoice) {
        invoices.remove(invoice);
        if (invoice.equals(selectedInvoice)) {
            selectedInvoice = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInvoiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInvoiceViewHolder((InvoiceViewHolder) holder, position);
    }

    public InvoiceViewHolder createInvoiceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ecc_invoice_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    /**
     * The listeners capture the position at bind time. Every list change here calls
     * notifyDataSetChanged, so rows are rebound and the captured positions are renewed.
     */
    public void bindInvoiceViewHolder(InvoiceViewHolder viewHolder, final int position) {
        viewHolder.bind(position, invoices.get(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validity is checked when the row is tapped; for an invalid invoice the dialog's
                // positive button opens the edit screen for it.
                if (invoices.get(position).isValid()) {
                    if (listener != null) {
                        listener.onInvoiceSelected(invoices.get(position));
                    }
                } else {
                    new StableAlertDialogBuilder(context)
                            .setTitle(ResourceHelper.getString(R.string.ecc_checkout_invoice_dialog_title))
                            .setContent(ResourceHelper.getString(R.string.ecc_checkout_invoice_dialog_content))
                            .setNegativeText("取消")
                            .setPositiveText("去完善")
                            .setButtonCallback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    openEditInvoice(invoices.get(position));
                                }
                            }).buildAndShow();
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    return false;
                }
                // Without a listener the long press is not consumed; otherwise the listener
                // decides.
                return listener.onInvoiceLongClicked(invoices.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the invoice list, which the constructor never leaves null.
        return CollectionUtils2.collectionSize(invoices);
    }

    public void setOnInvoiceActionListener(OnInvoiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the edit screen only when AppUtils2 reports the app is not in the background;
     * otherwise the tap does nothing. It starts from the adapter's context and passes the invoice
     * under "edit_invoice".
     */
    private void openEditInvoice(Invoice invoice) {
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(context, InvoiceEditActivity.class);
            intent.putExtra("edit_invoice", invoice);
            intent.putExtra("ComponentKey", componentKey);
            context.startActivity(intent);
        }
    }
}
