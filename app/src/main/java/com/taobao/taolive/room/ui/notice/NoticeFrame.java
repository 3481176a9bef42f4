/*
 * Shows a top notice bar in the live room: when a type-1023 message carries a non-empty "notice"
 * text, the bar slides in from the left, scrolls the text once if it overflows, and slides out
 * again after a delay. The listener registered in setupView passes the text to updateNotice. That
 * method inflates the layout on first use and runs showNotice. When the slide-in ends,
 * startMarquee queues MSG_HIDE_NOTICE on the weak handler, and handleMessage turns that message
 * into hideNotice. A type-1004 message hides the container at once without animation.
 */
package com.taobao.taolive.room.ui.notice;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.ui.view.MarqueeTextView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import me.ele.R;

/**
 * 直播消息顶部公告条
 *
 */
public class NoticeFrame extends BaseFrame implements IHandler{

    /**
     * Message code for the pending auto-hide; every path that queues it removes any earlier copy
     * first.
     */
    private static final int MSG_HIDE_NOTICE = 1000;

    /**
     * Held only until createView inflates it, then cleared.
     */
    protected ViewStub mStub;

    private MarqueeTextView mNoticeContent;

    /**
     * Dispatches queued messages back to this frame's handleMessage through the IHandler
     * interface.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * Only types 1023 and 1004 reach this listener, because of the filter passed in setupView.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object message) {
            // 1023: notice message carrying a "notice" text
            if (type == 1023) {

                // Notices are parsed only when the config allows native notices. A failed cast or
                // parse is caught and logged, and the bar is left as it was.
                if (message != null && TaoLiveConfig.showNativeNotice()) {
                    try {
                        TLiveMsg tliveMsg = (TLiveMsg) message;
                        // The raw message bytes are decoded with the platform default charset
                        // before JSON parsing.
                        JSONObject data = JsonUtils.parseObject(new String(tliveMsg.data));
                        if (data != null) {
                            // A missing "notice" key gives null, which updateNotice ignores.
                            String noticeText = data.getString("notice");
                            updateNotice(noticeText);
                        }
                    } catch (Exception e) {
                        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                            TLiveAdapter.getInstance().getTLogAdapter().loge(e.toString(), "parser notice error");
                        }
                    }
                }
            } else if (type == 1004) {
                // The container stays null until createView has inflated the stub, so an early
                // 1004 message does nothing.
                if (mContainer != null) {
                    mContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreateView(ViewStub viewStub) {
        // createView inflates right away; setupView then starts listening for messages.
        mStub = viewStub;
        createView();
        setupView();
    }

    protected void createView() {
        if (mStub != null) {
            mStub.setLayoutResource(R.layout.taolive_frame_notice);
            mContainer = mStub.inflate();
            // A ViewStub can be inflated only once, so clearing it turns later createView calls
            // from updateNotice into no-ops.
            mStub = null;

            mNoticeContent = (MarqueeTextView) mContainer.findViewById(R.id.taolive_notice_content);
            // The bar starts hidden until the first notice arrives.
            mContainer.setVisibility(View.GONE);

            mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive"," left = "+left+ " top = "+ top +" right = "+right +" bottom = "+bottom + "oldLeft = " +oldLeft +" oldTop = "+oldTop +" oldRight = "+oldRight +" oldBottom = " +oldBottom);
                    //新的布局宽度大于之前的布局宽度
                    if ((right-left)>(oldRight-oldLeft)){
                        // Only a wider layout updates the marquee's available width, which is the
                        // container width minus 32dp. For example, growing from 300 to 400 px at
                        // density 2 gives 400 - 64 = 336 px.
                        mNoticeContent.setParentWidth((right-left)-AndroidUtils.dip2px(mContext,32.0f));
                    }

                }
            });

            View closeBtn = mContainer.findViewById(R.id.taolive_notice_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels any delayed hide and queues an immediate one, so the close button
                    // uses the same slide-out as the timer.
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_HIDE_NOTICE);
                        mHandler.sendEmptyMessage(MSG_HIDE_NOTICE);
                    }
                    mNoticeContent.stopScroll();
                }
            });
        }
    }

    protected void setupView() {
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener,new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return (type == 1023 || type == 1004);
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            createView();

            mNoticeContent.setText(notice);

            showNotice();
        }
    }

    private void startMarquee() {
        // Overflowing text scrolls once, and the hide is queued 3000 ms after the scroll
        // completes. Text that fits queues the hide 5000 ms after the slide-in ends.
        if (mNoticeContent.outOfBounds() || mHandler == null) {
            mNoticeContent.setMarqueeRepeatLimit(1);
            mNoticeContent.startScroll();
            mNoticeContent.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
                @Override
                public void onMarqueeComplete() {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_HIDE_NOTICE);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 3000);
                    }
                }
            });
        } else {
            mHandler.removeMessages(MSG_HIDE_NOTICE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 5000);
        }
    }

    private void stopMarquee() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_NOTICE);
        }

        // Clearing the pending hide lets a notice that arrives mid-display restart its own timing
        // instead of being cut short by the earlier one.
        mNoticeContent.stopScroll();
    }

    private void showNotice() {
        stopMarquee();

        // X starts one full bar width to the left (-1.0 relative to self) and ends at the bar's
        // own position; Y does not move.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Clears any running slide-out first. The container is made visible here, so it does not
        // stay GONE if the slide-out ends first.
        mContainer.clearAnimation();
        mContainer.setAnimation(translateAnimation);
        mContainer.setVisibility(View.VISIBLE);
        translateAnimation.start();

        // When the slide-in ends, the marquee and hide timer start, so the text never scrolls
        // while the bar is still moving.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startMarquee();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void hideNotice() {
        // Mirrors the slide-in: the bar moves from its position to one width left, speeding up as
        // it goes.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        mContainer.clearAnimation();
        mContainer.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is set GONE only at the end, so it stays visible while it slides out.
                mContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.start();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the auto-hide message is acted on; other codes are ignored.
        switch (msg.what) {

            case MSG_HIDE_NOTICE:
                hideNotice();
                break;
            default:
                break;
        }
    }

    public NoticeFrame(Context context, boolean isFull, TBLiveDataModel liveDataModel) {
        super(context, isFull, liveDataModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, stops scrolling, drops queued messages and hides the bar.
        destroy();
    }

    protected void destroy() {
        // Unregistering first means no new notice can restart the bar during teardown.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);

        if (mNoticeContent != null) {
            mNoticeContent.clearAnimation();
            mNoticeContent.stopScroll();
        }

        if (mHandler != null) {
            // A null token removes every queued message and callback, including a pending
            // MSG_HIDE_NOTICE, so hideNotice cannot run after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        hide();
    }
}
