/*
 * Decides, when a fans-group chat asks for its popup, whether to fetch and show a join-group gift.
 * onShowPop reads the group flags from the Bundle and proceeds only for a fans group with both a
 * session id and a user id. With the first-join switch on, only a first join (fans_first_join ==
 * 1) requests the gift, and the member list is queried just to log whether the member's
 * groupMemberEvent extension agrees. With the switch off, the member list is fetched and that
 * extension decides. handleGroupEvent strips the group id and, for "joinGroupGift", picks either
 * the coupon popup path or the mist banner path. Both paths log their network outcome only on a
 * first join.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.ImLog;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestSender.ResultCallback;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.bean.CommonResult;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.util.GiftJoinLogger;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImJsonUtils;

public class IMFansGroupPopupCallBack implements EIMPopUpCallBack {

    @Override
    public void onShowPop(Context context, Bundle bundle, EIMPopAction eimPopAction) {
        if (context == null || bundle == null) {
            return;
        }
        // Missing keys fall back to defaults: false for isFansGroup, and 0 for fans_first_join,
        // which counts as not a first join.
        final boolean isFansGroup = bundle.getBoolean("isFansGroup", false);
        final String conversationId = bundle.getString("sessionId");
        final String imUserId = bundle.getString("imUserId");
        final String fromSource = bundle.getString("from_source");
        final int isFirstJoin = bundle.getInt("fans_first_join");
        if (isFansGroup && !TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(imUserId)) {
            // Whenever this switch is on, the method returns after this block whatever isFirstJoin
            // is. The member-list lookup below therefore runs only when the switch is off.
            if (isFirstJoinEnabled()) {
                if (isFirstJoin == 1){//首次加群，直接请求进群礼包
                    // The extension is hard-coded to "joinGroupGift", so the gift request starts
                    // at once without waiting for member data. true turns on GiftJoinLogger
                    // reporting in the request callbacks.
                    handleGroupEvent(context, bundle, "joinGroupGift", conversationId, fromSource, true);
                    // 查询群成员信息，用于埋点校验
                    ConversationHelper.getAllMembersByConversationId(imUserId, conversationId, 1, new EIMCallback() {
                        @Override
                        public void onResult(Object o) {
                            // The callback result is cast to CommonResult, so this path expects
                            // getAllMembersByConversationId to deliver that type.
                            handleResult((CommonResult) o);
                        }

                        public void handleResult(CommonResult result) {
                            // The member list is read only when the call succeeded and data is a
                            // List. Otherwise the failure is logged with the result's code and
                            // errorMsg, or with empty strings when the result is null.
                            if (result != null && result.success && result.data instanceof List) {
                                // If getMemberExtension throws, the value stays "parseError", and
                                // that exact string is logged as the mismatching extension.
                                String extension = "parseError";
                                try {
                                    extension = me.ele.im.util.ImGroupUtils.getMemberExtension((List) result.data, imUserId, "groupMemberEvent");
                                } catch (Throwable throwable) {
                                    // 解析失败时保留 parseError
                                }

                                // Scene 1 means the server-side member record also says
                                // "joinGroupGift". Any other value, including null or
                                // "parseError", is logged as scene 0 with the value and
                                // "notMatch".
                                if ("joinGroupGift".equals(extension)) {
                                    GiftJoinLogger.logJoinGiftScene(1, "", "");
                                } else {
                                    GiftJoinLogger.logJoinGiftScene(0, extension, "notMatch");
                                }
                            } else {
                                GiftJoinLogger.logJoinGiftCode(0, result != null ? result.code : "", result != null ? result.errorMsg : "");
                                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "listAllMembersByConversationId onResult: list is empty");
                            }
                        }
                    });
                }
                return;
            }
            // Switch-off path. Here listAllMembersByConversationId hands back the member list
            // directly and it is cast to List<EIMGroupMember>. The later call passes false for
            // isFirstJoin, so no gift outcome is logged on this path.
            ConversationHelper.listAllMembersByConversationId(imUserId, conversationId, 1, new EIMCallback() {
                @Override
                public void onResult(Object o) {
                    handleMembers((List<EIMGroupMember>) o);
                }

                public void handleMembers(List<EIMGroupMember> list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        // Reads this user's extension under the key "groupMemberEvent";
                        // handleGroupEvent acts only when it equals "joinGroupGift".
                        String extension = me.ele.im.util.ImGroupUtils.getMemberExtension(list, imUserId, "groupMemberEvent");
                        handleGroupEvent(context, bundle, extension, conversationId, fromSource, false);
                    } else {
                        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "listAllMembersByConversationId onResult: list is empty");
                    }
                }
            });
        }
    }

    private void handleGroupEvent(@NonNull final Context context,
                                  @NonNull final Bundle bundle,
                                  String extension,
                                  String conversationId,
                                  String fromSource,
                                  boolean isFirstJoin) {
        // 群id 去后缀再请求cardData
        conversationId = ImGroupUtils.stripElemeSuffixSafely(conversationId);
        // If stripping leaves an empty id, no card request is made.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // Any other extension, including null, ends here without a request.
        if ("joinGroupGift".equals(extension)) {
            // The remote flag must be exactly "1" and defaults to "0", so the banner path runs
            // unless the treasure-hunt switch is turned on.
            if (isTreasureHuntEnabled()) {
                requestJoinGroupCoupon(context, bundle, extension, conversationId, fromSource, isFirstJoin);
            } else {
                requestJoinGroupBanner(context, bundle, extension, conversationId, isFirstJoin);
            }
        }
    }

    /**
     * Requests join-group card data and opens it as a popup through a scheme URL. The shop id has
     * its prefix stripped, and "fans" and fromSource go into the request. The outer try covers
     * building and starting the request. Failures there are only logged to ImLog and never reach
     * GiftJoinLogger.
     */
    private void requestJoinGroupCoupon(
            final Context context,
            final Bundle bundle,
            String extension,
            String conversationId,
            String fromSource,
            final boolean isFirstJoin) {
        try {
            String industryType = bundle.getString("industryType");
            String shopId = bundle.getString("shopId");
            me.ele.im.util.ImGroupUtils.buildCardDataRequest(context,
                    conversationId,
                    extension,
                    ImGroupUtils.stripGroupIdPrefix(shopId),
                    industryType,
                    "fans",
                    fromSource)
                    .build()
                    .execute(new ResultCallback<JoinGroupMistData>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(JoinGroupMistData joinGroupMistData, String[] strings) {
                            try {
                                // isValid checks only that cardData is non-empty; code and msg
                                // from the response are never read.
                                if (joinGroupMistData == null || !joinGroupMistData.isValid()) {
                                    reportGiftResult(0, "noGift", "requestFansJoinGroupCoupon queryCardDataWithAuth error 2 ");
                                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "requestFansJoinGroupCoupon queryCardDataWithAuth error 2 ");
                                    return;
                                }

                                String cardData = joinGroupMistData.getCardData();
                                // cardData is itself a JSON string. If it does not parse, the
                                // exception is caught below and reported as "error" instead of
                                // "noGift".
                                JSONObject cardDataJson = JSONObject.parseObject(cardData, JSONObject.class);
                                if (cardDataJson == null || cardDataJson.isEmpty()) {
                                    reportGiftResult(0, "noGift", "requestFansJoinGroupCoupon queryCardDataWithAuth error 1");
                                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "requestFansJoinGroupCoupon queryCardDataWithAuth error 1");
                                    return;
                                }

                                // The parsed card goes under popupData with typeCode
                                // "join_Group_Coupon", and this wrapper is what the popup receives
                                // as its params.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("typeCode", "join_Group_Coupon");
                                jsonObject.put("popupData", cardDataJson);

                                // The wrapper JSON is URL-encoded as UTF-8 so it can sit safely as
                                // one query parameter value.
                                String params = URLEncoder.encode(jsonObject.toJSONString(), "UTF-8");
                                // The popup query value is appended as a fixed literal that is
                                // already percent-encoded; only params goes through URLEncoder.
                                SchemeDispatcher.dispatchUrl(context, "eleme://waimai_popup_alert"
                                        + "?type=4"
                                        + "&close_on_disappear=1"
                                        + "&scene_name=eleme_IM_main_popup"
                                        + "&params=" + params
                                        + "&popup=%7B%22mask%22%3A%7B%22color%22%3A%22%237F000000%22%7D%2C%22contentBackgroundColor%22%3A%22%2300FFFFFF%22%2C%22maskColor%22%3A%22%237F000000%22%2C%22animationType%22%3A%22center%22%2C%22disableAutoClose%22%3Atrue%7D");

                                // Success is reported as soon as dispatchUrl returns; whether the
                                // popup actually appeared is not checked.
                                reportGiftResult(1, "gift", "success");
                            } catch (Throwable throwable) {
                                reportGiftResult(0, "error", "requestFansJoinGroupCoupon exception "+throwable.getMessage());
                            }
                        }

                        @Override
                        public void onError(int i, String s, String errMsg) {
                            // The errMsg parameter is overwritten with a message that includes the
                            // numeric code; a null errMsg shows as empty. The s argument is
                            // unused.
                            errMsg = "requestFansJoinGroupCoupon error code:" + i + " errMsg:" + ImJsonUtils.nullToEmpty(errMsg);
                            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", errMsg);
                            reportGiftResult(0, "error", errMsg);
                        }

                        // isFirstJoin is captured from the enclosing call, so requests from the
                        // member-list path never reach GiftJoinLogger.
                        private void reportGiftResult(int code, String msg, String reason) {
                            if (isFirstJoin) {
                                GiftJoinLogger.logJoinGiftNet(code, msg, reason);
                            }
                        }
                    }, JoinGroupMistDataResponse.class);
        } catch (Throwable throwable) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "requestFansJoinGroupCoupon throwable errMsg:" + throwable.getMessage());
        }
    }

    /**
     * Banner variant of the coupon request. It uses buildMistCardRequest and sends no fromSource.
     * The first returned mist card is shown as a banner with a fixed title. Outcomes are reported
     * the same way as in requestJoinGroupCoupon.
     */
    private void requestJoinGroupBanner(
            final Context context,
            final Bundle bundle,
            String extension,
            String conversationId,
            final boolean isFirstJoin) {
        try {
            String industryType = bundle.getString("industryType");
            String shopId = bundle.getString("shopId");
            me.ele.im.util.ImGroupUtils.buildMistCardRequest(context,
                    conversationId,
                    extension,
                    ImGroupUtils.stripGroupIdPrefix(shopId),
                    industryType,
                    "fans")
                    .build()
                    .execute(new ResultCallback<BannerMistLoader.BannerMistData>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(BannerMistLoader.BannerMistData bannerMistData, String[] strings) {
                            MistCardDataItem cardDataItem;
                            if (bannerMistData != null) {
                                // Takes the card at index 0 through ImGroupUtils.getItemAt; a null
                                // payload leaves cardDataItem null.
                                cardDataItem = ImGroupUtils.getItemAt(bannerMistData.getMistCardList(), 0);
                            } else {
                                cardDataItem = null;
                            }
                            // A missing card and a card that fails isValid are both reported as
                            // "noGift", and no banner is shown.
                            if (cardDataItem != null && cardDataItem.isValid()) {
                                //打开横幅
                                ImGroupUtils.showMistCard("来查收你的专属福利！", cardDataItem);
                                reportGiftResult(1, "gift", "success");
                            } else {
                                reportGiftResult(0, "noGift", "requestFansJoinGroupCoupon error 1 ");
                                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "requestFansJoinGroupCoupon error 1 ");
                            }
                        }

                        @Override
                        public void onError(int i, String s, String errMsg) {
                            // The same message is composed as in the coupon path, so log entries
                            // from the two paths cannot be told apart by text.
                            errMsg = "requestFansJoinGroupCoupon error code:" + i + " errMsg:" + ImJsonUtils.nullToEmpty(errMsg);
                            reportGiftResult(0, "error", errMsg);
                            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", errMsg);
                        }

                        private void reportGiftResult(int code, String msg, String reason) {
                            if (isFirstJoin) {
                                GiftJoinLogger.logJoinGiftNet(code, msg, reason);
                            }
                        }
                    }, BannerMistLoader.BannerMistResponse.class);
        } catch (Throwable throwable) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG", "requestFansJoinGroupCoupon throwable errMsg:" + throwable.getMessage());
        }
    }

    private boolean isTreasureHuntEnabled() {
        // Enabled only when the config value is exactly "1"; when the key is absent the default
        // "0" keeps it off.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "open_treasure_hunt", "0"));
    }

    private boolean isFirstJoinEnabled(){
        // Defaults to "1", so first-join handling is on unless remote config sets another value.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "open_first_join", "1"));
    }

    /**
     * Response class given to execute so the sender deserializes the payload into
     * JoinGroupMistData.
     */
    @Keep
    public static class JoinGroupMistDataResponse extends BaseResponse<JoinGroupMistData> {
    }

    @Keep
    public static class JoinGroupMistData implements Serializable {
        private String code;
        private String msg;
        private String cardData;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCardData() {
            return cardData;
        }

        public void setCardData(String cardData) {
            this.cardData = cardData;
        }

        /**
         * Validity depends only on cardData; an empty string counts as invalid just like null.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(cardData);
        }
    }
}
