/*
 * Adapts a list of invoices to RecyclerView rows and tracks one selected invoice whose row shows
 * an indicator. Rows are inflated in createInvoiceViewHolder and filled by bindInvoiceViewHolder,
 * which hands each invoice to the holder's bindInvoice and attaches tap and long-press handlers
 * that report to the InvoiceActionListener given to setListener. A tap on an invalid invoice opens
 * a dialog instead, whose positive button, like the row's edit button, starts InvoiceEditActivity
 * with the invoice and the component key. Each change to the list or selection made through the
 * adapter calls notifyDataSetChanged, so every row is rebound and the indicator moves.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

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
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ClickUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.BaseViewHolder;
import me.ele.service.booking.model.Invoice;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceViewHolder> {
    public static transient volatile IpChange $ipChange;

    /**
     * A caller's list is kept by reference, so the adapter and caller share it; a null list
     * becomes a new empty list.
     */
    private List<Invoice> invoices;
    private InvoiceActionListener listener;
    /**
     * Compared with equals against each bound invoice to decide indicator visibility; null means
     * nothing is selected.
     */
    private Invoice selectedInvoice;
    private Context context;
    /**
     * Forwarded to InvoiceEditActivity under the extra "ComponentKey".
     */
    private String componentKey;

    static {
        ReportUtil.addClassCallTime(875921013);
    }

    public InvoiceListAdapter(Context context, @Nullable List<Invoice> invoices, String componentKey) {
        this.context = context;
        if (invoices == null) {
            this.invoices = new ArrayList<>();
        } else {
            this.invoices = invoices;
        }
        this.componentKey = componentKey;
    }

    /**
     * Null clears the selection; a full refresh is used so both the previously and newly selected
     * rows redraw.
     */
    public void setSelectedInvoice(@Nullable Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/service/booking/model/i;)V", new Object[]{this, invoice});
        } else {
            selectedInvoice = invoice;
            notifyDataSetChanged();
        }
    }

    public Invoice getSelectedInvoice() {
        IpChange ipChange = $ipChange;
        return (Invoice) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("a.()Lme/ele/service/booking/model/i;", new Object[]{this}) : selectedInvoice);
    }

    /**
     * Appends and also makes the new invoice the selection; adding an equal invoice twice gives
     * two rows.
     */
    public void addInvoice(Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lme/ele/service/booking/model/i;)V", new Object[]{this, invoice});
        } else {
            invoices.add(invoice);
            selectedInvoice = invoice;
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove drops only the first equal entry; the selection is cleared only when it equals
     * the removed invoice. The argument must not be null, since equals is called on it.
     */
    public void removeInvoice(Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Lme/ele/service/booking/model/i;)V", new Object[]{this, invoice});
        } else {
            invoices.remove(invoice);
            if (invoice.equals(selectedInvoice)) {
                selectedInvoice = null;
            }
            notifyDataSetChanged();
        }
    }

    public InvoiceViewHolder createInvoiceViewHolder(ViewGroup parent, int viewType) {
        InvoiceViewHolder invoiceViewHolder;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            invoiceViewHolder = (InvoiceViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/echeckout/biz/batchorder/biz/invoice/InvoiceListAdapter$InvoiceViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself, while the parent
            // still supplies layout params for the row's root.
            invoiceViewHolder = new InvoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice_status,
                    parent, false));
        }
        return invoiceViewHolder;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup inflate, int n) {
        return this.createInvoiceViewHolder(inflate, n);
    }

    public void bindInvoiceViewHolder(InvoiceViewHolder invoiceViewHolder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/echeckout/biz/batchorder/biz/invoice/InvoiceListAdapter$InvoiceViewHolder;I)V", new Object[]{this, invoiceViewHolder, new Integer(position)});
            return;
        }
        // The listeners below read invoices.get(position) at click time with the position captured
        // at bind time; add and remove stay consistent because each calls notifyDataSetChanged,
        // which rebinds every row.
        invoiceViewHolder.bindInvoice(position, invoices.get(position));
        invoiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                } else if (invoices.get(position).isValid()) {
                    if (listener != null) {
                        listener.onInvoiceSelected(invoices.get(position));
                    }
                } else {
                    // Invalid invoice: the negative button only dismisses, the positive one
                    // dismisses and then opens the editor for this invoice.
                    new StableAlertDialogBuilder(context).title(ResourceUtils.getString(R.string.el_invoice_is_invalid)).content
                            (ResourceUtils.getString(R.string.el_invoice_is_invalid_tips))
                            .negativeText("取消").positiveText("去完善").callback(new MaterialDialog.ButtonCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onNegative.(Lcom/afollestad/materialdialogs/MaterialDialog;)V",
                                        new Object[]{this, materialDialog});
                                return;
                            }
                            materialDialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onPositive.(Lcom/afollestad/materialdialogs/MaterialDialog;)V",
                                        new Object[]{this, materialDialog});
                                return;
                            }
                            materialDialog.dismiss();
                            startInvoiceEditor(invoices.get(position));
                        }
                    }).show();
                }
            }
        });
        invoiceViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onLongClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this,
                            view});
                }
                // Returns false when no listener is set, leaving the long press unconsumed;
                // otherwise the listener's answer decides.
                return listener != null && listener.onInvoiceLongPress(invoices.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder invoiceViewHolder, int n) {
        this.bindInvoiceViewHolder(invoiceViewHolder, n);
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this}
                )).intValue() : CollectionUtils2.size(invoices);
    }

    public void setListener(InvoiceActionListener invoiceActionListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/echeckout/biz/batchorder/biz/invoice/InvoiceListAdapter$a;)V", new Object[]{this,
                    invoiceActionListener});
        } else {
            listener = invoiceActionListener;
        }
    }

    private void startInvoiceEditor(Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Lme/ele/service/booking/model/i;)V", new Object[]{this, invoice});
        } else if (!ClickUtils.isFastClick()) {
            Intent intent = new Intent(context, InvoiceEditActivity.class);
            intent.putExtra("edit_invoice", invoice);
            intent.putExtra("ComponentKey", componentKey);
            context.startActivity(intent);
        }
    }

    public class InvoiceViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;

        @BindView(R.id.container)
        public View container;

        @BindView(R.id.indicator)
        public View indicator;

        @BindView(R.id.tax_file_number_view)
        public TextView taxFileNumberView;

        @BindView(R.id.invoice_tag)
        public InvoiceTagView invoiceTagView;

        @BindView(R.id.edit)
        public View edit;

        static {
            ReportUtil.addClassCallTime(-1202706641);
        }

        public InvoiceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindInvoice(int position, final Invoice invoice) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(ILme/ele/service/booking/model/i;)V", new Object[]{this, new Integer(position
                ), invoice});
                return;
            }
            invoiceTagView.setInvoice(invoice);
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when the selection moves.
            indicator.setVisibility(invoice.equals(selectedInvoice) ? View.VISIBLE : View.INVISIBLE);
            ViewUtils.expandTouchArea(edit, 20);
            // A new listener is set on every bind so a recycled row's edit button edits the
            // invoice now bound to it.
            edit.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    startInvoiceEditor(invoice);
                }
            });

            // Visibility is set explicitly in these branches because a recycled holder keeps
            // whatever state the previous row left in the tax number view.
            if (invoice.isValid()) {
                if (invoice.getType() == Invoice.InvoiceType.PERSONAL) {
                    taxFileNumberView.setVisibility(View.GONE);
                } else if (invoice.getType() == Invoice.InvoiceType.COMPANY) {

                    // Company invoice with a tax number shows it in color el_tc4; with a blank one
                    // the line is hidden.
                    if (StringUtils2.isNotBlank(invoice.getTaxNumber())) {
                        taxFileNumberView.setVisibility(View.VISIBLE);
                        taxFileNumberView.setText(invoice.getTaxNumber());
                        taxFileNumberView.setTextColor(ResourceUtils.getColor(R.color.el_tc4));
                    } else {
                        taxFileNumberView.setVisibility(View.GONE);
                    }
                }
            } else {
                // For an invalid invoice the same view is reused as a red warning line showing a
                // fixed resource string instead of a tax number.
                taxFileNumberView.setText(ResourceUtils.getString(2131755755));
                taxFileNumberView.setVisibility(View.VISIBLE);
                taxFileNumberView.setTextColor(Color.parseColor("#ff3b30"));
            }
        }
    }

    /**
     * onInvoiceSelected receives taps on valid invoices; onInvoiceLongPress's return value becomes
     * the long-click result.
     */
    public interface InvoiceActionListener {
        void onInvoiceSelected(Invoice invoice);

        boolean onInvoiceLongPress(Invoice invoice);
    }

}
