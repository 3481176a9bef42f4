/*
 * Decides which checkout notice to show from a server-supplied page model, then shows it and
 * records exposure and click tracking. showPageTip is the single entry point: it reads the PageTip
 * and comment model from the CheckoutNativePage and sends control to exactly one dialog path, or
 * to a toast plus at most one further path. Each path clears a named entry in SmartCache2 for the
 * current request id once its dialog is raised. Dialog buttons do not change the page directly;
 * they post events on the shared EventBusManager bus, such as a close-page action code or a
 * write-back to a hidden checkout component.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.WarningDialogs;
import me.ele.booking.ui.checkout.dynamic.entertao.CheckoutActivity3;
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
import me.ele.elepoplayer.PopLayerUriBuilder;
import me.ele.elepoplayer.TBPopLayer;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.holder.TextHolder;
import me.ele.wm.utils.LogUtils2;

/**
 * 交易原生页面容器manager
 */
@Singleton
public class CheckoutNativePageManager {
    /**
     * When a runtime patch is registered for a method id, each method below hands its arguments to
     * the patch and skips its own body; the same check opens every method and callback in this
     * class.
     */
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * Tag shared by every LogUtils2 call in this class, so each alert path logs under one name.
     */
    private String logTag = "CheckoutNativePageManager";

    static {
        ReportUtil.addClassCallTime(1412953888);
    }

