/*
 * Shows the live room's like count beside a like icon and turns taps, or a posted add-favor event,
 * into a like. After onCreateView inflates the layout, setUpView seeds the count from the room's
 * video info, wires the click listener and registers for engine messages and event-center events;
 * destroy removes both registrations. The count view's tag holds the highest count shown so far,
 * so updateFavorCount can only raise the shown number, and a local like adds one to that tag
 * value. The skin methods recolour backgrounds from a theme map in half-screen mode and otherwise
 * fall back to fixed drawables.
 */
package com.taobao.taolive.room.ui.favor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

import me.ele.R;

/**
 * 喜欢人数显示
 */
public class FavorCountFrame extends BaseFrame implements IEventObserver {

    private static final String TAG = FavorCountFrame.class.getSimpleName();

    private TextView mFavorCountView;

    private AliUrlImageView mFavorIconConfig;
    private TextView mFavorText;

    /**
     * Last count passed to updateFavorCount or read from the video info; it can be lower than the
     * shown number, which follows the view's tag instead.
     */
    private long mFavorCount = 0;

    /**
     * Picks the red half-screen button backgrounds in updateSkinByDefault, and is the only mode in
     * which updateSkin applies a theme colour.
     */
    private boolean isHalfScreen;

    /**
     * Takes the count directly and does not store feedId; setUpView still replaces the count when
     * video info exists.
     */
    public FavorCountFrame(Context context, long favorCount, String feedId, boolean halfScreen) {
        super(context);
        mFavorCount = favorCount;
        this.isHalfScreen = halfScreen;
    }

