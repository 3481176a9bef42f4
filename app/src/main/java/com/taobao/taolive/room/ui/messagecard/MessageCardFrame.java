/*
 * Shows an image notice card in the live room and switches it between an expanded picture and a
 * collapsed tab. The constructor builds a message listener and a delayed collapse task.
 * onCreateView inflates the layout once through createView. setupView then registers the listener
 * with the video engine, hides the frame and displays any card already carried in the room's
 * VideoInfo. Incoming "set" messages go through displayMessageCardView, which expands the card and
 * schedules a collapse, and "clear" hides the frame. showMessageCardView and hideMessageCardView
 * animate between the two states and keep isOpenStatus in step, while destroy unregisters the
 * listener and cancels the pending collapse.
 */
package com.taobao.taolive.room.ui.messagecard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.MessageCardInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

import me.ele.R;

/**
 * mContainer, mContext and mLiveDataModel used below are inherited from BaseFrame; the container
 * only exists after createView has inflated the stub.
 */
public class MessageCardFrame extends BaseFrame {
    /**
     * Whenever AndroidInstantRuntime.support returns true for a method's string key, that method's
     * own body is skipped and the call, with its arguments, is handed to ipc$dispatch instead; the
     * methods and anonymous classes in this file follow the same pattern.
     */
    private static transient IpChange $ipChange;

    /**
     * Business info of the card on screen, stored together with mCurType by
     * displayMessageCardView; a click on the picture opens a detail page with it only when the
     * type is "item" and this value is non-empty.
     */
    private String mCurCardItemBusinessInfo;
    /**
     * Card type of the latest display, "normal" when the source gives none; it is also sent as the
     * type extra in the click and close tracking events.
     */
    private String mCurType;
    /**
     * True while the card is expanded: set by displayMessageCardView and showMessageCardView and
     * cleared at the very start of hideMessageCardView. Both the message handler and the delayed
     * collapse task read it.
     */
    private boolean isOpenStatus;
    private TBMessageProvider.IMessageListener mMessageListener;
    private View mMsgCardCloseArrowView;
    private View mMsgCardCloseContainer;
    private View mMsgCardCloseExtendContainer;
    private View mMsgCardOpenContainer;
    private AliUrlImageView mMessageCardView;
    private ScrollView mScrollImg;
    /**
     * Posted on mContainer; when it fires it collapses the card only if the container exists and
     * the card is still open, so a manual close before it fires leaves it nothing to do.
     */
    private Runnable closeContainerDelayRannable;
    /**
     * Holds the layout until createView inflates it and sets this to null, which turns every later
     * createView call into a no-op.
     */
    protected ViewStub mStub;
    /**
     * The code below compares against the literals "item" and "normal" directly rather than these
     * constants.
     */
    private static final String TYPE_ITEM = "item";
    private static final String TYPE_NORMAL = "normal";

    static {
        ReportUtil.addClassCallTime(1481493385);
    }

