/*
 * Lets the user pick, add or delete an invoice for checkout. onCreate sets the layout and requests
 * the current user's invoice list through BookingBiz. When the list arrives, showInvoices builds
 * an InvoiceListAdapter preselected with the invoice from OrderCache, adds a header holding
 * no_need_invoice_container, and refreshViews switches between the list and the empty state.
 * Tapping an invoice or that header posts an ItemHolder on eventBus, and this activity's own
 * ItemHolder handler then finishes it. Deletes go through a confirmation dialog and BookingBiz;
 * the resulting InvoiceRemovedEvent, like InvoiceAddedEvent, updates the adapter and reruns
 * refreshViews.
 */
package me.ele.booking.ui.checkout.invoice;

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
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.BaseCallback;
import me.ele.booking.biz.callback.ItemListCallback;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.wrapper.ItemHolder;

@RouterAlias(value = "eleme://invoice")
public class InvoiceInformationActivity extends ContentLoadingActivity {
    protected BookingBiz bookingBiz;
    protected ImageView noInvoiceImage;
    protected TextView invoiceListTitle;
    /**
     * Null until the list request succeeds; refreshViews returns early while it is null.
     */
    private InvoiceListAdapter invoiceListAdapter;
    /**
     * Same list instance the adapter receives, so the adapter's add and remove also change it;
     * stays null if the loaded list was null, because the adapter then keeps its own empty list.
     */
    protected List<Invoice> invoices;
    /**
     * Source of the invoice that starts out selected.
     */
    protected OrderCache orderCache;
    protected ViewGroup noNeedInvoiceContainer;
    protected ViewGroup noInvoiceContainer;
    protected AccountFacade userAccount;
    protected EMRecyclerView invoiceInformList;
    /**
     * Created in onCreate and shown with a message while a delete request runs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Services are fetched at construction, before onCreate, so they exist by the time
     * loadInvoices runs.
     */
    public InvoiceInformationActivity() {
        bookingBiz = BaseApplication.getInstance(BookingBiz.class);
        invoiceListAdapter = null;
        invoices = null;
        orderCache = OrderCache.getInstance();
        userAccount = ServiceLocator.getAccountService();
    }

