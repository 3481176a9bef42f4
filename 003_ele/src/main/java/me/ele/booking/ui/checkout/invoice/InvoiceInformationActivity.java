/*
 * Lists the user's saved invoices under a header and lets the user pick one, pick none, add one or
 * delete one. The screen finishes whenever an InvoiceSelectEvent arrives. onCreate calls
 * loadInvoices, whose callback hands the result to showInvoices. showInvoices builds the adapter,
 * preselects the current checkout's invoice when there is one, attaches the header and calls
 * refreshEmptyState. Added and deleted invoices arrive as events, are applied to the adapter, and
 * are followed by another refreshEmptyState. The three static event classes each wrap one
 * InvoiceInfo.
 */
package me.ele.booking.ui.checkout.invoice;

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

import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.InvoiceSelectEvent;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.UserService;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.callback.ListCallback;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.DividerDecoration;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.service.booking.model.InvoiceInfo;

@Route(value = "eleme://invoice")
public class InvoiceInformationActivity extends ContentLoadingActivity {

    @Inject
    protected BookingService invoiceBiz;

    @Inject
    protected CheckoutManager checkoutManager;

    @Inject
    protected UserService session;

    @BindView(R.id.no_invoice_container)
    protected ViewGroup noInvoiceContainer;

    /**
     * These three views are found in the inflated header inside showInvoices rather than bound, so
     * they stay null until the list first loads. refreshEmptyState treats a non-null adapter as
     * the sign that they exist.
     */
    protected ImageView noInvoiceImage;
    protected TextView invoiceListTitle;
    protected ViewGroup noNeedInvoiceContainer;

    @BindView(R.id.extra_add_view)
    protected EMRecyclerView recyclerView;

    /**
     * Created only in showInvoices; it stays null until the first successful load.
     */
    private InvoiceListAdapter adapter = null;
    protected List<InvoiceInfo> invoices = null;

    @OnClick(R.id.add_invoice)
    void onClickInvoiceAdd(View view) {
        // Opens InvoiceProviderActivity to add a new invoice.
        startActivity(new Intent(getActivity(), InvoiceProviderActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bk_invoice_info);
        setContentView(R.layout.bk_activity_invoice_infor);
        loadInvoices();
    }

    private void loadInvoices() {
        // The callback shows the loading view when the request starts, hides it when it finishes,
        // and passes a successful list to showInvoices.
        ListCallback callback = new ListCallback() {

            protected void onStart() {
                showLoading();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(List<InvoiceInfo> result) {
                showInvoices(result);
            }
        };
        callback.bind(this);

        // Asks invoiceBiz for the current user's invoices; the result comes back through the
        // callback above.
        invoiceBiz.registerListener(session.getUserId(), callback);
    }

    private void showInvoices(List<InvoiceInfo> invoices) {
        this.invoices = invoices;
        adapter = new InvoiceListAdapter(getContext(), invoices);
        // An invoice is preselected only while checkout info exists, using the invoice held in the
        // order cache; otherwise nothing starts selected.
        if (checkoutManager.hasCheckoutInfo()) {
            OrderCache orderCache = checkoutManager.getOrderCache();
            adapter.setSelectedInvoice(orderCache.getInvoice());
        }

        adapter.setItemActionListener(new InvoiceListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(InvoiceInfo invoice) {
                // Marks the tapped item and posts it; onEvent(InvoiceSelectEvent) below then
                // finishes this screen.
                adapter.setSelectedInvoice(invoice);
                eventBus.post(new InvoiceSelectEvent(adapter.getSelectedInvoice()));
            }

            @Override
            public boolean onItemLongClick(final InvoiceInfo invoice) {
                // A null item leaves the long press unconsumed; otherwise deletion goes through a
                // confirmation dialog.
                if (null == invoice) {
                    return false;
                }
                confirmDelete(invoice);
                return true;
            }
        });
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.bk_invoice_list_header, recyclerView, false);
        noNeedInvoiceContainer = (ViewGroup) headerView.findViewById(R.id.no_need_invoice_container);
        // The header row posts a selection of null, which also finishes this screen through
        // onEvent(InvoiceSelectEvent).
        noNeedInvoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new InvoiceSelectEvent(null));
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        noInvoiceImage = (ImageView) headerView.findViewById(R.id.no_invoice_image);
        invoiceListTitle = (TextView) headerView.findViewById(R.id.invoice_list_title);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRecyclerView().addItemDecoration(new DividerDecoration(getContext(), R.drawable.bk_linear_layout_divider_one_px_eee));
        recyclerView.setAdapter(adapter);
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        if (adapter != null) {
            // The header image is visible when no invoice is selected, and INVISIBLE (still taking
            // space) otherwise.
            noInvoiceImage.setVisibility(adapter.getSelectedInvoice() == null ? View.VISIBLE : View.INVISIBLE);

            // The header lives inside recyclerView, so an empty list hides the header's no-invoice
            // row along with the list, and only noInvoiceContainer remains.
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                invoiceListTitle.setVisibility(View.GONE);
                noInvoiceContainer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                invoiceListTitle.setVisibility(View.VISIBLE);
                noInvoiceContainer.setVisibility(View.GONE);
            }
        }
    }

    private void confirmDelete(final InvoiceInfo invoice) {
        new DialogBuilder(this)
                .title("删除发票信息")
                .content("确定删除该发票信息吗?")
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

    /**
     * On success it posts InvoiceDeletedEvent, which onEvent below applies to the adapter. Unlike
     * the edit screen's delete, this screen stays open.
     */
    private void deleteInvoice(final InvoiceInfo invoice) {
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                eventBus.post(new InvoiceDeletedEvent(invoice));
            }
        };

        callback.bind(this);
        callback.setLoadingMessage("正在删除...");
        invoiceBiz.deleteAddress(session.getUserId(), invoice.getId(), callback);
    }


    /**
     * These handlers use adapter directly, so they rely on the list having loaded first.
     */
    public void onEvent(InvoiceAddedEvent event) {
        adapter.addInvoice(event.getInvoice());
        refreshEmptyState();
    }

    public void onEvent(InvoiceDeletedEvent event) {
        adapter.removeInvoice(event.getInvoice());
        refreshEmptyState();
    }

    /**
     * Any selection finishes the screen, including the null one posted from the header row.
     */
    public void onEvent(InvoiceSelectEvent event) {
        finish();
    }

    /**
     * Posted by InvoiceEditActivity after saving; this class declares no handler for it.
     */
    public static class InvoiceSavedEvent {

        private InvoiceInfo invoice;

        public InvoiceSavedEvent(InvoiceInfo invoice) {
            this.invoice = invoice;
        }

        public InvoiceInfo getInvoice() {
            return invoice;
        }
    }

    /**
     * Posted after a successful delete from either screen; onEvent removes the invoice from the
     * adapter.
     */
    public static class InvoiceDeletedEvent {

        private InvoiceInfo invoice;

        public InvoiceDeletedEvent(InvoiceInfo invoice) {
            this.invoice = invoice;
        }

        public InvoiceInfo getInvoice() {
            return invoice;
        }
    }

    /**
     * Handled by onEvent, which appends the invoice to the adapter and refreshes the empty state.
     */
    public static class InvoiceAddedEvent {

        private InvoiceInfo invoice;

        public InvoiceAddedEvent(InvoiceInfo invoice) {
            this.invoice = invoice;
        }

        public InvoiceInfo getInvoice() {
            return invoice;
        }
    }
}
