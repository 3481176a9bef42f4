/*
 * Checkout-flow address editor that reads its launch extras, fills the address and door fields,
 * and after a save either opens the checkout address list or writes the address id back to the
 * checkout page. The write-back is posted on EventBus2 as a WritebackActionCodeEvent tagged with
 * componentKey, and the callback's onFinish closes the page. Which path runs depends on comeFrom,
 * fromList and the injected needSetCartAddress flag. Most methods first check $ipChange and, when
 * it is set, pass the call to ipc$dispatch instead of running their own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackAddressEvent;
import me.ele.base.error.ApiException;
import me.ele.ExtraKey;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.Callback;

public class CheckoutDeliverAddressEditActivity2 extends DeliverAddressEditActivity2 {
    /**
     * Boolean extra; when true, onSubmitAction does not open the checkout address list.
     */
    public final static String FROM_LIST = "key_from_list";
    /**
     * Null makes every instanceof check below fail, so each method then runs its own body.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * Extra key for the flag injected into needSetCartAddress; both Dagger modules read it and use
     * false when the extra is absent.
     */
    public final static String NEED_SET_CART_ADDRESS = "need_set_cart_address";

    /**
     * When true, saved or added addresses are written back to the checkout page, and the page
     * waits for the write-back callback's onFinish to close.
     */
    @Inject
    @ExtraKey(NEED_SET_CART_ADDRESS)
    public boolean needSetCartAddress;

    /**
     * Taken from the ComponentKey extra and passed to the list page and to each write-back event;
     * it is null when the extra is missing.
     */
    private String componentKey;
    private boolean fromList;

    /**
     * Defaults to 0; any nonzero value lets initAddressAndDetailAddress blank unreliable custom
     * POI addresses.
     */
    private int onlyUsePoi;
    /**
     * Only the value 1 makes onSubmitAction copy every extra on this page to the list page.
     */
    private int newApi;

    static {
        ReportUtil.addClassCallTime(-228109787);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);

            onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
            componentKey = getIntent().getStringExtra("ComponentKey");
            fromList = getIntent().getBooleanExtra(FROM_LIST, false);
            newApi = getIntent().getIntExtra("newApi", 0);

            // A restored instance (non-null saved state) finishes at once with no transition and
            // does not rebuild its view; only a fresh launch reaches initView.
            if (savedInstanceState != null) {
                finish();
                overridePendingTransition(0, 0);
            } else {
                initView();
            }
        }

    }

    public void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            // The inherited mFromAddAddress flag picks the save-and-use label over the plain save
            // label.
            if (mFromAddAddress) {
                mSubmit.setText("保存并使用");
            } else {
                mSubmit.setText("保存");
            }
        }
    }

    @Override
    public void initAddressAndDetailAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initAddressAndDetailAddress.()V", new Object[]{this});
        } else {
            if (deliverAddress != null) {

                // True only when all three hold. Example: geohash present, custom POI, onlyUsePoi
                // 1 and isReliable false gives an empty address text; the same address with
                // onlyUsePoi 0 shows getAddress().
                boolean unAbledPoi = StringUtils2.isNotEmpty(deliverAddress.getGeoHash())
                        && deliverAddress.isCustomPoi()
                        && onlyUsePoi != 0;


                if (!deliverAddress.isReliable() && unAbledPoi) { // 不可靠的自定义POI地址不显示
                    mAddressText.setText("");
                } else {
                    mAddressText.setText(StringUtils2.isNotEmpty(deliverAddress.getGeoHash()) ? deliverAddress.getAddress() : "");// 没有geohash时显示为空
                }


                // The door field is filled in every branch, even when the address text is blanked.
                mDoorEditor.setText(deliverAddress.getAddressDetail());
            }
        }
    }

    @Override
    public void onSubmitAction(boolean edit) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSubmitAction.(Z)V", new Object[]{this, new Boolean(edit)});
        } else {
            super.onSubmitAction(edit);
            // The list page opens only when comeFrom is not 1 and the page was not launched from
            // the list. For example, comeFrom 0 with fromList false opens it.
            if (!(comeFrom == 1 || fromList)) {
                Intent intent = new Intent(getContext(), CheckoutDeliverAddressListActivity2.class);
                if (newApi == 1) {//新接口模式下把当前页面的参数传给地址列表页
                    intent.putExtras(getIntent());
                }
                // This is set after the optional copy, so the list page gets this page's
                // componentKey in both branches.
                intent.putExtra("ComponentKey", componentKey);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

        }

    }

    @Override
    public void onEvent(AddressSavedEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/d;)V", new Object[]{this, event});
        } else {
            // comeFrom 1 with a non-null address writes back and closes at once, without waiting
            // for the callback.
            if (comeFrom == 1 && event.getAddress() != null) {
                setAddressForCart(event.getAddress());
                finish();
            } else if (needSetCartAddress) {
                setAddressForCart(event.getAddress());
            } else {
                // Neither case applies, so the page closes and nothing is written back.
                finish();
            }
        }

    }


    @Override
    public void onEvent(AddressAddedEvent addressAddedEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/b;)V", new Object[]{this, addressAddedEvent});
        } else {
            // Same as the saved-event handler without the comeFrom case: it either writes back and
            // lets the callback close the page, or closes at once.
            if (needSetCartAddress) {
                setAddressForCart(addressAddedEvent.getAddress());
            } else {
                finish();
            }
        }

    }

    /**
     * The callback's onSuccess and onFailure do nothing locally. Only onFinish acts, and it closes
     * this activity.
     */
    private void setAddressForCart(final DeliverAddress addr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAddressForCart.(Lme/ele/service/booking/model/DeliverAddress;)V", new Object[]{this, addr});
        } else {
            WritebackAddressEvent writebackAddressEvent = new WritebackAddressEvent();
            writebackAddressEvent.setAddressId(addr.getId());

            sendWritebackAddressEvent(writebackAddressEvent, new ActionCodeEvent.Callback() {
                public static transient volatile IpChange $ipChange;


                @Override
                public void onSuccess(JSONObject fields) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, fields});
                    }
                }

                @Override
                public void onFailure(boolean retryable, ApiException e) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFailure.(ZLme/ele/base/e/a;)V", new Object[]{this, new Boolean(retryable), e});
                    }
                }

                @Override
                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                    } else {
                        // The qualified this is needed because a plain this here refers to the
                        // anonymous callback.
                        CheckoutDeliverAddressEditActivity2.this.finish();
                    }
                }
            });
        }

    }

    @Override
    public void deleteDeliverAddress(final DeliverAddress deliverAddress, Callback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteDeliverAddress.(Lme/ele/service/booking/model/DeliverAddress;Lretrofit2/y;)V", new Object[]{this, deliverAddress, callback});
        } else {
            // An asynchronous Retrofit call keyed by the current user id and the address id. The
            // result goes to the caller's callback, and nothing on this page changes here.
            mAddressApi.deleteAddress(userService.getUserId(), deliverAddress.getId()).enqueue(callback);
        }
    }


    public void onEvent(CloseCheckoutPageEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/booking/ui/checkout/dynamic/model/CloseCheckoutPageEvent;)V", new Object[]{this, event});
        } else {
            finish();
        }
    }


    /**
     * Copies the address id into a WritebackActionCodeEvent with fixed addressSelectBy and
     * addressFrom values, attaches componentKey and the callback, and posts the event to the
     * default EventBus2.
     */
    public void sendWritebackAddressEvent(WritebackAddressEvent writebackAddressEvent, ActionCodeEvent.Callback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendWritebackAddressEvent.(Lme/ele/booking/ui/checkout/dynamic/model/event/WritebackAddressEvent;Lme/ele/booking/ui/checkout/dynamic/model/event/ActionCodeEvent$Callback;)V", new Object[]{this, writebackAddressEvent, callback});
        } else {
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            writebackActionCodeEvent.writeback("addressId", writebackAddressEvent.getAddressId());
            writebackActionCodeEvent.writeback("addressSelectBy", "user");
            writebackActionCodeEvent.writeback("addressFrom", "manual");
            writebackActionCodeEvent.setComponentKey(componentKey);
            writebackActionCodeEvent.setCallback(callback);

            EventBus2.getDefault().post(writebackActionCodeEvent);
        }

    }

    /**
     * Lets the dispatcher reach superclass bodies by switching on the hash code of the method name
     * and calling the matching private super$ helper. Any other name throws
     * InstantReloadException, which names the method, its hash and this class.
     */
    public static Object ipc$super(CheckoutDeliverAddressEditActivity2 activity, String methodName, Object... args)
            throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -2098108576:
                activity.super$onSubmitAction((Boolean) args[0]);
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "me/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2"));
        }
        return null;
    }

    /**
     * A static method such as ipc$super cannot call super on an instance, so it calls this
     * instance helper instead.
     */
    private void super$onSubmitAction(boolean edit) {
        super.onSubmitAction(edit);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
