/*
 * Builds the quick-action shortcut entries for a chat toolbar from four separate back-end sources:
 * rule-based material, a membership link, a pre-sale group link and available coupons. Each load
 * method first checks that its loader was supplied. It then builds a request body from the
 * constructor's context and settings plus ids read from the current conversation or MemberManager,
 * and hands the loader an anonymous callback. That callback turns the JSON reply into ShortCutBean
 * items and passes them to the caller's EIMRequestCallback, or passes on the error code as a
 * string. The outer fields are only set in the constructor, so the load methods can be called in
 * any order.
 */
package me.ele.im.lmagex.nodestub.shortcut;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.material.EIMCouponsCallBack;
import me.ele.im.base.material.EIMCouponsToolBarLoader;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.EIMMembershipCallBack;
import me.ele.im.base.material.EIMMembershipToolBarLoader;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestCouponsBody;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.material.RequestMembershipBody;
import me.ele.im.base.material.RequestToolBarBody;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.shortcut.MeterialShortCutBean;

public class ShortCutProvider {
    /**
     * Runtime patch hook shared by the outer methods; when AndroidInstantRuntime.support accepts a
     * method's key, that method forwards its arguments to ipc$dispatch and returns without running
     * its own body. Each anonymous callback declares its own hook and uses it the same way.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Any of the four loaders may be null; loadMaterial, loadMembership and loadPreSale then
     * return without ever calling their callback, while loadCoupons reports the failure through
     * onFailed.
     */
    private EIMCouponsToolBarLoader couponsLoader;
    private Context context;
    private String conversationType;
    private EIMMaterialLoader materialLoader;
    private EIMPreSaleToolBarLoader preSaleLoader;
    private EIMMembershipToolBarLoader membershipLoader;
    /**
     * industryType, conversationType and fromSource go into the material request; industryType
     * also goes into the pre-sale request and the coupon link.
     */
    private String industryType;
    private String fromSource;

    /**
     * Only stores the references; no request is made until one of the load methods is called.
     */
    public ShortCutProvider(Context context, EIMMaterialLoader materialLoader, EIMCouponsToolBarLoader couponsLoader, EIMPreSaleToolBarLoader preSaleLoader, EIMMembershipToolBarLoader membershipLoader, String industryType, String conversationType, String fromSource) {
        this.context = context;
        this.industryType = industryType;
        this.conversationType = conversationType;
        this.fromSource = fromSource;
        this.couponsLoader = couponsLoader;
        this.preSaleLoader = preSaleLoader;
        this.materialLoader = materialLoader;
        this.membershipLoader = membershipLoader;
    }


    /**
     * Requests the material list through the queryMaterialListWithRule API and converts the reply
     * into toolbar shortcuts before calling back.
     */
    public void loadMaterial(final EIMRequestCallback<List<ShortCutBean>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70403")) {
            ipChange.ipc$dispatch("70403", new Object[]{this, callback});
            return;
        }
        if (materialLoader == null) {
            return;
        }

        // The "TOOLBAR" scene plus the three constructor strings determine which material the
        // server returns.
        RequestMaterialBody body = RequestMaterialBody.createBody(context, "TOOLBAR", industryType, conversationType, fromSource);
        materialLoader.load("mtop.alsc.impaas.queryMaterialListWithRule", body, new EIMMaterialCallBack() {
            private static transient /* synthetic */ IpChange $ipChange;
            public void onFail(int errCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70266")) {
                    ipChange.ipc$dispatch("70266", new Object[]{this, Integer.valueOf(errCode), msg});
                    return;
                }
                // The numeric code is turned into a string by concatenation, so 404 reaches the
                // caller as "404".
                callback.onFailed("" + errCode, msg);
            }

            public void onSuccess(List<JSONObject> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70271")) {
                    ipChange.ipc$dispatch("70271", new Object[]{this, data});
                    return;
                }
                // A null or empty reply still calls onSuccess, with an empty list.
                List<ShortCutBean> shortCuts = toShortCutBeans(data);
                callback.onSuccess(shortCuts);
            }


