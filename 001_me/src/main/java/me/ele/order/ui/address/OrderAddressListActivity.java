/*
 * Shows the delivery addresses for one order and lets the user pick one, in one of two modes set
 * by the commit extra. onCreate checks the order id, builds the views and asks FeedbackRepository
 * for the address list, which the callback hands to OrderAddressListAdapter. The adapter reports
 * edits and selections back through AddressActionListener. Selecting stores the address and
 * enables or disables the confirm button. Confirming either posts an AddressChangedEvent in commit
 * mode or sends an address change for the order and returns RESULT_OK. Add and edit both open the
 * editor with REQUEST_CODE, and a successful return from it closes this screen too.
 */
package me.ele.order.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.NetworkCall;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.BizCallback;
import me.ele.order.biz.FeedbackRepository;
import me.ele.order.biz.OrderCallback;
import me.ele.order.biz.api.OrderModifyApi;
import me.ele.order.biz.model.AddressListResult;
import me.ele.order.biz.model.AddressModifyResult;
import me.ele.order.biz.model.DeliverAddress2;
import me.ele.order.event.AddressChangedEvent;
import me.ele.order.utils.OrderActivityLauncher;

public class OrderAddressListActivity extends ContentLoadingActivity implements AddressActionListener {

    /**
     * Boolean intent extra; when true the screen works as an address picker during ordering and
     * the server hint row stays hidden.
     */
    public static final String COMMIT_KEY = "commit"; //下单-选择地址

    /**
     * Shared by the add and edit launches; onActivityResult matches it to close this screen after
     * the editor succeeds.
     */
    public static final int REQUEST_CODE = 289;
    protected String orderId;

    /**
     * Read from COMMIT_KEY. It decides whether confirm posts an event locally or calls the modify
     * API, and whether the hint is shown.
     */
    protected boolean commitMode;

    private TextView hintView;
    private View emptyView;
    private View contentContainer;
    private TextView confirmButton;
    private OrderAddressListAdapter adapter;
    /**
     * Last address given by the adapter's selection callback, possibly null. It is passed as is to
     * the event, or serialized as the request body.
     */
    private DeliverAddress2 selectedAddress;

