/*
 * Builds the chat screen's pluggable services from class names carried in the launching Intent.
 * onCreate first picks an EIMClassLoader. For each role it then reads a string extra, loads that
 * class through the class loader with the custom-data Bundle, and creates it with its no-argument
 * constructor. A failure prints the stack trace and leaves that role null, while a few roles are
 * wrapped so their fields are never null. Other components fetch these objects through
 * getSystemService with the SERVICE_* keys, and lifecycle callbacks send numbered events to the
 * tracker. A listener registered in onCreate replaces the Intent's custom-data Bundle on the main
 * thread until onDestroy unregisters it.
 */
package me.ele.im.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.PermissionRationale;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.EIMCouponsToolBarLoader;
import me.ele.im.base.material.EIMEnterConMomentLoader;
import me.ele.im.base.material.EIMGroupActivityToolBarLoader;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.EIMMembershipToolBarLoader;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.base.phrase.EIMOperatePhraseCallback;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.Utils;
import me.ele.im.limoo.member.EIMAvatorLoaderAdapter;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;
import me.ele.im.uikit.ui_upgrade.FontThemeManager;

/**
 * Subclasses supply only the IM service through getIMServiceDelegate; every other collaborator is
 * created from Intent extras in onCreate. Each method starts with an AndroidInstantRuntime check:
 * when a handler is registered for that method's id string, the arguments go to ipc$dispatch, and
 * where a return follows, the body below is skipped.
 */
public abstract class BaseIMActivity extends AppCompatActivity {
    /**
     * Static, so one handler slot serves every instance of this class; the anonymous classes below
     * each declare their own slot with the same role.
     */
    private static transient IpChange $ipChange;
    /**
     * These names are compared with equals in getSystemService. Each maps to one field, except
     * SERVICE_IM, which calls getIMServiceDelegate; a name not in this list falls through to the
     * platform lookup.
     */
    public static final String SERVICE_IMAGE_LOADER = "me.ele.im.service.IMAGE_LOADER";
    public static final String SERVICE_BITMAP_LOADER = "me.ele.im.service.BITMAP_LOADER";
    public static final String SERVICE_MIST_LOADER = "me.ele.im.service.MIST_LOADER";
    public static final String SERVICE_AVATOR_IMAGE_LOADER = "me.ele.im.service.AVATOR_IMAGE_LOADER";

    public static final String SERVICE_ENTER_CONVERSATION_MOMENT_LOADER = "me.ele.im.service.ENTER_CONVERSATION_MOMENT_LOADER";

    public static final String SERVICE_EXTENSION_BOX_LOADER = "me.ele.im.service.EXTENSION_BOX_LOADER";

    public static final String SERVICE_CLASS_LOADER = "me.ele.im.service.CLASS_LOADER";
    public static final String SERVICE_TRACKER = "me.ele.im.service.TRACKER";
    public static final String SERVICE_IM = "me.ele.im.service.IM";
    public static final String SERVICE_AVATAR_CLICK = "me.ele.im.service.AVATAR_CLICK";
    public static final String SERVICE_AVATAR_CLICK_EX = "me.ele.im.service.AVATAR_CLICK_EX";
    public static final String SERVICE_CARD_MESSAGE_CLICK = "me.ele.im.service.CARD_MESSAGE_CLICK";
    public static final String SERVICE_CUSTOM_MESSAGE_CLICK = "me.ele.im.service.CUSTOM_MESSAGE_CLICK";
    public static final String SERVICE_MESSAGE_REPLY_STATUS_LISTENER = "me.ele.im.service.MSG_REPLY_STATUS_LISTENER";
    public static final String SERVICE_MSG_FORWARD = "me.ele.im.service.MSG_FORWARD";

    public static final String SERVICE_LEAVE_INFO_PHONE = "me.ele.im.service.LEAVE_INFO_PHONE";

    public static final String SPM_B = "13908179";

    public final static String PAGE_NAME = "Page_elemeIM";
    /**
     * Bound to the main looper so work posted from the custom-data listener runs on the UI thread,
     * whatever thread calls onUpdateIntent. onDestroy empties its queue.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only when Utils.isHavePermissionView() is true during onCreate; otherwise
     * permissionsCallback is loaded instead, so at most one of the two is non-null afterwards.
     */
    protected PermissionRationale delegated = null;
    protected String mUserAvatarUrl;
    /**
     * Always a forwarding wrapper after onCreate, even when no class was named; see
     * setupAvatarCallback.
     */
    protected EIMAvatarCallback avatarCallback;
    protected EIMAvatarExCallback avatarExCallback;
    protected EIMMsgCallback customMsgCallback;
    protected EIMClassLoader classLoader;
    /**
     * Static, so each onCreate overwrites it for all instances: getImageLoader and every live
     * instance's getSystemService return the adapter built by the most recent onCreate.
     */
    protected static EIMImageLoaderAdapter mImageLoader;
    protected EIMAvatorLoaderAdapter mAvatorImageLoader;
    protected EIMBitmapLoaderAdapter mBitmapLoader;
    protected EIMAIOperateLoader mAiOperateLoader;
    protected EIMMistParseAdapter mMistLoader;
    protected EIMShortCutClickListener mShortCutClickListener;
    protected EIMOperatePhraseCallback loadPhraseCallback;
    protected EIMUserRankLoader mUserRankLoader;
    protected EIMGroupKickoutCallback groupKickoutCallback;
    protected EIMAnnouncementCallback announcementCallback;
    protected EIMMessageReplyListener messageReplyListener;
    protected EIMPermissionsCallback permissionsCallback;
    /**
     * This loader and the ones below hold null when their extra is missing or empty, or when
     * loading fails; code that reads them must check for null.
     */
    protected EIMMaterialLoader mToolBarLoader;
    protected EIMMaterialLoader mFixedPhraseLoader;
    protected EIMPreSaleToolBarLoader mPreSaleToolBarLoader;
    protected EIMGroupActivityToolBarLoader mGroupActivityToolBarLoader;
    protected EIMMembershipToolBarLoader mMembershipToolBarLoader;
    protected EIMCouponsToolBarLoader mCouponsToolBarLoader;
    protected EIMSpeechRecognizerLoader mSpeechRecognizeLoader;
    protected EIMCommonLoader mEimCommonLoader;
    protected EIMEnterConMomentLoader mEnterConMomentLoader;
    protected EIMMaterialLoader mExtensionBoxLoader;
    /**
     * Always a forwarding wrapper after onCreate; see setupMessageTransmitCallback.
     */
    protected EIMMsgTransmitCallback msgTransmitCallback;
    /**
     * Private, so outside code reaches it only through getSystemService with
     * SERVICE_CARD_MESSAGE_CLICK.
     */
    private EIMCardMessage cardMessage;
    /**
     * Always set in onCreate to an EIMTrackerCallbackImpl, even without a host tracker class. That
     * is why the lifecycle methods call it without a null check, and it also means they depend on
     * onCreate having run first.
     */
    public EIMTrackerCallback tracker;