    /**
     * Looks views up in the activity's content view, so it must run after setContentView; the add
     * button only gets a listener when the layout has one.
     */
    void bindViews(Activity activity) {
        noInvoiceContainer = (ViewGroup) activity.findViewById(R.id.no_invoice_container);
        invoiceInformList = (EMRecyclerView) activity.findViewById(R.id.invoice_inform_list);
        View view = activity.findViewById(R.id.add_invoice);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_obj) {
                    startAddInvoice(view_obj);
                }
            });
        }
    }

    /**
     * Opens InvoiceProviderActivity from the add button.
     */
    void startAddInvoice(View view) {
        startActivity(new Intent(getActivity(), InvoiceProviderActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.bk_invoice_info);
        setContentView(R.layout.bk_activity_invoice_infor);
        // Order matters: setContentView must come before bindViews, and the views and loading
        // dialog must exist before loadInvoices, whose callbacks use them.
        bindViews(this);
        loadingDialog = new LoadingDialog(this);
        loadInvoices();
    }

    private void loadInvoices() {
        // hideLoading in onFinish pairs with the showLoading below; onListLoaded hands the result
        // to showInvoices.
        ItemListCallback callback = new ItemListCallback() {
            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                hideLoading();
            }

            @Override
            public void onListLoaded(List<Invoice> list) {
                showInvoices(list);
            }
        };
        callback.bind(this);
        bookingBiz.getInvoiceList(userAccount.getUserId(), callback);
        // Called after the request is issued; the callback's onFinish hides it again.
        showLoading();
    }

    /**
     * Meant to run once per screen, since each call creates a new adapter and adds another header
     * view to the list.
     */
    private void showInvoices(List<Invoice> list) {
        invoices = list;
        invoiceListAdapter = new InvoiceListAdapter(getContext(), list);
        // Preselects the invoice stored in OrderCache so the current choice shows its indicator.
        invoiceListAdapter.setSelectedInvoice(orderCache.getInvoice());
        invoiceListAdapter.setOnInvoiceActionListener(new InvoiceListAdapter.OnInvoiceActionListener() {
            @Override
            public void onInvoiceSelected(Invoice invoice) {
                // Marks the tapped invoice, then posts it in an ItemHolder; onEvent(ItemHolder)
                // below finishes this activity, so a tap both records the choice and closes the
                // screen.
                InvoiceInformationActivity.this.invoiceListAdapter.setSelectedInvoice(invoice);
                eventBus.post(new ItemHolder(invoiceListAdapter.getSelectedInvoice()));
            }

            @Override
            public boolean onInvoiceLongClick(Invoice invoice) {
                // Returning false leaves the long press unconsumed; any real invoice opens the
                // delete confirmation instead.
                if (invoice == null) {
                    return false;
                }

                confirmDelete(invoice);
                return true;
            }
        });

        // Inflated against the list for its layout params but not attached (false), because
        // addHeaderView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bk_invoice_list_header, invoiceInformList, false);
        noNeedInvoiceContainer = (ViewGroup) view.findViewById(R.id.no_need_invoice_container);
        noNeedInvoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_obj) {
                // A null ItemHolder is posted for this header, and it too finishes the activity
                // via onEvent(ItemHolder).
                eventBus.post(new ItemHolder(null));
            }
        });
        noInvoiceImage = (ImageView) view.findViewById(R.id.no_invoice_image);
        invoiceListTitle = (TextView) view.findViewById(R.id.invoice_list_title);
        invoiceInformList.addHeaderView(view);
        invoiceInformList.setLayoutManager(new LinearLayoutManager(getContext()));
        invoiceInformList.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.bk_linear_layout_divider_one_px_eee));
        invoiceInformList.setAdapter(invoiceListAdapter);
        refreshViews();
    }

    /**
     * noInvoiceImage is shown (0) when nothing is selected and made invisible (4) otherwise. With
     * zero items the list and its title are removed (8) and noInvoiceContainer is shown; e.g.
     * deleting the only invoice drops getItemCount from 1 to 0, so the empty container replaces
     * the list, header included.
     */
    private void refreshViews() {
        if (invoiceListAdapter == null) {
            return;
        }

        noInvoiceImage.setVisibility(invoiceListAdapter.getSelectedInvoice() == null ? 0 : 4);
        if (invoiceListAdapter.getItemCount() == 0) {
            invoiceInformList.setVisibility(8);
            invoiceListTitle.setVisibility(8);
            noInvoiceContainer.setVisibility(0);
        } else {
            invoiceInformList.setVisibility(0);
            invoiceListTitle.setVisibility(0);
            noInvoiceContainer.setVisibility(8);
        }
    }

    /**
     * Only the positive button calls deleteInvoice; the negative one just dismisses the dialog.
     */
    private void confirmDelete(final Invoice invoice) {
        new StableAlertDialogBuilder(this).setTitle("\u5220\u9664\u53d1\u7968\u4fe1\u606f").setContent("\u786e\u5b9a\u5220\u9664\u8be5\u53d1\u7968\u4fe1\u606f\u5417?").setPositiveText("\u5220\u9664").setNegativeText("\u53d6\u6d88").setButtonCallback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialdialog) {
                super.onPositive(materialdialog);
                deleteInvoice(invoice);
            }

            @Override
            public void onNegative(MaterialDialog materialdialog) {
                super.onNegative(materialdialog);
                materialdialog.dismiss();
            }
        }).buildAndShow();
    }

    private void deleteInvoice(final Invoice invoice) {
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess(Call2 call2, int statuscode, Object result) {
                // the delete request carries no result body
                onDeleteSuccess(call2, statuscode, (Void) result);
            }

            // Runs BaseCallback's onSuccess first, then posts InvoiceRemovedEvent so
            // onEvent(InvoiceRemovedEvent) removes the row and refreshes the views.
            public void onDeleteSuccess(Call2 call2, int statuscode, Void void1) {
                super.onSuccess(call2, statuscode, void1);
                eventBus.post(new InvoiceRemovedEvent(invoice));
            }
        };
        // The dialog is shown before the request, which is keyed by the user id and the invoice
        // id.
        loadingDialog.showMessage("\u6b63\u5728\u5220\u9664...");
        bookingBiz.deleteInvoice(userAccount.getUserId(), invoice.getId(), callback);
    }

    /**
     * Appends the invoice and makes it the selection (see addInvoice), then refreshes visibility,
     * e.g. replacing the empty state with the list when the first invoice arrives. Uses the
     * adapter directly, so showInvoices must have run first.
     */
    public void onEvent(InvoiceAddedEvent invoiceaddedevent) {
        invoiceListAdapter.addInvoice(invoiceaddedevent.getInvoice());
        refreshViews();
    }

    /**
     * Removal matches by Invoice.equals and clears the selection if that invoice was selected.
     */
    public void onEvent(InvoiceRemovedEvent invoiceremovedevent) {
        invoiceListAdapter.removeInvoice(invoiceremovedevent.getInvoice());
        refreshViews();
    }

    /**
     * Any ItemHolder, including the null one from the header, closes the screen.
     */
    public void onEvent(ItemHolder itemholder) {
        finish();
    }

    /**
     * Carries a newly added invoice to onEvent(InvoiceAddedEvent).
     */
    public static class InvoiceAddedEvent {

        private Invoice invoice;

        public InvoiceAddedEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    /**
     * Posted after a successful delete and handled by onEvent(InvoiceRemovedEvent).
     */
    public static class InvoiceRemovedEvent {

        private Invoice invoice;

        public InvoiceRemovedEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    public static class InvoiceSelectedEvent {

        private Invoice invoice;

        public InvoiceSelectedEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }

    public static class InvoiceChangedEvent {

        private Invoice invoice;

        public InvoiceChangedEvent(Invoice invoice) {
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }
    }
}
