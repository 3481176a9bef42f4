/*
 * Shows a half-screen address list page, driven by a request string passed in the launching
 * intent, and keeps it in step with address changes made elsewhere. parseIntent reads the request
 * JSON and a height fraction, and initStyle later uses that fraction to size the content panel.
 * getPresenter supplies the presenter that turns a request string into a network call. Add, edit
 * and delete events each record the affected address, show loading and call build with a distinct
 * id (2, 4 or 3). When a build with id 2 or 4 renders, onRenderSuccess broadcasts the chosen ids
 * locally. Deleting the current selection also resets the shared order cache.
 */
package me.ele.booking.ui.wmaddress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.address.entity.event.AddressChangeEvent;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.redpackage.WMUltronBaseActivity;
import me.ele.booking.ui.redpackage.model.GeneralPostCallbackEvent;
import me.ele.booking.ui.redpackage.request.WMBasePresenter;
import me.ele.component.magex2.event.EventHandler;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.event.AddressChangedEvent;
import me.ele.service.booking.event.AddressSelectedEvent;
import me.ele.service.booking.event.DeliverAddressDeletedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.track.WMTrackUtils;
import me.ele.wm.utils.WmLogger;

public class WMAddressListActivity extends WMUltronBaseActivity {

    private static transient IpChange $ipChange;
    private static final String SELECT_ADDRESS_NOTIFICATION = "selectAddressNotification";
    private static final String TAG = WMAddressListActivity.class.getName();
    /**
     * Static, so it is shared by every instance and holds the value from the most recently parsed
     * intent. It stays "" until an intent carries a restaurantId, and it becomes null if the
     * parsed JSON lacks that key.
     */
    private static String mRestaurantId = "";
    protected OrderCache orderCache = OrderCache.getInstance();
    /**
     * Last address reported through the add path; onRenderSuccess reads its ids when build 2
     * finishes.
     */
    private DeliverAddress mAddedAddress;
    /**
     * Parsed requestParams JSON. It is null when the extras are missing or the string fails to
     * parse, which makes isCurrentAddress(DeliverAddress) return false for every address.
     */
    private JSONObject mCurrentAddress;
    /**
     * Ids of the address selected when the page opened, taken from selectedElemeAddressId and
     * selectedUicAddressId. They are compared as strings against DeliverAddress.getId() and
     * getAddressId() respectively, and are only assigned in parseIntent.
     */
    private String mCurrentSelectedAddressId = "";
    private String mCurrentSelectedUicAddressId = "";
    /**
     * Last address reported through the edit path; onRenderSuccess uses it when build 4 finishes.
     */
    private DeliverAddress mEditedAddress;
    /**
     * Panel height as a fraction of screen height. Only values strictly between 0 and 1 are used;
     * anything else, including the default 0, falls back to 0.9.
     */
    private float mHeight;

    static {
        AppMethodBeat.i(31065);
        ReportUtil.addClassCallTime(-259309667);
        AppMethodBeat.o(31065);
    }

