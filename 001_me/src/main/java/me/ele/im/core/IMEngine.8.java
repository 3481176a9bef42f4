package me.ele.im.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.core.setting.AnnounceCardController;
import me.ele.im.core.setting.AvatarClickCallback;
import me.ele.im.core.setting.AvatarClickHandler;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.IMCToCPopUpCallBack;
import me.ele.im.core.setting.IMCommonActionListener;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.core.setting.MistParseAdapter;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.core.setting.PushGuideRailView;
import me.ele.im.core.setting.SpeechRecognizerLoader;
import me.ele.im.core.setting.UserRankLoader;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.MsgClickCallback;
import me.ele.im.core.setting.GroupKickoutHandler;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.ai.AIIMActivity;
import me.ele.im.limoo.brand.BrandIMActivity;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.util.BusinessData;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImUtils;
import me.ele.im.util.SceneCodes;
import me.ele.im.uikit.ServiceNotConnectException;
import me.ele.router.RouteRequest;
import me.ele.util.SimpleActivityLifecycleCallbacks;

/**
 * 所有Api的实现
 */
@Keep
public class IMEngine implements ChatManagerApi {

    /**
     * Checked at the start of every method. When AndroidInstantRuntime.support reports a handler
     * for that method's id, the call goes through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Held weakly so the engine does not keep the calling screen alive after it is gone. Each open
     * method overwrites it with its own context.
     */
    private WeakReference<Context> tempContext;
    private WeakReference<ImOrderList> tempCard;

