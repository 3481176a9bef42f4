/*
 * Keeps process-wide static slots for pluggable implementations and feature flags: host code
 * installs an implementation through a setter, and the rest of the module fetches it through the
 * matching getter. Stored-value getters return exactly what was last set, which is null before any
 * setter call. The exception is getUserActionTrack, which creates and keeps a
 * DefaultUserActionTrack when its slot is empty. getUTDeviceAdapter, getLoginAdapter and the
 * ITimestampSynchronizer returned by getTimestampSynchronizer read none of these slots and forward
 * to TLiveAdapter.getInstance() instead. Every method first checks $ipChange and lets it handle
 * the call when the runtime supports that method's key.
 */
package com.gardelix.adapter;

import android.content.Context;

import com.gardelix.adapter.alimama.IAlimama;
import com.gardelix.adapter.behavix.DefaultUserActionTrack;
import com.gardelix.adapter.behavix.IUserActionTrack;
import com.gardelix.adapter.business.IFollowBusinessFactory;
import com.gardelix.adapter.calendar.ICalendarAdapter;
import com.gardelix.adapter.freedata.IFreeDataFlow;
import com.gardelix.adapter.global.IGlobals;
import com.gardelix.adapter.global.IResourceGetter;
import com.gardelix.adapter.nav.IActionUtils;
import com.gardelix.adapter.rec.ILiveRecBusiness;
import com.gardelix.adapter.recommend.IGardeLixRecVideoPopupAdapter;
import com.gardelix.adapter.ubee.IUbeeFunction;
import com.gardelix.adapter.uikit.IImageLoadFeatureMaker;
import com.gardelix.adapter.uikit.ISchemeInfo;
import com.gardelix.adapter.uikit.IUrlImageViewMaker;
import com.gardelix.adapter.uikit.recyclerview.IRecyclerViewMaker;
import com.gardelix.adapter.utils.IAliAvatorUri;
import com.gardelix.adapter.utils.IErrorRedirectUrl;
import com.gardelix.adapter.utils.IFlowCenter;
import com.gardelix.adapter.utils.IRegisterServiceHub;
import com.gardelix.adapter.utils.ITimestampSynchronizer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.device.IDeviceInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.IUTDevice;

/**
 * No instance state or constructor logic appears here; all state and behaviour are static. There
 * is one shared copy of every slot, so any code in the process that calls a setter changes what
 * every caller of the matching getter sees.
 */
public class GardeLixAdapters {
    /**
     * When AndroidInstantRuntime.support accepts a method's string key, that method hands its
     * arguments to ipc$dispatch in an Object array and returns that result instead of running its
     * own body. Getters cast the returned Object back, unboxing Boolean or Long for primitive
     * results.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Fields without the private modifier are package-visible, so other code in
     * com.gardelix.adapter can read or assign them directly, skipping both the setter and the
     * $ipChange check.
     */
    static IActionUtils iActionUtils;
    static IFollowBusinessFactory iFollowBusinessFactory;
    static IRecyclerViewMaker iRecyclerViewMaker;
    static IRegisterServiceHub iRegistServiceHub;
    static IAliAvatorUri sAliAvatorUri;
    /**
     * Private slots such as this one change only through their setter, which makes the setter the
     * single place to look when tracing where a value came from.
     */
    private static IAlimama sAlimama;
    private static ICalendarAdapter sCalendarAdapter;
    static IErrorRedirectUrl sErrRedirUrl;
    static IFlowCenter sFlowCenter;
    static IFreeDataFlow sFreeDataFlow;
    static IGlobals sGlobalAdapter;
    static IGardeLixRecVideoPopupAdapter sIGardeLixRecVideoPopupAdapter;
    private static IDeviceInfo sIDeviceInfo;
    static IImageLoadFeatureMaker sImageLoadFeatureMaker;
    private static ILiveRecBusiness sLiveRecBusiness;
    static IResourceGetter sResourceGetter;
    private static ISchemeInfo sSchemeInfo;
    private static IUbeeFunction sUbeeFunction;
    static IUrlImageViewMaker sUrlImageViewMaker;
    static IUserActionTrack sUserActionTrack;
    /**
     * The four flags start as true, true, true and false. A host that never calls their setters
     * gets true from isEnableScroll, enableAuctionSlice and isShowGift, and false from
     * needUT4Page.
     */
    static boolean iEnableScroll = true;
    static boolean iEnableAuctionSlice = true;
    static boolean iShowGift = true;
    static boolean sNeedUT4Page = false;
    /**
     * Read only by redirRoom, and left null unless setGardeLixRoomRedir installs a redirector.
     */
    private static IGardeLixRoomRedir mGardeLixRoomRedir = null;

