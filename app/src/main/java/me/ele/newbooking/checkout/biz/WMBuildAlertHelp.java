/*
 * Turns a checkout page's tip into user feedback. showPageTip is the single public entry. If the
 * tip lists invalid foods, it shows a blocking dialog of those items. Otherwise it handles the
 * toast text and an optional common dialog. Each branch clears its matching key for the given uuid
 * in SmartCache2 once handled. The invalid-food dialog's buttons report the user's choice through
 * EventBusWrapper events rather than return values.
 */
package me.ele.newbooking.checkout.biz;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.entertao.model.IllegalFoodItem;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.PageTip;
import me.ele.booking.ui.checkout.dynamic.ut.UserTrackMap;
import me.ele.booking.widget.IllegalFoodItemAdapter;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.ultronage.base.DialogPresenter;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.TrackInfo;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.wrapper.LabelHolder;
import me.ele.wm.utils.WmLogger;

public class WMBuildAlertHelp {
    private static final String TAG = "WMBuildAlertHelp";

    /**
     * Does nothing for an empty message; otherwise fires the common-toast exposure track when one
     * is configured and clears the "showToast" cache entry for this uuid.
     */
    private static void showToast(String message, UserTrackMap userTrackMap, String uuid) {
        if (StringUtils2.isNotEmpty(message)) {

            NaiveToast.makeText(BaseApplication.get(), message, 1500).cancel();
            if (userTrackMap != null && userTrackMap.getPageCheckExposureCommonToast() != null) {
                userTrackMap.getPageCheckExposureCommonToast().triggerTrack();
            }
            SmartCache2.clearSingle(uuid, "showToast");
        }
    }

    /**
     * Returns quietly when the page or its tip is absent. The invalid-food dialog takes priority:
     * when it is shown, the toast and common dialog are skipped for this call.
     */
    public static void showPageTip(Activity host, DialogPresenter presenter, CheckoutNativePage nativePage, String uuid, Drawable headerDrawable, Drawable buttonDrawable) {
        if (nativePage == null) {
            return;
        }

        PageTip pageTip = nativePage.getPageTip();
        if (pageTip == null) {
            return;
        }
        if (pageTip.getInvalidFoods() != null && !pageTip.getInvalidFoods().isEmpty()) {
            // show some ui:dialog
            alertIllegalFood(host, pageTip, nativePage.getCheckoutCommentModel(), headerDrawable, buttonDrawable);
            // The cache key is cleared right after the dialog is built and shown, not when the
            // user answers it.
            SmartCache2.clearSingle(uuid, "alertIllegalFood");
        } else {
            // show Toast
            showToast(pageTip.getToast(), nativePage.getUserTrackMap(), uuid);

            // In this branch the toast handling and the common dialog can both run for the same
            // tip.
            if (pageTip.getEleCommonDialogModel() != null) {
                EleCommonDialogModel bean = pageTip.getEleCommonDialogModel();
                // The bean and its exposure track info are copied into the presenter's DialogModel
                // and TrackInfo types by a JSON round trip, so only fields whose names match carry
                // over.
                presenter.showCommonDialog(
                        JSONObject.parseObject(JSON.toJSONString(bean), DialogModel.class),
                        JSONObject.parseObject(JSON.toJSONString(nativePage.getUserTrackMap().getPageCheckExposureDialog()), TrackInfo.class),
                        headerDrawable,
                        buttonDrawable);

                SmartCache2.clearSingle(uuid, "showEleCommonDialog");
            }
        }

    }

