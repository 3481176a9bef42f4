/*
 * Shows the current user's delivery addresses in a list and lets the user add, edit (by tap) or
 * delete (by long press) them. onCreate reads the caller's source tag, wires the toolbar and list,
 * and then starts the load. Loading and deleting each go through one of several backend paths,
 * chosen by AddressSwitch and, for deletion, an A/B flag. Changes made elsewhere reach this screen
 * as AddressDeleted, AddressSaved and AddressAdded events, which the onEvent handlers apply to the
 * adapter, so the screen does not reload the whole list. mAddresses holds the loaded list; the add
 * and edit flows pass a filtered subset of it to the editor.
 */
package me.ele.booking.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.application.ui.address.AddressSwitch;
import me.ele.application.ui.address.AddressTracker;
import me.ele.base.callback.BaseCallback;
import me.ele.base.callback.LoadingCallback2;
import me.ele.base.callback.ResponseCallback;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopCallback;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EnvUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.booking.R;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.ui.checkout.dynamic.entertao.request.address.AddressRequester;
import me.ele.booking.utils.callback.SimpleCallback;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressDeletedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Registered under a router alias, so other screens open this activity by URL rather than by
 * class.
 */
@RouterAlias("eleme://addresses")
public class DeliverAddressListActivity extends BaseActivity {