    public WMAddressListActivity() {
        AppMethodBeat.i(31042);
        AppMethodBeat.o(31042);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(31043);
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered on $ipChange for this method key, the
        // call is forwarded to it and the body below is skipped. Every exit path must still call
        // AppMethodBeat.o with the same id passed to AppMethodBeat.i.
        if (AndroidInstantRuntime.support(ipChange, "21729")) {
            ipChange.ipc$dispatch("21729", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(31043);
            return;
        }
        super.onCreate(savedInstanceState);
        WmLogger.log(TAG, "onCreate");
        StatusBarUtils.setupStatusBar(getWindow());
        AppMethodBeat.o(31043);
    }

    @Override
    protected void parseIntent() {
        AppMethodBeat.i(31044);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21820")) {
            ipChange.ipc$dispatch("21820", new Object[]{this});
            AppMethodBeat.o(31044);
            return;
        }
        // Base parsing runs first, and this method then overwrites this.params with the
        // requestParams extra.
        super.parseIntent();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.params = extras.getString("requestParams");
                String height = extras.getString("height");
                try {
                    // A missing height throws NullPointerException and non-numeric text throws
                    // NumberFormatException. The catch leaves mHeight unchanged (0 on a fresh
                    // instance), so initStyle uses the 0.9 default.
                    this.mHeight = Float.valueOf(height).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(this.params)) {
                    try {
                        // Malformed JSON throws, and the catch keeps the ids at their prior values
                        // ("" on a fresh instance). For example,
                        // {"selectedElemeAddressId":"12","selectedUicAddressId":"34","restaurantId":"r1"}
                        // sets the two ids to "12" and "34" and the static restaurant id to "r1".
                        this.mCurrentAddress = JSON.parseObject(this.params);
                        if (this.mCurrentAddress != null) {
                            this.mCurrentSelectedAddressId = this.mCurrentAddress.getString("selectedElemeAddressId");
                            this.mCurrentSelectedUicAddressId = this.mCurrentAddress.getString("selectedUicAddressId");
                            mRestaurantId = this.mCurrentAddress.getString("restaurantId");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        AppMethodBeat.o(31044);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(31045);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21600")) {
            ipChange.ipc$dispatch("21600", new Object[]{this});
            AppMethodBeat.o(31045);
            return;
        }
        super.finish();
        // Called after super.finish so that fade_out replaces the default exit transition; 0 means
        // no enter animation for the activity revealed underneath.
        overridePendingTransition(R.anim.fade_out, 0);
        AppMethodBeat.o(31045);
    }

    @Override
    protected void initStyle() {
        AppMethodBeat.i(31046);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21690")) {
            ipChange.ipc$dispatch("21690", new Object[]{this});
            AppMethodBeat.o(31046);
            return;
        }
        // The cast assumes the container's parent is a LinearLayout; any other parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mContentContainer.getLayoutParams();
        int halfscreenMaxHeight;
        // For example, on a 2000 px tall screen mHeight 0.6 gives 1200 px, while mHeight 0 or 1.0
        // falls back to 0.9 and gives 1800 px.
        if (this.mHeight > 0.0f && this.mHeight < 1.0f) {
            halfscreenMaxHeight = (int) (DisplayUtils.getScreenHeight() * this.mHeight);
        } else {
            halfscreenMaxHeight = (int) (DisplayUtils.getScreenHeight() * 0.9d);
        }
        this.vRoot.setBackgroundColor(ResourceUtils.getColor(R.color.ultron_popup_window_over_lay_bg));
        layoutParams.height = halfscreenMaxHeight;
        this.mContentContainer.setLayoutParams(layoutParams);
        this.mContentContainer.setBackgroundResource(R.drawable.halfscreen_content_white_bg);
        this.mContentContainer.setPadding(0, 0, 0, 0);
        // 0 is View.VISIBLE, which shows the overlay behind the panel.
        this.mOverlayView.setVisibility(0);
        AppMethodBeat.o(31046);
    }

    @Override
    protected void setUpToolbar() {
        AppMethodBeat.i(31047);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21840")) {
            ipChange.ipc$dispatch("21840", new Object[]{this});
            AppMethodBeat.o(31047);
            return;
        }
        // The status bar takes the overlay colour so it matches the dimmed background. The 8 below
        // is View.GONE, which removes the toolbar entirely.
        StatusBarUtils.setStatusBarColor(getActivity().getWindow(), ResourceUtils.getColor(R.color.ultron_popup_window_over_lay_bg));
        getToolbar().setVisibility(8);
        AppMethodBeat.o(31047);
    }

