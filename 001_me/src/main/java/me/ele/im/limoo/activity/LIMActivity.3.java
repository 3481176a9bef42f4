/*
 * The chat screen for one IM conversation. setupUi builds the toolbar, message list, shop info
 * holder and input bar from the launching Intent, registers broadcast and loader listeners, and
 * then asks for the enter-conversation moment. loadDIYShortCut sends up to four shortcut requests
 * (presale, coupons, group activity, membership). Each request needs a non-null loader and an
 * owner id read from the current EIMConvManager conversation. Each callback parses its JSON into
 * ShortCutBean items and either inserts them into the shortcut panel or calls
 * hideShorCutPanelIfEmpty. Emoji and mist template loaders report back through listeners that hold
 * the activity only weakly.
 */
package me.ele.im.limoo.activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.emoji.network.IMEmojiloadListener;
import me.ele.im.base.material.EIMCouponsCallBack;
import me.ele.im.base.material.EIMGroupActivityCallBack;
import me.ele.im.base.material.EIMMembershipCallBack;
import me.ele.im.base.material.RequestCouponsBody;
import me.ele.im.base.material.RequestEnterConMomentBody;
import me.ele.im.base.material.RequestGroupActivityBody;
import me.ele.im.base.material.RequestMembershipBody;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.limoo.skin.LIMSkinManager;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichInputBar;