    /**
     * Null unless the launch Intent names a class for it.
     */
    protected EIMLeaveInfoPhone leaveInfoPhone;


    /**
     * Order matters here. The class loader is built first because every later setup call loads
     * through it, and customData is read once and passed to every setup. The tracker is created
     * and sent event 20 before the permission and click callbacks are loaded.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "17650")) {
            $ipChange.ipc$dispatch("17650", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Read once here, so loaders get the Bundle present at creation. The avatar and tracker
        // wrappers instead read this extra again on each call, and the update listener below may
        // replace it.
        Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        // The result is never null: every path in setupClassLoader returns an object.
        classLoader = setupClassLoader(intent);
        // Writes the static field, replacing any adapter set by another instance of this activity.
        mImageLoader = setupImageLoaderAdapter(intent, customData, classLoader);
        mAvatorImageLoader = setupAvatorImageLoaderAdapter(intent, customData, classLoader);
        mBitmapLoader = setupBitmapLoaderAdapter(intent, customData, classLoader);
        mMistLoader=setupMistLoaderAdapter(intent,customData,classLoader);
        mShortCutClickListener=setupEIMShortCutClickListener(intent,customData,classLoader);

        mFixedPhraseLoader = setupFixedPhraseLoader(intent, customData, classLoader);

        // The toolbar loaders are set up independently, so a failure in one leaves only that field
        // null.
        mToolBarLoader = setupToolBarLoader(intent, customData, classLoader);
        mPreSaleToolBarLoader=setupPreSaleToolBarLoader(intent, customData, classLoader);
        mCouponsToolBarLoader=setupCouponsToolBarLoader(intent, customData, classLoader);
        mGroupActivityToolBarLoader=setupGroupActivityToolBarLoader(intent,customData,classLoader);
        mMembershipToolBarLoader=setupEIMMembershipToolBarLoader(intent,customData,classLoader);

        // Besides returning the loader, this registers it with CommonLoaderHolder; onDestroy makes
        // the matching destroyInstance call.
        mEimCommonLoader=setupEIMCommonLoader(intent, customData, classLoader);

        mSpeechRecognizeLoader=setupSpeechRecognizerLoader(intent, customData, classLoader);

        // Called even when the launch Intent has no AI loader extra. With the default class
        // loaders that case yields null: loadClass returns null, newInstance throws, and the
        // exception is caught.
        mAiOperateLoader=setupAIOperateLoader(intent, customData, classLoader);

        mEnterConMomentLoader=setupEnterConMomentLoader(intent, customData, classLoader);
        mExtensionBoxLoader=setupExtensionBoxLoader(intent, customData, classLoader);

        mUserRankLoader=setupUserRankLoader(intent, customData, classLoader);

        // setupTrackerCallback never returns null, so the next call cannot fail on a missing
        // tracker class; without one, the event is simply dropped inside the wrapper.
        tracker = setupTrackerCallback(intent, customData, classLoader);
        tracker.onTracker(BaseIMActivity.this, 20, null);
        // Decides once which permission UI path this instance uses. showPermissionView and
        // hidePermissionView check the flag again, so if it changes later they take the
        // permissionsCallback path, which does nothing when that callback was never loaded.
        if (Utils.isHavePermissionView()) {
            delegated = new PermissionRationale(this);
        } else {
            permissionsCallback = setupPermissionsCallback(intent, customData, classLoader);
        }
        // These callback setups follow the same load-or-null pattern. Only avatarCallback and
        // msgTransmitCallback come back wrapped and therefore non-null.
        avatarCallback = setupAvatarCallback(intent, customData, classLoader);
        loadPhraseCallback = setupLoadPhraseCallback(intent, customData, classLoader);
        groupKickoutCallback = setupGroupKickoutCallback(intent, customData, classLoader);
        avatarExCallback = setupAvatarExCallback(intent, customData, classLoader);
        announcementCallback = setupAnnounCallback(intent, customData, classLoader);
        messageReplyListener = setupMsgReplyStatusListener(intent, customData, classLoader);
        cardMessage = setupCardMessage(intent, customData, classLoader);
        // setupMsgCallback reads and writes a process-wide holder, so a callback named by an
        // earlier launch can still be returned here.
        customMsgCallback = setupMsgCallback(intent, customData, classLoader);
        msgTransmitCallback = setupMessageTransmitCallback(intent, customData, classLoader);
        leaveInfoPhone = setupEIMLeaveInfoPhone(intent, customData, classLoader);
        // The anonymous listener captures this activity and its handler, so onDestroy passes null
        // to the same static setter to release it.
        EIMLaunchIntent.setUpdateCustonBundleListener(new IUpdateCustonBundleListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onUpdateIntent(final Bundle bundle) {
                if (AndroidInstantRuntime.support($ipChange, "19030")) {
                    $ipChange.ipc$dispatch("19030", new Object[]{this, bundle});
                    return;
                }
                // A null bundle is ignored, so the Intent keeps its previous custom data.
                if (bundle != null) {
                    // 确保落点是在主线程
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "16701")) {
                                $ipChange.ipc$dispatch("16701", new Object[]{this});
                                return;
                            }
                            // Fetches the Intent when the task runs rather than using the one
                            // captured in onCreate, and replaces the whole CUSTOM_DATA extra. The
                            // tracker and avatar wrappers read this extra per call, so they see
                            // the new Bundle while the activity still holds the same Intent
                            // object. Objects already created in onCreate keep the old Bundle.
                            Intent intent = BaseIMActivity.this.getIntent();
                            if (intent != null) {
                                intent.putExtra("me.ele.im.extra.CUSTOM_DATA", bundle);
                            }

                        }
                    });
                }


            }
        });
    }

    /**
     * When the PermissionRationale path was chosen, the prompt is shown after a 350 ms delay.
     * Otherwise the host's permissionsCallback receives this activity and the message. With
     * neither available the call does nothing.
     */
    public void showPermissionView(String promptMessage) {
        if (AndroidInstantRuntime.support($ipChange, "17834")) {
            $ipChange.ipc$dispatch("17834", new Object[]{this, promptMessage});
            return;
        }
        if (Utils.isHavePermissionView() && delegated != null) {
            delegated.showDelayed(new String[]{promptMessage}, 350L);
        } else {
            if (permissionsCallback != null) {
                permissionsCallback.showPermissionsView(this, promptMessage);
            }
        }
    }

