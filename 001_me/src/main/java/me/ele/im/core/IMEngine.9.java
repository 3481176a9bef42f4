package me.ele.im.core;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import java.util.List;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.im.ChatManagerApi;
import me.ele.im.ImLog;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.entity.ImOrderList;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.message.window.EIMAPI;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

@Keep
public class IMEngine implements ChatManagerApi {
    private static transient IpChange $ipChange;

    /**
     * Reads the IM feature switches from the Orange config into LimooSwitchManager.
     */
    public void FetchJarvisExprimentData() {
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "16409")) {
            $ipChange.ipc$dispatch("16409", new Object[]{this});
            return;
        }
        EIMAPI.RECALL.switchOn(true);
        // A switch turns on only when the value is exactly "1"; any other value turns it off, and
        // the "1" default turns it on when no value is configured.
        String ways = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_mist_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("mist_switch", "1".equals(ways));

        String fixPhrase = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_phrase_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("fix_phrase_switch", "1".equals(fixPhrase));

        String shortcup = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_short_cup_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("short_cup_switch", "1".equals(shortcup));

        // These two switches are fixed here and do not follow any Orange key.
        LimooSwitchManager.getInstance().setSwitchValue("Phrase_switch", false);
        // 加号打砸开关
        String box = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_extension_switch", "0");
        LimooSwitchManager.getInstance().setSwitchValue("extension_box_switch", "1".equals(box));

        String p = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_at_member_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", "1".equals(p));
        String p2 = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_at_member_second_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_second_switch", "1".equals(p2));
        LimooSwitchManager.getInstance().setSwitchValue("Ban_send_video_switch", true);

        //链路开关
        String chain = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_chain_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("chain_im_switch", "1".equals(chain));
        //图片选择开关
        String gallery = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_gallery_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("Gallery_switch", "1".equals(gallery));
        // Logging failures are caught so they cannot undo the switches already set.
        try {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", String.format("IM-Orange:member_1-%s,member_2-%s", p, p2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void UIToast(final String content) {
        if (AndroidInstantRuntime.support($ipChange, "16429")) {
            $ipChange.ipc$dispatch("16429", new Object[]{this, content});
            return;
        }
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Posting to the UI handler lets this be called from any thread; the toast lasts 1500 ms.
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "16940")) {
                    $ipChange.ipc$dispatch("16940", new Object[]{this});
                    return;
                }
                NaiveToast.make(content, 1500).show();
            }
        });
    }

    private void makePhoneIM(@NonNull @ImLog.ImLogCode String category, ImOrderList imOrderList, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "16707")) {
            $ipChange.ipc$dispatch("16707", new Object[]{this, category, imOrderList, context});
            return;
        }
        // Only the first order is used; a null context, a missing or empty order list, or a null
        // first order ends with a toast and an error log instead of dialling.
        if (context == null || imOrderList == null || imOrderList.getOrders() == null ||
            imOrderList.getOrders().isEmpty() || imOrderList.getOrders().get(0) == null) {
            UIToast("暂时无法联系对方，请稍候再试");
            ImLog.logWithError("IMPhone", category, "-1", "相关对象为空，不能获取电话", null);
            return;
        }
        ImOrderList.ImOrder order = imOrderList.getOrders().get(0);
        ImOrderList.SnapShot snapShot = order.getSnapShot();
        ImOrderList.Distribution distribution = order.getDistribution();
        // A missing distribution is treated like an empty rider phone, so both hit the same toast
        // and log below.
        String ownerPhone = distribution == null ? "" : distribution.getRiderPhone();
        if (StringUtils2.isEmpty(ownerPhone)) {
            UIToast("暂时无法联系对方，请稍候再试");
            ImLog.logWithError("IMPhone", category, "-1", "没有任何电话信息，不能获取电话", null);
            return;
        }

        // is_shop is always false here, and a missing snapshot sends is_ninja false and an empty
        // owner_phone rather than failing.
        RouteRequest
            .newBuilder(context, "eleme://dial")
            .addParam("order_id", order.getOrderId())
            .addParam("phone", ownerPhone)
            .addParam("is_shop", false)
            .addParam("is_ninja", snapShot != null && snapShot.isNinja())
            .addParam("owner_phone", snapShot == null ? "" : snapShot.getPhone())
            .go();
    }

    /**
     * get eim user id from suffix id
     *
     * @param suffixId user suffix id
     * @return eim user id
     */
    @Override
    public String getEIMUserIdFromSuffix(String suffixId) {
        if (AndroidInstantRuntime.support($ipChange, "16546")) {
            return (String) $ipChange.ipc$dispatch("16546", new Object[]{this, suffixId});
        }
        return EIMClient.getEIMUserIdFromSuffixId(suffixId);
    }

    @Override
    public String getElemeUserId() {
        if (AndroidInstantRuntime.support($ipChange, "16549")) {
            return (String) $ipChange.ipc$dispatch("16549", new Object[]{this});
        }
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // Without an account facade, an empty id is returned instead of null.
        if (accountFacade == null) {
            return "";
        }
        return accountFacade.getUserId();
    }

    private boolean isMutiGroup(EIMConversation conversation) {
        if (AndroidInstantRuntime.support($ipChange, "16685")) {
            return (Boolean) $ipChange.ipc$dispatch("16685", new Object[]{this, conversation});
        }
        boolean multiGroup = false;
        try {
            // A conversation needs more than two listed members before counting starts; any
            // exception while reading members leaves the result false.
            if (conversation != null && conversation.getEimGroupMembers() != null && conversation.getEimGroupMembers().size() > 2) {
                int count = 0;
                // members whose id starts with "9" are not counted
                for (EIMGroupMember member : conversation.getEimGroupMembers()) {
                    // Null members, members with a null id and ids starting with "9" are skipped,
                    // so ids "9a", "b", "c", "d" give a count of 3 and a multi-member group.
                    if (member != null && member.getId() != null
                        && !member.getId().startsWith("9")) {
                        ++count;
                    }
                }
                if (count > 2) {
                    multiGroup = true;
                } else {
                    multiGroup = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return multiGroup;
    }

    @Override
    public void getConversationListByCount(int count, EIMCallback<List<Conversation>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "16523")) {
            $ipChange.ipc$dispatch("16523", new Object[]{this, count, callback});
            return;
        }
    }

}