    private String TAG = DeliverAddressListActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tvTitle)
    public TextView mTvTitle;

    @BindView(R.id.listView)
    public ListView listView;

    @BindView(R.id.empty_address_list)
    public View emptyListView;

    @Inject
    public AccountService mUserService;

    @Inject
    public AddressBiz mAddressBiz;

    @Inject
    public AddressRequester mAddressRequester;

    public DeliverAddressAdapter adapter;
    /**
     * Kept when the activity starts with no extras; if extras exist but lack "source_from",
     * onCreate sets "3" instead. It is forwarded only by addAddress.
     */
    public String mSourceFrom = "2";
    /**
     * Starts empty and is replaced as a whole in deliverAddressesLoaded, so code that reads it
     * before the load finishes sees no addresses.
     */
    public List<DeliverAddress> mAddresses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setStatusBarColor(getWindow(), Color.WHITE);
        WindowUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.bk_activity_deliver_address_list);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Given extras without the key, the value becomes "3", not the field default of "2".
            mSourceFrom = intent.getExtras().getString("source_from", "3");
        }

        setupToolbar();
        setUpListView();
        // Called last because the load callbacks touch the adapter and the empty view, which
        // setUpListView creates and binds first.
        loadDeliverAddressList();
    }

    /**
     * Both setTitle overloads write into the custom toolbar TextView, so titles set by callers
     * show there instead of in the stock toolbar title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
    }

    private void setupToolbar() {
        getMenuInflater().inflate(R.menu.bk_menu_address, mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_address) {
                    addAddress();
                }
                // Returns true for every menu item, including ids other than the add action, so no
                // other handler sees toolbar menu clicks.
                return true;
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The editor opens only after AddressCheck reports a pass; if the check fails, nothing here
     * runs.
     */
    public void addAddress() {
        AddressCheck.check(this, new AddressCheck.CheckPassedListener() {
            @Override
            public void onCheckPassed() {
                // The filtered subset, or the literal string "[]" when it is empty, is what the
                // editor receives as the held address list.
                List<DeliverAddress> lastFiveAddress = DeliverAddress.filterCommend(mAddresses);
                UrlRouter.from(getContext(), "eleme://edit_address")
                        .putParam("from_add_address", true)
                        .putParam("hold_address_list", CollectionUtils.isEmpty(lastFiveAddress) ? "[]" : lastFiveAddress)
                        .putParam("source_from", mSourceFrom).open();
            }
        });
    }


    /**
     * The adapter is built here around the current mAddresses. The empty-state listener lets the
     * adapter switch between the list and the placeholder whenever its contents change.
     */
    public void setUpListView() {
        adapter = buildDeliverAddressAdapter();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenuDialog(parent, position);
                return true;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row and tapping its click area both end in editAddress, so the two
                // paths behave the same.
                DeliverAddress address = (DeliverAddress) parent.getItemAtPosition(position);
                editAddress(address);
            }
        });
        adapter.setEmptyStateListener(new DeliverAddressAdapter.EmptyStateListener() {
            @Override
            public void onEmpty() {
                showEmptyView();
            }

            @Override
            public void onNotEmpty() {
                hideEmptyView();
            }
        });
    }

    public DeliverAddressAdapter buildDeliverAddressAdapter() {
        return new DeliverAddressAdapter(getContext(), mAddresses) {
            @Override
            public void bindViewHolder(final DeliverAddressViewHolder holder) {
                DeliverAddress address = getAddress(holder.getPosition());
                // The edit strip is shown only for addresses that lack a geohash, the same test
                // editAddress uses to demand a check first.
                holder.editContainer().setVisibility(shouldUpgradeDeliverAddress(address) ? View.VISIBLE : View.GONE);
                holder.editIcon().setImageResource(R.drawable.bk_ic_address_edit);
                holder.editIcon().setContentDescription("修改地址按钮");
                holder.tagView().setVisibility(View.GONE);
                // The position is captured when the row is bound, so the click handler may run
                // after rows have been removed.
                final int position = holder.getPosition();
                holder.clickArea().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skips the click when the captured position is past the end of the
                        // current data, such as position 3 after a delete leaves 3 rows.
                        if (adapter.getCount() > position) {
                            DeliverAddress data = adapter.getAddress(position);
                            editAddress(data);
                        }
                    }
                });
            }
        };
    }

    /**
     * An address with no geohash counts as needing an upgrade. This drives both the row's edit
     * strip and the warning dialog.
     */
    public boolean shouldUpgradeDeliverAddress(DeliverAddress address) {
        return !address.hasGeohash();
    }

    public void editAddress(DeliverAddress address) {
        if(address == null) {
            return;
        }
        // For a geohash-less address, the editor opens only if the user confirms the warning
        // dialog; cancelling just closes it.
        if(shouldUpgradeDeliverAddress(address)) {
            new StableAlertDialogBuilder(this)
                    .title("地址有误")
                    .content("该地址与实际收货地址偏差较大，为了配送的即时和准确，请核对您的收货地址。")
                    .negativeText("取消")
                    .positiveText("核对地址")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                            startAddressEditActivity(address);
                        }
                    })
                    .show();
        } else {
            startAddressEditActivity(address);
        }
    }

    private void startAddressEditActivity(DeliverAddress address) {
        // In a restricted environment the method returns without opening anything, so taps and
        // dialog confirms do nothing.
        if(EnvUtils.isRestricted()) {
            return;
        }
        // Prefer the displayed phone when it is a valid number
        String showPhone = address.getShowPhone();
        if (!TextUtils.isEmpty(showPhone) && StringUtils2.isValidPhone(showPhone)) {
            // This writes to the DeliverAddress object held in mAddresses, so the list item keeps
            // the replaced phone even if editing is abandoned.
            address.setPhone(showPhone);
        }
        // Unlike addAddress, this route also passes the address being edited but does not forward
        // mSourceFrom.
        List<DeliverAddress> holdAddresses = DeliverAddress.filterCommend(mAddresses);
        UrlRouter.from(getContext(), "eleme://edit_address")
                .putParam("from_add_address", true)
                .putParam("hold_address_list", CollectionUtils.isEmpty(holdAddresses) ? "[]" : holdAddresses)
                .putParam("deliver_address", address)
                .open();
    }

    public void showEmptyView() {
        emptyListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The address is read once, before the dialog shows, and is captured by every delete callback.
     * Nothing happens if the position yields null.
     */
    public void showMenuDialog(AdapterView<?> parent, int position) {
        final DeliverAddress address = (DeliverAddress) parent.getItemAtPosition(position);
        if (address != null) {
            new StableAlertDialogBuilder(this)
                    .title("删除地址")
                    .content("确定删除该收货地址？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // Three delete paths: the lifecycle-bound backend when AddressSwitch
                            // is on, otherwise a param-based call or the older delete call, chosen
                            // by an A/B flag.
                            if (AddressSwitch.getInstance().isEnabled()) {
                                AddressTracker.trackClick("manage");
                                mAddressBiz.deleteAddress(getLifecycle(), address.getIdString(), address.getAddressIdString(), address.getLatitude(), address.getLongitude(), new LoadingCallback<Void>(getContext()) {

                                    @Override
                                    public void onSuccess(Void data) {
                                        // The row is not removed here directly. The posted event
                                        // reaches onEvent(AddressDeletedEvent), which removes it
                                        // from the adapter; the other two paths work the same way.
                                        eventBus.post(new AddressDeletedEvent(address));
                                        AddressTracker.trackClickResult("manage", true, "0");
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Map<String, List<String>> headers, MtopError error) {
                                        AddressTracker.trackClickResult("manage", false, "0");
                                        // The toast shows the server's error message. The other
                                        // two paths show a fixed text or nothing of their own.
                                        NaiveToast.makeText(error.getMessage(), 2500).show();
                                    }
                                });
                            } else {
                                if (AbTestUtils.isOpen("android_address_fixed_dialog", "isOpen", "0", "1")) {
                                    SimpleCallback<Void> callback = new SimpleCallback<Void>() {
                                        @Override
                                        public void onSuccessSimple(Void object) {
                                            eventBus.post(new AddressDeletedEvent(address));
                                        }

                                        @Override
                                        public void onFailureSimple(int code, String message) {
                                            NaiveToast.makeText("删除失败，请重试", 2500).show();
                                        }
                                    };
                                    // Binding to the activity comes before the request starts, so
                                    // the callback is attached when the response arrives.
                                    callback.bind(DeliverAddressListActivity.this);
                                    AddressApi.AddressParams request = new AddressApi.AddressParams(address.getIdString(), address.getAddressIdString(), mUserService.getUserId());
                                    mAddressBiz.deleteAddress(request, callback);
                                } else {
                                    LoadingCallback2<Void> callback = new LoadingCallback2<Void>() {
                                        @Override
                                        public void onSuccess(Void ret) {
                                            eventBus.post(new AddressDeletedEvent(address));
                                        }
                                    };
                                    // Only this path shows a loading text while the delete runs.
                                    callback.bind(DeliverAddressListActivity.this).withLoading("正在删除");
                                    deleteDeliverAddress(address, callback);
                                }
                            }
                        }
                    }).show();
        }
    }

    /**
     * Deletes by the user id and the numeric address id, whereas the param-based path uses the id
     * strings.
     */
    public void deleteDeliverAddress(DeliverAddress address, BaseCallback<Void> callback) {
        mAddressBiz.delete(mUserService.getUserId(), address.getId(), callback);
    }

    /**
     * The same AddressSwitch check as in deletion chooses the backend, so loading and deleting use
     * the same backend.
     */
    public void loadDeliverAddressList() {
        if (AddressSwitch.getInstance().isEnabled()) {
            AddressTracker.trackView("manage");
            mAddressBiz.getAddresses(getLifecycle(), new MtopCallback<List<DeliverAddress>>() {

                @Override
                public void onSuccess(List<DeliverAddress> addresses) {
                    // An empty or null result shows the placeholder and leaves mAddresses and the
                    // adapter untouched.
                    if (CollectionUtils2.isEmpty(addresses)) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                        deliverAddressesLoaded(addresses);
                    }
                    AddressTracker.trackViewResult("manage", true, "0");
                }

                @Override
                public void onFailure() {
                    showEmptyView();
                    AddressTracker.trackViewResult("manage", false, "0");
                }
            });
        } else {
            // Unlike the switch path, success does not call hideEmptyView here, so the list's
            // visibility depends on the adapter's empty-state listener.
            ResponseCallback<List<DeliverAddress>> callback = new ResponseCallback<List<DeliverAddress>>() {

                @Override
                public void onSuccess(List<DeliverAddress> result) {
                    if (CollectionUtils2.isEmpty(result)) {
                        showEmptyView();
                    } else {
                        deliverAddressesLoaded(result);
                    }
                }

                @Override
                public void handleFailure(@Nullable retrofit2.w response, Throwable t) {
                    showEmptyView();
                }
            };
            // Binds the callback to this activity before the request starts, as the delete
            // callbacks do.
            callback.bind(this);
            mAddressBiz.get(mUserService.getUserId(), callback);
        }
    }

    /**
     * Points mAddresses at the new list and hands it to the adapter, so later add and edit flows
     * filter what was loaded.
     */
    public void deliverAddressesLoaded(List<DeliverAddress> addresses) {
        this.mAddresses = addresses;
        adapter.setData(mAddresses);
    }

    /**
     * Removes the deleted address from the adapter, whether the delete started on this screen or
     * elsewhere.
     */
    public void onEvent(AddressDeletedEvent event) {
        adapter.removeAddress(event.getAddress());
    }

    /**
     * Updates the matching row with the saved address, which is how edits made in the editor show
     * up when the user comes back.
     */
    public void onEvent(AddressSavedEvent event) {
        adapter.updateAddress(event.getAddress());
    }

    /**
     * Adds a newly created address to the adapter rather than reloading the whole list from the
     * backend.
     */
    public void onEvent(AddressAddedEvent event) {
        adapter.addAddress(event.getAddress());
    }

}
