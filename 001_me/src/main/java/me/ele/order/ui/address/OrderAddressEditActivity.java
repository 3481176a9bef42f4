/*
 * Screen where an order's delivery address is entered or changed. onCreate reads the order id, an
 * optional address and a commit flag from the intent, fills the views and starts an airport lookup
 * through AirportHelper. Tapping the address row routes to the confirm-address page. onEvent takes
 * an AddressPickEvent, writes the picked place into the address field and repeats the lookup.
 * submit takes the address from either the airport selection or the typed door number. In commit
 * mode it posts AddressChangedEvent and closes; otherwise it sends the address to orderService and
 * closes only on success. The address field is shared, mutable state for onEvent, submit and the
 * router call.
 */
package me.ele.order.ui.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.airport.AirportAddressView;
import me.ele.component.airport.AirportHelper;
import me.ele.component.airport.PoiAddress;
import me.ele.component.compresshelper.TextHelper;
import me.ele.router.UrlRequest;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.BizCallback;
import me.ele.order.biz.FeedbackRepository;
import me.ele.order.biz.OrderCallback;
import me.ele.order.biz.api.modify.AddressSubmitRequest;
import me.ele.order.biz.api.modify.ModifyType;
import me.ele.order.biz.model.AddressModifyResult;
import me.ele.order.biz.model.DeliverAddress2;
import me.ele.order.event.AddressChangedEvent;
import me.ele.service.account.AccountService;
import me.ele.service.address.event.AddressPickEvent;
import me.ele.service.address.model.AddressPoi;
import me.ele.service.booking.model.DeliverAddress;

public class OrderAddressEditActivity extends ContentLoadingActivity implements TextWatcher, View.OnClickListener {
    /**
     * Intent extra keys read in onCreate.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_COMMIT = "commit";

    @Inject
    protected FeedbackRepository orderService;

    @Inject
    protected AccountService accountService;

    private Button submitButton;
    private TextView addressText;
    private EditText doorEditor;
    private ViewGroup addressContainer;
    private ViewGroup doorEditorContainer;
    private String orderId;
    private DeliverAddress2 address;
    /**
     * True means submit returns the address through AddressChangedEvent instead of calling the
     * server.
     */
    protected boolean commitMode;
    private AirportAddressView airportAddressView;
    private AirportHelper airportHelper;
    private TextView payMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        this.address = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing commit key reads as false.
        this.commitMode = getIntent().getExtras().getBoolean(EXTRA_COMMIT);
        // The title depends only on whether an address was passed in.
        if (address == null) {
            setTitle(R.string.od_add_new_deliver_address);
        } else {
            setTitle(R.string.od_modify_deliver_address);
        }
        setContentView(R.layout.od_activity_order_address_edit);

        this.addressText = (TextView) findViewById(R.id.address_text);
        this.doorEditor = (EditText) findViewById(R.id.door_editor);
        this.payMessageText = (TextView) findViewById(R.id.pay_message);

        this.submitButton = (Button) findViewById(R.id.submit);
        // Prefills the screen from the passed address, including its pay message.
        if (address != null) {
            addressText.setText(address.getAddress());
            doorEditor.setText(address.getAddressDetail());
            showPayMessage(address.getPayMessage());
        }
        if (commitMode) {
            // In commit mode the button is relabelled to "保存" (save).
            submitButton.setText("保存");
        }
        // The watcher enforces the 50-character door-number limit in afterTextChanged.
        doorEditor.addTextChangedListener(this);

        View submit = findViewById(R.id.submit);
        View content = findViewById(R.id.address_content);

        content.setOnClickListener(this);
        submit.setOnClickListener(this);

        addressContainer = (ViewGroup) findViewById(R.id.address_container);
        doorEditorContainer = (ViewGroup) findViewById(R.id.door_editor_container);
        airportAddressView = (AirportAddressView) findViewById(R.id.airport_address_view);