    /**
     * Reads the id from the FontThemeManager singleton on every call instead of caching it, so a
     * theme change there is picked up the next time this is called.
     */
    protected int getThemeId() {
        if (AndroidInstantRuntime.support($ipChange, "17633")) {
            return (Integer) $ipChange.ipc$dispatch("17633", new Object[]{this});
        }
        return FontThemeManager.getInstance().getFontTheme();
    }

    /**
     * Makes the same path choice as showPermissionView, so a view shown by one path is hidden by
     * that path as long as Utils.isHavePermissionView() has not changed in between.
     */
    protected void hidePermissionView() {
        if (AndroidInstantRuntime.support($ipChange, "17646")) {
            $ipChange.ipc$dispatch("17646", new Object[]{this});
            return;
        }
        if (Utils.isHavePermissionView() && delegated != null) {
            delegated.hide();
        } else {
            if (permissionsCallback != null) {
                permissionsCallback.hidePermissionsView(this);
            }
        }
    }

    /**
     * This method has no emptiness check on the class name. Any failure while loading, casting or
     * instantiating is printed, and null is returned.
     */
    private EIMMessageReplyListener setupMsgReplyStatusListener(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17820")) {
            return (EIMMessageReplyListener) $ipChange.ipc$dispatch("17820", new Object[]{this, intent, customData, classLoader});
        }
        EIMMessageReplyListener listener = null;
        try {
            String className = intent.getStringExtra("me.ele,im.msg.extra.reply.status");
            listener = (EIMMessageReplyListener) classLoader.loadClass(customData, className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listener;
    }

    /**
     * Static access for code that has no activity reference. It returns the shared adapter, or,
     * while none has been set, a new adapter whose loadImage does nothing. Callers therefore never
     * get null, but images requested before any onCreate are not loaded.
     */
    public static EIMImageLoaderAdapter getImageLoader() {
        if (AndroidInstantRuntime.support($ipChange, "17625")) {
            return (EIMImageLoaderAdapter) $ipChange.ipc$dispatch("17625", new Object[0]);
        }
        return mImageLoader == null ? new EIMImageLoaderAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void loadImage(String uri, ImageView imageView, Quality quality, int radius) {
                if (AndroidInstantRuntime.support($ipChange, "17837")) {
                    $ipChange.ipc$dispatch("17837", new Object[]{this, uri, imageView, quality, Integer.valueOf(radius)});
                }
            }
        } : mImageLoader;
    }