    @Override
    protected List<EventHandler> registerCustomizeEventHandler() {
        AppMethodBeat.i(31048);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21832")) {
            List<EventHandler> list = (List) ipChange.ipc$dispatch("21832", new Object[]{this});
            AppMethodBeat.o(31048);
            return list;
        }
        List<EventHandler> handlers = new ArrayList<>();
        // Receives mCurrentAddress as it is at this moment, so the handler gets the parsed request
        // only if parseIntent has already run, and gets null otherwise.
        handlers.add(new WMSelectAddressEventHandler(this.mCurrentAddress));
        handlers.add(new WMDeleteAddressEventHandler());
        AppMethodBeat.o(31048);
        return handlers;
    }

    public void onEvent(AddressChangedEvent event) {
        AppMethodBeat.i(31049);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21742")) {
            ipChange.ipc$dispatch("21742", new Object[]{this, event});
            AppMethodBeat.o(31049);
            return;
        }
        // A changed address is treated as a newly added one and goes through the add path (build
        // 2).
        onAddAddress(event.getAddress());
        AppMethodBeat.o(31049);
    }

    private void onAddAddress(DeliverAddress address) {
        AppMethodBeat.i(31050);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21722")) {
            ipChange.ipc$dispatch("21722", new Object[]{this, address});
            AppMethodBeat.o(31050);
            return;
        }
        // Stored before build so that onRenderSuccess can read its ids once the rebuild renders.
        this.mAddedAddress = address;
        showLoading(true);
        build(2);
        AppMethodBeat.o(31050);
    }

    public void onEvent(DeliverAddressDeletedEvent event) {
        AppMethodBeat.i(31051);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21754")) {
            ipChange.ipc$dispatch("21754", new Object[]{this, event});
            AppMethodBeat.o(31051);
            return;
        }
        WmLogger.log(TAG, "DeliverAddressDeletedEvent");
        // Events without an address are ignored. getAddressId() is passed as the uic id and
        // getId() as the eleme id, the same pairing that isCurrentAddress(DeliverAddress) uses.
        if (event.getAddress() != null) {
            onDeleteAddress(String.valueOf(event.getAddress().getAddressId()), String.valueOf(event.getAddress().getId()));
        }
        AppMethodBeat.o(31051);
    }

    private void onDeleteAddress(String uicAddressId, String elemeAddressId) {
        AppMethodBeat.i(31052);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21734")) {
            ipChange.ipc$dispatch("21734", new Object[]{this, uicAddressId, elemeAddressId});
            AppMethodBeat.o(31052);
            return;
        }
        showLoading(true);
        // The rebuild is issued for every delete. The cache reset below runs only when the deleted
        // address matches the current selection.
        build(3);
        if (isCurrentAddress(uicAddressId, elemeAddressId)) {
            // Clears the order's address: the source goes back to user address, the id becomes 0
            // and the deliver address is removed, so the order no longer points at the deleted
            // entry.
            this.orderCache.setAddressSource(AddressSource.USER_ADDRESS.value);
            this.orderCache.setAddressId(0L);
            this.orderCache.setDeliverAddress((DeliverAddress) null);
            // The adjustment requests address id 0, chosen manually by the user. It is passed to
            // the GeneralPostCallbackEvent overload of onEvent, which this class inherits rather
            // than defines.
            GeneralPostCallbackEvent postCallbackEvent = new GeneralPostCallbackEvent();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("addressId", 0);
            jSONObject.put("addressSelectBy", "user");
            jSONObject.put("addressFrom", "manual");
            postCallbackEvent.setAdjustParamsJSONObject(jSONObject);
            onEvent(postCallbackEvent);
            WMTrackUtils.track(mRestaurantId, "preRequest");
        }
        AppMethodBeat.o(31052);
    }

    public void onEvent(AddressSelectedEvent event) {
        AppMethodBeat.i(31053);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21772")) {
            ipChange.ipc$dispatch("21772", new Object[]{this, event});
            AppMethodBeat.o(31053);
            return;
        }
        // Selecting an address takes the edit path (build 4), the same path as an edit coming from
        // the submit-order editor.
        onUpdateAddress(event.getAddress());
        AppMethodBeat.o(31053);
    }

    private void onUpdateAddress(DeliverAddress address) {
        AppMethodBeat.i(31054);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21812")) {
            ipChange.ipc$dispatch("21812", new Object[]{this, address});
            AppMethodBeat.o(31054);
            return;
        }
        // Kept so that onRenderSuccess can test whether it is the current selection and read its
        // ids.
        this.mEditedAddress = address;
        showLoading(true);
        build(4);
        AppMethodBeat.o(31054);
    }

    public void onEvent(AddressChangeEvent event) {
        AppMethodBeat.i(31055);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21778")) {
            ipChange.ipc$dispatch("21778", new Object[]{this, event});
            AppMethodBeat.o(31055);
            return;
        }
        // Only events from these two submit-order sources are handled; events from any other
        // source are ignored.
        if (event.isFrom("WAIMAI_SUBMIT_ORDER_EDIT") || event.isFrom("WAIMAI_SUBMIT_ORDER_ADD")) {
            if (event.getResultCode() != -1) {
                // Cancelled results, and results without an address, do nothing.
                if (!(event.isCanceled() || event.getAddress() == null)) {
                    if (event.isFrom("WAIMAI_SUBMIT_ORDER_ADD")) {
                        onAddAddress(event.getAddress());
                    } else {
                        onUpdateAddress(event.getAddress());
                    }
                }
            } else {
                // a result code of -1 means the address was deleted
                JSONObject jSONObject = event.getExtras();
                // Only the uic id is available here, read from the extras key addressId ("" when
                // there are no extras); the eleme id is passed as "".
                onDeleteAddress(jSONObject != null ? jSONObject.getString("addressId") : "", "");
            }
        }
        AppMethodBeat.o(31055);
    }

    @Override
    protected void onRenderSuccess(int id) {
        AppMethodBeat.i(31056);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21791")) {
            ipChange.ipc$dispatch("21791", new Object[]{this, Integer.valueOf(id)});
            AppMethodBeat.o(31056);
            return;
        }
        // Only add (2) and edit (4) renders broadcast. An add always broadcasts, but an edit
        // broadcasts only when the edited address is the current selection.
        if (2 == id || 4 == id) {
            if (4 != id || isCurrentAddress(this.mEditedAddress)) {
                // Posting defers the broadcast to a later message on this thread's looper, so it
                // runs after the current render callback returns.
                new Handler().post(() -> {
                    long j;
                    AppMethodBeat.i(31064);
                    IpChange lambdaIpChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaIpChange, "21716")) {
                        lambdaIpChange.ipc$dispatch("21716", new Object[]{this, Integer.valueOf(id)});
                        AppMethodBeat.o(31064);
                        return;
                    }
                    Intent intent = new Intent(WMAddressListActivity.SELECT_ADDRESS_NOTIFICATION);
                    HashMap<String, Long> args = new HashMap<>();
                    // Each id falls back to -1 when the stored address is null. For example, after
                    // adding an address with getId() 12 and getAddressId() 34, the map holds
                    // selectAddressId=12 and selectUicAddressId=34.
                    if (id == 2) {
                        if (this.mAddedAddress == null) {
                            j = -1;
                        } else {
                            j = this.mAddedAddress.getId();
                        }
                    } else if (this.mEditedAddress == null) {
                        j = -1;
                    } else {
                        j = this.mEditedAddress.getId();
                    }
                    args.put("selectAddressId", Long.valueOf(j));
                    if (id == 2) {
                        if (this.mAddedAddress == null) {
                            j = -1;
                        } else {
                            j = this.mAddedAddress.getAddressId();
                        }
                    } else if (this.mEditedAddress == null) {
                        j = -1;
                    } else {
                        j = this.mEditedAddress.getAddressId();
                    }
                    args.put("selectUicAddressId", Long.valueOf(j));
                    // The HashMap is sent as a Serializable under the params extra on the
                    // selectAddressNotification action. It reaches only receivers registered with
                    // LocalBroadcastManager in this process.
                    intent.putExtra("params", args);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    AppMethodBeat.o(31064);
                });
            }
        }
        AppMethodBeat.o(31056);
    }

    private boolean isCurrentAddress(DeliverAddress address) {
        AppMethodBeat.i(31057);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21699")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21699", new Object[]{this, address})).booleanValue();
            AppMethodBeat.o(31057);
            return booleanValue;
        } else if (this.mCurrentAddress == null || TextUtils.isEmpty(this.mCurrentSelectedAddressId) || TextUtils.isEmpty(this.mCurrentSelectedUicAddressId)) {
            AppMethodBeat.o(31057);
            return false;
        } else if (address == null) {
            AppMethodBeat.o(31057);
            return false;
        } else {
            // Both ids must match. For example, selected ids "12" and "34" match an address with
            // getId() 12 and getAddressId() 34, but not one with getAddressId() 35.
            boolean result = this.mCurrentSelectedAddressId.equals(String.valueOf(address.getId())) && this.mCurrentSelectedUicAddressId.equals(String.valueOf(address.getAddressId()));
            AppMethodBeat.o(31057);
            return result;
        }
    }

    private boolean isCurrentAddress(String uicAddressId, String elemeAddressId) {
        AppMethodBeat.i(31058);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21706")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21706", new Object[]{this, uicAddressId, elemeAddressId})).booleanValue();
            AppMethodBeat.o(31058);
            return booleanValue;
        } else if ((TextUtils.isEmpty(uicAddressId) && TextUtils.isEmpty(elemeAddressId)) || (TextUtils.isEmpty(this.mCurrentSelectedAddressId) && TextUtils.isEmpty(this.mCurrentSelectedUicAddressId))) {
            AppMethodBeat.o(31058);
            return false;
        } else {
            // Unlike the DeliverAddress overload, a match on either id is enough. For example,
            // with selected ids "12" and "34", the arguments ("34", "") return true.
            boolean result = uicAddressId.equals(this.mCurrentSelectedUicAddressId) || elemeAddressId.equals(this.mCurrentSelectedAddressId);
            AppMethodBeat.o(31058);
            return result;
        }
    }

    @Override
    protected WMBasePresenter getPresenter() {
        AppMethodBeat.i(31059);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21623")) {
            WMBasePresenter wMBasePresenter = (WMBasePresenter) ipChange.ipc$dispatch("21623", new Object[]{this});
            AppMethodBeat.o(31059);
            return wMBasePresenter;
        }
        // Creates a new presenter on every call.
        WMBasePresenter presenter = new WMAddressListPresenter();
        AppMethodBeat.o(31059);
        return presenter;
    }

    @Override
    public String getSpmb() {
        AppMethodBeat.i(31060);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21665")) {
            String str = (String) ipChange.ipc$dispatch("21665", new Object[]{this});
            AppMethodBeat.o(31060);
            return str;
        }
        AppMethodBeat.o(31060);
        // Returns a fixed identifier that does not depend on any state.
        return "11834809";
    }

    @Override
    public String getPageName() {
        AppMethodBeat.i(31061);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21614")) {
            String str = (String) ipChange.ipc$dispatch("21614", new Object[]{this});
            AppMethodBeat.o(31061);
            return str;
        }
        AppMethodBeat.o(31061);
        return "Page_Check";
    }

    /**
     * Built fresh on each call from the current account's user id and the static restaurant id. It
     * can be called without an instance and reflects the most recently parsed request.
     */
    public static Map<String, String> getTrackParams() {
        AppMethodBeat.i(31062);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21678")) {
            Map<String, String> map = (Map) ipChange.ipc$dispatch("21678", new Object[0]);
            AppMethodBeat.o(31062);
            return map;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
        params.put("restaurant_id", mRestaurantId);
        AppMethodBeat.o(31062);
        return params;
    }

    public static String getRestaurantId() {
        AppMethodBeat.i(31063);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21644")) {
            String str = (String) ipChange.ipc$dispatch("21644", new Object[0]);
            AppMethodBeat.o(31063);
            return str;
        }
        String str2 = mRestaurantId;
        AppMethodBeat.o(31063);
        return str2;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
