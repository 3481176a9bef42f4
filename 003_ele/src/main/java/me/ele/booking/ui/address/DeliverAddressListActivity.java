/*
 * Shows the signed-in user's saved delivery addresses in a list, with an empty-state view, and
 * lets the user add, edit and delete them. onCreate sets the layout, builds the adapter and list
 * listeners, and then requests the addresses for the current user id; on success the list is
 * filled or the empty view is shown. Tapping a row or its edit icon opens the edit activity, and a
 * warning dialog comes first for an address without a geohash. Deleting does not change the
 * adapter directly: after server success it posts an AddressDeletedEvent, and onEvent for that
 * type removes the row when it is delivered. The addresses list object is shared with the adapter
 * and replaced when new data arrives.
 */
package me.ele.booking.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.AddressChangedEvent2;
import me.ele.AddressDeletedEvent;
import me.ele.AddressRefreshEvent;
import me.ele.CollectionUtils;
import me.ele.ClickTracker;
import me.ele.ResponseCallback;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.Callback2;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.view.ContextAware;
import me.ele.booking.R;
import me.ele.booking.biz.biz.DeliverAddressService;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.booking.model.DeliverAddress;

@Route(path = "eleme://addresses")
public class DeliverAddressListActivity extends ContentLoadingActivity {

    @BindView(R.id.promotion_view)
    protected View emptyListView;

    @BindView(R.id.dashed_line)
    protected ListView listView;

    @Inject
    protected UserService addressClient;
    @Inject
    protected DeliverAddressService bookingService;

