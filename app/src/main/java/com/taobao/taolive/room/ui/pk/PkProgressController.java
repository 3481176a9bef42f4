/*
 * Drives the score bar of a two-anchor PK in a live room. initView inflates the layout from a
 * ViewStub. setPKStatus stores the PK id, and onMessageReceived acts only on type 1060 messages
 * whose game id matches it, so setPKStatus must run before any update is accepted. updateProgress
 * turns the two scores into a position clamped to 135..865 of 1000, moving the bar's secondary
 * progress and the indicator together, then refreshes labels, icons and topic. init registers the
 * listener from the constructor, and onDestroy unregisters it.
 */
package com.taobao.taolive.room.ui.pk;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.pk.PKGameModel;
import com.taobao.taolive.room.business.pk.PKGameResultModel;
import com.taobao.taolive.room.business.pk.PKInfoModel;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

/**
 * The engine calls onMessageReceived through the message listener, and the owner drives init,
 * initView and onDestroy through the PK view life cycle.
 */
public class PkProgressController implements TBMessageProvider.IMessageListener, IPKViewLifeCycle{
    /**
     * Bounds on the 0..1000 progress scale. updateProgress clamps the left share into them, so
     * each side keeps at least 135/1000 (13.5%) of the bar.
     */
    private final static int PROGRESS_MAX = 865;
    private final static int PROGRESS_MIN = 135;
    private Context mContext;
    private View mContainer;
    private TextView pkCountDownTextView;
    private TextView pkTopicTextView;

    private ImageView mLeftAddFavorView;
    private TextView mMyAnchorScoreView;
    private TextView mOtherAnchorScoreView;
    private ImageView mRightAddFavorView;
    private LinearLayout mPkCountDownLayout;
    private ProgressBar pkProgressBar;
    private FrameLayout pkIndicatorView;

    private ImageView pkIndicatorBgView;
    private RelativeLayout progressLayout;
    /**
     * True only when the device level is 2 and the PK animation config is off. The bar then jumps
     * without animating, and the tap animation on the left icon is skipped.
     */
    private boolean lowDevice = false;
    /**
     * Status and type are string codes compared against "1", "2" and "3". mPkId is the key
     * incoming messages must match.
     */
    private String mPKStatus;
    private String mPkId;
    private String mPkType;
    private String mPKTopic;
    private PKGameModel mPkGameModel;
    private String bUserId;
    private String mRoomId;
    /**
     * The last scores passed to updateScoreView, kept so setPkType can redraw the labels without
     * new data.
     */
    private long otherAnchorScore;
    private long myAnchorScore;

    public PkProgressController(Context context){
        this.mContext = context;
        init();
    }