    /**
     * Returns true when the config value is exactly "0". Because the default is also "0", a
     * missing key leaves the entry open. Any other value, such as "1", closes it.
     */
    @Override // me.ele.im.ChatManagerApi
    public boolean isOpenChatBuyEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16689")) {
            return ((Boolean) ipChange.ipc$dispatch("16689", new Object[]{this})).booleanValue();
        }
        return "0".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "message_chat_buy_close", "0"));
    }

    private void openShareOrderGroupNew(String accountId, Context context, String openSource, String title, RouteRequest request, String targetId, String conversationType, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16901")) {
            ipChange.ipc$dispatch("16901", new Object[]{this, accountId, context, openSource, title, request, targetId, conversationType, eimConversation});
            return;
        }
        // The at-member switch is turned off in the shared LimooSwitchManager before launching, so
        // it also applies to any later chat that reads it.
        FetchJarvisExprimentData();
        LimooSwitchManager sm = LimooSwitchManager.getInstance();
        sm.setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, openSource);
        // request is read here without a null check, so this method needs a non-null request. The
        // same holds for setOptions below.
        String iExt = request.getString("extra");
        String orderId = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putString("sessionId", openSource);
        bundle.putString("ownerId", orderId);
        bundle.putString("shopId", orderId);
        bundle.putString("storeId", shopId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", accountId);
        // Bundle keeps only the last value for a key. shopId therefore ends up as
        // eimConversation.getOwnerId(), replacing the value put a few lines above.
        bundle.putString("shopId", eimConversation.getOwnerId());
        bundle.putString("sense_code", "BIG_GROUP");
        bundle.putString("from_source", IManager.sfromSource);
        bundle.putString("extra", iExt);
        bundle.putString("industryType", targetId);
        bundle.putString("conversationType", conversationType);
        this.tempContext = new WeakReference<>(context);
        HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, accountId, openSource, conversationType, targetId, orderId, shopId, 0, IManager.sfromSource);
        try {
            EIMRoleModel roleModel = new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME);
            // Exceptions from building or launching are printed and swallowed, so a failed open
            // gives the caller no signal.
            startLaunchForAB(LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_SHARE_ORDER).setTitle(title).setChatType(conversationType).setCustomData(bundle).setRequestParams(params).setIndustryType(targetId).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(roleModel).setConversation(accountId, openSource, 1).setLimooExt(getMistLimooExt()).setShardingKey("").setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setClassLoader(ClassLoaderAdapter.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setAnnouncementViewImpl(AnnounceCardController.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setShowIndicators(false).setOptions(request.getExtras()).build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * orderId (the parameter) is used only for UT tracking and the sharding key. The bundle and
     * track params use the owner id taken from the conversation instead.
     */
    private void openIM_C2CNew(String accountId, String orderId, int canIn, String userType, String scene, String sessionId, String title, ImOrderList imOrderList, Context context, RouteRequest request, String targetId, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16820")) {
            ipChange.ipc$dispatch("16820", new Object[]{this, accountId, orderId, Integer.valueOf(canIn), userType, scene, sessionId, title, imOrderList, context, request, targetId, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack(orderId, canIn, sessionId);
        this.tempCard = new WeakReference<>(imOrderList);
        this.tempContext = new WeakReference<>(context);
        String orderId2 = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId2);
        String showName = IManager.getShowName();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            bundle.putString("sessionId", sessionId);
            bundle.putString("userId", IManager.getElemeUserId());
            bundle.putString("imUserId", accountId);
            bundle.putString("ownerId", orderId2);
            bundle.putString("shopId", orderId2);
            bundle.putString("storeId", shopId);
            bundle.putString("industryType", userType);
            bundle.putString("from_source", IManager.sfromSource);
            HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, accountId, sessionId, targetId, userType, orderId2, shopId, 0, IManager.sfromSource);
            // The sharding key is built from the orderId parameter. For example, orderId "123"
            // gives "eosid=123", and a null orderId gives "eosid=null".
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(scene).setTitle(title).setChatType(targetId).setIndustryType(userType).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setLMagexSceneName("ELEME_ONLINE_CHAT").setShowRoleInNickName(false).setRoleInfo(new EIMRoleModel(showName, showName, "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(accountId, sessionId, 1).setShardingKey("eosid=" + orderId).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setClassLoader(ClassLoaderAdapter.class).setPopUpCallBack(IMCToCPopUpCallBack.class).setMistLoadAdapter(MistParseAdapter.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class);
            // getIntent already tolerates a null request, but getExtras would not, so options are
            // copied only when a request exists.
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters are used in their own positions. openSource is the IM user id and the first
     * conversation argument, orderId is the session id, and accountId is the industry type.
     */
    private void openBrandAccountNew(String openSource, String accountId, String orderId, String openName, Context context, BusinessData businessData, RouteRequest request, String conversationType, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16725")) {
            ipChange.ipc$dispatch("16725", new Object[]{this, openSource, accountId, orderId, openName, context, businessData, request, conversationType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack("", 1, orderId);
        try {
            // A null eimConversation throws here and is caught below, so nothing is launched.
            String orderId2 = eimConversation.getOwnerId();
            String shopId = ImUtils.trimIdPrefixSafely(orderId2);
            Bundle bundle = new Bundle();
            bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            bundle.putString("sessionId", orderId);
            bundle.putString("ownerId", orderId2);
            bundle.putString("storeId", shopId);
            bundle.putString("userId", IManager.getElemeUserId());
            bundle.putString("imUserId", openSource);
            bundle.putString("industryType", accountId);
            bundle.putString("shopId", orderId2);
            bundle.putString("chat_type", conversationType);
            bundle.putString("conversationType", conversationType);
            bundle.putString("from_source", IManager.sfromSource);
            EIMRoleModel.EIMRoleType eimRole = EIMRoleModel.EIMRoleType.ELEME;
            String name = IManager.getShowName();
            this.tempContext = new WeakReference<>(context);
            HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, openSource, orderId, conversationType, accountId, orderId2, shopId, 0, IManager.sfromSource);
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setChatType(conversationType).setIndustryType(accountId).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setShowRoleInNickName(false).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(new EIMRoleModel(name, name, "顾客", eimRole)).setConversation(openSource, orderId, 1).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setClassLoader(ClassLoaderAdapter.class).setMistLoadAdapter(MistParseAdapter.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class);
            // openName wins over businessData.conversationTitle. When both are empty, no title is
            // set and the title is not forced.
            if (!TextUtils.isEmpty(openName)) {
                builder.setForceShowTitle(true).setTitle(openName);
            } else if (businessData != null && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true).setTitle(businessData.conversationTitle);
            }
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getGroupCacheOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16563")) {
            return ((Boolean) ipChange.ipc$dispatch("16563", new Object[]{this})).booleanValue();
        }
        // Returns true for "1", and the default is "1". Any other value turns the cache off.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_message_cache_switch", "1"));
    }

    /**
     * Falls back to 800 when the config key is missing. A value that does not parse as a long also
     * falls back to 800.
     */
    private long getGroupCacheTimeOrange() {
        long defaultValue = 800;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16572")) {
            return ((Long) ipChange.ipc$dispatch("16572", new Object[]{this})).longValue();
        }
        try {
            return Long.parseLong(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_message_cache_time", String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private void openFansGroupNew(String orderId, Context context, String scence, String title, RouteRequest request, String targetId, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16763")) {
            ipChange.ipc$dispatch("16763", new Object[]{this, orderId, context, scence, title, request, targetId, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        // Defaults to "fans" when the conversation carries no conversation_type.
        String conversationType = eimConversation.getRemoteExt("conversation_type", "fans");
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, scence);
        String industryType = getIndustryType(eimConversation);
        // request is dereferenced without a null check, so this method needs a non-null request.
        String iExt = request.getString("extra");
        // Defaults to 0 when the flag is absent. The value is passed to the track params as the
        // is-new marker.
        int isNew = request.getInt("fans_first_join", 0);
        String orderId2 = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId2);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putBoolean("isFansGroup", true);
        bundle.putString("sessionId", scence);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", orderId);
        bundle.putString("ownerId", orderId2);
        bundle.putString("shopId", orderId2);
        bundle.putString("storeId", shopId);
        bundle.putString("extra", iExt);
        bundle.putString("sense_code", "BIG_GROUP");
        bundle.putString("from_source", IManager.sfromSource);
        bundle.putString("conversationType", conversationType);
        // The bundle takes industryType from the conversation's remote ext, defaulting to
        // "FANS_TAKEOUT". The builder instead uses the value from getIndustryType.
        bundle.putString("industryType", eimConversation.getRemoteExt("industryType", "FANS_TAKEOUT"));
        HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, orderId, scence, conversationType, industryType, orderId2, shopId, isNew, IManager.sfromSource);
        this.tempContext = new WeakReference<>(context);
        try {
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_FANS).setTitle(title).setChatType(targetId).setIndustryType(industryType).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, scence, 1).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setShardingKey("").setClassLoader(ClassLoaderAdapter.class).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setAnnouncementViewImpl(AnnounceCardController.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setCommonLoader(IMCommonLoader.class).setCommonActionListener(IMCommonActionListener.class);
            // The entry moment loader is attached only when this switch is on. Otherwise the
            // builder is left without one.
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            builder.setOptions(request.getExtras());
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when request is null, when it has no extras, or when createIntent throws. The
     * builder is then given a null intent.
     */
    private Intent getIntent(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16600")) {
            return (Intent) ipChange.ipc$dispatch("16600", new Object[]{this, request});
        }
        Intent intent = null;
        if (request != null) {
            try {
                if (request.getExtras() != null) {
                    intent = request.createIntent((Class) null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Always takes the non-Lmagex launch path.
     */
    private void startLaunchOld(LIMLaunchIntent intent, Context context) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16917")) {
            ipChange.ipc$dispatch("16917", new Object[]{this, intent, context});
            return;
        }
        startLaunchForAB(intent, context, false);
    }

    /**
     * Always takes the non-Lmagex launch path, the same as startLaunchOld.
     */
    private void startLaunch(LIMLaunchIntent intent, Context context, String sessionId) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16915")) {
            ipChange.ipc$dispatch("16915", new Object[]{this, intent, context, sessionId});
            return;
        }
        startLaunchForAB(intent, context, false);
    }

    /**
     * Opens the chat. When the close switch is on and finishMatchingActivities returns true, the
     * launch is deferred until an open chat page has been destroyed. A null intent or context does
     * nothing.
     */
    private void startLaunchForAB(final LIMLaunchIntent intent, final Context context, final boolean useLmagex) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16916")) {
            if (intent != null && context != null) {
                try {
                    List<String> activityNames = ActivityTracker.getInstance2().getActivityNames();
                    ArrayList<Class> closeArray = new ArrayList<>();
                    closeArray.add(EIMActivity.class);
                    closeArray.add(LIMActivity.class);
                    closeArray.add(AIIMActivity.class);
                    closeArray.add(BrandIMActivity.class);
                    // Launches directly when the switch is off or finishMatchingActivities returns
                    // false. In that case no callback is registered and no activity is finished.
                    if (!getCloseLimActivityOrange() || !ImUtils.finishMatchingActivities(closeArray, activityNames)) {
                        if (useLmagex) {
                            intent.launchLmagex(context);
                            return;
                        } else {
                            intent.launch(context);
                            return;
                        }
                    } else {
                        // Launch only after the open chat page has been destroyed
                        BaseApplication.get().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16028")) {
                                    ipChange.ipc$dispatch("16028", new Object[]{this, activity});
                                    return;
                                }
                                super.onActivityDestroyed(activity);
                                // Only the destruction of an EIMActivity or LIMActivity triggers
                                // the launch. Until then the callback stays registered and ignores
                                // every other destroyed activity.
                                if (activity != null && (activity.getClass().equals(EIMActivity.class) || activity.getClass().equals(LIMActivity.class))) {
                                    // Launch errors are swallowed here, but the callback is still
                                    // unregistered afterwards. This makes it fire at most once.
                                    try {
                                        if (useLmagex) {
                                            intent.launchLmagex(context);
                                        } else {
                                            intent.launch(context);
                                        }
                                    } catch (Throwable th) {
                                    }
                                    BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
                                }
                            }
                        });
                        // Finishing the current activity leads to the destroy event that the
                        // callback waits for.
                        ActivityTracker.getInstance2().getCurrentActivity().finish();
                        // Zero animations make the close and the following open look like one
                        // transition.
                        ActivityTracker.getInstance2().getCurrentActivity().overridePendingTransition(0, 0);
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure above falls back to a plain launch, even when useLmagex was
                    // requested. If this launch throws too, the exception reaches the caller.
                    intent.launch(context);
                }
            } else {
                return;
            }
        } else {
            ipChange.ipc$dispatch("16916", new Object[]{this, intent, context, Boolean.valueOf(useLmagex)});
        }
    }

    /**
     * Returns true for "1", and the default is "1". With the key unset, open chat pages are closed
     * before jumping.
     */
    private boolean getCloseLimActivityOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16517")) {
            return ((Boolean) ipChange.ipc$dispatch("16517", new Object[]{this})).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_close_limactivity_before_jump", "1"));
    }

}