    /**
     * Builds a list of the tip's invalid foods inside a dialog with two actions: the positive one
     * closes the checkout page, the negative one writes the invalid items back to the page's
     * hidden module.
     */
    private static void alertIllegalFood(Activity host, PageTip pageTip, CheckoutCommentModel checkoutCommentModel, Drawable headerDrawable, Drawable buttonDrawable) {
        WmLogger.log(TAG, "alertIllegalFood");

        // Shared by the exposure track and both click tracks, so all three report the same
        // restaurant and business type.
        final Map<String, String> utParams = new HashMap<>(3);
        utParams.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        // The business type is shifted by one for tracking, e.g. a business type of 0 is sent as
        // "1".
        utParams.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
        UTTrackerUtil.trackExpo("Page_Check_Exposure-saleout_notice", utParams, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "attributeexception";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        FrameLayout frameLayout = new FrameLayout(host);

        ListView listView = new ListView(host);
        listView.setDivider(null);
        FrameLayout.LayoutParams listViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A 20dp top margin separates the list from the dialog title.
        listViewLayoutParams.setMargins(0, ScreenUtil2.dpToPxRounded(20.0F), 0, 0);
        frameLayout.addView(listView, listViewLayoutParams);

        IllegalFoodItemAdapter illegalFoodItemAdapter = new IllegalFoodItemAdapter(host) {
            @Override
            public FoodItemViewHolder newFoodItemViewHolder(View itemView) {
                return new FoodItemViewHolder(itemView) {
                    @Override
                    public void update(Object object) {
                        // Only JSONObject items are rendered; anything else leaves the row's views
                        // unchanged.
                        if (object == null || !(object instanceof JSONObject)) {
                            return;
                        }
                        // Quantity is hidden because these rows show a status instead of an
                        // amount.
                        quantityTV.setVisibility(View.GONE);
                        JSONObject illegalFood = (JSONObject) object;
                        IllegalFoodItem illegalFoodItem = illegalFood.toJavaObject(IllegalFoodItem.class);
                        contentTV.setText(illegalFoodItem.getName());

                        // A status text sent by the server wins; the checks below only fill it in
                        // when it is empty.
                        String statusDesc = illegalFoodItem.getStatusDesc();
                        if (TextUtils.isEmpty(statusDesc)) {
                            // Checks run in priority order and only the first match applies:
                            // invalid first (with sale mode "1" meaning an expired promotion
                            // rather than a removed item), then sold out, then understock, then
                            // outside selling hours. If none match, the status stays empty. Any
                            // exception from the getters is printed and leaves the status as it
                            // was.
                            try {
                                if (illegalFoodItem.getIsValid() == 0) {
                                    if ("1".equalsIgnoreCase(illegalFoodItem.getSaleMode())) {
                                        statusDesc = "活动过期";
                                    } else {
                                        statusDesc = "已下架";
                                    }
                                } else if (illegalFoodItem.getIsSoldOut() != 0) {
                                    statusDesc = "已售完";
                                } else if (illegalFoodItem.getIsUnderstock() != 0) {
                                    statusDesc = "库存不足";
                                } else if (illegalFoodItem.getBeyondTimePeroid() != 0) {
                                    statusDesc = "商品不在售卖时间范围";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The status goes into the price slot, so the row shows why the item can't
                        // be bought instead of a price.
                        priceTV.setText(statusDesc);
                    }
                };
            }
        };

        // Data is loaded into the adapter before it is attached to the list.
        illegalFoodItemAdapter.notifyDataChanged(pageTip.getInvalidFoods());
        listView.setAdapter(illegalFoodItemAdapter);

        DesignDialog
                .builder(host)
                .setTitle(host.getString(R.string.bk_product_unavailable))
                .setContentView(frameLayout)
                .setPositiveText(host.getString(R.string.bk_change_product))
                .setNegativeText(host.getString(R.string.bk_delete_those_products))
                .setPositiveBackground(buttonDrawable)
                .setIcon(headerDrawable)
                .setPositiveListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // Both buttons first post the restaurant id as a LabelHolder before their
                        // own event.
                        EventBusWrapper.getDefault().post(new LabelHolder(checkoutCommentModel.getRestaurantId()));
                        // Posting this close-page action code sends the user back to change their
                        // items.
                        ActionCodeEvent actionCodeEvent = new ActionCodeEvent("ACTION_CODE_CLOSE_PAGE");
                        EventBusWrapper.getDefault().post(actionCodeEvent);
                        dialog.dismiss();

                        UTTrackerUtil.trackClick("Page_Check_attributeexceptionn-change", utParams, new UTTrackerUtil.ClickTrackParams() {
                            @Override
                            public String getSpmc() {
                                return "attributeexception-change";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                })
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialogInterface) {
                        EventBusWrapper.getDefault().post(new LabelHolder(checkoutCommentModel.getRestaurantId()));
                        WritebackActionCodeEvent actionCodeEvent = new WritebackActionCodeEvent();
                        // The invalid foods are serialized to JSON and written back under
                        // "actionName". The event is aimed at the hidden checkout module component
                        // so the page can drop those items.
                        actionCodeEvent.writeback("actionName", JSON.toJSONString(pageTip.getInvalidFoods()));
                        actionCodeEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
                        EventBusWrapper.getDefault().post(actionCodeEvent);
                        dialogInterface.dismiss();

                        UTTrackerUtil.trackClick("Page_Check_attributeexceptionn-delete", utParams, new UTTrackerUtil.ClickTrackParams() {
                            @Override
                            public String getSpmc() {
                                return "attributeexception-delete";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

}