    public FavorCountFrame(Context context, boolean isTLive, TBLiveDataModel liveDataModel, boolean halfScreen) {
        super(context, isTLive, liveDataModel);
        this.isHalfScreen = halfScreen;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_frame_favor_count);
            mContainer = stub.inflate();
            mFavorCountView = (TextView) mContainer.findViewById(R.id.taolive_favor_count);
            mFavorIconConfig = (AliUrlImageView) mContainer.findViewById(R.id.taolive_favor_icon_config);
            mFavorText = (TextView) mContainer.findViewById(R.id.taolive_favor_text_version);
            // Runs before setUpView changes any visibility, so the skin is chosen from the
            // layout's own visibility of the icon and the text.
            updateSkinByDefault();
        }
    }

    /**
     * Needs onCreateView to have run with a non-null stub, since it uses the views and mContainer
     * without null checks.
     */
    public void setUpView() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        if (videoInfo != null) {
            mFavorCount = videoInfo.praiseCount;
        }
        updateFavorCount(mFavorCount);
        // The icon is shown and the text hidden before any skin is applied, because both skin
        // methods restyle only the views that are visible.
        mFavorIconConfig.setVisibility(View.VISIBLE);
        mFavorText.setVisibility(View.GONE);
        mFavorIconConfig.setImageUrl("https://gw.alicdn.com/tfs/TB1asAVeA9l0K4jSZFKXXXFjpXa-160-160.png");
        if (videoInfo != null) {
            // Status 1 disables the container, and a disabled view does not deliver the clicks set
            // up below.
            if (videoInfo.status == 1) {
                mContainer.setEnabled(false);
            } else {
                mContainer.setEnabled(true);
            }
        }

        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        // A theme is applied at setup only when the video info marks it with the "update" action.
        if (videoInfo != null && TextUtils.equals(videoInfo.themeAction, "update")) {
            updateSkin(videoInfo.theme);
        }
        // 1002: favor count update, 1004: stop, 1042: theme update
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return type == 1002 ||
                        type == 1004 ||
                        type == 1042;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);


        // Runs after any updateSkin call above, so the count view ends with this drawable and this
        // text colour whatever the theme held.
        mFavorCountView.setBackgroundResource(R.drawable.taolive_updatable_favor_count_bg_new);
        mFavorCountView.setTextColor(mContext.getResources().getColor(R.color.taolive_updatable_favor_count_text_color));
    }

    /**
     * Likes only with a valid session. Without one it asks the login adapter to log in, which
     * needs mContext to be an Activity. With no login adapter nothing happens.
     */
    private void performClick() {
        if (TLiveAdapter.getInstance().getLoginAdapter() != null && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
            processClickLike();
        } else if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
            TLiveAdapter.getInstance().getLoginAdapter().login((Activity) mContext, null);
        }
    }

    private void processClickLike() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Like");
        // The track event and the animation run even when no topic is known; the two send events
        // are posted only with a non-empty topic.
        AnimationUtils.startFavorAnimation(mContainer);

        final String topic = RoomDataAdapter.getTopic();
        if (!TextUtils.isEmpty(topic)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.send_favor", topic);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.send_favor");
        }

        if (mFavorCountView != null) {
            Object tagObject = mFavorCountView.getTag();
            long localCount = 0;
            if (tagObject != null) {
                localCount = (Long) tagObject;
            }
            // Counts up from the shown value held in the tag, not from mFavorCount. For example, a
            // tag of 120 gives 121, which passes the localCount < count test and is shown at once.
            updateFavorCount(localCount + 1);
        }
    }

    public long getFavorCount() {
        return mFavorCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Resetting the tag to 0 means a later updateFavorCount with any positive count is shown
     * again.
     */
    protected void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mFavorIconConfig != null) {
            mFavorIconConfig.setImageLoadListener(null);
        }
        if (mFavorCountView != null) {
            mFavorCountView.setTag(Long.valueOf(0));
        }
    }

    public void updateFavorCount(long count) {
        mFavorCount = count;
        // In shop-embed mode the global video info's praiseCount is kept in step with every
        // update.
        if (TBLiveGlobals.isFromShopEmbedType() && TBLiveGlobals.getVideoInfo() != null) {
            TBLiveGlobals.getVideoInfo().praiseCount = count;
        }

        if (mFavorCountView == null) {
            return;
        }

        // Zero or a negative count hides the view but leaves the tag unchanged.
        if (count > 0) {
            mFavorCountView.setVisibility(View.VISIBLE);
            Object tagObject = mFavorCountView.getTag();
            long localCount = 0;
            if (tagObject != null) {
                localCount = (Long) tagObject;
            }
            // A count that is not above the shown one is ignored. For example, a server value of
            // 100 that arrives after a local like raised the display to 101 leaves 101 shown.
            if (localCount < count) {
                mFavorCountView.setTag(Long.valueOf(count));
                mFavorCountView.setText(NumberUtils.formatOnLineNumber(count));
            }
        } else {
            mFavorCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Gets only the three types let through by the filter in setUpView; for type 1002 the data
     * must be a non-null Long, since it is unboxed into updateFavorCount's long parameter.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageTpye, Object data) {
            if (messageTpye == 1002) {
                Long favorCount = (Long) data;
                updateFavorCount(favorCount);
            } else if (messageTpye == 1004) {
                // Hides the whole frame, the count and the icon together.
                mContainer.setVisibility(View.GONE);
            } else if (messageTpye == 1042) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    updateSkin(videoInfo.theme);
                }
            }
        }
    };

    /**
     * In half-screen mode the visible icon or text gets the red button drawable; in both modes the
     * count view gets the plain count drawable.
     */
    private void updateSkinByDefault() {
        if (isHalfScreen) {
            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                mFavorIconConfig.setBackgroundResource(R.drawable.taolive_chat_btn_red_bg);
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                mFavorText.setBackgroundResource(R.drawable.taolive_chat_btn_red_bg);
            }
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.taolive_favor_count_bg);
            }
        } else {
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.taolive_favor_count_bg);
            }
        }
    }

    private void updateSkin(HashMap<String, String> theme) {
        String backgroundColor = null;
        if (theme != null) {
            backgroundColor = theme.get("backgroundColor");
        }

        // No theme, full-screen mode or an empty colour each fall back to the default skin.
        if (theme == null || !isHalfScreen || TextUtils.isEmpty(backgroundColor)) {
            updateSkinByDefault();
            return;
        }

        if (!TextUtils.isEmpty(backgroundColor)) {
            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                mFavorIconConfig.setBackgroundResource(R.drawable.taolive_updatable_chat_btn_bg);
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                mFavorText.setBackgroundResource(R.drawable.taolive_chat_btn_red_bg);
            }
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.taolive_updatable_favor_count_bg);
            }
            // The updatable drawables set just above are cast to GradientDrawable and tinted with
            // the parsed colour. A string that Color.parseColor rejects throws, and the catch
            // keeps the drawable's own colour.
            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                Drawable drawable = mFavorIconConfig.getBackground();
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                try {
                    gradientDrawable.setColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                }
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                Drawable drawable = mFavorText.getBackground();
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                try {
                    gradientDrawable.setColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                }
            }

            if (mFavorCountView != null) {
                Drawable drawable = mFavorCountView.getBackground();
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                try {
                    gradientDrawable.setColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onEvent(String eventType, Object object) {
        // A posted add-favor event goes through the same session check and like path as a tap.
        if ("com.taolive.taolive.room.mediaplatform_addfavor".equals(eventType)) {
            performClick();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taolive.taolive.room.mediaplatform_addfavor"};
    }
}