        // The helper gets the door container, address text, door editor and airport view. The
        // lookup right after passes the current aoi and geohash.
        airportHelper = new AirportHelper(this, doorEditorContainer, addressText, doorEditor, airportAddressView);
        refreshAirportView();
    }

    private void showPayMessage(String message) {
        if (payMessageText != null) {
            if (StringUtils.isNotEmpty(message)) {
                payMessageText.setText(message);
                payMessageText.setVisibility(View.VISIBLE);
            } else {
                payMessageText.setVisibility(View.GONE);
            }
        }
    }

    private void refreshAirportView() {
        // With no address yet, the lookup runs with a null aoi and a null geohash.
        String aoi = null;
        String geohash = null;
        if (address != null) {
            aoi = address.getAoi();
            geohash = address.getGeohash();
        }
        // Runs at creation and after each pick, so the airport view follows the current geohash.
        airportHelper.loadAirportAddress(accountService.getUserId(), orderId, aoi, geohash);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            submit();
        } else if (id == R.id.address_content) {
            // Passes the order id and, when one exists, the current address converted to the
            // service model.
            UrlRequest request = UrlRouter.from(v.getContext(), "eleme://confirm_address").putParam("order_id", orderId);
            if (address != null) {
                request.putParam("deliver_address", toDeliverAddress(address));
            }
            request.start();
        }
    }

    private void submit() {
        // The airport path wins: once an area is selected, a point inside it is required,
        // otherwise the toast "请选择收货区域" shows and nothing is submitted.
        if (airportHelper.getSelectedAoi() != null) {
            if (airportHelper.getSelectedPoi() == null) {
                NaiveToast.makeText("请选择收货区域", 1500).show();
                return;
            }
            PoiAddress poiAddress = airportHelper.getSelectedPoi();
            if (address == null) {
                // Starts an empty address when none was passed or picked.
                address = new DeliverAddress2();
            }
            address.setCityId(poiAddress.getCityId());
            addressText.setText(poiAddress.getDetailName());
            showPayMessage(null);
            // Address becomes the area name and detail the point name; the door editor text is not
            // used on this path.
            address.setAddress(airportHelper.getSelectedAoi().getAoiName());
            address.setAddressDetail(poiAddress.getDetailName());
            // Geohash is recomputed from the selected point's latitude and longitude.
            address.setGeohash(GeoUtils.toGeoHash(poiAddress.getLatitude(), poiAddress.getLongitude()));
            address.setPoiId(poiAddress.getPoiId());
        } else if (address == null || TextHelper.isEmpty((CharSequence) address.getAddress())) {
            NaiveToast.makeText("请填写收货地址", 1500).show();
            return;
        } else {
            // The door editor text replaces the detail, including any value set by onEvent.
            address.setAddressDetail(doorEditor.getText().toString());
        }

        // Commit mode hands the address back without a network call.
        if (commitMode) {
            EventBus2.getInstance().post(new AddressChangedEvent(address));
            setResult(RESULT_OK);
            finish();
        } else {
            // The whole address is serialized with Gson as the body of an ADDRESS-type modify
            // request.
            String addressData = GsonProvider.getGson().toJson(address);
            AddressSubmitRequest request = new AddressSubmitRequest(addressData, ModifyType.ADDRESS);
            OrderCallback<AddressModifyResult> callback = new BizCallback<AddressModifyResult>() {
                @Override
                protected void onSuccess(AddressModifyResult result) {
                    super.onSuccess(result);
                    // Shows the server message when present, then closes with RESULT_OK.
                    if (result != null && StringUtils.isNotEmpty(result.getMessage())) {
                        NaiveToast.makeText(result.getMessage(), 1500).show();
                    }
                    OrderAddressEditActivity.this.setResult(RESULT_OK);
                    OrderAddressEditActivity.this.finish();
                }
            };

            // The callback is bound to this activity before the request starts.
            callback.bind(this);
            callback.showLoading(this, false);
            orderService.modifyOrder(orderId, request, callback);
        }
    }

    public void onEvent(AddressPickEvent event) {
        AddressPoi pickedAddress = event.getPoi();
        if (address == null) {
            address = new DeliverAddress2();
        }
        // A pick overwrites name, city, district and geohash. Detail is set to "" while the door
        // editor keeps its text.
        address.setAddress(pickedAddress.getName());
        address.setAddressDetail("");
        address.setCityId(pickedAddress.getCityId());
        address.setDistrictId(pickedAddress.getDistrictId());
        address.setGeohash(pickedAddress.getGeoHash());

        // Pay info and message come from the event, not from the picked place.
        address.setPayInfo(event.getPayInfo());
        address.setPayMessage(event.getPayMessage());

        addressText.setText(pickedAddress.getName());
        showPayMessage(event.getPayMessage());
        // The address aoi is not changed by a pick, so the lookup uses the old aoi with the new
        // geohash.
        refreshAirportView();
    }

    /**
     * Copies only address, detail, geohash and city id. District, poi id and pay fields are not
     * carried to the router.
     */
    private DeliverAddress toDeliverAddress(DeliverAddress2 address) {
        DeliverAddress deliverAddress = new DeliverAddress();
        deliverAddress.setAddress(address.getAddress());
        deliverAddress.setAddressDetail(address.getAddressDetail());
        deliverAddress.setGeoHash(address.getGeohash());
        deliverAddress.setCityId(address.getCityId());
        return deliverAddress;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Above 50 by TextHelper's measure, a toast shows and the text is cut to its first 50
        // characters with the cursor at the end. That setText runs this watcher again on the
        // shortened text.
        if (TextHelper.getLength(doorEditor.getText()) > 50) {
            NaiveToast.makeText("超过最大字数限制", 1500).show();
            doorEditor.setText(doorEditor.getText().subSequence(0, 50));
            doorEditor.setSelection(50);
        }
    }
}
