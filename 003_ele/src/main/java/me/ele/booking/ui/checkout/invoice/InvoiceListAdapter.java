/*
 * Shows the user's invoices in a RecyclerView, marks one as selected and handles taps on the rows.
 * The adapter holds the list and the selected invoice. Every change through setSelectedInvoice,
 * addInvoice or removeInvoice redraws the whole list, and each holder's bind compares its invoice
 * with selectedInvoice to show the indicator. A tap on a valid row is passed to the
 * ItemActionListener. A tap on an incomplete row opens a dialog whose positive button starts
 * InvoiceEditActivity for that invoice, and each row's edit button starts the same screen. Long
 * presses go to the listener when one is set.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.component.widget.BaseViewHolder;
import me.ele.service.booking.model.InvoiceInfo;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceViewHolder> {

    /**
     * Optional; while null, taps on valid rows do nothing but tracking, and long presses are not
     * consumed.
     */
    private ItemActionListener itemActionListener;

    /**
     * Matched against each row with equals; null means no row shows the indicator.
     */
    private InvoiceInfo selectedInvoice;

    /**
     * Never null after construction; a list passed in is kept as is, not copied, so addInvoice and
     * removeInvoice also change the caller's list.
     */
    private List<InvoiceInfo> invoices;

    private Context context;

    public interface ItemActionListener {
        void onItemClick(InvoiceInfo item);

        boolean onItemLongClick(InvoiceInfo item);
    }

    public InvoiceListAdapter(Context context, @Nullable List<InvoiceInfo> invoices) {
        this.context = context;
        // A null list becomes an empty one so that getItemCount, add and remove work without null
        // checks.
        if (invoices == null) {
            this.invoices = new ArrayList<>();
        } else {
            this.invoices = invoices;
        }
    }

    public void setSelectedInvoice(@Nullable InvoiceInfo invoice) {
        this.selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    public InvoiceInfo getSelectedInvoice() {
        return selectedInvoice;
    }

    /**
     * The new invoice is appended and also becomes the selection, so after the redraw it is the
     * row showing the indicator.
     */
    public void addInvoice(InvoiceInfo invoice) {
        invoices.add(invoice);
        selectedInvoice = invoice;
        notifyDataSetChanged();
    }

    public void removeInvoice(InvoiceInfo invoice) {
        invoices.remove(invoice);
        // equals is called on the argument, so invoice must be non-null; the selection is cleared
        // only when the removed invoice was the selected one.
        if (invoice.equals(selectedInvoice)) {
            selectedInvoice = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bk_invoice_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder holder, final int position) {
        holder.bind(position, invoices.get(position));
        // Listeners are set again on every bind because holders are reused for other rows; they
        // look the invoice up by the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Validity decides the branch: a complete invoice is reported to the listener, an
                // incomplete one gets a prompt to finish editing it.
                if (invoices.get(position).isValid()) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemClick(invoices.get(position));
                    }
                } else {
                    // 信息不完整，提示去完善
                    new DialogBuilder(context)
                            .title(ResourceUtils.getString(R.string.bk_checkout_invoice_dialog_title))
                            .content(ResourceUtils.getString(R.string.bk_checkout_invoice_dialog_content))
                            .negativeText("取消").positiveText("去完善")
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    // The dialog is dismissed first, then the editor opens for the
                                    // same row's invoice.
                                    startEditActivity(invoices.get(position));
                                }
                            }).show();
                }
                try {
                    // Tracking failures are caught and printed so they never interrupt the click
                    // handling above.
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns false when no listener is set, so the long press is left
                        // unconsumed.
                        return itemActionListener != null
                                && itemActionListener.onItemLongClick(invoices.get(position));
                    }
                });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(invoices);
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    class InvoiceViewHolder extends BaseViewHolder {

        @BindView(R.id.invoice_item_indicator)
        protected View indicator;

        @BindView(R.id.invoice_item_container)
        protected View container;

        @BindView(R.id.tax_file_number)
        protected TextView taxFileNumberView;

        @BindView(R.id.invoice_tag_view)
        protected InvoiceTagView invoiceTagView;

        @BindView(R.id.edit)
        protected View edit;

        public InvoiceViewHolder(View view) {
            super(view);
        }

        public void bind(int position, final InvoiceInfo invoice) {
            invoiceTagView.setInvoice(invoice);

            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows keep the same layout.
            indicator.setVisibility(invoice.equals(selectedInvoice) ? View.VISIBLE : View.INVISIBLE);

            ViewUtils.expandTouchArea(edit, 20);

            // Captures this bind's invoice, so the edit button always opens the invoice the row
            // currently shows.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditActivity(invoice);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // For a valid invoice, personal hides the tax number line, and company shows it in
            // grey only when the tax number is non-empty. Any other type leaves the line as the
            // reused holder last set it.
            if (invoice.isValid()) {
                // 显示税号
                if (invoice.getType() == InvoiceInfo.InvoiceType.PERSONAL) {
                    taxFileNumberView.setVisibility(View.GONE);
                } else if (invoice.getType() == InvoiceInfo.InvoiceType.COMPANY) {
                    if (StringUtils2.isNotEmpty(invoice.getTaxNumber())) {
                        taxFileNumberView.setVisibility(View.VISIBLE);
                        taxFileNumberView.setText(invoice.getTaxNumber());
                        taxFileNumberView.setTextColor(ResourceUtils.getColor(R.color.color_666));
                    } else {
                        taxFileNumberView.setVisibility(View.GONE);
                    }
                }
            } else {
                // An incomplete invoice always shows the prompt asking for a tax number, in a
                // fixed hex color, whatever its type.
                taxFileNumberView.setText(
                        ResourceUtils.getString(R.string.bk_checkout_invoice_notice_input_tax_number));
                taxFileNumberView.setVisibility(View.VISIBLE);
                taxFileNumberView.setTextColor(Color.parseColor("#ff3b30"));
            }
        }
    }

    /**
     * The invoice travels as the "edit_invoice" extra, so InvoiceInfo has to fit one of
     * Intent.putExtra's Parcelable or Serializable overloads; the adapter's Context starts the
     * activity.
     */
    private void startEditActivity(InvoiceInfo invoice) {
        Intent intent = new Intent(context, InvoiceEditActivity.class);
        intent.putExtra("edit_invoice", invoice);
        context.startActivity(intent);
    }

}