    @Override
    public void init() {
        // The filter admits only type 1060, the same type onMessageReceived checks again before
        // parsing.
        TBLiveVideoEngine.getInstance().registerMessageListener(this,new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                return msgType == 1060;
            }
        });
        lowDevice = TBLiveGlobals.getDeviceLevel() == 2 && !TaoLiveConfig.getEnablePkAnim();
    }

    @Override
    public View initView(View view) {
        // Only a ViewStub is inflated and bound. Any other view returns the current mContainer,
        // which is null on a first call, and no children are looked up.
        if(view instanceof ViewStub){
            ViewStub viewStub = (ViewStub) view;
            viewStub.setLayoutResource(R.layout.taolive_pk_progress_layout);
            mContainer = viewStub.inflate();
            // Must follow inflate, because every lookup in initPKProgressView goes through
            // mContainer.
            initPKProgressView();
        }
        return mContainer;
    }

    private void initPKProgressView() {

        mLeftAddFavorView = mContainer.findViewById(R.id.taolive_linklive_pk_left_anchor);
        mMyAnchorScoreView = mContainer.findViewById(R.id.taolive_pk_myanchor_score);
        mOtherAnchorScoreView = mContainer.findViewById(R.id.taolive_pk_otheranchor_score);
        // The listener sits on the surrounding left layout rather than the image, so a tap
        // anywhere in that area triggers processClickFavor.
        mContainer.findViewById(R.id.taolive_linklive_pk_left_anchor_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               processClickFavor();
            }
        });
        mRightAddFavorView = mContainer.findViewById(R.id.taolive_linklive_pk_right_anchor);
        mRightAddFavorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default text is used for every status except "2", which swaps in the
                // other-anchor text.
                String text = mContext.getApplicationContext().getString(R.string.taolive_pk_finish);
                if(TextUtils.equals(mPKStatus, "2")){
                    text = mContext.getApplicationContext().getString(R.string.taolive_pk_add_favor_other_anchor);
                }
                ToastUtils.cancelToast();
                ToastUtils.showToast(mContext.getApplicationContext(), text);
            }
        });
        mPkCountDownLayout = mContainer.findViewById(R.id.taolive_pk_countdown_layout);
        mPkCountDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice page only when a game model was set through setPKStatus and its
                // noticeUrl is non-empty.
                if(mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.noticeUrl)){
                    TLiveAdapter.getInstance().getNavAdapter().nav(mContext,mPkGameModel.noticeUrl,null);
                }
            }
        });
        pkCountDownTextView = mContainer.findViewById(R.id.taolive_pk_progress_countdown_view);
        pkTopicTextView = mContainer.findViewById(R.id.taolive_pk_progress_pk_topic);

        pkProgressBar = mContainer.findViewById(R.id.taolive_pk_progressbar);
        pkIndicatorView = mContainer.findViewById(R.id.taolive_pk_progress_indicator);
        pkIndicatorBgView = mContainer.findViewById(R.id.taolive_pk_progress_indicator_bg);

        // The indicator background starts animating as soon as the views are bound, whatever
        // lowDevice says.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.taolive_pk_progress_indicator_anim);
        pkIndicatorBgView.startAnimation(animation);

        progressLayout = mContainer.findViewById(R.id.taolive_linklive_pk_progress_layout);

        // Starts at 500 of 1000, an even split. The indicator margin puts its centre on that
        // point: with a bar width of 600 and dip2px(6) giving 18, the margin is 300 - 9 = 291.
        pkProgressBar.setSecondaryProgress(500);
        int pkProgressBarWidth = pkProgressBar.getWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pkIndicatorView.getLayoutParams();
        layoutParams.leftMargin = pkProgressBarWidth * 500 / 1000 -AndroidUtils.dip2px(mContext,6)/2;// 根据进度计算bar长度
        pkIndicatorView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing until initView has bound the countdown text view.
     */
    public void updateCountView(long msec){
        if(this.pkCountDownTextView != null){
            this.pkCountDownTextView.setText(getCountDownTextString(msec));
        }
    }

    /**
     * Example: 3725000 ms gives hour 1, minute 2, second 5, so "01:02:05". Under one hour the hour
     * part is dropped (65000 ms gives "01:05"), and from ten hours it is unpadded (36000000 ms
     * gives "10:00:00").
     */
    private String getCountDownTextString(long msec){
        StringBuilder stringBuilder = new StringBuilder();
        int hour = (int)(msec / 1000 / 60 / 60);
        int minute = (int)(msec / 1000 / 60 % 60);
        int second = (int)(msec/1000%60);
        if(hour >= 10){
            stringBuilder.append(hour).append(":");
        }else if(hour > 0){
            stringBuilder.append("0").append(hour).append(":");
        }

        if(minute >= 10){
            stringBuilder.append(minute).append(":");
        }else{
            stringBuilder.append("0").append(minute).append(":");
        }

        if(second >= 10){
            stringBuilder.append(second);
        }else{
            stringBuilder.append("0").append(second);
        }
        return stringBuilder.toString();
    }

    /**
     * Only stores values and refreshes no view. bUserId is later the score key for the right side,
     * and mRoomId and mPkId go into click tracking.
     */
    public void setPKStatus(String pkStatus,String pkId,String pkType,PKGameModel pkGameModel,String userId,String roomId){
        this.mPKStatus = pkStatus;
        this.mPkId = pkId;
        this.mPkType = pkType;
        this.mPkGameModel = pkGameModel;
        this.bUserId = userId;
        this.mRoomId = roomId;
    }

    /**
     * Type "2" puts the favor icon on both sides. Any other type, null included, puts the cart
     * icon on both.
     */
    private void updatePKProgressView(){
        if(TextUtils.equals(mPkType,"2")){
            mLeftAddFavorView.setImageResource(R.drawable.taolive_linklive_pk_favor);
            mRightAddFavorView.setImageResource(R.drawable.taolive_linklive_pk_favor);
        }else{
            mLeftAddFavorView.setImageResource(R.drawable.taolive_linklive_pk_cart);
            mRightAddFavorView.setImageResource(R.drawable.taolive_linklive_pk_cart);
        }

    }

    /**
     * Compares the argument with the stored mPkType. When they differ it redraws the score labels
     * from the kept scores, and in either case it refreshes the icons from mPkType.
     */
    public void setPkType(String pkType){
        if(!TextUtils.equals(mPkType,pkType)){
            updateScoreView(myAnchorScore,otherAnchorScore);
        }
        updatePKProgressView();
    }

    /**
     * Stores the topic and applies it at once. A null or empty topic hides the text view.
     */
    public void setPKTopic(String pkTopic){
        this.mPKTopic = pkTopic;
        updateTopicView();
    }

    public void updateTopicView(){
        if(pkTopicTextView != null){
            if(!TextUtils.isEmpty(mPKTopic)){
                pkTopicTextView.setText(mPKTopic);
                pkTopicTextView.setVisibility(View.VISIBLE);
            }else{
                pkTopicTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * On low devices the bar and indicator are set to the final value in one step. Otherwise the
     * bar animates over 500 ms from the current value to the target. Each position is width *
     * progress / 1000 minus half of dip2px(6): with width 600 and target 700, that is 420 - 9 =
     * 411.
     */
    private void setProgressAnimation(final ProgressBar mProgressBar, int from, int to) {
        if(mProgressBar != null) {
            if(this.lowDevice){
                mProgressBar.setSecondaryProgress(to);
                int pkProgressBarWidth = pkProgressBar.getWidth();
                int length = (int)(pkProgressBarWidth * 1.0f / 1000.0f * to);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pkIndicatorView.getLayoutParams();
                layoutParams.leftMargin = length - AndroidUtils.dip2px(mContext,6)/2;
                pkIndicatorView.setLayoutParams(layoutParams);
            }else{
                ValueAnimator anim = ValueAnimator.ofInt(from,to).setDuration(500);
                TimeInterpolator decelerate = new AccelerateDecelerateInterpolator(); //先加速后减速的曲线
                anim.setInterpolator(decelerate);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value goes through a string back to an int, and the empty
                        // check guards that parse.
                        String value = String.valueOf(animation.getAnimatedValue());
                        if(!TextUtils.isEmpty(value)){
                            int curProgress = Integer.valueOf(value);
                            mProgressBar.setSecondaryProgress(curProgress);  //不断的将值设置进进度条里
                            // The bar width is read on every frame, so the indicator follows the
                            // bar's current layout size.
                            int pkProgressBarWidth = pkProgressBar.getWidth();
                            int length = (int)(curProgress * (pkProgressBarWidth * 1.0f / 1000.0f));
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pkIndicatorView.getLayoutParams();
                            layoutParams.leftMargin = length - AndroidUtils.dip2px(mContext,6)/2;
                            pkIndicatorView.setLayoutParams(layoutParams);
                        }
                    }
                });
                anim.start();
            }

        }
    }

    /**
     * Stores the scores for setPkType before drawing. Type "1" uses the word 种草, and every other
     * type uses 人气. The two format strings take their arguments in opposite order: word then
     * number on the left, number then word on the right.
     */
    private void updateScoreView(long myAnchorScore,long otherAnchorScore){
        this.myAnchorScore = myAnchorScore;
        this.otherAnchorScore = otherAnchorScore;
        if(this.mMyAnchorScoreView != null){

            String type = "人气";
            if(TextUtils.equals(mPkType,"1")){  //商品pk，显示种草
                type = "种草";
            }
            this.mMyAnchorScoreView.setText(String.format(mContext.getString(R.string.taolive_pk_my_anchor_score), type, NumberUtils.formatPKNumber(myAnchorScore)));
            this.mMyAnchorScoreView.setVisibility(View.VISIBLE);
        }
        if(this.mOtherAnchorScoreView != null){
            String type = "人气";
            if(TextUtils.equals(mPkType,"1")){  //商品pk，显示种草
                type = "种草";
            }

            this.mOtherAnchorScoreView.setText(String.format(mContext.getString(R.string.taolive_pk_other_anchor_score), NumberUtils.formatPKNumber(otherAnchorScore), type));
            this.mOtherAnchorScoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: scores 300 and 100 give total 400 and progress 300 * 1000 / 400 = 750, which is in
     * range, so the bar animates to 750. Scores 10 and 990 give 10, which is clamped to 135. When
     * neither score is above zero, the division is skipped and the bar resets to 500 without
     * animation.
     */
    public void updateProgress(long myAnchorScore,long otherAnchorScore){
        if (this.pkProgressBar != null && (myAnchorScore > 0 || otherAnchorScore > 0)) {
            long total = myAnchorScore + otherAnchorScore;
            int progress = (int) (myAnchorScore * 1000 * 1.0f / total);// 根据双方分数计算进度
            if (progress < 135) {
                progress = PROGRESS_MIN;
            } else if (progress > 865) {
                progress = PROGRESS_MAX;
            }
            // Animating from the bar's current secondary progress lets back-to-back updates
            // continue from wherever the last one left the bar.
            int preProgress = this.pkProgressBar.getSecondaryProgress();
            this.setProgressAnimation(this.pkProgressBar, preProgress, progress);
            // The progress layout is made visible on the first update that reaches either branch.
            if(this.progressLayout.getVisibility() != View.VISIBLE){
                this.progressLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if (this.pkProgressBar != null) {
                this.pkProgressBar.setSecondaryProgress(500);
                int pkProgressBarWidth = pkProgressBar.getWidth();
                int length = (int) (pkProgressBarWidth * 1.0f / 1000.0f * 500);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pkIndicatorView.getLayoutParams();
                layoutParams.leftMargin = length - AndroidUtils.dip2px(mContext,6)/2;
                pkIndicatorView.setLayoutParams(layoutParams);
                if(this.progressLayout.getVisibility() != View.VISIBLE){
                    this.progressLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Labels, icons and topic are refreshed after both branches, including the reset to 500.
        this.updateScoreView(myAnchorScore,otherAnchorScore);
        updatePKProgressView();
        updateTopicView();
    }

    /**
     * Status "3" only shows the finish toast. Otherwise the left icon animates unless lowDevice is
     * set. Type "1" then posts the goods package event and tracks "VideoCallPK-buy". Every other
     * type posts the PK favor event, posts a second favor event carrying the topic only when
     * global video info exists, and tracks "VideoCallPK-like".
     */
    private void processClickFavor(){
        if(TextUtils.equals(mPKStatus, "3")){
            ToastUtils.cancelToast();
            ToastUtils.showToast(mContext.getApplicationContext(), mContext.getText(R.string.taolive_pk_finish));
        }else{
            if(!lowDevice){
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.taolive_pk_add_favor_anim);
                mLeftAddFavorView.startAnimation(animation);
            }

            if (TextUtils.equals(mPkType,"1")){//商品pk 点击打开宝贝口袋
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
                PKTrackUtil.clickTrack("VideoCallPK-buy",bUserId,mRoomId,mPkId);
            }else{  //点亮
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.send_favor");
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.send_favor", videoInfo.topic);
                }
                PKTrackUtil.clickTrack("VideoCallPK-like",bUserId,mRoomId,mPkId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in init.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessageReceived(int msgType, Object message) {
        if(msgType == 1060){
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","onMessageReceived ");
            if(message instanceof String){
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","onMessageReceived msg progress");
                // Only string payloads are parsed, into PKInfoModel with fastjson. Other message
                // objects are ignored.
                PKInfoModel pkMessageModel = JSON.parseObject(String.valueOf(message), PKInfoModel.class);
                if(pkMessageModel != null && pkMessageModel.bbLinkPkGameDTO != null){
                    PKGameModel model = pkMessageModel.bbLinkPkGameDTO;
                    // Messages for any game other than the one stored through setPKStatus are
                    // dropped.
                    if(TextUtils.equals(model.id,mPkId)){
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","onMessageReceived pkid " + mPkId + " msg = " + JSON.toJSONString(model.gameResult));
                        Pair<Long,Long> pkResultPair = getPKResultPair(model);
                        // A pair with neither score above zero is skipped here, so messages never
                        // reach the reset-to-500 branch of updateProgress.
                        if(pkResultPair.first>0 || pkResultPair.second>0){
                            updateProgress(pkResultPair.first,pkResultPair.second);
                        }
                    }
                }
            }
        }
    }

    /**
     * The left score is the map value under the broadcaster account id from global video info, and
     * the right score is the value under bUserId. Missing keys leave 0. For example, scores
     * {A:120, B:80} with broadcaster A and bUserId B give (120, 80).
     */
    private Pair<Long,Long> getPKResultPair(PKGameModel model){
        long anchorScore = 0;
        long audiencesScore = 0;
        try{
            if(model != null && model.gameResult != null){
                PKGameResultModel resultModel = model.gameResult;
                // The inner try keeps a failure in the broadcaster lookup from skipping the
                // bUserId lookup below it. A score already read stays in place if a later step
                // throws.
                try{
                    if(TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null && resultModel.score.containsKey(TBLiveGlobals.getVideoInfo().broadCaster.accountId)){
                        anchorScore = resultModel.score.get(TBLiveGlobals.getVideoInfo().broadCaster.accountId);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Both a null or empty bUserId and a key absent from the map leave the right score
                // at 0.
                if(!TextUtils.isEmpty(bUserId) && resultModel.score.containsKey(bUserId)){
                    audiencesScore = resultModel.score.get(bUserId);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return new Pair<>(anchorScore,audiencesScore);
    }
}