public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener,
        ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate, IMServiceDelegate,
        OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener,
        RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

    /**
     * Both listeners are created and registered in setupUi, one with EmojiLoader and one with
     * MistTemplateMananger.
     */
    private InternalEmojiLoad internalEmojiLoad;
    private InternalMistLoad internalMistLoad;

    /**
     * Compared with "S_FANS" and "S_BIG_GROUP" in loadEnterConMoment to pick where the shop id
     * comes from.
     */
    private String scene;
    /**
     * Sent unchanged as part of the enter-conversation-moment request body.
     */
    private String industryType;

    //是否是超大群
    private boolean isLargeGroup = false;

    /**
     * Each loader runs in its own statement before the OR test, so every request is sent even when
     * an earlier one returns true. The result only means that at least one request was sent, not
     * that any data came back.
     */
    private boolean loadDIYShortCut() {
        boolean freeGotcha = false;
        boolean preLoad = loadPreSaleShortCut();
        boolean couponLoaded = loadCouponsShorCut();
        boolean groupActivity = loadGroupActivity();
        boolean membershipLoaded = loadMembershipShorCut();
        if (preLoad || couponLoaded || groupActivity || membershipLoaded) {
            freeGotcha = true;
        }
        return freeGotcha;
    }

    /**
     * Returns false when no request was sent, that is when the loader is null, the conversation id
     * or shop id is empty, or reading the conversation throws.
     */
    private boolean loadEnterConMoment() {
        if (mEnterConMomentLoader == null) {
            return false;
        }
        String convId = null;
        String shopId = null;
        RequestEnterConMomentBody enterConMomentBody = null;

        try {
            convId = EIMConvManager.getInstance().getConversation().getId();
            if (TextUtils.isEmpty(convId)) {
                return false;
            }

            int index = convId.indexOf("@eleme");
            if (-1 != index) {
                convId = convId.substring(0, index);
            }

            // For the fans scene the shop id is the conversation owner id. For the big-group scene
            // it stays null. Every other scene uses the shop id from MemberManager.
            if ("S_FANS".equals(scene)) {
                shopId = EIMConvManager.getInstance().getConversation().getOwnerId();
            } else if ("S_BIG_GROUP".equals(scene)) {
            } else {
                shopId = MemberManager.INT().getImShopId();
            }

        } catch (Exception e) {
            // Any exception while reading the conversation, such as a null conversation, ends the
            // method without a request.
            return false;
        }

        // The big-group scene always stops here because its shopId is never set.
        if (TextUtils.isEmpty(shopId)) {
            return false;
        }

        enterConMomentBody = RequestEnterConMomentBody.createBody(this, industryType, convId, shopId);
        mEnterConMomentLoader.load(enterConMomentBody);
        return true;
    }

    /**
     * Returns true as soon as the request is sent. Whether the item appears is decided later in
     * the callback.
     */
    private boolean loadMembershipShorCut() {
        if (mMembershipToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        RequestMembershipBody membershipBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            if (TextUtils.isEmpty(customerId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // The first two characters are dropped on the assumption that the owner id starts with
        // "v_". For example, "v_42" is sent as "42".
        membershipBody = RequestMembershipBody.createBody(this, customerId.substring("v_".length()));
        mMembershipToolBarLoader.load(membershipBody, new EIMMembershipCallBack() {
            // Filled in by parseJson and read right afterwards in onSuccess. parseJson must
            // therefore run before the check below. The field belongs to this one callback
            // instance.
            String isShowMembershipToolBar;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<ShortCutBean> list = parseJson(jsonObject);
                // The item is inserted only when the response's "success" field reads as the
                // string "true". A null response or any other value leads to
                // hideShorCutPanelIfEmpty instead.
                if (jsonObject != null && "true".equals(isShowMembershipToolBar)) {
                    insertShortCutData(list);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }

            // Always builds exactly one membership entry from a non-null response, even when
            // memberShipUrl is missing, in which case actionUrl is null. Whether it is shown is
            // decided by onSuccess.
            private List<ShortCutBean> parseJson(JSONObject jsonObject) {
                List<ShortCutBean> list = new ArrayList<>();
                if (jsonObject == null) {
                    return list;
                }
                isShowMembershipToolBar = jsonObject.getString("success");

                ShortCutBean shortCutBean = new ShortCutBean();
                String desc = "会员中心";
                shortCutBean.desc = desc;
                shortCutBean.msgType = 2;
                shortCutBean.actionUrl = jsonObject.getString("memberShipUrl");
                shortCutBean.iconUrl = "";
                String titleColor = "#242424";
                shortCutBean.titleColor = titleColor;
                String bgColor = "#fff";
                shortCutBean.bgColor = bgColor;
                shortCutBean.bgFrameColor = bgColor;
                list.add(shortCutBean);
                return list;
            }
        });
        return true;
    }

    /**
     * Also sends the conversation type and conversationId. A null type is not rejected here,
     * unlike in the coupon request.
     */
    private boolean loadGroupActivity() {
        if (mGroupActivityToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        String s = null;
        RequestGroupActivityBody requestGroupActivityBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            s = EIMConvManager.getInstance().getConversation().getConversationType();
            if (TextUtils.isEmpty(customerId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        requestGroupActivityBody = RequestGroupActivityBody.createBody(this, customerId.substring("v_".length()), s,
                conversationId);
        mGroupActivityToolBarLoader.load(requestGroupActivityBody, new EIMGroupActivityCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null response, a code other than "SUCCESS" or a missing cardList returns
                // without touching the panel. No hideShorCutPanelIfEmpty call is made on this
                // path.
                if (jsonObject == null || !"SUCCESS".equals(jsonObject.get("code")) ||
                        jsonObject.get("cardList") == null) {
                    return;
                }

                Utils.parseGroupActivityJson(jsonObject, eimUserId, conversationId,
                        new EIMRequestCallback<ShortCutBean>() {
                            @Override
                            public void onSuccess(ShortCutBean shortCutBean) {
                                // The group-activity removal runs first on both the success and
                                // the failure path, so the insert or the hide check sees the panel
                                // after that removal.
                                delGroupActivityShortCutData();
                                if (shortCutBean != null) {
                                    insertShortCutData(Collections.singletonList(shortCutBean));
                                } else {
                                    hideShorCutPanelIfEmpty();
                                }
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                delGroupActivityShortCutData();
                                hideShorCutPanelIfEmpty();
                            }
                        });
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }
        });
        return true;
    }

    /**
     * Does nothing while mShorCutPanel is null.
     */
    private void delGroupActivityShortCutData() {
        if (mShorCutPanel != null) {
            mShorCutPanel.delGroupActivityShortCutData();
        }
    }

    /**
     * Does nothing while mShorCutPanel is null.
     */
    private void delCouponShortCutData() {
        if (mShorCutPanel != null) {
            mShorCutPanel.delCouponShortCutData();
        }
    }

    /**
     * Needs a non-empty conversation type as well as an owner id. An empty type is reported
     * through reportError and no request is sent.
     */
    private boolean loadCouponsShorCut() {
        if (mCouponsToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        String s = null;
        RequestCouponsBody requestCouponsBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            s = EIMConvManager.getInstance().getConversation().getConversationType();

            if (TextUtils.isEmpty(customerId)) {
                return false;
            }

            if (TextUtils.isEmpty(s)) {
                reportError(EIMConvManager.getInstance().getConversation());
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        requestCouponsBody = RequestCouponsBody.createBody(this, customerId.substring("v_".length()), s,
                conversationId);
        mCouponsToolBarLoader.load(requestCouponsBody, new EIMCouponsCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The coupon removal runs before parsing. A response that yields no item therefore
                // still leaves the panel without a coupon entry before the hide check.
                delCouponShortCutData();
                List<ShortCutBean> list = parseJson(jsonObject);
                if (list != null && list.size() > 0) {
                    insertShortCutData(list);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }

            private List<ShortCutBean> parseJson(JSONObject jsonObject) {
                List<ShortCutBean> list = new ArrayList<>();
                if (jsonObject == null) {
                    return list;
                }

                // The item requires the path mistData, then a non-empty "list" array. Missing
                // pieces or any Throwable while reading them give an empty list.
                JSONObject dataJson = jsonObject.getJSONObject("mistData");
                if (dataJson == null) {
                    return list;
                }

                int canReceiveCount;
                JSONArray canReceiveList;
                try {
                    canReceiveList = dataJson.getJSONArray("list");
                    if (canReceiveList == null || canReceiveList.size() == 0) {
                        return list;
                    }

                    // fastjson's getIntValue yields 0 when the key is absent, so a missing count
                    // simply means no red point.
                    canReceiveCount = dataJson.getIntValue("unGainCount");
                } catch (Throwable e) {
                    return list;
                }
                ShortCutBean shortCutBean = new ShortCutBean();
                String desc = "可领红包";
                shortCutBean.desc = desc;
                shortCutBean.msgType = 2;
                String actionUrl = createShowCouponUrl();
                shortCutBean.actionUrl = actionUrl;
                String iconUrl = "";
                shortCutBean.iconUrl = iconUrl;
                String titleColor = "#242424";
                shortCutBean.titleColor = titleColor;
                String bgColor = "#fff";
                shortCutBean.bgColor = bgColor;
                shortCutBean.bgFrameColor = bgColor;
                boolean beShowRedPoint;
                // The count only controls the red point. With unGainCount 3 the dot is shown; with
                // 0 the item is still added, but without the dot.
                if (canReceiveCount > 0) {
                    beShowRedPoint = true;
                } else {
                    beShowRedPoint = false;
                }
                shortCutBean.beShowRedPoint = beShowRedPoint;
                list.add(shortCutBean);
                return list;
            }
        });
        return true;
    }

    private ShortCutPanel mShorCutPanel;
    /**
     * Passed into the group-activity and coupon request bodies and into InternalGroupAdapter.
     */
    private String conversationId;
    /**
     * Passed to Utils.parseGroupActivityJson and to InternalGroupAdapter.
     */
    private String eimUserId;
    private FrameLayout shopInfoHolder;
    private MessageController messageController;
    private MenuController menuController;
    private InternalGroupAdapter internalGroupAdapter;

    /**
     * 获取禁言提示
     */
    private String disableContent() {
        // Large groups get the muted text. Every other conversation gets the conversation-ended
        // text.
        if (isLargeGroup) {
            return "禁言中";
        } else {
            return "会话已结束";
        }
    }

    /**
     * Synchronized on the activity. The steps run in order: toolbar, delayed at-role panel, avatar
     * extra, broadcast receivers, delayed panel check, message list, shop info holder, input bar,
     * group listener, emoji and mist loaders, silence check, and finally the enter-moment request.
     */
    private synchronized void setupUi(final Intent intent) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, intent);
        final String showRole = intent.getStringExtra("me.ele.im.extra.SHOW_AT_ROLE");
        if (!TextUtils.isEmpty(showRole)) {
            // After 300 ms the input bar state is checked again. The at-role panel opens only if
            // input is still enabled then, and mFirstShowAtRole is set before it opens.
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDisableInputBar()) {
                        mFirstShowAtRole = true;
                        onShowAtRole(showRole);
                    }
                }
            }, 300);
        }
        Bundle extraCustomData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        if (extraCustomData != null) {
            // Only the "userAvatar" key is read from the custom data bundle. Other keys are
            // ignored.
            if (extraCustomData.containsKey("userAvatar")) {
                mUserAvatarUrl = extraCustomData.getString("userAvatar");
            }
        }

        registerBroad();
        Utils.registerBroadCastReceiver(this,
                new String[]{"IMScrollToMessageLocation", "closeIMPageNotification"},
                mMistReceiver);

        // Runs once, one second after setup, whether or not the shortcut requests have answered by
        // then.
        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideShorCutPanelIfEmpty();
            }
        }, 1000);


        RecyclerView messageList = findViewById(R.id.message_list);
        // A skin color of 0 means no override, so the list keeps the background from its layout.
        if (LIMSkinManager.getInstance().getMessageListBgColor() != 0) {
            messageList.setBackgroundColor(LIMSkinManager.getInstance().getMessageListBgColor());
        }

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        HandView messageUp = findViewById(R.id.message_up);

        messageUp.setUpHandAtYou();
        HandDownView messageNext = findViewById(R.id.message_next);
        setupMessageList(messageList, refreshLayout, messageUp, messageNext, intent);

        shopInfoHolder = findViewById(R.id.shop_info_holder);
        setUpShopInfoHolder(shopInfoHolder, intent);
        setupInputBar(intent);

        // The adapter receives the values that menuController, conversationId and eimUserId hold
        // at this moment. Later reassignments of these String and reference fields do not reach
        // it.
        internalGroupAdapter = new InternalGroupAdapter(this, MemberManager.INT(), menuController, intent,
                conversationId, eimUserId);
        EIMState.getInstance().addGroupListener(internalGroupAdapter);

        internalEmojiLoad = new InternalEmojiLoad(this);
        // The listener is added before load() is called, so a completion reported during the load
        // reaches this activity.
        EmojiLoader.INT().addLoadListener(internalEmojiLoad);
        EmojiLoader.INT().load();
        internalMistLoad = new InternalMistLoad(this);
        MistTemplateMananger.INT().addLoadListener(internalMistLoad);
        // The silence check reads the current conversation, which may differ from the one named in
        // the Intent if EIMConvManager has changed.
        checkGroupSilence(EIMConvManager.getInstance().getConversation());
        loadEnterConMoment();
    }

    /**
     * A null Intent or a missing SHOW_SHORT_CUT_BAR extra both default to showing the shortcut
     * bar.
     */
    private boolean isShowShortCut(Intent intent) {
        if (intent == null) {
            return true;
        }
        boolean isShowShortCut = intent.getBooleanExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", true);
        return isShowShortCut;
    }

    /**
     * Currently yields exactly the same answer as isShowShortCut for the same Intent.
     */
    private boolean isEnableRvFunction(Intent intent) {
        return isShowShortCut(intent);
    }

    private boolean mFirstShowAtRole = false;

    /**
     * Ignored while mShorCutPanel is null, for example if the delayed runnable fires before the
     * panel exists.
     */
    private void onShowAtRole(final String role) {
        if (mShorCutPanel != null) {
            mShorCutPanel.showAtRole(role);
        }
    }

    /**
     * templateName is not used. The whole message list is refreshed, and the refresh is posted to
     * the UI thread so it does not depend on which thread the loader calls back on.
     */
    private void refreshMistItem(final String templateName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageController != null) {
                    messageController.refresh();
                }
            }
        });
    }

    /**
     * The weak reference lets the activity be collected while this listener is still registered.
     * loadEnd drops the event when the activity is gone, destroyed or finishing.
     */
    public static class InternalMistLoad implements IMistLoadListener {
        private WeakReference<LIMActivity> activityRef;

        public InternalMistLoad(LIMActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(String templateName, String rs) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().refreshMistItem(templateName);
        }
    }

    /**
     * Same guard as InternalMistLoad. The load result is forwarded to refreshEmojiPanel only while
     * the activity is alive and not finishing.
     */
    public static class InternalEmojiLoad implements IMEmojiloadListener {
        private WeakReference<LIMActivity> activityRef;

        public InternalEmojiLoad(LIMActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(boolean result) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().refreshEmojiPanel(result);
        }
    }
}