    /**
     * Only builds the listener and the collapse task; no views exist until onCreateView runs, and
     * the listener receives nothing until setupView registers it.
     */
    public MessageCardFrame(Context context, boolean needInflate, TBLiveDataModel liveDataModel) {
        super(context, needInflate, liveDataModel);
        this.mMessageListener = new TBMessageProvider.IMessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2080969174);
                ReportUtil.addClassCallTime(-2101054629);
            }

            @Override  // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
            public void onMessageReceived(int type, Object object) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "91257")) {
                    // Only type 1064 is acted on, the same type the filter passed in setupView
                    // lets through.
                    if (type == 1064) {
                        // The cast sits before the try block, so the payload has to be a String
                        // for the handler to get as far as parsing.
                        String result = (String) object;
                        try {
                            // fastjson maps the JSON text onto MessageCardInfo; a parse error
                            // lands in the catch below.
                            MessageCardInfo messageCardInfo = JSONObject.parseObject(result, MessageCardInfo.class);
                            // Messages with no action are dropped; any action other than "set" or
                            // "clear" is ignored as well.
                            if (messageCardInfo != null && !TextUtils.isEmpty(messageCardInfo.action)) {
                                String action = messageCardInfo.action;
                                if (action.equals("set")) {
                                    // Type falls back to "normal", and infoCardUrlV2 is preferred
                                    // whenever it is non-null; for example, V2 null with
                                    // infoCardUrl set uses infoCardUrl.
                                    String cardType = messageCardInfo.infoCardType != null ? messageCardInfo.infoCardType : "normal";
                                    String url = messageCardInfo.infoCardUrlV2 != null ? messageCardInfo.infoCardUrlV2 : messageCardInfo.infoCardUrl;
                                    // Both branches redisplay the card and restart the collapse
                                    // timer; when the card was collapsed the expand animation also
                                    // runs on top of the direct layout change.
                                    if (MessageCardFrame.this.isOpenStatus) {
                                        MessageCardFrame.this.displayMessageCardView(cardType, url, messageCardInfo.infoCardItemBusinessInfo);
                                    } else {
                                        MessageCardFrame.this.displayMessageCardView(cardType, url, messageCardInfo.infoCardItemBusinessInfo);
                                        MessageCardFrame.this.showMessageCardView();
                                    }
                                } else if (action.equals("clear")) {
                                    // Hides the whole frame through BaseFrame.hide without
                                    // changing isOpenStatus or removing the posted collapse task.
                                    MessageCardFrame.this.hide();
                                }
                            }
                        } catch (Exception e) {
                            // malformed messages and display failures are ignored
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("91257", new Object[]{this, Integer.valueOf(type), object});
                }
            }
        };
        this.closeContainerDelayRannable = new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2080969182);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "91288")) {
                    // mContainer is null until createView inflates the stub; the isOpenStatus
                    // check stops the collapse animation from replaying on a card that is already
                    // collapsed.
                    if (MessageCardFrame.this.mContainer != null && MessageCardFrame.this.isOpenStatus) {
                        MessageCardFrame.this.hideMessageCardView();
                        return;
                    }
                    return;
                }
                ipChange.ipc$dispatch("91288", new Object[]{this});
            }
        };
        // The card starts collapsed, so the first "set" message also runs showMessageCardView.
        this.isOpenStatus = false;
    }

    /**
     * The order matters: the stub must be stored before createView can inflate it, and setupView
     * then fills the inflated views with any card the room already has.
     */
    public void onCreateView(ViewStub parent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91365")) {
            this.mStub = parent;
            createView();
            setupView();
            return;
        }
        ipChange.ipc$dispatch("91365", new Object[]{this, parent});
    }

    /**
     * Inflates only while mStub is non-null, so every call after the first returns without work;
     * displayMessageCardView relies on this to make sure the views exist before touching them.
     */
    protected void createView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91338")) {
            ipChange.ipc$dispatch("91338", new Object[]{this});
            return;
        }
        ViewStub viewStub = this.mStub;
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_frame_message_card);
            this.mContainer = this.mStub.inflate();
            this.mStub = null;
            this.mContainer.setOnTouchListener(new View.OnTouchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969175);
                    ReportUtil.addClassCallTime(-468432129);
                }

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91409")) {
                        return ((Boolean) ipChange.ipc$dispatch("91409", new Object[]{this, view, motionEvent})).booleanValue();
                    }
                    // On down, move and up (action codes 0, 2 and 1) the parent is asked not to
                    // intercept, so a drag inside the card's ScrollView is not taken over by an
                    // enclosing view; returning false leaves the event to the container's normal
                    // handling.
                    if ((motionEvent.getAction() == 0 || motionEvent.getAction() == 2 || motionEvent.getAction() == 1) && view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            // The layout view must really be an AliUrlImageView or this cast throws.
            this.mMessageCardView = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_frame_message_pic);
            this.mScrollImg = (ScrollView) this.mContainer.findViewById(R.id.view_message_card_open_scroll_img);
            this.mMessageCardView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969176);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91241")) {
                        // Every click is tracked with the current type, but only "item" cards with
                        // business info navigate, and the frame's context must be an Activity for
                        // the cast to succeed.
                        TrackUtils.trackBtnWithExtras("gonggao_click", "type=" + MessageCardFrame.this.mCurType);
                        if ("item".equals(MessageCardFrame.this.mCurType) && !TextUtils.isEmpty(MessageCardFrame.this.mCurCardItemBusinessInfo)) {
                            ActionUtils.gotoDetail((Activity) MessageCardFrame.this.mContext, MessageCardFrame.this.mCurCardItemBusinessInfo);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("91241", new Object[]{this, view});
                }
            });
            this.mMsgCardCloseArrowView = this.mContainer.findViewById(R.id.view_msgcard_arrow_bg);
            this.mMsgCardOpenContainer = this.mContainer.findViewById(R.id.view_messsage_card_open_container);
            this.mMsgCardCloseContainer = this.mContainer.findViewById(R.id.view_messsage_card_close_container);
            this.mMsgCardCloseArrowView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969177);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91250")) {
                        // Collapses straight away; when the delayed task fires later it finds
                        // isOpenStatus false and does nothing.
                        MessageCardFrame.this.hideMessageCardView();
                        TrackUtils.trackBtnWithExtras("gonggao_close", "type=" + MessageCardFrame.this.mCurType);
                        return;
                    }
                    ipChange.ipc$dispatch("91250", new Object[]{this, view});
                }
            });
            this.mMsgCardCloseExtendContainer = this.mContainer.findViewById(R.id.view_msgcard_arrow_extend_bg);
            // The collapsed tab reopens the card through showMessageCardView, which does not
            // restart the collapse timer.
            this.mMsgCardCloseExtendContainer.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969178);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91273")) {
                        MessageCardFrame.this.showMessageCardView();
                    } else {
                        ipChange.ipc$dispatch("91273", new Object[]{this, view});
                    }
                }
            });
        }
    }

    protected void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91383")) {
            ipChange.ipc$dispatch("91383", new Object[]{this});
            return;
        }
        // The filter limits delivery to type 1064, matching the check inside the listener.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2080969179);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int type) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "91309")) {
                    return type == 1064;
                }
                return ((Boolean) ipChange.ipc$dispatch("91309", new Object[]{this, Integer.valueOf(type)})).booleanValue();
            }
        });
        // The frame starts hidden and only becomes visible when displayMessageCardView receives a
        // non-empty url.
        hide();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        // The initial card comes from the room's VideoInfo and uses the same defaults as a "set"
        // message: type falls back to "normal" and the V2 url is preferred.
        if (!(videoInfo == null || videoInfo.infoCard == null)) {
            VideoInfo.InfoCard infoCard = videoInfo.infoCard;
            if (infoCard != null) {
                String type = infoCard.infoCardType != null ? infoCard.infoCardType : "normal";
                String url = infoCard.infoCardUrlV2 != null ? infoCard.infoCardUrlV2 : infoCard.infoCardUrl;
                // Shown expanded without any scale animation, since only showMessageCardView and
                // hideMessageCardView animate.
                displayMessageCardView(type, url, infoCard.infoCardItemBusinessInfo);
            }
        }
    }

    /**
     * A null or empty url makes the call a no-op, leaving the frame, state and timer as they were.
     * Otherwise it makes sure the views exist, tracks a show event with the type, shows the frame
     * and sets the expanded layout directly: open container and picture VISIBLE, close container
     * and collapsed tab GONE.
     */
    private void displayMessageCardView(String type, String url, String businessInfo) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91352")) {
            if (!TextUtils.isEmpty(url)) {
                createView();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", type);
                TrackUtils.trackShow("gonggao_show", map);
                show();
                this.mMsgCardOpenContainer.setVisibility(0);
                this.mScrollImg.setVisibility(0);
                this.mMsgCardCloseContainer.setVisibility(8);
                this.mMsgCardCloseExtendContainer.setVisibility(8);
                this.isOpenStatus = true;
                this.mMessageCardView.setImageUrl(url);
                this.mCurType = type;
                this.mCurCardItemBusinessInfo = businessInfo;
                // collapse the card automatically ten seconds after the latest display
                this.mContainer.removeCallbacks(this.closeContainerDelayRannable);
                this.mContainer.postDelayed(this.closeContainerDelayRannable, 10000);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("91352", new Object[]{this, type, url, businessInfo});
    }

    /**
     * Expands from the collapsed tab with a 100 ms scale animation; it does not touch the collapse
     * timer, so a card reopened by hand stays open until closed.
     */
    private void showMessageCardView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91392")) {
            this.mMsgCardOpenContainer.setVisibility(0);
            this.mScrollImg.setVisibility(0);
            // The collapsed tab becomes INVISIBLE, keeping its layout space, and the close
            // container stays visible until onAnimationEnd.
            this.mMsgCardCloseContainer.setVisibility(0);
            this.mMsgCardCloseExtendContainer.setVisibility(4);
            this.isOpenStatus = true;
            // Scales x from 0.1 to 1 and y from 0 to 1 about a pivot at 12% of the view's own
            // width and height (pivot type 1 is RELATIVE_TO_SELF), so the card grows out of its
            // upper-left area.
            ScaleAnimation animation = new ScaleAnimation(0.1f, 1.0f, 0.0f, 1.0f, 1, 0.12f, 1, 0.12f);
            animation.setDuration(100);
            // fillAfter keeps the final scale applied once the animation ends.
            animation.setFillAfter(true);
            animation.setRepeatCount(0);
            // Clearing first drops any running expand or collapse animation on the container
            // before the new one is attached.
            this.mMsgCardOpenContainer.clearAnimation();
            this.mMsgCardOpenContainer.setAnimation(animation);
            animation.start();
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969180);
                    ReportUtil.addClassCallTime(-911284573);
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91505")) {
                        ipChange.ipc$dispatch("91505", new Object[]{this, animation});
                    }
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91511")) {
                        ipChange.ipc$dispatch("91511", new Object[]{this, animation});
                    }
                }

                // Once fully expanded, the close arrow is shown and the close container turns
                // INVISIBLE.
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91499")) {
                        MessageCardFrame.this.mMsgCardCloseArrowView.setVisibility(0);
                        MessageCardFrame.this.mMsgCardCloseContainer.setVisibility(4);
                        return;
                    }
                    ipChange.ipc$dispatch("91499", new Object[]{this, animation});
                }
            });
        } else {
            ipChange.ipc$dispatch("91392", new Object[]{this});
        }
    }

    /**
     * isOpenStatus drops before the animation runs, so a "set" message arriving mid-collapse takes
     * the closed branch and also calls showMessageCardView.
     */
    private void hideMessageCardView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91359")) {
            this.isOpenStatus = false;
            // The reverse of the expand animation: x from 1 to 0.1 and y from 1 to 0 about the
            // same 12% pivot, also over 100 ms.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.0f, 1, 0.12f, 1, 0.12f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            animation.setRepeatCount(0);
            this.mMsgCardOpenContainer.clearAnimation();
            this.mMsgCardOpenContainer.setAnimation(animation);
            animation.start();
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2080969181);
                    ReportUtil.addClassCallTime(-911284573);
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91440")) {
                        ipChange.ipc$dispatch("91440", new Object[]{this, animation});
                    }
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91443")) {
                        // The close container is shown as the collapse begins.
                        MessageCardFrame.this.mMsgCardCloseContainer.setVisibility(0);
                    } else {
                        ipChange.ipc$dispatch("91443", new Object[]{this, animation});
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "91427")) {
                        // At the end the arrow and the open container with its picture are GONE
                        // and only the collapsed tab is VISIBLE, which is what reopens the card.
                        MessageCardFrame.this.mMsgCardCloseArrowView.setVisibility(8);
                        MessageCardFrame.this.mMsgCardCloseExtendContainer.setVisibility(0);
                        MessageCardFrame.this.mMsgCardOpenContainer.setVisibility(8);
                        MessageCardFrame.this.mScrollImg.setVisibility(8);
                        return;
                    }
                    ipChange.ipc$dispatch("91427", new Object[]{this, animation});
                }
            });
        } else {
            ipChange.ipc$dispatch("91359", new Object[]{this});
        }
    }

    /**
     * Runs BaseFrame's own cleanup first, then this frame's unregistering and timer cancellation.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91374")) {
            super.onDestroy();
            destroy();
            return;
        }
        ipChange.ipc$dispatch("91374", new Object[]{this});
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91345")) {
            // Unregistering stops further "set" and "clear" messages from reaching this frame;
            // removing the callback keeps the collapse task from running after destroy when the
            // views were inflated.
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
            if (this.mContainer != null) {
                this.mContainer.removeCallbacks(this.closeContainerDelayRannable);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("91345", new Object[]{this});
    }
}
