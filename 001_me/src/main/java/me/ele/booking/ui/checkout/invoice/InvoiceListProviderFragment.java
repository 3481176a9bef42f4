/*
 * Shows the user's saved invoice details as a list during checkout and lets them pick one, pick
 * none, add a new one, or delete one with a long press. Changes travel on eventBus: the adapter
 * listener and the header row post InvoiceSelectedEvent, and a successful delete request posts
 * InvoiceRemovedEvent. The onEvent handlers then update the adapter and call refreshEmptyState,
 * which switches between the list and the empty container. The first selection comes from the
 * checkout manager's order cache when one exists. The adapter and header views are created in
 * onContentViewCreated, so refreshEmptyState and the handlers depend on that having run.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import me.ele.Argument;
import me.ele.ApiCallback;
import me.ele.ApiService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.SimpleProgressCallback;
import me.ele.UserManager;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.InvoiceModel;
import me.ele.component.widget.InsetDividerDecoration;
import me.ele.components.recyclerview.EMRecyclerView;

public class InvoiceListProviderFragment extends BaseFragment {

    /**
     * Used only for the delete request in deleteInvoice.
     */
    @Inject
    protected ApiService apiService;

    @BindView(R.id.no_invoice_container)
    protected ViewGroup noInvoiceContainer;

    @BindView(R.id.invoice_inform_list)
    protected EMRecyclerView recyclerView;
    /**
     * Header views are looked up by hand in onContentViewCreated from the separately inflated
     * header layout, so they stay null until then.
     */
    protected ViewGroup noNeedInvoiceContainer;
    protected ImageView noInvoiceImage;
    protected TextView invoiceListTitle;

    /**
     * Filled from the "invoices" argument; it is null when newInstance got a null or empty list,
     * because no arguments bundle is set in that case.
     */
    @Inject
    @Argument("invoices")
    @Nullable
    protected List<InvoiceModel> invoices;

    @Inject
    protected CheckoutManager checkoutManager;

    @Inject
    protected UserManager userManager;

    /**
     * Holds both the invoice rows and the current selection; refreshEmptyState reads both.
     */
    private InvoiceListAdapter adapter;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static InvoiceListProviderFragment newInstance(@Nullable List<InvoiceModel> invoices) {
        InvoiceListProviderFragment fragment = new InvoiceListProviderFragment();

        if (!CollectionUtils.isEmpty(invoices)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("invoices", (Serializable) invoices);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.bk_fragment_invoice_list_provider);
        setHasOptionsMenu(true);
    }

    @Override
    public void onContentViewCreated(final View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // The adapter is given the possibly null argument list as is.
        adapter = new InvoiceListAdapter(getContext(), invoices);
        // Preselects the invoice stored in the order cache; without a cache nothing is selected,
        // and the no-invoice image in the header shows.
        if (checkoutManager.hasOrderCache()) {
            OrderCache orderCache = checkoutManager.getOrderCache();
            adapter.setSelectedInvoice(orderCache.getInvoice());
        }
        adapter.setOnInvoiceActionListener(new InvoiceListAdapter.OnInvoiceActionListener() {
            @Override
            public void onInvoiceSelected(final InvoiceModel invoiceModel) {
                adapter.setSelectedInvoice(invoiceModel);
                // Posts the selection read back from the adapter rather than the raw argument, so
                // listeners see what the adapter actually holds.
                eventBus.post(new InvoiceInformationActivity.InvoiceSelectedEvent(adapter.getSelectedInvoice()));
            }

            @Override
            public boolean onInvoiceLongClick(InvoiceModel invoiceModel) {
                // A null row is not consumed, so the long click falls through; any real invoice
                // opens the delete confirmation and consumes the click.
                if (invoiceModel == null) {
                    return false;
                } else {
                    showDeleteConfirm(invoiceModel);
                    return true;
                }
            }
        });

        // The recycler view is passed only for layout params, with attachToRoot false, because
        // addHeaderView attaches the header itself.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.bk_invoice_list_header, recyclerView, false);

        noNeedInvoiceContainer = (ViewGroup) headerView.findViewById(R.id.no_need_invoice_container);
        noNeedInvoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null invoice in the event means no invoice is wanted; the InvoiceSelectedEvent
                // handler then clears the adapter selection.
                eventBus.post(new InvoiceInformationActivity.InvoiceSelectedEvent(null));
                // Click tracking errors are caught and printed so that they cannot break the
                // selection that was already posted.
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
        recyclerView.getRecyclerView().addItemDecoration(new InsetDividerDecoration(getContext(), R.drawable.bk_linear_layout_divider_one_px_eee));
        recyclerView.setAdapter(adapter);

        refreshEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume as well as at creation, so the visibility follows whatever
        // the adapter holds at that point.
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // INVISIBLE rather than GONE keeps the image's space in the header row, so the row does
        // not shift when a selection is made.
        noInvoiceImage.setVisibility(adapter.getSelectedInvoice() == null ? View.VISIBLE : View.INVISIBLE);

        if (adapter.getItemCount() == 0) { // 没有任何发票信息
            recyclerView.setVisibility(View.GONE);
            invoiceListTitle.setVisibility(View.GONE);
            noInvoiceContainer.setVisibility(View.VISIBLE);
        } else { // 有发票信息，让用户选择是否需要发票
            recyclerView.setVisibility(View.VISIBLE);
            invoiceListTitle.setVisibility(View.VISIBLE);
            noInvoiceContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add_invoice)
    void onClickVoiceAdd(View v) {
        startActivity(new Intent(getActivity(), InvoiceProviderActivity.class));
    }

    public void onEvent(InvoiceInformationActivity.InvoiceAddedEvent event) {
        adapter.addInvoice(event.getInvoice());
        refreshEmptyState();
    }

    public void onEvent(InvoiceInformationActivity.InvoiceRemovedEvent event) {
        adapter.removeInvoice(event.getInvoice());
        refreshEmptyState();
    }

    /**
     * Only a null selection is applied here; a non-null selection from this fragment's listener
     * was already set on the adapter before posting, so only the view state is refreshed.
     */
    public void onEvent(InvoiceInformationActivity.InvoiceSelectedEvent event) {
        if (event.getInvoice() == null) {
            adapter.setSelectedInvoice((InvoiceModel) null);
        }
        refreshEmptyState();
    }

    /**
     * Confirming calls deleteInvoice; cancelling only dismisses the dialog.
     */
    private void showDeleteConfirm(final InvoiceModel invoice) {
        new ConfirmDialogBuilder(getActivity())
                .setTitle("删除发票信息")
                .setContent("确定删除该发票信息吗?")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setCallback(new MaterialDialog.ButtonCallback() {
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
     * Sends the delete request with the current user id and the invoice id; the shared callback
     * shows the progress message while it runs.
     */
    private void deleteInvoice(final InvoiceModel invoice) {
        ApiCallback<Void> callback = new SimpleProgressCallback<Void>() {
            @Override
            protected void onSuccess(Void o) {
                super.onSuccess(o);
                // The row is removed only in the InvoiceRemovedEvent handler, after the server
                // call succeeds. A failed request leaves the list unchanged.
                eventBus.post(new InvoiceInformationActivity.InvoiceRemovedEvent(invoice));
            }
        };

        callback.bind(this);
        callback.setProgressMessage("正在删除...");
        apiService.deleteInvoice(userManager.getUserId(), invoice.getId(), callback);
    }
}