    static {
        // Runs once during class initialization, before the first getter or setter executes, and
        // passes a fixed numeric id to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1417148891);
    }

    /**
     * This is a plain overwrite with no null check and no handling of the previous value, as in
     * every setter here. Passing null clears the slot, and getIUbeeFunction then returns null
     * until another value is set.
     */
    public static void setIUbeeFunction(IUbeeFunction iuBee) {
        IpChange ipChange = $ipChange;
        // A supported key sends the new value to the replacement in a one-element array and
        // returns early, so sUbeeFunction is not written in that case.
        if (AndroidInstantRuntime.support(ipChange, "91168")) {
            ipChange.ipc$dispatch("91168", new Object[]{iuBee});
            return;
        }
        sUbeeFunction = iuBee;
    }

    /**
     * Returns the value last stored by setIUbeeFunction, or null if it was never called, so
     * callers need their own null check.
     */
    public static IUbeeFunction getIUbeeFunction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91027")) {
            return (IUbeeFunction) ipChange.ipc$dispatch("91027", new Object[0]);
        }
        return sUbeeFunction;
    }

    /**
     * Reads the private sSchemeInfo, which only setSchemeInfo writes.
     */
    public static ISchemeInfo getSchemeInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91054")) {
            return (ISchemeInfo) ipChange.ipc$dispatch("91054", new Object[0]);
        }
        return sSchemeInfo;
    }

    public static void setSchemeInfo(ISchemeInfo scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91194")) {
            ipChange.ipc$dispatch("91194", new Object[]{scheme});
            return;
        }
        sSchemeInfo = scheme;
    }

    /**
     * Returns the IAlimama stored by setAlimama, or null. The field is private, so no other class
     * can replace it directly.
     */
    public static IAlimama getAlimama() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90973")) {
            return (IAlimama) ipChange.ipc$dispatch("90973", new Object[0]);
        }
        return sAlimama;
    }

    public static void setAlimama(IAlimama alimama) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91111")) {
            ipChange.ipc$dispatch("91111", new Object[]{alimama});
            return;
        }
        sAlimama = alimama;
    }

    /**
     * Follows the same stored-value pattern as the other getters: it returns null until
     * setLiveRecBusiness runs.
     */
    public static ILiveRecBusiness getLiveRecBusiness() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91035")) {
            return (ILiveRecBusiness) ipChange.ipc$dispatch("91035", new Object[0]);
        }
        return sLiveRecBusiness;
    }

    public static void setLiveRecBusiness(ILiveRecBusiness liveRecBusiness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91176")) {
            ipChange.ipc$dispatch("91176", new Object[]{liveRecBusiness});
            return;
        }
        sLiveRecBusiness = liveRecBusiness;
    }

    /**
     * The device info lives in this class's own private slot, whereas the UT device and login
     * lookups further down are kept on TLiveAdapter.
     */
    public static void setDeviceInfo(IDeviceInfo deviceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91125")) {
            ipChange.ipc$dispatch("91125", new Object[]{deviceInfo});
            return;
        }
        sIDeviceInfo = deviceInfo;
    }

    public static IDeviceInfo getDeviceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90983")) {
            return (IDeviceInfo) ipChange.ipc$dispatch("90983", new Object[0]);
        }
        return sIDeviceInfo;
    }

    /**
     * Writes the package-visible sIGardeLixRecVideoPopupAdapter, which
     * getIGardeLixRecVideoPopupAdapter returns unchanged.
     */
    public static void setIGardeLixRecVideoPopupAdapter(IGardeLixRecVideoPopupAdapter iGardeLixRecVideoPopupAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91162")) {
            ipChange.ipc$dispatch("91162", new Object[]{iGardeLixRecVideoPopupAdapter});
            return;
        }
        sIGardeLixRecVideoPopupAdapter = iGardeLixRecVideoPopupAdapter;
    }

    public static IGardeLixRecVideoPopupAdapter getIGardeLixRecVideoPopupAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91023")) {
            return (IGardeLixRecVideoPopupAdapter) ipChange.ipc$dispatch("91023", new Object[0]);
        }
        return sIGardeLixRecVideoPopupAdapter;
    }

    /**
     * Keeps no state of its own: each call asks TLiveAdapter.getInstance() for its current UT
     * device adapter. A change made on TLiveAdapter shows here at once, and nothing set in this
     * class affects the result.
     */
    public static IUTDevice getUTDeviceAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91061")) {
            return (IUTDevice) ipChange.ipc$dispatch("91061", new Object[0]);
        }
        return TLiveAdapter.getInstance().getUTDeviceAdapter();
    }

    /**
     * sGlobalAdapter starts null and is returned exactly as stored by setGlobalAdapter or by
     * same-package code.
     */
    public static IGlobals getGlobalAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91019")) {
            return (IGlobals) ipChange.ipc$dispatch("91019", new Object[0]);
        }
        return sGlobalAdapter;
    }

    public static void setGlobalAdapter(IGlobals globalAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91160")) {
            ipChange.ipc$dispatch("91160", new Object[]{globalAdapter});
            return;
        }
        sGlobalAdapter = globalAdapter;
    }

    /**
     * Returns the IResourceGetter from setResourceGetter, or null before that call.
     */
    public static IResourceGetter getResourceGetter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91047")) {
            return (IResourceGetter) ipChange.ipc$dispatch("91047", new Object[0]);
        }
        return sResourceGetter;
    }

    public static void setResourceGetter(IResourceGetter getter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91193")) {
            ipChange.ipc$dispatch("91193", new Object[]{getter});
            return;
        }
        sResourceGetter = getter;
    }

    /**
     * Like getUTDeviceAdapter, this forwards to TLiveAdapter.getInstance() on every call. It has
     * no matching setter in this class, so the login adapter can only be changed on TLiveAdapter.
     */
    public static ILoginAdapter getLoginAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91038")) {
            return (ILoginAdapter) ipChange.ipc$dispatch("91038", new Object[0]);
        }
        return TLiveAdapter.getInstance().getLoginAdapter();
    }

    /**
     * Builds a new anonymous ITimestampSynchronizer on every call rather than caching one, so two
     * calls return distinct objects.
     */
    public static ITimestampSynchronizer getTimestampSynchronizer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91057")) {
            return (ITimestampSynchronizer) ipChange.ipc$dispatch("91057", new Object[0]);
        }
        // The wrapper holds no reference to a synchronizer of its own. Because getServerTime looks
        // up TLiveAdapter's synchronizer at call time, a wrapper obtained early still follows a
        // synchronizer installed on TLiveAdapter later.
        return new ITimestampSynchronizer() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                // The anonymous class has its own $ipChange and registers two fixed ids with
                // ReportUtil when it first initializes.
                ReportUtil.addClassCallTime(375452584);
                ReportUtil.addClassCallTime(-159267936);
            }

            @Override // com.gardelix.adapter.utils.ITimestampSynchronizer
            public long getServerTime() {
                IpChange ipChange = $ipChange;
                // A supported key passes the wrapper itself as the only argument and unboxes the
                // returned Long into the long result.
                if (AndroidInstantRuntime.support(ipChange, "90914")) {
                    return ((Long) ipChange.ipc$dispatch("90914", new Object[]{this})).longValue();
                }
                // Both getInstance() and getTimestampSynchronizer() are evaluated on each
                // getServerTime call, not when the wrapper was built.
                return TLiveAdapter.getInstance().getTimestampSynchronizer().getServerTime();
            }
        };
    }

    /**
     * featureMaker is stored as given, and getImageLoadFeatureMaker returns this same reference.
     */
    public static void setImageLoadFeatureMaker(IImageLoadFeatureMaker featureMaker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91173")) {
            ipChange.ipc$dispatch("91173", new Object[]{featureMaker});
            return;
        }
        sImageLoadFeatureMaker = featureMaker;
    }

    public static IImageLoadFeatureMaker getImageLoadFeatureMaker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91032")) {
            return (IImageLoadFeatureMaker) ipChange.ipc$dispatch("91032", new Object[0]);
        }
        return sImageLoadFeatureMaker;
    }

    /**
     * Returns iActionUtils as last written by setActionUtils or by same-package code, and null
     * before either.
     */
    public static IActionUtils getActionUtils() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90959")) {
            return (IActionUtils) ipChange.ipc$dispatch("90959", new Object[0]);
        }
        return iActionUtils;
    }

    public static void setActionUtils(IActionUtils actionUtils) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91095")) {
            ipChange.ipc$dispatch("91095", new Object[]{actionUtils});
            return;
        }
        iActionUtils = actionUtils;
    }

    /**
     * Returns the factory reference itself; nothing in this class calls into it.
     */
    public static IFollowBusinessFactory getFollowBusinessFactory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91002")) {
            return (IFollowBusinessFactory) ipChange.ipc$dispatch("91002", new Object[0]);
        }
        return iFollowBusinessFactory;
    }

    public static void setFollowBusinessFactory(IFollowBusinessFactory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91153")) {
            ipChange.ipc$dispatch("91153", new Object[]{factory});
            return;
        }
        iFollowBusinessFactory = factory;
    }

    /**
     * Reads iEnableScroll, which stays true unless setEnableScroll(false) or same-package code
     * changed it.
     */
    public static boolean isEnableScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91075")) {
            return ((Boolean) ipChange.ipc$dispatch("91075", new Object[0])).booleanValue();
        }
        return iEnableScroll;
    }

    public static void setEnableScroll(boolean enableScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91139")) {
            // The boolean is autoboxed to Boolean so it fits the Object array.
            ipChange.ipc$dispatch("91139", new Object[]{enableScroll});
            return;
        }
        iEnableScroll = enableScroll;
    }

    /**
     * Despite the parameter name enableScroll, the value goes to iEnableAuctionSlice. It changes
     * what enableAuctionSlice returns and leaves isEnableScroll untouched.
     */
    public static void setEnableAuctionSlice(boolean enableScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91130")) {
            ipChange.ipc$dispatch("91130", new Object[]{enableScroll});
            return;
        }
        iEnableAuctionSlice = enableScroll;
    }

    /**
     * Reports iEnableAuctionSlice. For example, after setEnableAuctionSlice(false) this returns
     * false while isEnableScroll keeps its own value.
     */
    public static boolean enableAuctionSlice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90948")) {
            return ((Boolean) ipChange.ipc$dispatch("90948", new Object[0])).booleanValue();
        }
        return iEnableAuctionSlice;
    }

    /**
     * Returns iShowGift, which is true through the field initializer until setShowGift changes it.
     */
    public static boolean isShowGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91081")) {
            return ((Boolean) ipChange.ipc$dispatch("91081", new Object[0])).booleanValue();
        }
        return iShowGift;
    }

    public static void setShowGift(boolean showGift) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91199")) {
            ipChange.ipc$dispatch("91199", new Object[]{showGift});
            return;
        }
        iShowGift = showGift;
    }

    /**
     * Installs the object that redirRoom delegates to. Passing null turns redirection off, and
     * redirRoom then returns false.
     */
    public static void setGardeLixRoomRedir(IGardeLixRoomRedir redir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91106")) {
            ipChange.ipc$dispatch("91106", new Object[]{redir});
            return;
        }
        mGardeLixRoomRedir = redir;
    }

    /**
     * Returns the redirector's answer unchanged, so false comes back both when no redirector is
     * set and when the installed one returns false. Callers cannot tell these two cases apart from
     * the result.
     */
    public static boolean redirRoom(Context context, VideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91089")) {
            // Both context and info go into the Object array in declaration order, and the
            // returned Boolean is unboxed.
            return ((Boolean) ipChange.ipc$dispatch("91089", new Object[]{context, info})).booleanValue();
        }
        // The field is read once into a local so the null check and the call use the same object,
        // even if setGardeLixRoomRedir runs in between.
        IGardeLixRoomRedir redir = mGardeLixRoomRedir;
        if (redir != null) {
            return redir.redirRoom(context, info);
        } else {
            return false;
        }
    }

    /**
     * Returns the stored IUrlImageViewMaker, which is null until setUrlImageViewMaker runs.
     */
    public static IUrlImageViewMaker getUrlImageViewMaker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91066")) {
            return (IUrlImageViewMaker) ipChange.ipc$dispatch("91066", new Object[0]);
        }
        return sUrlImageViewMaker;
    }

    public static void setUrlImageViewMaker(IUrlImageViewMaker imageViewMaker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91205")) {
            ipChange.ipc$dispatch("91205", new Object[]{imageViewMaker});
            return;
        }
        sUrlImageViewMaker = imageViewMaker;
    }

    /**
     * Stores the IAliAvatorUri that getAliAvatorUri reads back.
     */
    public static void setAliAvatorUri(IAliAvatorUri aliAvatorUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91099")) {
            ipChange.ipc$dispatch("91099", new Object[]{aliAvatorUri});
            return;
        }
        sAliAvatorUri = aliAvatorUri;
    }

    public static IAliAvatorUri getAliAvatorUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90967")) {
            return (IAliAvatorUri) ipChange.ipc$dispatch("90967", new Object[0]);
        }
        return sAliAvatorUri;
    }

    /**
     * Writes iRegistServiceHub, the only slot that getRegistServiceHub reads.
     */
    public static void setRegistServiceHub(IRegisterServiceHub hub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91187")) {
            ipChange.ipc$dispatch("91187", new Object[]{hub});
            return;
        }
        iRegistServiceHub = hub;
    }

    public static IRegisterServiceHub getRegistServiceHub() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91045")) {
            return (IRegisterServiceHub) ipChange.ipc$dispatch("91045", new Object[0]);
        }
        return iRegistServiceHub;
    }

    /**
     * Stores the IRecyclerViewMaker; nothing in this class calls into it.
     */
    public static void setRecyclerViewMaker(IRecyclerViewMaker recyclerViewMaker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91184")) {
            ipChange.ipc$dispatch("91184", new Object[]{recyclerViewMaker});
            return;
        }
        iRecyclerViewMaker = recyclerViewMaker;
    }

    public static IRecyclerViewMaker getRecyclerViewMaker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91042")) {
            return (IRecyclerViewMaker) ipChange.ipc$dispatch("91042", new Object[0]);
        }
        return iRecyclerViewMaker;
    }

    /**
     * sFlowCenter is package-visible, so this setter is not the only way it can change.
     */
    public static void setFlowCenter(IFlowCenter flowCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91150")) {
            ipChange.ipc$dispatch("91150", new Object[]{flowCenter});
            return;
        }
        sFlowCenter = flowCenter;
    }

    public static IFlowCenter getFlowCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90989")) {
            return (IFlowCenter) ipChange.ipc$dispatch("90989", new Object[0]);
        }
        return sFlowCenter;
    }

    /**
     * Stores the IErrorRedirectUrl that getErrRedirUrl returns. Clearing it with null makes that
     * getter return null.
     */
    public static void setErrRedirUrl(IErrorRedirectUrl redirectUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91145")) {
            ipChange.ipc$dispatch("91145", new Object[]{redirectUrl});
            return;
        }
        sErrRedirUrl = redirectUrl;
    }

    public static IErrorRedirectUrl getErrRedirUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90988")) {
            return (IErrorRedirectUrl) ipChange.ipc$dispatch("90988", new Object[0]);
        }
        return sErrRedirUrl;
    }

    /**
     * False by default; only setNeedUT4Page or same-package code can turn it on.
     */
    public static boolean needUT4Page() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91083")) {
            return ((Boolean) ipChange.ipc$dispatch("91083", new Object[0])).booleanValue();
        }
        return sNeedUT4Page;
    }

    public static void setNeedUT4Page(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91180")) {
            ipChange.ipc$dispatch("91180", new Object[]{enable});
            return;
        }
        sNeedUT4Page = enable;
    }

    /**
     * Stores the IFreeDataFlow as given, and getFreeDataFlow returns that same reference.
     */
    public static void setFreeDataFlow(IFreeDataFlow flow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91157")) {
            ipChange.ipc$dispatch("91157", new Object[]{flow});
            return;
        }
        sFreeDataFlow = flow;
    }

    public static IFreeDataFlow getFreeDataFlow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91010")) {
            return (IFreeDataFlow) ipChange.ipc$dispatch("91010", new Object[0]);
        }
        return sFreeDataFlow;
    }

    /**
     * Unlike every other stored-value getter here, its own body never returns null. On a call that
     * finds no tracker set, it creates a DefaultUserActionTrack and keeps it, so later calls
     * return that same instance.
     */
    public static IUserActionTrack getUserActionTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91070")) {
            return (IUserActionTrack) ipChange.ipc$dispatch("91070", new Object[0]);
        }
        // After setUserActionTrack(null), the next call creates and stores a fresh default instead
        // of returning null.
        if (sUserActionTrack == null) {
            sUserActionTrack = new DefaultUserActionTrack();
        }
        return sUserActionTrack;
    }

    /**
     * A tracker set here replaces any default that getUserActionTrack created earlier.
     */
    public static void setUserActionTrack(IUserActionTrack userActionTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91208")) {
            ipChange.ipc$dispatch("91208", new Object[]{userActionTrack});
            return;
        }
        sUserActionTrack = userActionTrack;
    }

    /**
     * Writes the private sCalendarAdapter, which getCalendarAdapter returns as null until this is
     * called.
     */
    public static void setCalendarAdapter(ICalendarAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91121")) {
            ipChange.ipc$dispatch("91121", new Object[]{adapter});
            return;
        }
        sCalendarAdapter = adapter;
    }

    public static ICalendarAdapter getCalendarAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90976")) {
            return (ICalendarAdapter) ipChange.ipc$dispatch("90976", new Object[0]);
        }
        return sCalendarAdapter;
    }
}
