/*
 * Shows floating like animations over a live room and batches the viewer's own likes into delayed
 * uploads. After setupView runs, message-engine callbacks feed server-side like totals into
 * addFavor, which animates the growth since the last total. Event-center callbacks trigger local
 * likes, visibility changes and skin changes. Local likes pile up in two counters until
 * mPostRunnable fires once per delay window and sends them through one of three InteractBusiness
 * paths. destroy undoes the registrations and cancels any pending upload.
 */
package com.taobao.taolive.singledog.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.ResourceManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.FavorLayout;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.business.interact.favor.FavorBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavorAnimView extends FavorLayout implements IEventObserver {
    private static final String TAG = ResourceManager.class.getSimpleName();
    /**
     * Upper bound on animations played for one server total update, so a large jump does not flood
     * the view.
     */
    private static final int MAX_COUNT = 10;

    /**
     * Gate that makes sure only one delayed upload is scheduled at a time; sendFavor clears it and
     * the upload paths set it again.
     */
    private boolean mNeedSendFavor = true;
    private boolean mNeedShowFavor = true;

    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * A value of -1 means no baseline yet, so the next server total plays a fixed two animations
     * instead of a difference.
     */
    private long mLastBizCount = -1;
    /**
     * Milliseconds between the first local like of a batch and its upload; init overwrites this
     * default from config.
     */
    private long mFavorDelayTime = 6000;
    private INetworkListener mRemoteBaseListener;
    private String mCCode;

    /**
     * Cumulative local likes; it is only ever incremented, so it spans the whole life of this
     * view.
     */
    private int mMineTotalFavorCount;
    /**
     * Local likes in the current batch, cleared once an upload reports success.
     */
    private int mMineFavoutCount;

    public FavorAnimView(@NonNull Context context) {
        this(context, null);
    }

    public FavorAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The config value is in seconds, so 6 becomes 6000 ms, and a config of 0 gives 0, which
        // the clamp below raises to 1000 ms.
        mFavorDelayTime = TaoLiveConfig.likeDelayTime() * 1000;
        if (mFavorDelayTime < 1000) {
            mFavorDelayTime = 1000;
        }
    }

    /**
     * Must be called before the view reacts to anything, because it registers both listeners that
     * destroy later removes.
     */
    public void setupView() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            updateSkin(videoInfo.theme);
        }
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                // Type 1002 only passes while showing is enabled, so server totals are ignored
                // entirely when animations are turned off.
                return msgType == 1013
                        || msgType == 1004
                        || msgType == 1042
                        || (msgType == 1002 && mNeedShowFavor);
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void destroy() {
        clearFavor();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mInteractBusiness != null) {
            mInteractBusiness.destroy();
        }
        // Cancels a batch still waiting to upload so the runnable does not run against a destroyed
        // view.
        removeCallbacks(mPostRunnable);
    }

    public void reset() {
        // Dropping the baseline makes the first total after a reset play two animations rather
        // than a gap against a stale count.
        mLastBizCount = -1;
        setVisibility(View.VISIBLE);
        clearFavor();
    }

    /**
     * Animates the difference between the new server total and the previous one, capped at
     * MAX_COUNT. For example, with last 5 and new 8 the gap is 3 and three animations play; with
     * new 30 the gap is 25, so ten play. The new total always becomes the baseline.
     */
    public void addFavor(long bizCount) {
        if (mLastBizCount < 0) {
            addFavor(2);
        } else {
            long gap = bizCount - mLastBizCount;
            if (gap < MAX_COUNT) {
                addFavor((int)gap);
            } else {
                addFavor(MAX_COUNT);
            }
        }
        mLastBizCount = bizCount;
    }

    private void initRemoteBaseListener() {
        if (mRemoteBaseListener == null) {
            // Created lazily on the first upload and reused for every later mtop request.
            mRemoteBaseListener = new INetworkListener() {
                @Override
                public void onSystemError(int requestType, NetResponse response, Object retObj) {
                    onError(requestType, response, retObj);
                }

                @Override
                public void onError(int requestType, NetResponse response, Object retObj) {

                }

                @Override
                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object retObj) {
                    // Event counts come from the business object returned in the response, not
                    // from the local counters.
                    if (retObj instanceof FavorBusiness) {
                        FavorBusiness favorBusiness = (FavorBusiness)retObj;
                        Map<String, String> params = new HashMap<>();
                        params.put("favorCount", String.valueOf(favorBusiness.getCount()));
                        params.put("totalFavorCount", String.valueOf(favorBusiness.getTotalCount()));
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addFavor", params);
                    }
                    // On the mtop paths, the send gate and the batch count are restored only here
                    // on success.
                    mNeedSendFavor = true;
                    mMineFavoutCount = 0;
                }
            };
        }
    }

    /**
     * Records the ccode used by the next upload. It plays one local animation when showing is
     * enabled and counts the like. Only the first like of a window schedules the upload, and later
     * likes just raise the counters it will read.
     */
    private void sendFavor(String ccode) {
        mCCode = ccode;
        if (mNeedShowFavor) {
            addFavor(true);
        }
        mMineFavoutCount++;
        mMineTotalFavorCount++;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            postDelayed(mPostRunnable, mFavorDelayTime);
        }
    }

    public void initBizCount(long initNum) {
        mLastBizCount = initNum;
    }

    private Runnable mPostRunnable = new Runnable() {
        @Override
        public void run() {
            // Counters are read when this runs, so every like made during the delay is included in
            // one request.
            TrackUtils.commitTap("like", "likeCount=" + mMineFavoutCount);
            initRemoteBaseListener();
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // Path choice: fandom info takes priority, then the newer mtop API when the video
            // flags it, otherwise the message-channel addFavor.
            if (TBLiveGlobals.getFandomInfo() != null) {
                mInteractBusiness.addFavorFandomByMtop(mMineFavoutCount, mMineTotalFavorCount, mCCode, mRemoteBaseListener);
            } else if (videoInfo != null && videoInfo.useNewRecommendsApi) {
                mInteractBusiness.addFavorByMtop(mMineFavoutCount, mMineTotalFavorCount, mCCode, mRemoteBaseListener);
            } else {
                mInteractBusiness.addFavor(mCCode, mMineFavoutCount, new ITLiveMsgCallback() {
                    @Override
                    public void onResult(int code, Map<String, Object> results, Object... others) {
                        // On this path the batch count is cleared only for result code 1000; any
                        // other code leaves it to be added to the next batch.
                        if (code == 1000) {
                            mMineFavoutCount = 0;
                        }
                    }
                });
                // Unlike the mtop paths, the event is posted and the gate reopened right away,
                // without waiting for the callback result.
                Map<String, String> params = new HashMap<String, String>();
                params.put("favorCount", String.valueOf(mMineFavoutCount));
                params.put("totalFavorCount", String.valueOf(mMineTotalFavorCount));
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addFavor", params);
                mNeedSendFavor = true;
            }
        }
    };

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int what, Object arg) {
            if (what == 1002) {
                // For type 1002 the argument is cast straight to Long as the new server like
                // total, and for 1013 it is cast to ChatRoomInfo whose favorNum seeds the baseline
                // without animating.
                long bizCount = (Long)arg;
                FavorAnimView.this.addFavor(bizCount);
            } else if (what == 1013) {
                ChatRoomInfo chatRoomInfo = (ChatRoomInfo)arg;
                FavorAnimView.this.initBizCount(chatRoomInfo.favorNum);
            } else if (what == 1004) {
                FavorAnimView.this.hide();
            } else if (what == 1042) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    FavorAnimView.this.updateSkin(videoInfo.theme);
                }
            }
        }
    };

    public void checkFavorPicByUrl(String favorImageUrl) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "checkFavorPicByUrl------ favorImageUrl = " + favorImageUrl);
        // Empty or null URLs are ignored, so the current drawables stay in place.
        if (TextUtils.isEmpty(favorImageUrl)) {
            return;
        }

        ResourceManager.getInstance().getDrawables(favorImageUrl, new GetDrawablesListener(this));
    }

    /**
     * A static nested class holding only a weak reference, so a slow resource load does not keep a
     * destroyed view alive; if the view is gone, the drawables are dropped.
     */
    public static class GetDrawablesListener implements ResourceManager.IGetDrawablesListener {

        private WeakReference<FavorAnimView> mView;

        public GetDrawablesListener(FavorAnimView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void onGetSuccess(ArrayList<Drawable> drawables) {
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetSuccess------");
            FavorAnimView view = mView.get();
            if (view != null) {
                view.setDrawables(drawables);
            }
        }

        @Override
        public void onGetFail() {
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetFail------");
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        // Each branch needs a matching name in observeEvents, otherwise the event center never
        // delivers it here.
        if ("com.taobao.taolive.room.update_chat_frame".equals(event)) {
            updateForReplay(object);
        } else if ("com.taobao.taolive.room.send_favor".equals(event)) {
            if (object instanceof String) {
                String ccode = (String)object;
                sendFavor(ccode);
            }
        } else if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(event)) {
            // Full-screen prelive video hides the animations, and leaving full screen restores
            // them through reset, which also clears the baseline.
            if (object instanceof Boolean) {
                Boolean showFull = (Boolean)object;
                if (showFull.booleanValue()) {
                    hide();
                } else {
                    reset();
                }
            }
        } else if ("com.taobao.taolive.room.mediaplatform_update_favor_image".equals(event)) {
            if (object instanceof String) {
                String favorImageUrl = (String) object;
                checkFavorPicByUrl(favorImageUrl);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.taolive.room.update_chat_frame",
                "com.taobao.taolive.room.send_favor",
                "com.taobao.taolive.room.prelive_video_show_full_screen",
                "com.taobao.taolive.room.mediaplatform_update_favor_image"
        };
    }

    public void setNeedShowFavor(boolean needShowFavor) {
        this.mNeedShowFavor = needShowFavor;
    }

    private void updateForReplay(Object object) {
        // The object is cast to Boolean without a type check: true restores the view through
        // reset, false hides it.
        if ((Boolean)object) {
            reset();
        } else {
            hide();
        }
    }

    private void updateSkin(HashMap<String, String> theme) {
        // The theme's likeZip entry is a resource URL; when the theme or the entry is missing, the
        // built-in drawables are used instead.
        if (theme == null || TextUtils.isEmpty(theme.get("likeZip"))) {
                setDefaultDrawables();
        } else {
            checkFavorPicByUrl(theme.get("likeZip"));
        }
    }

    private void hide() {
        // INVISIBLE rather than GONE keeps the view's layout space, so surrounding views do not
        // move when it hides.
        setVisibility(View.INVISIBLE);
    }
}
