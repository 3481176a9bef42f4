/*
 * Handles the "contactMerchant" node action. Given a non-empty shopId in the event map, it fetches
 * the shop's phone numbers over MTOP. With one number it dials directly; with several it shows an
 * action sheet to pick from. An empty list or a request error shows a toast. A click is tracked
 * after the single-number dial or once the sheet is shown. The Mist item from the latest event
 * supplies the context for toasts, dialing and the dialog.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopdetailv2.api.ShopDetailApi;
import me.ele.shopdetailv2.model.TelephoneDo;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ContactMerchantAction implements NodeAction {
    public static final String ACTION_NAME = "ContactMerchantAction";

    private MistItem item;

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object data) {
        this.item = nodeEvent.context.item;
        if (data instanceof Map) {
            Map map = (Map) data;
            String shopId = (String) map.get("shopId");
            // A missing or empty shopId stops here, before any request is made.
            if (StringUtils2.isEmpty(shopId)) {
                return;
            }
            callMerchant(shopId);
        }
    }

    public Context getContext() {
        if (item != null) {
            return item.getMistContext().context;
        } else {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
    }

    private void callMerchant(final String shopId) {
        // shopId goes to the SafeMtopCallback constructor and is also captured for click tracking.
        ShopDetailApi.queryTelephone(shopId, new SafeMtopCallback(shopId) {

            @Override
            public void onRequestSuccess(int responseCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                // The cast assumes the response body was parsed into a TelephoneDo.
                handleTelephoneResponse(responseCode, mtopResponse, (TelephoneDo) baseOutDo);
            }

            public void handleTelephoneResponse(int responseCode, MtopResponse mtopResponse, TelephoneDo telephoneDo) {
                List<String> phoneNumbers = TelephoneDo.getPhoneNumbers(telephoneDo.getData());
                // With no numbers, the code shows a toast and returns, skipping click tracking.
                if (phoneNumbers.isEmpty()) {
                    NaiveToast.makeText(ContactMerchantAction.this.getContext(), "暂无法获取电话，请稍后再试", 1).cancel();
                    return;
                } else if (phoneNumbers.size() == 1) {
                    String number = phoneNumbers.get(0);
                    // A single blank number is reported as a logic error and returns without
                    // dialing or tracking.
                    if (TextUtils.isEmpty(number)) {
                        WmMonitorUtils.reportLogicError("number is empty", (Throwable) null);
                        return;
                    }
                    PhoneDialer.dial(ContactMerchantAction.this.getContext(), number);
                } else {
                    // With two numbers, for example, the sheet lists two items prefixed with the
                    // merchant-phone label, built in list order so a selected index maps back to
                    // the same position in phoneNumbers.
                    List<AlscActionSheetDialog.ActionItem> actions = new ArrayList<>();
                    for (String number : phoneNumbers) {
                        actions.add(new AlscActionSheetDialog.ActionItem("商家电话：" + number));
                    }

                    DialogDisplayer.showDialog(AlscActionSheetDialog.create(ContactMerchantAction.this.getContext())
                            .setCancelText("取消")
                            .setItems(actions)
                            .setOnSelectListener((dialog1, index, item) -> dialAt(phoneNumbers, dialog1, index, item))
                            .build());
                }
                // Reached right after a single-number dial or after the sheet is displayed, so
                // tracking does not wait for the user's choice in the sheet.
                trackContactClick(shopId);
            }

            // Dials using the dialog's own context, then dismisses the sheet. The index must be
            // within phoneNumbers, which holds because the items were built one per number.
            private static void dialAt(List<String> phoneNumbers, AlscActionSheetDialog dialog1, int index, AlscActionSheetDialog.ActionItem item) {
                PhoneDialer.dial(dialog1.getContext(), phoneNumbers.get(index));
                DialogDisplayer.dismissDialog(dialog1);
            }

            @Override
            public void onRequestError(int responseCode, MtopResponse mtopResponse) {
                // A request error shows the same toast as an empty list and tracks no click.
                super.onRequestError(responseCode, mtopResponse);
                NaiveToast.makeText(ContactMerchantAction.this.getContext(), "暂无法获取电话，请稍后再试", 1).cancel();
            }
        });

    }

    /**
     * Records the contact click for the shop with action_type "4" and spm c "click_shopstory", d
     * "0".
     */
    private static void trackContactClick(final String shopId) {
        final Map<String, String> mapBuilder = new ArrayMap<>();
        mapBuilder.put("restaurant_id", shopId);
        mapBuilder.put("action_type", "4");

        UTTrackerUtil.trackClick("click_shopstory", mapBuilder, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "click_shopstory";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    @Override
    public String name() {
        return "contactMerchant";
    }
}