    protected DeliverAddressAdapter adapter;
    /**
     * Starts empty and is passed to the adapter in createAdapter; setAddresses later swaps in the
     * server list.
     */
    protected List<DeliverAddress> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bk_deliver_address);
        // The layout is set before setupListView because that method uses listView.
        setContentView(R.layout.bk_deliver_address_history_list_fragment);

        setupListView();
        loadAddresses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-shown action item with group, id and order all 0.
        menu.add(0, 0, 0, "新增地址").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked here; the selection tracks event 465 and opens the editor with the
        // from_add_address flag and no deliver_address extra.
        TrackUtils.trackEvent(this, 465);
        Intent intent = new Intent(getContext(), DeliverAddressEditActivity.class);
        intent.putExtra("from_add_address", true);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    // Reloads the address list.
    public void onRetry(View view, int type) {
        loadAddresses();
    }

    protected void setupListView() {
        // The adapter is created before any listener or setAdapter call needs it.
        adapter = createAdapter();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DeliverAddressListActivity.this.showDeleteDialog(parent, position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeliverAddress address = (DeliverAddress) parent.getItemAtPosition(position);
                DeliverAddressListActivity.this.onAddressClick(address);
            }
        });
        // The adapter reports when it becomes empty or non-empty, and the two views are swapped to
        // match.
        adapter.setListener(new DeliverAddressAdapter.EmptyStateListener() {
            @Override
            public void onEmpty() {
                showEmptyView();
            }

            @Override
            public void onNotEmpty() {
                showListView();
            }
        });
    }

    protected DeliverAddressAdapter createAdapter() {
        return new DeliverAddressAdapter(getContext(), addresses) {
            @Override
            public void initViewHolder(final DeliverAddressViewHolder holder) {
                holder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The position is read from the holder at click time rather than captured
                        // here, because the holder is reused for different rows. A null address
                        // skips the edit but still records the click.
                        DeliverAddress address = getAddress(holder.getPosition());
                        if (address != null) {
                            DeliverAddressListActivity.this.startEditActivity(address);
                        }
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void bindViewHolder(DeliverAddressViewHolder holder) {
                DeliverAddress address = getAddress(holder.getPosition());

                // isGeohashMissing dereferences the address, so getAddress must return a row here;
                // the red notice appears only when the geohash is missing.
                holder.getConflictNoticeView().setVisibility(DeliverAddressListActivity.this.isGeohashMissing(address) ? View.VISIBLE : View.GONE);
                holder.getEditor().setImageResource(R.drawable.bk_address_icon_edit);
                holder.getEditor().setContentDescription("修改地址按钮");

                holder.getAddressHint().setVisibility(View.GONE);
                // True shows the item divider and hides the layout divider; when position equals
                // getCount() the reverse happens.
                holder.setDividerVisible(holder.getPosition() != getCount());
            }
        };
    }

    /**
     * Protected so subclasses can change which addresses count as needing a check.
     */
    protected boolean isGeohashMissing(DeliverAddress address) {
        return !address.hasGeohash();
    }

    public void onAddressClick(final DeliverAddress address) {
        if(address != null) {
            // Cancel only dismisses the dialog, while confirm opens the editor. Both buttons log
            // event 100597 with their own label as the message parameter.
            if(isGeohashMissing(address)) {
                new DialogBuilder(this)
                        .title("地址定位有误")
                        .content("该地址与实际收货地址偏差较大, 为了配送的即时和准确, 请核对您的收货地址。")
                        .negativeText("取消").positiveText("核对地址").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        TrackUtils.trackEventWithParam(DeliverAddressListActivity.this, 100597, "message", "取消");
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        DeliverAddressListActivity.this.startEditActivity(address);
                        TrackUtils.trackEventWithParam(DeliverAddressListActivity.this, 100597, "message", "核对地址");
                    }
                }).show();
            } else {
                startEditActivity(address);
            }
        }
    }

    private void startEditActivity(DeliverAddress address) {
        Intent intent = new Intent(getContext(), DeliverAddressEditActivity.class);
        intent.putExtra("deliver_address", address);
        startActivity(intent);
        // This uses an emptiness test on getGeoHash rather than hasGeohash; for example, an
        // address whose geohash string is empty logs 466, and one with a geohash logs 467.
        TrackUtils.onEvent(this, StringUtils2.isNotEmpty(address.getGeoHash()) ? 467 : 466);
    }

    /**
     * The empty view and the list are always shown one at a time; these two methods are the only
     * switches.
     */
    protected void showEmptyView() {
        emptyListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    protected void showListView() {
        emptyListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showDeleteDialog(AdapterView<?> parent, int position) {
        final DeliverAddress address = (DeliverAddress) parent.getItemAtPosition(position);
        if(address != null) {
            new DialogBuilder(this)
                    .title("删除地址")
                    .content("确定删除该收货地址？").negativeText("取消").positiveText("确定").callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // Only success is handled here: the delete event is posted, and the row leaves
                    // the adapter through onEvent, not in this callback.
                    ResultCallback<Void> callback = new ResultCallback<Void>() {
                        @Override
                        protected void onSuccess(Void data) {
                            DeliverAddressListActivity.this.eventBus.post(new AddressDeletedEvent(address));
                        }
                    };
                    // Binding to the activity with a loading message shows progress text while the
                    // delete request runs.
                    callback.bind(DeliverAddressListActivity.this).withLoadingMessage("正在删除");
                    DeliverAddressListActivity.this.deleteAddress(address, callback);
                }
            }).show();
        }
    }

    protected void deleteAddress(DeliverAddress deliverAddress, Callback2<Void> callback) {
        // The request carries the current user's id together with the address id.
        bookingService.deleteAddress(addressClient.getUserId(), deliverAddress.getId(), callback);
    }

    protected void loadAddresses() {
        ResponseCallback<List<DeliverAddress>> callback = new ResponseCallback<List<DeliverAddress>>() {
            @Override
            protected void onStart() {
                // The loading indicator wraps the request: it is shown on start and hidden on
                // finish, whatever the outcome.
                DeliverAddressListActivity.this.showLoading();
            }

            @Override
            protected void onFinish() {
                DeliverAddressListActivity.this.hideLoading();
            }

            @Override
            protected void onSuccess(List<DeliverAddress> data) {
                // A null or empty result shows the empty view and leaves the adapter's current
                // contents unchanged.
                if (CollectionUtils.isEmpty(data)) {
                    DeliverAddressListActivity.this.showEmptyView();
                } else {
                    DeliverAddressListActivity.this.setAddresses(data);
                }
            }
        };
        // The callback is tied to this activity before the request is sent.
        callback.attachTo((ContextAware) this).bind((Activity) this);
        bookingService.listAddresses(addressClient.getUserId(), callback);
    }

    protected void setAddresses(List<DeliverAddress> addresses) {
        // The field is reassigned first, so the activity and the adapter then refer to the same
        // list object.
        this.addresses = addresses;
        adapter.setAddresses(this.addresses);
    }

    /**
     * Removes the deleted address, including deletions started from this screen.
     */
    public void onEvent(AddressDeletedEvent event) {
        adapter.removeAddress(event.getAddress());
    }

    public void onEvent(AddressRefreshEvent event) {
        adapter.updateAddress(event.getAddress());
    }

    /**
     * A changed or new address is inserted at the top of the list.
     */
    public void onEvent(AddressChangedEvent2 event2) {
        adapter.addAddressFirst(event2.getAddress());
    }
}