    /**
     * Sends event 21 to the tracker after the framework's onStart has run.
     */
    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "17667")) {
            $ipChange.ipc$dispatch("17667", new Object[]{this});
            return;
        }
        super.onStart();
        this.tracker.onTracker(BaseIMActivity.this, 21, null);
    }

    /**
     * Sends event 22 after super.onResume.
     */
    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "17664")) {
            $ipChange.ipc$dispatch("17664", new Object[]{this});
            return;
        }
        super.onResume();
        this.tracker.onTracker(BaseIMActivity.this, 22, null);
    }

    /**
     * Sends event 23 after super.onPause.
     */
    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "17659")) {
            $ipChange.ipc$dispatch("17659", new Object[]{this});
            return;
        }
        super.onPause();
        this.tracker.onTracker(BaseIMActivity.this, 23, null);
    }

    /**
     * Sends event 24 after super.onStop.
     */
    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "17672")) {
            $ipChange.ipc$dispatch("17672", new Object[]{this});
            return;
        }
        super.onStop();
        this.tracker.onTracker(BaseIMActivity.this, 24, null);
    }

    /**
     * The listener is unregistered and pending handler posts are dropped before super.onDestroy,
     * so a queued Bundle update never runs against a destroyed activity. Event 25 is sent after
     * super.onDestroy, and the CommonLoaderHolder teardown comes last, pairing with setLoader in
     * setupEIMCommonLoader.
     */
    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "17656")) {
            $ipChange.ipc$dispatch("17656", new Object[]{this});
            return;
        }
        EIMLaunchIntent.setUpdateCustonBundleListener(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        this.tracker.onTracker(BaseIMActivity.this, 25, null);
        CommonLoaderHolder.destroyInstance();
    }

    /**
     * Lets any component holding this activity as a Context fetch the plug-ins by name; for
     * example, getSystemService(SERVICE_TRACKER) returns the tracker wrapper. A matching name
     * always returns from its branch, so fields not yet set, or roles that failed to load, come
     * back as null rather than reaching the platform lookup.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        if (AndroidInstantRuntime.support($ipChange, "17629")) {
            return $ipChange.ipc$dispatch("17629", new Object[]{this, name});
        }
        if (SERVICE_IMAGE_LOADER.equals(name)) {
            return mImageLoader;
        } else if (SERVICE_BITMAP_LOADER.equals(name)) {
            return mBitmapLoader;
        }else if (SERVICE_ENTER_CONVERSATION_MOMENT_LOADER.equals(name)) {
            return mEnterConMomentLoader;
        }else if (SERVICE_EXTENSION_BOX_LOADER.equals(name)) {
            return mExtensionBoxLoader;
        }  else if (SERVICE_MIST_LOADER.equals(name)) {
            return mMistLoader;
        } else if (SERVICE_AVATOR_IMAGE_LOADER.equals(name)) {
            return mAvatorImageLoader;
        } else if (SERVICE_TRACKER.equals(name)) {
            return tracker;
        } else if (SERVICE_CLASS_LOADER.equals(name)) {
            return classLoader;
        } else if (SERVICE_IM.equals(name)) {
            // The only key answered by a method rather than a field; the delegate is requested
            // again on every lookup.
            return getIMServiceDelegate();
        } else if (SERVICE_AVATAR_CLICK.equals(name)) {
            return avatarCallback;
        } else if (SERVICE_AVATAR_CLICK_EX.equals(name)) {
            return avatarExCallback;
        } else if (SERVICE_CARD_MESSAGE_CLICK.equals(name)) {
            return cardMessage;
        } else if (SERVICE_CUSTOM_MESSAGE_CLICK.equals(name)) {
            return customMsgCallback;
        } else if (SERVICE_MSG_FORWARD.equals(name)) {
            return msgTransmitCallback;
        } else if (SERVICE_MESSAGE_REPLY_STATUS_LISTENER.equals(name)) {
            return messageReplyListener;
        } else if (SERVICE_LEAVE_INFO_PHONE.equals(name)) {
            return leaveInfoPhone;
        }
        // Any other name, including standard platform service names, goes to the normal lookup.
        return super.getSystemService(name);
    }

    /**
     * Implemented by each concrete screen; its result is what SERVICE_IM lookups return.
     */
    protected abstract IMServiceDelegate getIMServiceDelegate();

    /**
     * Chooses how every other plug-in class is resolved. A class named in the extra that
     * instantiates and casts is used as is. If the extra is missing or empty, or that step throws,
     * a default loader is returned that ignores the Bundle and resolves names with Class.forName.
     */
    private EIMClassLoader setupClassLoader(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "17722")) {
            return (EIMClassLoader) $ipChange.ipc$dispatch("17722", new Object[]{this, intent});
        }
        String elassloaderClassName = intent.getStringExtra("me.ele.im.extra.CLASS_LOADER");
        if (!TextUtils.isEmpty(elassloaderClassName)) {
            try {
                return (EIMClassLoader) Class.forName(elassloaderClassName).newInstance();
            } catch (Exception e) {
                // Used when the named class loader cannot be created. The exception is neither
                // printed nor rethrown, and this fallback behaves exactly like the default loader
                // below.
                return new EIMClassLoader() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Class<?> loadClass(Bundle bundle, String className) throws Exception {
                        if (AndroidInstantRuntime.support($ipChange, "17840")) {
                            return (Class) $ipChange.ipc$dispatch("17840", new Object[]{this, bundle, className});
                        }
                        if (!TextUtils.isEmpty(className)) {
                            return Class.forName(className);
                        }
                        return null;
                    }
                };
            }
        }
        return new EIMClassLoader() {
            private static transient IpChange $ipChange;

            @Override
            public Class<?> loadClass(Bundle bundle, String className) throws Exception {
                if (AndroidInstantRuntime.support($ipChange, "17323")) {
                    return (Class) $ipChange.ipc$dispatch("17323", new Object[]{this, bundle, className});
                }
                // An empty name gives null, which makes the caller's newInstance() throw; each
                // setup method catches that and leaves its role null.
                if (!TextUtils.isEmpty(className)) {
                    return Class.forName(className);
                }
                return null;
            }
        };
    }

    /**
     * This is the setup pattern most methods below repeat. Read the class name from the role's
     * extra, and skip when it is empty. Otherwise load it through classLoader with customData and
     * create it with the no-argument constructor. Any exception is printed and leaves the result
     * null.
     */
    private EIMAvatorLoaderAdapter setupAvatorImageLoaderAdapter(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17692")) {
            return (EIMAvatorLoaderAdapter) $ipChange.ipc$dispatch("17692", new Object[]{this, intent, customData, classLoader});
        }
        EIMAvatorLoaderAdapter imageLoaderAdapter = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.AVATOR_IMAGE_LOADER_ADAPTER");
            if (!TextUtils.isEmpty(className)) {
                imageLoaderAdapter = (EIMAvatorLoaderAdapter) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageLoaderAdapter;
    }


    /**
     * Always returns a wrapper, even without a configured adapter, so the image loader is non-null
     * after onCreate. Before returning, it sets the global image-hash switch from
     * EIMAPI.enableNewHash(), which Utils.getUrlFromHash may consult later.
     */
    private EIMImageLoaderAdapter setupImageLoaderAdapter(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17791")) {
            return (EIMImageLoaderAdapter) $ipChange.ipc$dispatch("17791", new Object[]{this, intent, customData, classLoader});
        }
        EIMImageLoaderAdapter imageLoaderAdapter = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER");
            if (!TextUtils.isEmpty(className)) {
                imageLoaderAdapter = (EIMImageLoaderAdapter) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setsNewImageHashEnable(EIMAPI.enableNewHash());
        // Copied into a final local so the anonymous wrapper can capture it.
        final EIMImageLoaderAdapter finalImageLoader = imageLoaderAdapter;
        return new EIMImageLoaderAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void loadImage(String uri, ImageView imageView, Quality quality, int radius) {
                if (AndroidInstantRuntime.support($ipChange, "17844")) {
                    $ipChange.ipc$dispatch("17844", new Object[]{this, uri, imageView, quality, Integer.valueOf(radius)});
                    return;
                }
                // A missing quality defaults to 80 by 80 before the address check, so URLs built
                // from a hash use that size.
                if (quality == null) {
                    quality = new Quality(80, 80);
                }
                // 非 file/http/https 地址视为图片 hash，转换为实际 URL
                String imageUrl = uri;
                // Values starting with "file:", "http:" or "https:" pass through unchanged. Any
                // other non-empty value is treated as an image hash and turned into a URL by
                // Utils.getUrlFromHash with quality's width and height; for example, with no
                // quality given, the URL is built for 80 by 80. An empty or null uri is passed on
                // unchanged.
                if (!TextUtils.isEmpty(uri) && !uri.startsWith("file:") && !uri.startsWith("http:") && !uri.startsWith("https:")) {
                    if (quality == null) {
                        int size = Utils.dp2px(AppContext.singleton().getContext(), 40.0F);
                        quality = new Quality(size, size);
                    }
                    imageUrl = Utils.getUrlFromHash(uri, quality.width, quality.height);
                    EIMLogUtil.d(EIMManager.TAG, "loadImage url: " + uri + " -> " + imageUrl);
                }
                // Without a configured adapter the URL is still computed and logged, but nothing
                // is loaded into the view.
                if (finalImageLoader != null) {
                    finalImageLoader.loadImage(imageUrl, imageView, quality, radius);
                }
            }
        };
    }

    /**
     * Same pattern as setupAvatorImageLoaderAdapter but with no wrapper, so the field is null when
     * no class is named. The image-hash switch is set here as well, to the same EIMAPI value.
     */
    private EIMBitmapLoaderAdapter setupBitmapLoaderAdapter(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17703")) {
            return (EIMBitmapLoaderAdapter) $ipChange.ipc$dispatch("17703", new Object[]{this, intent, customData, classLoader});
        }
        EIMBitmapLoaderAdapter imageLoaderAdapter = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER");
            if (!TextUtils.isEmpty(className)) {
                imageLoaderAdapter = (EIMBitmapLoaderAdapter) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setsNewImageHashEnable(EIMAPI.enableNewHash());
        return imageLoaderAdapter;
    }

    /**
     * Standard load-or-null pattern; the result is also reachable through
     * SERVICE_ENTER_CONVERSATION_MOMENT_LOADER.
     */
    private EIMEnterConMomentLoader setupEnterConMomentLoader(Intent intent, Bundle customData,
                                                                 EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17761")) {
            return (EIMEnterConMomentLoader) $ipChange.ipc$dispatch("17761", new Object[]{this, intent, customData, classLoader});
        }
        EIMEnterConMomentLoader enterConMomentLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.USER_ENTER_CONVERSATION_MOMENT_LOADER");
            if (!TextUtils.isEmpty(className)) {
                enterConMomentLoader = (EIMEnterConMomentLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enterConMomentLoader;
    }

    /**
     * Standard load-or-null pattern; the result is also reachable through
     * SERVICE_EXTENSION_BOX_LOADER.
     */
    private EIMMaterialLoader setupExtensionBoxLoader(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17763")) {
            return (EIMMaterialLoader) $ipChange.ipc$dispatch("17763", new Object[]{this, intent, customData, classLoader});
        }
        EIMMaterialLoader extensionBoxLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.EXTENSION_BOX_LOADER");
            if (!TextUtils.isEmpty(className)) {
                extensionBoxLoader = (EIMMaterialLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionBoxLoader;
    }

    /**
     * Standard load-or-null pattern. The declared type is the general EIMMaterialLoader, the same
     * type used for the fixed-phrase and extension-box loaders.
     */
    private EIMMaterialLoader setupToolBarLoader(Intent intent, Bundle customData,
                                                                 EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17830")) {
            return (EIMMaterialLoader) $ipChange.ipc$dispatch("17830", new Object[]{this, intent, customData, classLoader});
        }
        EIMMaterialLoader toolBarLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.TOOL_BAR_LOADER");
            if (!TextUtils.isEmpty(className)) {
                toolBarLoader = (EIMMaterialLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBarLoader;
    }

    /**
     * Standard load-or-null pattern for the coupons toolbar loader.
     */
    private EIMCouponsToolBarLoader setupCouponsToolBarLoader(Intent intent, Bundle customData,
                                                                 EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17728")) {
            return (EIMCouponsToolBarLoader) $ipChange.ipc$dispatch("17728", new Object[]{this, intent, customData, classLoader});
        }
        EIMCouponsToolBarLoader toolBarLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.COUPONS_TOOL_BAR_LOADER");
            if (!TextUtils.isEmpty(className)) {
                toolBarLoader = (EIMCouponsToolBarLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBarLoader;
    }

    /**
     * Standard load-or-null pattern for the group activity toolbar loader.
     */
    private EIMGroupActivityToolBarLoader setupGroupActivityToolBarLoader(Intent intent, Bundle customData,EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17777")) {
            return (EIMGroupActivityToolBarLoader) $ipChange.ipc$dispatch("17777", new Object[]{this, intent, customData, classLoader});
        }
        EIMGroupActivityToolBarLoader toolBarLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.EXTRA_GROUP_ACTIVITY_TOOL_BAR_LOADER");
            if (!TextUtils.isEmpty(className)) {
                toolBarLoader = (EIMGroupActivityToolBarLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBarLoader;
    }

    /**
     * Standard load-or-null pattern for the membership toolbar loader.
     */
    private EIMMembershipToolBarLoader setupEIMMembershipToolBarLoader(Intent intent, Bundle customData,EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17746")) {
            return (EIMMembershipToolBarLoader) $ipChange.ipc$dispatch("17746", new Object[]{this, intent, customData, classLoader});
        }
        EIMMembershipToolBarLoader toolBarLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.EXTRA_MEMBERSHIP_TOOL_BAR_LOADER");
            if (!TextUtils.isEmpty(className)) {
                toolBarLoader = (EIMMembershipToolBarLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBarLoader;
    }

    /**
     * After instantiating, the loader is also handed to the shared CommonLoaderHolder. Because
     * commonLoader is assigned before setLoader runs, an exception from setLoader is printed but
     * the loader is still returned.
     */
    private EIMCommonLoader setupEIMCommonLoader(Intent intent, Bundle customData,EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17734")) {
            return (EIMCommonLoader) $ipChange.ipc$dispatch("17734", new Object[]{this, intent, customData, classLoader});
        }
        EIMCommonLoader commonLoader=null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.EXTRA_COMMON_LOADER");
            if (!TextUtils.isEmpty(className)) {
                commonLoader=(EIMCommonLoader)classLoader.loadClass(customData, className).newInstance();
                CommonLoaderHolder.getInstance().setLoader(commonLoader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonLoader;
    }

    /**
     * Standard load-or-null pattern for the presale toolbar loader.
     */
    private EIMPreSaleToolBarLoader setupPreSaleToolBarLoader(Intent intent, Bundle customData,
                                                              EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17825")) {
            return (EIMPreSaleToolBarLoader) $ipChange.ipc$dispatch("17825", new Object[]{this, intent, customData, classLoader});
        }
        EIMPreSaleToolBarLoader preSaleToolBarLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.PRESALE_TOOL_BAR_LOADER");
            if (!TextUtils.isEmpty(className)) {
                preSaleToolBarLoader = (EIMPreSaleToolBarLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preSaleToolBarLoader;
    }

    /**
     * Standard load-or-null pattern for the speech recognizer loader.
     */
    private EIMSpeechRecognizerLoader setupSpeechRecognizerLoader(Intent intent, Bundle customData,
                                                                 EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17828")) {
            return (EIMSpeechRecognizerLoader) $ipChange.ipc$dispatch("17828", new Object[]{this, intent, customData, classLoader});
        }
        EIMSpeechRecognizerLoader speechRecognizePlugin = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.SPEECH_RECOGNIZER_LOADER");
            if (!TextUtils.isEmpty(className)) {
                speechRecognizePlugin = (EIMSpeechRecognizerLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speechRecognizePlugin;
    }

    /**
     * Returns directly from inside the try and has no emptiness check on the name. Any exception
     * is printed and the still-null local is returned.
     */
    private EIMAIOperateLoader setupAIOperateLoader(Intent intent, Bundle customData,
                                                              EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17673")) {
            return (EIMAIOperateLoader) $ipChange.ipc$dispatch("17673", new Object[]{this, intent, customData, classLoader});
        }
        EIMAIOperateLoader aiOperateLoader = null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.AI_OPERATE_LOADER");
            return (EIMAIOperateLoader) classLoader.loadClass(customData, className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aiOperateLoader;
    }


    /**
     * Standard load-or-null pattern for the user rank loader.
     */
    private EIMUserRankLoader setupUserRankLoader(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17832")) {
            return (EIMUserRankLoader) $ipChange.ipc$dispatch("17832", new Object[]{this, intent, customData, classLoader});
        }
        EIMUserRankLoader userRankLoader = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.USER_RANK_LOADER");
            if (!TextUtils.isEmpty(className)) {
                userRankLoader = (EIMUserRankLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userRankLoader;
    }

    /**
     * Standard load-or-null pattern for the fixed phrase loader.
     */
    private EIMMaterialLoader setupFixedPhraseLoader(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17771")) {
            return (EIMMaterialLoader) $ipChange.ipc$dispatch("17771", new Object[]{this, intent, customData, classLoader});
        }
        EIMMaterialLoader fixedPhraseLoader = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.FIXED_PHRASES_LOADER");
            if (!TextUtils.isEmpty(className)) {
                fixedPhraseLoader = (EIMMaterialLoader) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fixedPhraseLoader;
    }

    /**
     * Standard load-or-null pattern for the shortcut click listener.
     */
    private EIMShortCutClickListener setupEIMShortCutClickListener(Intent intent,Bundle customData,
                                  EIMClassLoader classLoader){
        if (AndroidInstantRuntime.support($ipChange, "17756")) {
            return (EIMShortCutClickListener) $ipChange.ipc$dispatch("17756", new Object[]{this, intent, customData, classLoader});
        }
        EIMShortCutClickListener listener=null;
        try{
            String className = intent.getStringExtra("me.ele.im.extra.SHORT_CUT_CLICK_LISTENER");
            if (!TextUtils.isEmpty(className)) {
                listener = (EIMShortCutClickListener) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listener;
    }


    /**
     * Standard load-or-null pattern; the result is also reachable through SERVICE_MIST_LOADER.
     */
    private EIMMistParseAdapter setupMistLoaderAdapter(Intent intent,Bundle customData,
                                                            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17811")) {
            return (EIMMistParseAdapter) $ipChange.ipc$dispatch("17811", new Object[]{this, intent, customData, classLoader});
        }
        EIMMistParseAdapter mistParseAdapter = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.MIST_LOADER_ADAPTER");
            if (!TextUtils.isEmpty(className)) {
                mistParseAdapter = (EIMMistParseAdapter) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mistParseAdapter;
    }

    /**
     * Always wraps the result, even a null one, so the tracker field is never null. The wrapper
     * keeps the Intent so it can supply the custom-data Bundle for events sent without data.
     */
    private EIMTrackerCallback setupTrackerCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17831")) {
            return (EIMTrackerCallback) $ipChange.ipc$dispatch("17831", new Object[]{this, intent, customData, classLoader});
        }
        EIMTrackerCallback trackerCallback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.TRACKER_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                trackerCallback = (EIMTrackerCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EIMTrackerCallbackImpl(trackerCallback, intent);
    }

    /**
     * Standard load-or-null pattern for the phrase callback.
     */
    private EIMOperatePhraseCallback setupLoadPhraseCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17799")) {
            return (EIMOperatePhraseCallback) $ipChange.ipc$dispatch("17799", new Object[]{this, intent, customData, classLoader});
        }
        EIMOperatePhraseCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMOperatePhraseCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Standard load-or-null pattern for the group kickout callback.
     */
    private EIMGroupKickoutCallback setupGroupKickoutCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17785")) {
            return (EIMGroupKickoutCallback) $ipChange.ipc$dispatch("17785", new Object[]{this, intent, customData, classLoader});
        }
        EIMGroupKickoutCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.GROUP_KICKOUT_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMGroupKickoutCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }


    /**
     * onCreate calls this only when Utils.isHavePermissionView() is false, so in the other case
     * permissionsCallback stays null.
     */
    private EIMPermissionsCallback setupPermissionsCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17823")) {
            return (EIMPermissionsCallback) $ipChange.ipc$dispatch("17823", new Object[]{this, intent, customData, classLoader});
        }
        EIMPermissionsCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMPermissionsCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }


    /**
     * The returned wrapper is never null. On click it forwards to the loaded callback,
     * substituting the Intent's CUSTOM_DATA Bundle when the caller passes null data; with no
     * loaded callback the click is ignored.
     */
    private EIMAvatarCallback setupAvatarCallback(final Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17683")) {
            return (EIMAvatarCallback) $ipChange.ipc$dispatch("17683", new Object[]{this, intent, customData, classLoader});
        }
        EIMAvatarCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.AVATAR_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMAvatarCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final EIMAvatarCallback finalOrginCallback = callback;
        return new EIMAvatarCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(Context context, Message msg, Bundle customData) {
                if (AndroidInstantRuntime.support($ipChange, "19324")) {
                    $ipChange.ipc$dispatch("19324", new Object[]{this, context, msg, customData});
                    return;
                }
                if (finalOrginCallback != null) {
                    // For example, onClick(ctx, msg, null) reaches the host as onClick(ctx, msg,
                    // bundle), where bundle is read at click time and may be one the update
                    // listener swapped in.
                    finalOrginCallback.onClick(context, msg, customData == null ? intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA") : customData);
                }
            }
        };
    }

    /**
     * No wrapper here, so avatarExCallback is null when no class is named, unlike avatarCallback.
     */
    private EIMAvatarExCallback setupAvatarExCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17688")) {
            return (EIMAvatarExCallback) $ipChange.ipc$dispatch("17688", new Object[]{this, intent, customData, classLoader});
        }
        EIMAvatarExCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.AVATAR_CALLBACK_EX");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMAvatarExCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }


    /**
     * Standard load-or-null pattern for the announcement callback.
     */
    private EIMAnnouncementCallback setupAnnounCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17679")) {
            return (EIMAnnouncementCallback) $ipChange.ipc$dispatch("17679", new Object[]{this, intent, customData, classLoader});
        }
        EIMAnnouncementCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.ANNOUNCEMNET_CALLBACK_EX");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMAnnouncementCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Wrapped like the avatar callback, so the SERVICE_MSG_FORWARD lookup never yields null after
     * onCreate. A message forwarded with no configured callback is dropped.
     */
    private EIMMsgTransmitCallback setupMessageTransmitCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17804")) {
            return (EIMMsgTransmitCallback) $ipChange.ipc$dispatch("17804", new Object[]{this, intent, customData, classLoader});
        }
        EIMMsgTransmitCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.MSG_FORWARD_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMMsgTransmitCallback) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final EIMMsgTransmitCallback finalOriginCallback = callback;
        return new EIMMsgTransmitCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onTransmit(Message message) {
                if (AndroidInstantRuntime.support($ipChange, "19343")) {
                    $ipChange.ipc$dispatch("19343", new Object[]{this, message});
                    return;
                }
                if (finalOriginCallback != null) {
                    finalOriginCallback.onTransmit(message);
                }
            }
        };
    }

    /**
     * A newly loaded callback is stored in the EIMServiceProvider singleton. When no class is
     * named, the callback already held there is returned instead, so one from an earlier launch
     * stays in effect. If loading throws, the catch skips the provider lookup and null is
     * returned.
     */
    private EIMMsgCallback setupMsgCallback(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17816")) {
            return (EIMMsgCallback) $ipChange.ipc$dispatch("17816", new Object[]{this, intent, customData, classLoader});
        }
        EIMMsgCallback callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.CUSTOM_MSG_CALLBACK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMMsgCallback) classLoader.loadClass(customData, className).newInstance();
            }
            if (callback != null) {
                EIMServiceProvider.getInstance().setMsgCallback(callback);
            } else {
                // 尝试从 EIMServiceProvider 取值
                EIMMsgCallback msgCallback = EIMServiceProvider.getInstance().getMsgCallback();
                if (msgCallback != null) {
                    callback = msgCallback;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Standard load-or-null pattern; the result is exposed only through
     * SERVICE_CARD_MESSAGE_CLICK.
     */
    private EIMCardMessage setupCardMessage(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17712")) {
            return (EIMCardMessage) $ipChange.ipc$dispatch("17712", new Object[]{this, intent, customData, classLoader});
        }
        EIMCardMessage callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.CARD_MESSAGE_CLICK");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMCardMessage) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Standard load-or-null pattern; the result is exposed through SERVICE_LEAVE_INFO_PHONE.
     */
    private EIMLeaveInfoPhone setupEIMLeaveInfoPhone(Intent intent, Bundle customData,
            EIMClassLoader classLoader) {
        if (AndroidInstantRuntime.support($ipChange, "17740")) {
            return (EIMLeaveInfoPhone) $ipChange.ipc$dispatch("17740", new Object[]{this, intent, customData, classLoader});
        }
        EIMLeaveInfoPhone callback = null;
        try {
            String className = intent.getStringExtra("me.ele.im.extra.LEAVE_INFO_PHONE");
            if (!TextUtils.isEmpty(className)) {
                callback = (EIMLeaveInfoPhone) classLoader.loadClass(customData, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Returns mUserAvatarUrl with no fallback, so callers must handle null.
     */
    public String getUserAvatarUrl() {
        if (AndroidInstantRuntime.support($ipChange, "17641")) {
            return (String) $ipChange.ipc$dispatch("17641", new Object[]{this});
        }
        return mUserAvatarUrl;
    }

    /**
     * Type of the listener passed to EIMLaunchIntent.setUpdateCustonBundleListener. The
     * implementation in onCreate posts to the main thread and stores the given Bundle as the
     * Intent's CUSTOM_DATA extra.
     */
    public interface IUpdateCustonBundleListener {
        void onUpdateIntent(Bundle customData);
    }

    /**
     * Apart from the dispatch hook the body is empty, so calling it on this class has no effect
     * unless a subclass overrides it.
     */
    public void hidePanels() {
        if (AndroidInstantRuntime.support($ipChange, "17645")) {
            $ipChange.ipc$dispatch("17645", new Object[]{this});
        }
    }

    /**
     * A tracker that tolerates a missing host tracker. It keeps the possibly null host tracker and
     * the Intent from onCreate, and reads the custom data from that Intent per event.
     */
    public static class EIMTrackerCallbackImpl implements EIMTrackerCallback {
        private static transient IpChange $ipChange;
        private final EIMTrackerCallback tracker;
        private final Intent intent;

        /**
         * Stores both references as given; a null tracker is accepted and makes every event a
         * no-op.
         */
        EIMTrackerCallbackImpl(final EIMTrackerCallback tracker, final Intent intent) {
            this.tracker = tracker;
            this.intent = intent;
        }

        /**
         * Forwards each event with its id unchanged, replacing null data with the Intent's
         * CUSTOM_DATA Bundle read at that moment. For example, onTracker(ctx, 21, null) from
         * onStart reaches the host as onTracker(ctx, 21, bundle), while non-null data passes
         * through untouched.
         */
        @Override public void onTracker(final Context context, final int eventId, final Object data) {
            if (AndroidInstantRuntime.support($ipChange, "19360")) {
                $ipChange.ipc$dispatch("19360", new Object[]{this, context, Integer.valueOf(eventId), data});
                return;
            }
            if (tracker != null) {
                tracker.onTracker(context, eventId, data == null ? intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA") : data);
            }
        }
    }
}
