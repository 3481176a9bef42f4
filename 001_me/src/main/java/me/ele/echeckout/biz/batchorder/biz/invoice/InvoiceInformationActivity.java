/*
 * Shows the user's saved invoices in a list and lets them pick one, pick none, add one or delete
 * one. onCreate starts loading the list from InvoiceService. On success, applyInvoices builds the
 * adapter, preselects the invoice whose id came in the intent, adds a header row that stands for
 * no invoice, and calls updateViews. Selections are posted as InvoiceChangeEvent carrying the
 * componentKey from the intent. Deletion runs from long press to a confirm dialog, then a server
 * delete, then an InvoiceDeleteEvent handled by onEvent.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.net.BoundCallback;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.echeckout.R;
import me.ele.echeckout.R2;
import me.ele.echeckout.biz.batchorder.biz.invoice.api.InvoiceService;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.BookingFinishEvent;
import me.ele.service.booking.model.Invoice;

public class InvoiceInformationActivity extends ContentLoadingActivity {

    @Inject
    public AccountService accountService;

    @BindView(R2.id.container)
    public ViewGroup noInvoiceContainer;
    @BindView(R2.id.recycler_view)
    public EMRecyclerView recyclerView;
    /**
     * Header row views are created in applyInvoices rather than bound, so they are null until the
     * list has loaded; updateViews toggles checkedIcon and headerText.
     */
    public ViewGroup headerView;
    public ImageView checkedIcon;
    public TextView headerText;

    /**
     * Null until applyInvoices runs after the first successful load; updateViews skips its work
     * while it is null.
     */
    private InvoiceListAdapter adapter = null;
    public List<Invoice> invoices = null;// 初始化所有发票列表
    /**
     * Read from the intent's ComponentKey extra in applyInvoices and passed along with every
     * InvoiceChangeEvent and to InvoiceProviderActivity.
     */
    private String componentKey;

    /**
     * Posted only after the server confirms a delete; onEvent(InvoiceDeleteEvent) then removes the
     * invoice from the adapter.
     */
    public static class InvoiceDeleteEvent {

        private Invoice invoice;

        public InvoiceDeleteEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    public static class InvoiceSelectEvent {

        private Invoice invoice;

        public InvoiceSelectEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    /**
     * 新添加发票事件
     */
    public static class InvoiceAddEvent {

        private Invoice invoice;

        public InvoiceAddEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    /**
     * Opens InvoiceProviderActivity to add an invoice; componentKey is only set once the list has
     * loaded, so a tap before that passes null.
     */
    @OnClick(R2.id.footer)
    public void onClickInvoiceAdd(View view) {
        Intent intent = new Intent(getActivity(), InvoiceProviderActivity.class);
        intent.putExtra("ComponentKey", componentKey);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.eb_label_invoice);
        setContentView(R.layout.eb_batch_invoice);

        // The rest of the screen setup happens in the load's success callback, because the adapter
        // and header are built only there.
        loadInvoices();
    }

    private void loadInvoices() {
        // The callback shows the loading view when created and hides it in onFinish, after the
        // base class's own finish handling.
        InvoiceListCallback loadingCallback = new InvoiceListCallback() {

            @Override
            public void onCreate() {
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(List<Invoice> invoices) {
                applyInvoices(invoices);
            }
        };
        loadingCallback.bind(this);

        InvoiceService.getInvoices(accountService.getUserId(), loadingCallback);
    }

    private void applyInvoices(List<Invoice> invoices) {

        this.invoices = invoices;

        // The intent extras are read here rather than in onCreate, so componentKey stays null
        // until the load succeeds.
        String id = null;
        if (getIntent() != null) {
            id = getIntent().getStringExtra("invoiceId");
            componentKey = getIntent().getStringExtra("ComponentKey");
        }
        adapter = new InvoiceListAdapter(getContext(), invoices, componentKey);

        // Preselects the invoice whose numeric id, as text, equals the invoiceId extra; for
        // example, id 42 matches "42". The first match wins and null entries are skipped. With no
        // extra or an empty list nothing is selected, which the header's check mark then shows.
        if (!CollectionUtils.isEmpty(invoices) && !StringUtils.isEmpty(id)) {
            for (Invoice invoice : invoices) {
                if (invoice != null && StringUtils.equals(Long.toString(invoice.getId()), id)) {
                    adapter.setSelectedInvoice(invoice);
                    break;
                }
            }
        }

        adapter.setListener(new InvoiceListAdapter.InvoiceActionListener() {

            @Override
            public void onInvoiceSelected(Invoice invoice) {
                adapter.setSelectedInvoice(invoice);
                // The event carries the adapter's selection read back after setting it, so
                // listeners receive what the adapter holds.
                eventBus.post(new InvoiceChangeEvent(adapter.getSelectedInvoice(), componentKey));
            }

            @Override
            public boolean onInvoiceLongPress(Invoice invoice) {
                if (invoice != null) {
                    confirmDelete(invoice);
                    return true;
                }
                return false;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The header stands for choosing no invoice: tapping it posts a change with a null
        // invoice, and its check mark shows when nothing is selected.
        View header = inflater.inflate(R.layout.eb_list_item_invoice_header, recyclerView, false);
        headerView = (ViewGroup) header.findViewById(R.id.header_container);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBus.post(new InvoiceChangeEvent(null, componentKey));
            }
        });
        checkedIcon = (ImageView) header.findViewById(R.id.icon_selected);
        headerText = (TextView) header.findViewById(R.id.text_title);
        recyclerView.addHeaderView(header);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRecyclerView()
                .addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.eb_divider_medium));
        recyclerView.setAdapter(adapter);

        updateViews();
    }

    /**
     * Shows the empty-state container instead of the list and header text when the adapter has no
     * items; the check mark shows only while no invoice is selected.
     */
    private void updateViews() {
        if (adapter != null) {
            checkedIcon.setVisibility(adapter.getSelectedInvoice() == null ? View.VISIBLE : View.INVISIBLE);
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                noInvoiceContainer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                noInvoiceContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the positive button leads to deleteInvoice; the negative button just dismisses the
     * dialog.
     */
    private void confirmDelete(final Invoice invoice) {
        new StableAlertDialogBuilder(this)
                .title("删除发票信息")
                .message("确定删除该发票信息吗?")
                .positiveText("删除")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        deleteInvoice(invoice);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteInvoice(final Invoice invoice) {
        // The invoice is removed locally only after the server reports success, through an
        // InvoiceDeleteEvent, with a loading message shown meanwhile.
        BoundCallback<Void> callback = new BoundCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                eventBus.post(new InvoiceDeleteEvent(invoice));
            }
        };
        callback.bind(this);
        callback.withLoading("正在删除...");
        InvoiceService.deleteInvoice(accountService.getUserId(), invoice.getId(), callback);
    }

    /**
     * Adds the new invoice to the adapter and refreshes the empty-state views; this needs the
     * adapter from a completed load.
     */
    public void onEvent(InvoiceAddEvent event) {
        adapter.addInvoice(event.getInvoice());
        updateViews();
    }

    public void onEvent(InvoiceDeleteEvent event) {
        // If the deleted invoice was the selected one, a null InvoiceChangeEvent is posted before
        // removal so no removed invoice stays selected; equals decides the match.
        if (event.getInvoice() != null && adapter.getSelectedInvoice() != null
                && event.getInvoice().equals(adapter.getSelectedInvoice())) {
            eventBus.post(new InvoiceChangeEvent(null, componentKey));
        }
        adapter.removeInvoice(event.getInvoice());
        updateViews();
    }

    /**
     * Closes this screen once a booking finishes.
     */
    public void onEvent(BookingFinishEvent event) {
        finish();
    }

}