            // Converts each reply object into at most one shortcut, keeping the reply order. An
            // object is dropped when it is null, has no data payload, is not a toolbar item, has
            // no title, or has an action type other than 1, 2 or 4. For example, a reply of three
            // items whose action types are 1, 3 and 4 yields two shortcuts.
            private List<ShortCutBean> toShortCutBeans(List<JSONObject> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70275")) {
                    return (List) ipChange.ipc$dispatch("70275", new Object[]{this, data});
                }
                List<ShortCutBean> list = new ArrayList();
                if (data == null || data.size() == 0) {
                    return list;
                }
                for (JSONObject jsonObject : data) {
                    if (jsonObject != null) {
                        // The object is serialized back to a JSON string because
                        // MaterialData.parse takes text; its data field is itself JSON text,
                        // parsed again below as MeterialShortCutBean.
                        MaterialData materialData = MaterialData.parse(jsonObject.toJSONString());
                        if (materialData != null && !TextUtils.isEmpty(materialData.data) && materialData.isToolBar()) {
                            MeterialShortCutBean meterialShortCutBean = MeterialShortCutBean.parse(materialData.data);
                            if (!(meterialShortCutBean == null || TextUtils.isEmpty(meterialShortCutBean.getTitle()))) {
                                // Action type 1 becomes msgType 1 and carries message content and
                                // an extension, and no action URL.
                                if (meterialShortCutBean.getActionType() == 1) {
                                    ShortCutBean shortCutBean = new ShortCutBean();
                                    shortCutBean.desc = meterialShortCutBean.getTitle();
                                    shortCutBean.msgType = 1;
                                    shortCutBean.msgContent = meterialShortCutBean.getContent();
                                    shortCutBean.extension = meterialShortCutBean.getExtension();
                                    shortCutBean.iconUrl = meterialShortCutBean.getIcon();
                                    shortCutBean.titleColor = meterialShortCutBean.getTitleColor();
                                    shortCutBean.bgColor = meterialShortCutBean.getBgColor();
                                    shortCutBean.bgFrameColor = meterialShortCutBean.getBgFrameColor();
                                    list.add(shortCutBean);
                                } else if (meterialShortCutBean.getActionType() == 2) {
                                    ShortCutBean shortCutBean = new ShortCutBean();
                                    shortCutBean.desc = meterialShortCutBean.getTitle();
                                    shortCutBean.msgType = 2;
                                    shortCutBean.actionUrl = meterialShortCutBean.getActionUrl();
                                    shortCutBean.iconUrl = meterialShortCutBean.getIcon();
                                    shortCutBean.titleColor = meterialShortCutBean.getTitleColor();
                                    shortCutBean.bgColor = meterialShortCutBean.getBgColor();
                                    shortCutBean.bgFrameColor = meterialShortCutBean.getBgFrameColor();
                                    list.add(shortCutBean);
                                } else if (meterialShortCutBean.getActionType() == 4) {
                                    ShortCutBeanType4 shortCutBean = new ShortCutBeanType4();
                                    shortCutBean.desc = meterialShortCutBean.getTitle();
                                    shortCutBean.msgType = 4;

                                    shortCutBean.requestUri = meterialShortCutBean.getActionRequestUri();
                                    shortCutBean.paramExtension = meterialShortCutBean.getActionParamExtension();
                                    shortCutBean.requestType = meterialShortCutBean.getActionRequestType();
                                    shortCutBean.dialogTitle = meterialShortCutBean.getActionDialogTitle();
                                    shortCutBean.dialogContent = meterialShortCutBean.getActionDialogContent();
                                    shortCutBean.dialogCancel = meterialShortCutBean.getActionDialogCancel();
                                    shortCutBean.dialogConfirm = meterialShortCutBean.getActionDialogConfirm();
                                    shortCutBean.iconUrl = meterialShortCutBean.getIcon();
                                    shortCutBean.titleColor = meterialShortCutBean.getTitleColor();
                                    shortCutBean.bgColor = meterialShortCutBean.getBgColor();
                                    shortCutBean.bgFrameColor = meterialShortCutBean.getBgFrameColor();
                                    list.add(shortCutBean);
                                }
                            }
                        }
                    }
                }
                return list;
            }
        });
    }

    /**
     * Package-private. It reads the shop id from the current conversation's owner id; an empty id
     * or any exception while reading it ends the call silently, with no callback.
     */
    void loadMembership(final EIMRequestCallback<List<ShortCutBean>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70397")) {
            ipChange.ipc$dispatch("70397", new Object[]{this, callback});
            return;
        }
        if (membershipLoader == null) {
            return;
        }
        String shopId;
        try {
            shopId = EIMConvManager.getInstance().getConversation().getOwnerId();

            if (TextUtils.isEmpty(shopId)) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The first two characters of the owner id are dropped before the request, so an owner id
        // of "XY123" sends "123".
        RequestMembershipBody body = RequestMembershipBody.createBody(context, shopId.substring(2));


        membershipLoader.load(body, new EIMMembershipCallBack() {
            private static transient /* synthetic */ IpChange $ipChange;
            // Holds the reply's "success" string. It is written inside buildMembershipShortCut, so
            // that call must run before the check in onSuccess reads it.
            String success;

            public void onSuccess(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70326")) {
                    ipChange.ipc$dispatch("70326", new Object[]{this, data});
                    return;
                }
                List<ShortCutBean> shortCuts = buildMembershipShortCut(data);
                // onSuccess calls back only when the reply is non-null and its success value is
                // exactly the text "true"; any other reply produces no callback at all.
                if (data != null && "true".equals(success)) {
                    callback.onSuccess(shortCuts);
                }
            }

            public void onFail(int errCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70323")) {
                    ipChange.ipc$dispatch("70323", new Object[]{this, Integer.valueOf(errCode), msg});
                    return;
                }
                callback.onFailed("" + errCode, msg);
            }

            // Builds a single entry with fixed title, colours and empty icon, whose link is the
            // reply's memberShipUrl. A null reply yields an empty list and leaves success unset.
            private List<ShortCutBean> buildMembershipShortCut(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70330")) {
                    return (List) ipChange.ipc$dispatch("70330", new Object[]{this, data});
                }
                List<ShortCutBean> list = new ArrayList();
                if (data == null) {
                    return list;
                }
                success = data.getString("success");
                ShortCutBean shortCutBean = new ShortCutBean();
                shortCutBean.desc = "会员中心";
                shortCutBean.msgType = 2;
                shortCutBean.actionUrl = data.getString("memberShipUrl");
                shortCutBean.iconUrl = "";
                shortCutBean.titleColor = "#242424";
                shortCutBean.bgColor = "#fff";
                shortCutBean.bgFrameColor = "#fff";
                list.add(shortCutBean);

                return list;
            }
        });
    }

    /**
     * The shop id comes from MemberManager rather than the conversation, and an empty id ends the
     * call without a callback. The conversation id is read outside any try block, so an exception
     * there reaches the caller.
     */
    public void loadPreSale(EIMRequestCallback<List<ShortCutBean>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70400")) {
            ipChange.ipc$dispatch("70400", new Object[]{this, callback});
            return;
        }

        if (preSaleLoader == null) {
            return;
        }

        String imShopId = MemberManager.INT().getImShopId();

        if (TextUtils.isEmpty(imShopId)) {
            return;
        }

        String cid = EIMConvManager.getInstance().getConversation().getId();
        RequestToolBarBody body = RequestToolBarBody.createBody(context, industryType, imShopId, cid);

        preSaleLoader.load(body, new EIMMaterialCallBack() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onSuccess(List<JSONObject> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70300")) {
                    ipChange.ipc$dispatch("70300", new Object[]{this, data});
                    return;
                }
                // As with material, a null or empty reply still calls onSuccess, with an empty
                // list.
                List<ShortCutBean> shortCuts = toPreSaleShortCuts(data);
                callback.onSuccess(shortCuts);
            }

            public void onFail(int errCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70292")) {
                    ipChange.ipc$dispatch("70292", new Object[]{this, Integer.valueOf(errCode), msg});
                    return;
                }
                callback.onFailed("" + errCode, msg);
            }

            // Only the first reply object is used; its imShopId, industryType, conversationType
            // and fromSource are read from the reply and hide the outer fields of the same names.
            // A missing first object yields an empty list.
            private List<ShortCutBean> toPreSaleShortCuts(List<JSONObject> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70302")) {
                    return (List) ipChange.ipc$dispatch("70302", new Object[]{this, data});
                }
                List<ShortCutBean> list = new ArrayList();

                if (data == null || data.size() == 0) {
                    return list;
                }

                JSONObject bean = data.get(0);
                if (bean == null) {
                    return list;
                }

                String imShopId = bean.getString("imShopId");
                String industryType = bean.getString("industryType");
                String conversationType = bean.getString("conversationType");
                String fromSource = bean.getString("fromSource");

                ShortCutBean shortCutBean = new ShortCutBean();
                shortCutBean.desc = "进群领券";
                shortCutBean.msgType = 2;

                // An id longer than two characters is split: the first two go to roleType and the
                // rest to shopid, so "AB9876" gives shopid=9876&roleType=AB. A shorter or empty id
                // leaves actionUrl unset. Missing reply strings are formatted as the text "null".
                if (!TextUtils.isEmpty(imShopId) && imShopId.length() > 2) {
                    shortCutBean.actionUrl = String.format("eleme://imcheckvipgroup?shopid=%s&roleType=%s&industryType=%s&conversationType=%s&fromSource=%s", imShopId.substring(2), imShopId.substring(0, 2), industryType, conversationType, fromSource);
                }

                shortCutBean.iconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01sOaKBx1x4DN3TpgSz_!!6000000006389-2-tps-33-27.png";
                shortCutBean.titleColor = "#242424";
                shortCutBean.bgColor = "#fff";
                shortCutBean.bgFrameColor = "#fff";
                list.add(shortCutBean);

                return list;
            }
        });
    }

    /**
     * Unlike the other load methods, every early exit here calls onFailed with code "-1": a
     * missing loader, an empty owner id, or an exception while reading the conversation, which
     * passes on its message.
     */
    public void loadCoupons(EIMRequestCallback<List<ShortCutBean>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70394")) {
            ipChange.ipc$dispatch("70394", new Object[]{this, callback});
            return;
        }
        // Declared final because the coupon callback reads it later, inside
        // buildRedPacketShortCut.
        final String convId;
        String shopId;
        String convType;
        if (this.couponsLoader == null) {
            callback.onFailed("-1", "loader is null");
            return;
        }
        try {
            shopId = EIMConvManager.getInstance().getConversation().getOwnerId();
            convType = EIMConvManager.getInstance().getConversation().getConversationType();
            convId = EIMConvManager.getInstance().getConversation().getId();

            if (TextUtils.isEmpty(shopId)) {
                callback.onFailed("-1", "shopId is null");
                return;
            }
        } catch (Exception e) {
            callback.onFailed("-1", e.getMessage());
            return;
        }

        // As in loadMembership, the request uses the owner id without its first two characters,
        // together with the conversation type and id.
        RequestCouponsBody body = RequestCouponsBody.createBody(context, shopId.substring(2), convType, convId);
        couponsLoader.load(body, new EIMCouponsCallBack() {
            private static transient /* synthetic */ IpChange $ipChange;
            public void onSuccess(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70382")) {
                    ipChange.ipc$dispatch("70382", new Object[]{this, data});
                    return;
                }
                // onSuccess is always forwarded, even when the list built from the reply is empty.
                List<ShortCutBean> list = buildRedPacketShortCut(data);
                callback.onSuccess(list);

            }

            public void onFail(int errCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70379")) {
                    ipChange.ipc$dispatch("70379", new Object[]{this, Integer.valueOf(errCode), msg});
                    return;
                }
                callback.onFailed("" + errCode, msg);
            }

            // Returns an empty list when the reply, its mistData object or its non-empty list
            // array is missing, or when reading them throws. Otherwise it returns one entry whose
            // red point shows only when unGainCount is above zero; an unGainCount of 3 shows it,
            // while 0 or an absent value hides it, since getIntValue gives 0 when the key is
            // missing.
            private List<ShortCutBean> buildRedPacketShortCut(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70383")) {
                    return (List) ipChange.ipc$dispatch("70383", new Object[]{this, data});
                }
                List<ShortCutBean> list = new ArrayList();
                if (data == null) {
                    return list;
                }
                com.alibaba.fastjson.JSONObject mistInfo = data.getJSONObject("mistData");
                if (mistInfo == null) {
                    return list;
                }
                int ungainCount;
                try {
                    JSONArray couponsStr = mistInfo.getJSONArray("list");
                    if (couponsStr == null || couponsStr.size() == 0) {
                        return list;
                    }

                    // The count only sets the red point; the coupons in the list array are checked
                    // to be present but never copied into the entry.
                    ungainCount = mistInfo.getIntValue("unGainCount");
                } catch (Throwable th) {
                    return list;
                }
                ShortCutBean shortCutBean = new ShortCutBean();
                shortCutBean.desc = "可领红包";
                shortCutBean.msgType = 2;
                // The link uses the conversation id and type captured in loadCoupons and the outer
                // industryType field.
                shortCutBean.actionUrl = buildCouponUrl(convId, industryType, convType);
                shortCutBean.iconUrl = "";
                shortCutBean.titleColor = "#242424";
                shortCutBean.bgColor = "#fff";
                shortCutBean.bgFrameColor = "#fff";
                if (ungainCount > 0) {
                    shortCutBean.beShowRedPoint = true;
                } else {
                    shortCutBean.beShowRedPoint = false;
                }
                list.add(shortCutBean);

                return list;
            }
        });
    }

    /**
     * Builds the coupon page deep link. The store id comes from MemberManager's owner id without
     * its first two characters, not from the conversation owner used for the request, and stays
     * empty when that owner id is empty. Any exception returns an empty string, which then becomes
     * the shortcut's action URL.
     */
    private String buildCouponUrl(String cid, String industryType, String conversationType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70387")) {
            return (String) ipChange.ipc$dispatch("70387", new Object[]{this, cid, industryType, conversationType});
        }
        try {
            String shopId = "";
            if (!TextUtils.isEmpty(MemberManager.INT().getOwnerId())) {
                shopId = MemberManager.INT().getOwnerId().substring(2);
            }

            // cardSceneCode is fixed to availableCoupons; the other three values are inserted as
            // given, so a null one appears as the text "null".
            return String.format("eleme://imshowcoupon?cid=%s&eleStoreId=%s&industryType=%s&conversationType=%s&cardSceneCode=availableCoupons", cid, shopId, industryType, conversationType);
        } catch (Exception e) {
            return "";
        }
    }
}