    /**
     * The same injected repository serves both the list load and the order modification.
     */
    @Inject
    protected FeedbackRepository orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.od_select_deliver_address);
        setContentView(R.layout.od_activity_order_address_list);
        this.orderId = getIntent().getStringExtra("order_id");
        this.commitMode = getIntent().getExtras().getBoolean(COMMIT_KEY);

        // The list can't be loaded without an order id, so an empty or missing id shows a short
        // error toast and finishes before any view is set up.
        if (StringUtils.isEmpty(orderId)) {
            NaiveToast.makeText("参数有误", 1500).show();
            finish();
            return;
        }

        // Views must be looked up before loading, because the load callbacks toggle hintView,
        // emptyView and contentContainer.
        initViews();
        loadAddresses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add entry is a custom action view rather than a plain titled item, so its click is
        // handled by a listener on the text view itself rather than through onOptionsItemSelected.
        AppCompatTextView textView = new AppCompatTextView(this);
        int padding = DimenUtils.dp2px(12.0F);
        textView.setText("新增地址");
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, "新增地址");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAddressClick(v);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the editor with a null address, meaning a new one, under REQUEST_CODE and forwards the
     * mode. It then logs a click keyed by order id with spm c/d "choose_address" and "create".
     */
    protected void onAddAddressClick(View view) {
        OrderActivityLauncher.startAddressEdit(this, null, orderId, REQUEST_CODE, commitMode);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        UTTrackerUtil.trackClick("button-choose_address.create", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "choose_address";
            }

            @Override
            public String getSpmd() {
                return "create";
            }
        });
    }

    private void initViews() {
        hintView = (TextView) findViewById(R.id.address_list_hint);
        contentContainer = findViewById(R.id.content_container);
        emptyView = findViewById(R.id.deliver_address_container_emtpy_view);
        confirmButton = (TextView) findViewById(R.id.confirm_modify);
        RecyclerView listView = (RecyclerView) findViewById(R.id.delivery_address_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAddressListAdapter(this);
        listView.setAdapter(adapter);

        // In commit mode the button is a plain confirm and the hint is hidden; loadAddresses fills
        // and shows the hint only outside this mode.
        if (commitMode) {
            confirmButton.setText("确认");
            hintView.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    private void loadAddresses() {
        // The loading state lasts until onFinish, which runs after either success or failure and
        // hides it.
        showLoading();
        OrderCallback<AddressListResult> addressCallback = new OrderCallback<AddressListResult>() {
            @Override
            protected void onSuccess(AddressListResult addressListResult) {
                super.onSuccess(addressListResult);
                // On success the list container replaces the empty view, and the hint text is
                // taken from the result.
                contentContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                if (!commitMode) {
                    hintView.setText(addressListResult.getHint());
                    hintView.setVisibility(View.VISIBLE);
                }
                updateAddressList(addressListResult);
            }

            @Override
            public void onFailure(GatewayException error) {
                super.onFailure(error);
                // On failure the list is made INVISIBLE rather than GONE, so it keeps its layout
                // space behind the empty view.
                emptyView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish(NetworkCall response) {
                super.onFinish(response);
                hideLoading();
            }
        };
        addressCallback.bind(this);
        orderService.getAddressList(orderId, addressCallback);
    }

    /**
     * setData also clears the adapter's cached row ranges, which are rebuilt on the next item
     * count.
     */
    private void updateAddressList(AddressListResult result) {
        adapter.setData(result);
    }

    @Override
    public void onEditAddress(int position, DeliverAddress2 address) {
        // Same editor launch as adding, but with the address to edit; because the request code is
        // shared, success from either closes this screen.
        OrderActivityLauncher.startAddressEdit(this, address, orderId, REQUEST_CODE, commitMode);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        UTTrackerUtil.trackClick("button-choose_address.edit", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "choose_address";
            }

            @Override
            public String getSpmd() {
                return "edit";
            }
        });
    }

    @Override
    public void onSelectAddress(int position, DeliverAddress2 address) {
        // Confirm is enabled only while an address is selected; a null selection disables it.
        this.selectedAddress = address;
        if (this.selectedAddress == null) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void onConfirm() {
        // Commit mode hands the choice back to the order flow through the event bus, with no
        // network call.
        if (commitMode) {
            EventBus2.getInstance().post(new AddressChangedEvent(selectedAddress));
            finish();
        } else {
            // Otherwise the whole selected address is serialized with the shared Gson instance and
            // sent as an ADDRESS change for this order.
            String jsonString = GsonProvider.get().toJson(selectedAddress);
            OrderModifyApi.ModifyRequest request = new OrderModifyApi.ModifyRequest(jsonString, OrderModifyApi.ModifyType.ADDRESS);
            BizCallback<AddressModifyResult> callback = new BizCallback<AddressModifyResult>() {
                @Override
                protected void onSuccess(AddressModifyResult addressModifyResult) {
                    super.onSuccess(addressModifyResult);
                    // A non-empty server message is toasted. Success then reports RESULT_OK and
                    // closes, whether or not a message came back.
                    if (null != addressModifyResult && StringUtils.isNotEmpty(addressModifyResult.getMessage())) {
                        NaiveToast.makeText(addressModifyResult.getMessage(), 1500).show();
                    }

                    OrderAddressListActivity.this.setResult(RESULT_OK);
                    OrderAddressListActivity.this.finish();
                }
            };
            callback.bindActivity(this, false);
            orderService.modifyOrder(orderId, request, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful add or edit also finishes this list. No result is set here, so the caller
        // sees the default RESULT_CANCELED.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "Page_ChooseAddress";
    }

    @Override
    public String getSpmb() {
        return "12612644";
    }
}
