/*
 * Shows the user's saved invoices as a selectable list during checkout. onCreate binds the views
 * and requests the list through InvoiceApi for the current user id. When the list arrives,
 * onInvoicesLoaded builds an InvoiceListAdapter, preselects the invoice whose id came in the
 * "invoiceId" extra, adds a header with a "no invoice needed" option and updates the empty state.
 * Choosing an invoice, or that header option, posts an InvoiceBookingRequest with the selection
 * and componentKey, and the handler for that request closes the screen. A long-press asks for
 * confirmation, deletes on the server and posts InvoiceRemoveEvent; add and remove events then
 * update the adapter and the empty state.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.echeckout.placeorder.biz.subpage.invoice.api.InvoiceApi;
import me.ele.echeckout.placeorder.biz.utils.NetworkCallback;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;

public class InvoiceInformationActivity extends ContentLoadingActivity {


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
     * Carries a newly created invoice; onEvent(InvoiceAddEvent) appends it to the adapter, which
     * also makes it the selected invoice.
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
     * Posted only after the server confirms a delete; the handler removes the invoice from the
     * list and clears the selection if that invoice was selected.
     */
    public static class InvoiceRemoveEvent {

        private Invoice invoice;

        public InvoiceRemoveEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }


    private InvoiceListAdapter adapter = null;
    /**
     * The list as received from the server, possibly null; when it is non-null the adapter keeps
     * this same reference, so its add and remove calls change this list too.
     */
    protected List<Invoice> invoices = null;
    protected AccountFacade accountService = ServiceLocator.getAccountService();

    protected ViewGroup noInvoiceContainer;
    protected ViewGroup noNeedInvoiceContainer;
    protected EMRecyclerView invoiceInformList;
    protected ImageView noInvoiceImage;
    protected TextView invoiceListTitle;
    /**
     * Set from the launching intent's "ComponentKey" extra in onInvoicesLoaded, then passed to the
     * adapter, to the provider screen and to every InvoiceBookingRequest posted here.
     */
    private String componentKey = null;

    /**
     * Only finds views that exist in the activity layout; the header views are assigned later,
     * when the header is inflated in onInvoicesLoaded. The add button may be absent from the
     * layout, hence the null check.
     */
    void initViews(Activity activity) {
        noInvoiceContainer = (ViewGroup) activity.findViewById(R.id.no_invoice_container);
        invoiceInformList = (EMRecyclerView) activity.findViewById(R.id.invoice_inform_list);
        View view = activity.findViewById(R.id.add_invoice);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInvoiceProvider(v);
                }
            });
        }
    }

    void openInvoiceProvider(View v) {
        Intent intent = new Intent(getActivity(), InvoiceProviderActivity.class);
        intent.putExtra("ComponentKey", componentKey);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ecc_invoice_info);
        setContentView(R.layout.ecc_activity_invoice_infor);
        initViews(this);
        loadInvoices();
    }

    /**
     * The callback shows the loading indicator in prepare and hides it in onRequestFinished.
     * bind(this) ties it to this activity before the request for the account's user id is sent.
     */
    private void loadInvoices() {
        InvoiceListCallback callback = new InvoiceListCallback() {
            @Override
            protected void prepare() {
                showLoading();
            }

            @Override
            protected void onRequestFinished() {
                super.onRequestFinished();
                hideLoading();
            }

            @Override
            public void onInvoicesLoaded(List<Invoice> invoices) {
                InvoiceInformationActivity.this.onInvoicesLoaded(invoices);
            }
        };
        callback.bind(this);
        InvoiceApi.getInvoices(accountService.getUserId(), callback);
    }

    /**
     * Runs once the list arrives and reads the intent extras here rather than in onCreate. It must
     * set the adapter before refreshEmptyState runs, since that method returns early while adapter
     * is null.
     */
    private void onInvoicesLoaded(List<Invoice> invoices) {
        this.invoices = invoices;
        String invoiceId = null;
        Intent intent = getIntent();
        if (intent != null) {
            invoiceId = getIntent().getStringExtra("invoiceId");
            componentKey = intent.getStringExtra("ComponentKey");
        }
        adapter = new InvoiceListAdapter(getContext(), invoices, componentKey);

        // preselect the invoice whose id was passed in
        if(!CollectionUtils2.isCollectionEmpty(invoices) && !StringUtils2.isEmpty(invoiceId)) {
            for(Invoice invoice : invoices) {
                // Ids are longs while the extra is a string, so the id is converted before
                // comparing; for example id 1024 matches the extra "1024". Only the first match is
                // selected.
                if(invoice!=null && StringUtils2.equalsIgnoreNull(Long.toString(invoice.getId()),invoiceId)) {
                    adapter.setSelectedInvoice(invoice);
                    break;
                }
            }
        }

        adapter.setOnInvoiceActionListener(new InvoiceListAdapter.OnInvoiceActionListener() {
            @Override
            public void onInvoiceSelected(Invoice invoice) {
                // The selection is stored first so that the posted request reads the chosen
                // invoice back through getSelectedInvoice.
                adapter.setSelectedInvoice(invoice);
                eventBus.post(new InvoiceBookingRequest(adapter.getSelectedInvoice(), InvoiceInformationActivity.this.componentKey));
            }

            @Override
            public boolean onInvoiceLongClicked(Invoice invoice) {
                // A null invoice returns false and leaves the long press unconsumed; otherwise the
                // delete confirmation opens and the press is consumed.
                if (invoice == null) return false;
                confirmDeleteInvoice(invoice);
                return true;
            }
        });

        // Inflated against the list for layout parameters but not attached, because addHeaderView
        // inserts it. Its "no need" option posts a booking request with a null invoice.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ecc_invoice_list_header, invoiceInformList, false);
        noNeedInvoiceContainer = (ViewGroup) header.findViewById(R.id.no_need_invoice_container);
        noNeedInvoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new InvoiceBookingRequest(null, componentKey));
            }
        });
        noInvoiceImage = (ImageView) header.findViewById(R.id.no_invoice_image);
        invoiceListTitle = (TextView) header.findViewById(R.id.invoice_list_title);

        invoiceInformList.addHeaderView(header);
        invoiceInformList.setLayoutManager(new LinearLayoutManager(getContext()));
        invoiceInformList.getRecyclerView()
                .addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.ecc_linear_layout_divider_one_px_eee));
        invoiceInformList.setAdapter(adapter);
        refreshEmptyState();
    }

    /**
     * The header's no_invoice_image is visible only while no invoice is selected. With zero items
     * the list, including its header, and the title are hidden and the no-invoice container is
     * shown instead; otherwise the reverse.
     */
    private void refreshEmptyState() {
        if (adapter == null) return;
        noInvoiceImage.setVisibility(adapter.getSelectedInvoice() == null ? View.VISIBLE : View.INVISIBLE);

        if (adapter.getItemCount() == 0) {
            invoiceInformList.setVisibility(View.GONE);
            invoiceListTitle.setVisibility(View.GONE);
            noInvoiceContainer.setVisibility(View.VISIBLE);
        } else {
            invoiceInformList.setVisibility(View.VISIBLE);
            invoiceListTitle.setVisibility(View.VISIBLE);
            noInvoiceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button starts the delete and the negative one only dismisses; nothing changes
     * locally at this point.
     */
    private void confirmDeleteInvoice(final Invoice invoice) {
        new StableAlertDialogBuilder(this)
                .setTitle("删除发票信息")
                .setContent("确定删除该发票信息吗?")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setButtonCallback(new MaterialDialog.ButtonCallback() {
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
                .buildAndShow();
    }

    /**
     * The loading dialog is shown in prepare and dismissed in onRequestFinished. Only onSuccess
     * posts InvoiceRemoveEvent, so the list changes only after the server accepts the delete.
     */
    private void deleteInvoice(final Invoice invoice) {
        final AlscLoadingDialog loadingDialog = AlscLoadingDialog.createBuilder(getActivity())
                .setMessage("正在删除...").build();
        BizCallback<Void> callback = new NetworkCallback<Void>() {
            @Override
            protected void prepare() {
                super.prepare();
                loadingDialog.show();
            }

            @Override
            protected void onRequestFinished() {
                super.onRequestFinished();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Call2 call, int statusCode, Void data) {
                eventBus.post(new InvoiceRemoveEvent(invoice));
            }
        };
        callback.bind(this);
        InvoiceApi.deleteInvoice(accountService.getUserId(), invoice.getId(), callback);
    }

    public void onEvent(InvoiceAddEvent event) {
        adapter.addInvoice(event.getInvoice());
        refreshEmptyState();
    }

    /**
     * When the removed invoice is the selected one, a request with a null invoice is posted first.
     * This happens before removeInvoice clears the selection, so the equality test can still see
     * it.
     */
    public void onEvent(InvoiceRemoveEvent event) {
        if (event.getInvoice() != null && adapter.getSelectedInvoice() != null && event.getInvoice().equals(adapter.getSelectedInvoice())) {
            eventBus.post(new InvoiceBookingRequest(null, componentKey));
        }
        adapter.removeInvoice(event.getInvoice());
        refreshEmptyState();
    }

    /**
     * Any booking request, including one with a null invoice, ends this activity.
     */
    public void onEvent(InvoiceBookingRequest request) {
        finish();
    }

}