    /**
     * Gets the shared instance from BaseApplication by class rather than constructing one, so
     * every caller uses the same object.
     */
    public static CheckoutNativePageManager getInstance() {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20994")) {
            return ((CheckoutNativePageManager) change.ipc$dispatch("20994", new java.lang.Object[0]));
        }
        return BaseApplication.getInstance(CheckoutNativePageManager.class);
    }

    /**
     * Branch order sets priority. A non-empty invalid-food list wins and suppresses the toast and
     * every other dialog. Otherwise any toast is shown first, then only the first match among
     * popup layer, common dialog and the minimum-delivery check. Returns quietly when the page or
     * its tip is null.
     */
    public void showPageTip(final Activity activity, CheckoutNativePage checkoutNativePage, boolean payVAndCreate, String requestId) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20997")) {
            change.ipc$dispatch("20997", new java.lang.Object[]{this, activity, checkoutNativePage, payVAndCreate, requestId});
            return;
        } else if (checkoutNativePage == null) {
            return;
        }

        PageTip pageTip = checkoutNativePage.getPageTip();
        if (pageTip == null) {
            return;
        }

        // The comment model is read before branching, because both the invalid-food dialog and the
        // minimum-delivery check need it.
        final CheckoutCommentModel checkoutCommentModel = checkoutNativePage.getCheckoutCommentModel();
        if (pageTip.getInvalidFoods() != null && !pageTip.getInvalidFoods().isEmpty()) {
            // The static auto-create flag on CheckoutActivity3 is switched off before the blocking
            // dialog opens, so it is false for as long as that dialog is showing.
            if (CheckoutActivity3.isAutoCreate2()) {
                CheckoutActivity3.setAutoCreate2(false);
            }
            showIllegalFoodDialog(activity, pageTip, checkoutCommentModel);
            // Cleared after the dialog call returns, using the request id and the key for this
            // alert.
            SmartCache2.clearSingle(requestId, "alertIllegalFood");
        } else {
            // 展示一些弹窗
            showToast(pageTip.getToast(), checkoutNativePage.getUserTrackMap());
            if (StringUtils2.isNotEmpty(pageTip.getPopupLayer())) {
                // The uuid is the MD5 of the popup URL, so the same URL always produces the same
                // uuid, while different URLs produce different ones.
                TBPopLayer.sendPopEvent(new PopLayerUriBuilder().withWebviewUrl(pageTip.getPopupLayer()).openDirectly().setUuid(MD5Util.md5(pageTip.getPopupLayer())).buildUri(), null);
                SmartCache2.clearSingle(requestId, "showPopLayer");
            } else if (pageTip.getEleCommonDialogModel() != null) {
                showEleCommonDialog(activity, pageTip.getEleCommonDialogModel(), checkoutNativePage.getUserTrackMap());
                SmartCache2.clearSingle(requestId, "showEleCommonDialog");
            } else if (!payVAndCreate && checkoutCommentModel.getDeliveryAmount() < checkoutCommentModel.getMinDeliveryAmount()) {

                // The auto-create flag is cleared for the same reason as in the invalid-food
                // branch: this dialog also ends in closing the page.
                if (CheckoutActivity3.isAutoCreate2()) {
                    CheckoutActivity3.setAutoCreate2(false);
                }

                showAgentFeeUnsatisfiedDialog(activity, pageTip, checkoutCommentModel);
                SmartCache2.clearSingle(requestId, "alertAgentFeeUnsatisfied");
            }
        }
    }

    /**
     * 交易结算起送费不满足弹窗
     */
    private void showAgentFeeUnsatisfiedDialog(Activity activity, PageTip pageTip, CheckoutCommentModel checkoutCommentModel) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20989")) {
            change.ipc$dispatch("20989", new java.lang.Object[]{this, activity, pageTip, checkoutCommentModel});
            return;
        }
        LogUtils2.log(logTag, "alertAgentFeeUnsatisfied");
        WarningDialogs.showWarningDialogWithListener(activity, ResourceUtil.getString(R.string.bk_checkout_agent_fee_illegal_content), new DesignDialog.OnButtonClickListener() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639021997);
                ReportUtil.addClassCallTime(1836416697);
            }

            @Override // me.ele.design.dialog.DesignDialog.OnButtonClickListener
            public void onClick(DesignDialog dialog) {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21027")) {
                    change.ipc$dispatch("21027", new java.lang.Object[]{this, dialog});
                    return;
                }
                //关闭交易
                EventBusManager.getDefault().post(new ActionCodeEvent("ACTION_CODE_CLOSE_PAGE"));
            }
        });
        // Capacity 3 fits the two entries added below without a resize.
        Map<String, String> trackMap = new HashMap<>(3);
        trackMap.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        // The business type is sent one higher than the model value. For example, a business type
        // of 0 is tracked as "1".
        trackMap.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
        // The exposure event name and the SPM C value name the same notice. The D value is fixed
        // at "1", and the sibling dialogs in this class use the same "1".
        UTTrackerUtil.trackExpo("Page_Check_Exposure-nodeliveryprice_notice", trackMap, new UTTrackerUtil.SpmProvider() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639021998);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21130")) {
                    return ((String) change.ipc$dispatch("21130", new java.lang.Object[]{this}));
                }
                return "nodeliveryprice_notice";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21132")) {
                    return ((String) change.ipc$dispatch("21132", new java.lang.Object[]{this}));
                }
                return "1";
            }
        });
    }

    /**
     * 提示配送改变（门店自配送）事件弹窗
     */
    private void showChangeDeliveryNotice(Activity activity, PageTip pageTip, CheckoutCommentModel checkoutCommentModel) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20990")) {
            change.ipc$dispatch("20990", new java.lang.Object[]{this, activity, pageTip, checkoutCommentModel});
            return;
        }
        WarningDialogs.showWarningDialog(activity, ResourceUtil.getString(R.string.bk_checkout_delivery_by_shop_self));
        AnalyticsTracker.trackEvent(activity, 104456);

        Map<String, String> trackMap = new HashMap<>(3);
        trackMap.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        // Same offset as the other dialogs: the model's business type plus one.
        trackMap.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
        UTTrackerUtil.trackExpo("Page_Check_Exposure-changedelivery_notice", trackMap, new UTTrackerUtil.SpmProvider() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639021999);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21135")) {
                    return ((String) change.ipc$dispatch("21135", new java.lang.Object[]{this}));
                }
                return "changedelivery_notice";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21137")) {
                    return ((String) change.ipc$dispatch("21137", new java.lang.Object[]{this}));
                }
                return "1";
            }
        });
    }

    /**
     * Tracks the exposure first, then builds a non-cancellable list dialog of the invalid foods.
     * Both buttons post the restaurant id in a TextHolder. The positive button then closes the
     * page. The negative button instead writes the invalid-food list back to a hidden checkout
     * component.
     */
    private void showIllegalFoodDialog(final Activity activity, final PageTip pageTip, final CheckoutCommentModel checkoutCommentModel) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20991")) {
            change.ipc$dispatch("20991", new java.lang.Object[]{this, activity, pageTip, checkoutCommentModel});
            return;
        }

        LogUtils2.log(logTag, "alertIllegalFood");
        Map<String, String> trackMap = new HashMap<>(3);
        trackMap.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        trackMap.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
        UTTrackerUtil.trackExpo("Page_Check_Exposure-saleout_notice", trackMap, new UTTrackerUtil.SpmProvider() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639022000);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21016")) {
                    return ((String) change.ipc$dispatch("21016", new java.lang.Object[]{this}));
                }
                return "saleout_notice";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21020")) {
                    return ((String) change.ipc$dispatch("21020", new java.lang.Object[]{this}));
                }
                return "1";
            }
        });

        // The list is wrapped in a FrameLayout filling both dimensions, so it can be passed to the
        // dialog as a single custom view.
        final FrameLayout layout = new FrameLayout(activity);
        ListView listView = new ListView(activity);
        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
        layout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // An anonymous subclass overrides only how each row holder is created, so rows can render
        // server JSON instead of the adapter's usual items.
        IllegalFoodItemAdapter adapter = new IllegalFoodItemAdapter(activity) {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639022001);
            }

            @Override // me.ele.booking.widget.IllegalFoodItemAdapter
            public IllegalFoodItemAdapter.FoodItemViewHolder newFoodItemViewHolder(View view) {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21055")) {
                    return ((IllegalFoodItemAdapter.FoodItemViewHolder) change.ipc$dispatch("21055", new java.lang.Object[]{this, view}));
                }
                // Each holder overrides update to convert the raw JSON row into an IllegalFoodItem
                // and write a status label.
                return new IllegalFoodItemAdapter.FoodItemViewHolder(view) {
                    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-80179202);
                    }

                    @Override // me.ele.booking.widget.IllegalFoodItemAdapter.FoodItemViewHolder
                    public void update(Object obj) {
                        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21134")) {
                            change.ipc$dispatch("21134", new java.lang.Object[]{this, obj});
                        } else if (obj != null && (obj instanceof JSONObject)) {
                            // 8 is View.GONE, so the quantity column takes no space in these rows.
                            quantityTV.setVisibility(8);
                            JSONObject jsonObject = (JSONObject) obj;
                            IllegalFoodItem illegalFoodItem = jsonObject.toJavaObject(IllegalFoodItem.class);
                            contentTV.setText(illegalFoodItem.getName());
                            // Starts empty, so an item that passes every check shows a blank
                            // status.
                            String statusDes = "";
                            try {
                                // The first failing check decides the label: invalid, then sold
                                // out, then understocked, then outside sale hours. An invalid item
                                // with sale mode "1" reads 活动过期 (activity expired); any other
                                // invalid item reads 已下架 (delisted). For example, an item that is
                                // both valid and sold out shows 已售完 (sold out), and its stock flag
                                // is never checked.
                                if (illegalFoodItem.getIsValid() == 0) {
                                    statusDes = "1".equalsIgnoreCase(illegalFoodItem.getSaleMode()) ? "活动过期" : "已下架";
                                } else if (illegalFoodItem.getIsSoldOut() != 0) {
                                    statusDes = "已售完";
                                } else if (illegalFoodItem.getIsUnderstock() != 0) {
                                    statusDes = "库存不足";
                                } else if (illegalFoodItem.getBeyondTimePeroid() != 0) {
                                    statusDes = "商品不在售卖时间范围";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The price text view is reused to display the status label.
                            priceTV.setText(statusDes);
                        }
                    }
                };
            }
        };
        // The data is loaded into the adapter before the adapter is attached to the list.
        adapter.notifyDataChanged(pageTip.getInvalidFoods());
        listView.setAdapter(adapter);

        // cancelable(false) forces the user to choose one of the two buttons.
        new StableAlertDialogBuilder(activity).cancelable(false).customView(layout, false).title(R.string.bk_product_unavailable).positiveText(R.string.bk_change_product).negativeText(R.string.bk_delete_those_products).callback(new MaterialDialog.ButtonCallback() {
            private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(639022002);
            }

            @Override // com.afollestad.materialdialogs.MaterialDialog.ButtonCallback
            public void onPositive(MaterialDialog materialDialog) {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21129")) {
                    change.ipc$dispatch("21129", new java.lang.Object[]{this, materialDialog});
                    return;
                }

                // Both buttons post the restaurant id first; here it is followed by a close-page
                // action code.
                EventBusManager.getDefault().post(new TextHolder(checkoutCommentModel.getRestaurantId()));
                EventBusManager.getDefault().post(new ActionCodeEvent("ACTION_CODE_CLOSE_PAGE"));
            }

            @Override // com.afollestad.materialdialogs.MaterialDialog.ButtonCallback
            public void onNegative(MaterialDialog materialDialog) {
                com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21128")) {
                    change.ipc$dispatch("21128", new java.lang.Object[]{this, materialDialog});
                    return;
                }

                EventBusManager.getDefault().post(new TextHolder(checkoutCommentModel.getRestaurantId()));
                WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
                // The invalid-food list is serialized to a JSON string under the key "actionName".
                // The component key addresses the hidden checkout module, so that module receives
                // the rejected items.
                writebackActionCodeEvent.writeback("actionName", JSON.toJSONString(pageTip.getInvalidFoods()));
                writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
                EventBusManager.getDefault().post(writebackActionCodeEvent);
            }
        }).show();
    }

    /**
     * Shows text as an application-level toast, so it needs no activity. Tracking fires only after
     * a non-empty text was shown; null or empty text returns before either step.
     */
    private void showToast(String text, UserTrackMap pageCheckExposure) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21006")) {
            change.ipc$dispatch("21006", new java.lang.Object[]{this, text, pageCheckExposure});
            return;
        } else if (!StringUtils2.isNotEmpty(text)) {
            return;
        }
        NaiveToast.makeText(BaseApplication.get(), text, 1500).show();

        if (pageCheckExposure != null && pageCheckExposure.getPageCheckExposureCommonToast() != null) {
            pageCheckExposure.getPageCheckExposureCommonToast().triggerTrack();
        }
    }

    /**
     * Static, so it can be called without the singleton. Does nothing if the activity is null,
     * finishing or destroyed, which avoids attaching a dialog to a dead window. Exposure and
     * button tracking prefer the caller's UserTrackMap and fall back to the model's own map, so at
     * most one source fires for each event.
     */
    public static void showEleCommonDialog(final Activity activity, final EleCommonDialogModel eleCommonDialogModel, final UserTrackMap pageCheckExposure) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21001")) {
            change.ipc$dispatch("21001", new java.lang.Object[]{activity, eleCommonDialogModel, pageCheckExposure});
            return;
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (pageCheckExposure != null && pageCheckExposure.getPageCheckExposureDialog() != null) {
            pageCheckExposure.getPageCheckExposureDialog().triggerTrack();
        } else if (eleCommonDialogModel.getUserTrackMap() != null && eleCommonDialogModel.getUserTrackMap().getDialogExposure() != null) {
            eleCommonDialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
        }

        // The built-in content area is hidden, and touching outside, the close button and
        // back-cancel are all disabled. The user can leave only through the buttons the model
        // supplies.
        DesignDialog.Builder builder = DesignDialog.builder(activity).setTitle((CharSequence) eleCommonDialogModel.getTitle()).hideContent().setCanceledOnTouchOutside2(false).setCloseVisible(false).setCancelable3(false);
        if (StringUtils2.isNotEmpty(eleCommonDialogModel.getContent())) {
            // Non-empty content replaces the hidden content area with a styled message view.
            builder.setCustomView(buildMessageView(activity, eleCommonDialogModel.getContent()));
        }
        if (StringUtils2.isNotEmpty(eleCommonDialogModel.getBottomTip())) {
            builder.setTips(eleCommonDialogModel.getBottomTip());
        }
        // Each button is added only if the model defines it, so a model may produce a dialog with
        // one button or none.
        if (eleCommonDialogModel.getNegativeBtn() != null) {
            builder.setNegativeText(eleCommonDialogModel.getNegativeBtn().getBtnText());
            builder.setNegativeListener(new DesignDialog.OnButtonClickListener() {
                private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(639022003);
                    ReportUtil.addClassCallTime(1836416697);
                }

                @Override // me.ele.design.dialog.DesignDialog.OnButtonClickListener
                public void onClick(DesignDialog dialog) {
                    com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21034")) {
                        change.ipc$dispatch("21034", new java.lang.Object[]{this, dialog});
                        return;
                    }
                    // Dismisses before running the action, so any screen or dialog the action
                    // opens is not stacked under this one.
                    dialog.dismiss();
                    DialogActionHandler.handleActionButton(activity, eleCommonDialogModel, eleCommonDialogModel.getNegativeBtn());

                    // Tracking runs after the action, with the same caller-first fallback used for
                    // the exposure event.
                    if (pageCheckExposure != null && pageCheckExposure.getNegativeBtn() != null) {
                        pageCheckExposure.getNegativeBtn().triggerTrack();
                    } else if (eleCommonDialogModel.getUserTrackMap() != null && eleCommonDialogModel.getUserTrackMap().getNegativeBtn() != null) {
                        eleCommonDialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                    }
                }
            });
        }
        if (eleCommonDialogModel.getPositiveBtn() != null) {
            builder.setPositiveText(eleCommonDialogModel.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
                private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(639022004);
                    ReportUtil.addClassCallTime(1836416697);
                }

                @Override // me.ele.design.dialog.DesignDialog.OnButtonClickListener
                public void onClick(DesignDialog dialog) {
                    com.android.alibaba.ip.runtime.IpChange change = $ipChange;
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "21041")) {
                        change.ipc$dispatch("21041", new java.lang.Object[]{this, dialog});
                        return;
                    }

                    // Same order as the negative button: dismiss, then run the action, then track.
                    dialog.dismiss();
                    DialogActionHandler.handleActionButton(activity, eleCommonDialogModel, eleCommonDialogModel.getPositiveBtn());

                    if (pageCheckExposure != null && pageCheckExposure.getPositiveBtn() != null) {
                        pageCheckExposure.getPositiveBtn().triggerTrack();
                    } else if (eleCommonDialogModel.getUserTrackMap() != null && eleCommonDialogModel.getUserTrackMap().getPositiveBtn() != null) {
                        eleCommonDialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                    }
                }
            });
        }
        builder.build().show();
    }

    /**
     * Builds the body text for showEleCommonDialog. A TextView centred by gravity 17
     * (Gravity.CENTER) uses full width and wrapped height (-1 and -2), with 6dp above and 7dp
     * below.
     */
    private static TextView buildMessageView(Context context, String message) {
        com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "20992")) {
            return ((TextView) change.ipc$dispatch("20992", new java.lang.Object[]{context, message}));
        }
        TextView textView = new TextView(context);
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
        lp.setMargins(0, ScreenUtils2.dp2px(6.0f), 0, ScreenUtils2.dp2px(7.0f));
        textView.setLayoutParams(lp);

        SpannableString spannableString = new SpannableString(message);
        // Both spans cover the range from 0 to the full length, so size 15sp and color_666 apply
        // to the whole message. An empty message never reaches here because the caller checks for
        // non-empty content first.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0f)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }
}
