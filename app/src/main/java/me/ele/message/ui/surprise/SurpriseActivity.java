/*
 * Shows a full-screen "flip card" offer screen for a message: it starts a server query for the
 * cards and, if the query succeeds, shows product cards with a countdown, a header animation and a
 * looping Lottie animation. Launch data (scene, timestamp, message id, superior) arrives through
 * the intent extras written by start and read in onCreate, and is reused by every later server
 * call and tracking event. Each user exit path (choosing a card, tapping close, pressing back)
 * first reports an action to the server through updateRelation. On success, the returned
 * RelationDetail is posted as a sticky UpdateRelationEvent before the screen closes or navigates.
 * An empty or failed query closes the screen after a short delay, and the countdown ending closes
 * it too.
 */
package me.ele.message.ui.surprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.MainHandler2;
import me.ele.message.detailv4.model.MtopAlscUpdateRelationOnClickingRequest;
import me.ele.message.detailv4.model.MtopUpdateRelationResponse;
import me.ele.message.detailv4.model.RelationDetail;
import me.ele.message.detailv4.model.UpdateMsgCenterRelationResponse;
import me.ele.message.detailv4.model.UpdateRelationEvent;
import me.ele.message.ui.surprise.model.FlipCardItemInfo;
import me.ele.message.ui.surprise.model.MtopAlscQueryFlipCardInfoRequest;
import me.ele.message.ui.surprise.model.MtopAlscQueryFlipCardResponse;
import me.ele.message.ui.surprise.model.QueryFlipCardResponse;
import me.ele.message.util.DisplayUtils2;
import me.ele.message.util.LocationHelper;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.message.util.ResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SurpriseActivity extends Activity {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this patch object and returns its result instead of running the body below;
     * every method and listener in this class opens with this check.
     */
    private static transient IpChange $ipChange;

    /**
     * Static defaults shared by all instances: toastText is used by the failure path, and the
     * sponsor text is shown when the response carries no sponsor.
     */
    private static String toastText = "商品已抢光，机会溜走了";
    private static String lottieUrl = "";
    /**
     * Intent extra keys; start writes them and onCreate reads them back, so both sides must use
     * the same constants.
     */
    public static final String EXTRA_BIZ_SCENE = "SurpriseActivity.relationBizScene";
    public static final String EXTRA_TIME_STAMP = "SurpriseActivity.relationTimeStamp";
    public static final String EXTRA_MSG_ID = "SurpriseActivity.relationMsgId";
    public static final String EXTRA_SUPERIOR = "SurpriseActivity.superior";

    private static String TAG = "SurpriseActivity";

    /**
     * Image URLs loaded into the close icon, the brand background and the fallback title image
     * during bindCard.
     */
    private static String closeIconUrl = "";
    private static String titleImageUrl = "";
    private static String brandBgUrl = "";

    private static String defaultImageUrl = "";
    private static String defaultSponsorText = "本活动商品由「周末一分购」提供";

    private LottieAnimationView lottieView;
    /**
     * Single-thread pool used only to download the Lottie JSON off the UI thread; it is created in
     * onCreate, so loadLottie must not run before onCreate.
     */
    private ThreadPoolExecutor lottieExecutor;

    /**
     * Launch parameters copied from the intent in onCreate; the scene and message id are sent
     * again with every updateRelation call.
     */
    private String relationBizScene;
    private String relationTimeStamp;
    private String relationMsgId;
    private String superior;

    private View surpriseView;
    private View topPartView;
    /**
     * Set by bindCard and read by getCardItem, so a card click can look up the item at its
     * position after binding.
     */
    private QueryFlipCardResponse flipCardResponse;
    private ImageView titleImageView;
    private TextView brandTextView;
    private ImageView brandTextBgView;
    /**
     * Found only in bindCard, so it stays null when the query fails; onStop checks for null for
     * that reason.
     */
    private CountdownView countDownView;
    private LinearLayout goodsCardLayout;
    private ImageView closeIcon;
    private View lightBgView;
    /**
     * Passed to the countdown view; the screen closes as soon as the countdown reports that it has
     * finished.
     */
    private SurpriseActionListener countDownFinishListener = new SurpriseActionListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onAction() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38192")) {
                change.ipc$dispatch("38192", new Object[]{this});
                return;
            }

            finish();
        }
    };

    /**
     * Card click handler: it reports "chooseItem" to the server, then opens the card's URL and
     * closes, whether the report succeeds or fails.
     */
    private SurpriseCardView.OnGoodClickListener cardClickListener = new SurpriseCardView.OnGoodClickListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onGoodClick(int position, final String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38273")) {
                change.ipc$dispatch("38273", new Object[]{this, position, url});
                return;
            }

            // The request is asynchronous, so the click tracking below runs before either callback
            // fires.
            updateRelation("chooseItem", relationMsgId, relationBizScene, new ResultCallback<RelationDetail>() {

                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(RelationDetail result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "38119")) {
                        change.ipc$dispatch("38119", new Object[]{this, result});
                        return;
                    }

                    // Only a non-null detail is broadcast; the event is sticky, so a screen that
                    // subscribes later still receives the updated relation.
                    if (result != null) {
                        EventBusWrapper.getDefault().postSticky(new UpdateRelationEvent(relationMsgId, result));
                    }
                    RouteRequest.newBuilder(SurpriseActivity.this, url).open();
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "38107")) {
                        change.ipc$dispatch("38107", new Object[]{this, code, msg});
                        return;
                    }

                    // On failure the user is still taken to the product URL, so a failed report
                    // never blocks navigation.
                    RouteRequest.newBuilder(SurpriseActivity.this, url).open();
                    finish();
                }
            });
            // getCardItem returns null for a position at or past the end of the bound list, so
            // tracking is skipped instead of failing on a missing item.
            if(getCardItem(position) != null) {
                trackCardItem(goodsCardLayout, true, position, getCardItem(position));
            }
        }
    };

    /**
     * Packs the four launch values into intent extras and starts this activity; any exception from
     * startActivity is printed and swallowed, so the caller never sees a launch failure.
     */
    public static void start(Context context, String relationBizScene, String relationTimeStamp, String msgId, String superior) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38313")) {
            change.ipc$dispatch("38313", new Object[]{context, relationBizScene, relationTimeStamp, msgId, superior});
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SurpriseActivity.class);
        intent.putExtra(EXTRA_BIZ_SCENE, relationBizScene);
        intent.putExtra(EXTRA_TIME_STAMP, relationTimeStamp);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_SUPERIOR, superior);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch extras, builds the download executor, then starts the flip-card query; the
     * card views stay unbound until that query succeeds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38422")) {
            change.ipc$dispatch("38422", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_surprise_activity);

        relationBizScene = getIntent().getStringExtra(EXTRA_BIZ_SCENE);
        relationTimeStamp = getIntent().getStringExtra(EXTRA_TIME_STAMP);
        relationMsgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        superior = getIntent().getStringExtra(EXTRA_SUPERIOR);
        surpriseView = findViewById(R.id.surprise_view);
        topPartView = findViewById(R.id.top_part_view);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);

        // One core and one maximum thread with an unbounded queue, so downloads run one at a time
        // in order.
        lottieExecutor = new ThreadPoolExecutor(1, 1, 500, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {

            private static transient IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38206")) {
                    return (Thread) change.ipc$dispatch("38206", new Object[]{this, r});
                }

                Thread thread = new Thread(r, "surprise-lottie");
                // The thread is not a daemon thread, so an in-flight download keeps running until
                // its read ends.
                thread.setDaemon(false);
                return thread;
            }
        });
        // Lets the single core thread exit after 500 ms idle, so no thread lingers once the
        // download is done.
        lottieExecutor.allowCoreThreadTimeOut(true);
        // The query is started last, after the executor exists, because a successful result
        // reaches loadLottie through bindCard, and loadLottie uses the executor.
        queryFlipCard(relationBizScene, relationTimeStamp, relationMsgId, superior);
    }

    /**
     * Fills the card screen from a valid response, wires the close button and countdown, then
     * plays the entrance animations; a null response leaves the screen unchanged.
     */
    private void bindCard(QueryFlipCardResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38384")) {
            change.ipc$dispatch("38384", new Object[]{this, response});
            return;
        }

        if (response == null) {
            return;
        }
        // Stored first so that card clicks, handled through getCardItem, can see the item list.
        flipCardResponse = response;
        lottieView.setVisibility(View.VISIBLE);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        titleImageView = (ImageView) findViewById(R.id.title_img_view);
        brandTextView = (TextView) findViewById(R.id.tv_brand_text);
        brandTextBgView = (ImageView) findViewById(R.id.brand_text_bg);
        countDownView = (CountdownView) findViewById(R.id.count_down_view);
        goodsCardLayout = (LinearLayout) findViewById(R.id.goods_card_layout);
        lightBgView = findViewById(R.id.light_bg_view);

        // A non-empty title image URL from the server wins; otherwise the static fallback URL is
        // loaded.
        if (!TextUtils.isEmpty(response.getFlipCardTitle())) {
            EleImageLoader.load(response.getFlipCardTitle()).into(titleImageView);
        } else {
            EleImageLoader.load(titleImageUrl).into(titleImageView);
        }
        if (!TextUtils.isEmpty(response.getFlipCardSponsor())) {
            brandTextView.setText(response.getFlipCardSponsor());
        } else {
            brandTextView.setText(defaultSponsorText);
        }
        EleImageLoader.load(brandBgUrl).into(brandTextBgView);
        countDownView.setCountDownFinishListener(countDownFinishListener);
        // The countdown takes its length from the response; queryFlipCard has already rejected a
        // countdown of 0 before this point.
        countDownView.setStartTime(response.getFlipCardCountDownLong(), response.getFlipCardSubTitle());
        EleImageLoader.load(closeIconUrl).into(closeIcon);
        // The close button reports "closeCard" and closes the screen only after the server
        // answers.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38249")) {
                    change.ipc$dispatch("38249", new Object[]{this, v});
                    return;
                }

                closeCard(true);
            }
        });
        // Cards are added before the scale animation starts, so they appear together with the rest
        // of the content.
        addCards(response.getFlipCardItemInfoList());
        loadLottie();
        surpriseView.setVisibility(View.VISIBLE);
        surpriseView.startAnimation(createScaleAnimation());
        // The upward header animation starts 100 ms after the 300 ms scale-in begins, so the two
        // overlap instead of starting together.
        topPartView.postDelayed(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38220")) {
                    change.ipc$dispatch("38220", new Object[]{this});
                    return;
                }

                topPartView.startAnimation(createUpAnimation());
            }
        }, 100);
    }

    /**
     * Sends a relation action for the message and scene to the server and turns the reply into
     * exactly one callback call, either onSuccess or onError.
     */
    public void updateRelation(String relationBizAction, final String msgId, final String relationBizScene, final ResultCallback<RelationDetail> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38554")) {
            change.ipc$dispatch("38554", new Object[]{this, relationBizAction, msgId, relationBizScene, callback});
            return;
        }

        MtopAlscUpdateRelationOnClickingRequest request = new MtopAlscUpdateRelationOnClickingRequest();
        request.setMsgId(msgId);
        request.setRelationBizScene(relationBizScene);
        request.setRelationBizAction(relationBizAction);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38852")) {
                    change.ipc$dispatch("38852", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                callback.onError(i, mtopResponse.getResponseLog());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38814")) {
                    change.ipc$dispatch("38814", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                // A reply of the wrong type or with no data counts as an error, so callers never
                // receive a null detail through onSuccess.
                if (baseOutDo == null || !(baseOutDo instanceof MtopUpdateRelationResponse)) {
                    callback.onError(i, mtopResponse.getResponseLog());
                    return;
                }
                MtopUpdateRelationResponse response = (MtopUpdateRelationResponse) baseOutDo;
                if (response.getData() == null) {
                    callback.onError(i, mtopResponse.getResponseLog());
                    return;
                }
                UpdateMsgCenterRelationResponse resp = response.getData();
                // Success requires the whole chain, from data through exposure info to relation
                // detail, to be present and isWeekOneValid to be true; a detail that fails the
                // check is sent to onError.
                if (resp != null && resp.getExposureMsgDetailInfo() != null && resp.getExposureMsgDetailInfo().getRelationDetail() != null && resp.getExposureMsgDetailInfo().getRelationDetail().isWeekOneValid()) {
                    callback.onSuccess(resp.getExposureMsgDetailInfo().getRelationDetail());
                } else {
                    callback.onError(i, mtopResponse.getResponseLog());
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38783")) {
                    change.ipc$dispatch("38783", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                callback.onError(i, mtopResponse.getResponseLog());
            }
        }).startRequest(MtopUpdateRelationResponse.class);
    }

    /**
     * Header animation loaded from the up_anim resource; a new instance is built on each call.
     */
    private Animation createUpAnimation(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38739")) {
            return (Animation) change.ipc$dispatch("38739", new Object[]{this});
        }

        return AnimationUtils.loadAnimation(this, R.anim.up_anim);
    }

    /**
     * Scales from 0 to full size on both axes around the view centre over 300 ms; fill-after keeps
     * the final full-size state once the animation ends.
     */
    private Animation createScaleAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38367")) {
            return (Animation) change.ipc$dispatch("38367", new Object[]{this});
        }

        Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Adds one card view per item to the card row, with equal widths, and records an exposure
     * event for each card; a null or empty list adds nothing.
     */
    private void addCards(List<FlipCardItemInfo> itemInfoList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38377")) {
            change.ipc$dispatch("38377", new Object[]{this, itemInfoList});
            return;
        }

        if (itemInfoList == null || itemInfoList.size() == 0) {
            return;
        }
        int count = itemInfoList.size();
        // 卡片宽度按屏幕宽度均分，最大不超过 130dp
        int cardWidth = Math.min((DisplayUtils2.getScreenWidth(this) - DisplayUtils2.dpToPx(24, this)) / count, DisplayUtils2.getScreenWidth(this) / 3);
        // Worked example: a 1080 px screen where 24dp is 72 px, with 2 cards, gives min(1008/2,
        // 360) = 360; if 130dp is 390 px, the cap leaves 360. With 4 cards the result is 1008/4 =
        // 252.
        if (cardWidth > DisplayUtils2.dpToPx(130, this)) {
            cardWidth = DisplayUtils2.dpToPx(130, this);
        }
        for (int i = 0; i < count; i++) {
            SurpriseCardView cardView = new SurpriseCardView(this);
            cardView.setOnClickListener(cardClickListener);
            cardView.setCardWidth(cardWidth);
            // The index is copied into a local before being handed to the card, so each card keeps
            // its own position for click handling.
            int position = i;
            cardView.setGoodData(position, itemInfoList.get(position));
            goodsCardLayout.addView(cardView);
            trackCardItem(cardView, false, position, itemInfoList.get(position));
        }
    }

    /**
     * Returns the bound item at the index, or null if nothing is bound, the list is empty, or the
     * index is at or past its end.
     */
    private FlipCardItemInfo getCardItem(int index){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38325")) {
            return (FlipCardItemInfo) change.ipc$dispatch("38325", new Object[]{this, index});
        }

        if (flipCardResponse == null || flipCardResponse.getFlipCardItemInfoList() == null || flipCardResponse.getFlipCardItemInfoList().size() == 0 || index >= flipCardResponse.getFlipCardItemInfoList().size()){
            return null;
        }else {
            return (flipCardResponse.getFlipCardItemInfoList().get(index));
        }
    }

    /**
     * Reports "closeCard" to the server; finishAfter decides whether a successful report also
     * closes the screen, while a failed report always closes it.
     */
    private void closeCard(final boolean finishAfter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38558")) {
            change.ipc$dispatch("38558", new Object[]{this, finishAfter});
            return;
        }

        updateRelation("closeCard", relationMsgId, relationBizScene, new ResultCallback<RelationDetail>() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(RelationDetail result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38088")) {
                    change.ipc$dispatch("38088", new Object[]{this, result});
                    return;
                }

                if (result != null) {
                    EventBusWrapper.getDefault().postSticky(new UpdateRelationEvent(relationMsgId, result));
                }
                // Back-key callers pass false because the back press already closes the screen
                // through the default key handling.
                if (finishAfter) {
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38081")) {
                    change.ipc$dispatch("38081", new Object[]{this, code, msg});
                    return;
                }

                finish();
            }
        });
    }

    /**
     * Back key: the close report is started without waiting for it, and the default handling then
     * runs as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38449")) {
            return (Boolean) change.ipc$dispatch("38449", new Object[]{this, keyCode, event});
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCard(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the countdown only when the activity is really finishing, so a screen that is merely
     * hidden keeps its countdown.
     */
    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38536")) {
            change.ipc$dispatch("38536", new Object[]{this});
            return;
        }

        if (isFinishing()) {
            if (countDownView != null) {
                countDownView.cancel();
            }
        }
        super.onStop();
    }

    /**
     * Queries the flip-card content for the current location and launch values; it either binds
     * the cards or records an empty result and closes the screen.
     */
    public void queryFlipCard(final String relationBizScene, String relationTimeStamp, String relationMsgId, String superior) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38393")) {
            change.ipc$dispatch("38393", new Object[]{this, relationBizScene, relationTimeStamp, relationMsgId, superior});
            return;
        }

        MtopAlscQueryFlipCardInfoRequest request = new MtopAlscQueryFlipCardInfoRequest();
        // The longitude is taken from getAccuracyY and the latitude from getAccuracyX, as the
        // helper provides them.
        request.setLongitude(LocationHelper.getAccuracyY());
        request.setLatitude(LocationHelper.getAccuracyX());
        request.setCityId(LocationHelper.getCity());
        request.setDistrictId(LocationHelper.getAddress());
        request.setRelationBizScene(relationBizScene);

        // The launch timestamp is sent as the first-countdown timestamp, so the server can relate
        // the countdown to when the offer was first shown.
        request.setFirstCountDownTimeStamp(relationTimeStamp);
        request.setMsgId(relationMsgId);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38169")) {
                    change.ipc$dispatch("38169", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                trackResult(relationBizScene, true, superior);
                showFailure();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38158")) {
                    change.ipc$dispatch("38158", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                try {
                    QueryFlipCardResponse response = ((QueryFlipCardResponse) baseOutDo.getData());
                    // An empty item list or a zero countdown counts as no offer, so it is tracked
                    // as empty and the screen closes instead of showing a blank card.
                    if (response == null || response.getFlipCardItemInfoList() == null || response.getFlipCardItemInfoList().size() == 0 || response.getFlipCardCountDownLong() == 0) {
                        trackResult(relationBizScene, true, superior);
                        showFailure();
                        return;
                    }
                    // The non-empty tracking event is sent only after bindCard returns; any
                    // exception while binding, including a failed cast of the data, falls into the
                    // empty path below.
                    bindCard(response);
                    trackResult(relationBizScene, false, superior);
                } catch (Exception e) {
                    trackResult(relationBizScene, true, superior);
                    showFailure();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38146")) {
                    change.ipc$dispatch("38146", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                // Unlike the system-error and empty paths, this error path closes the screen
                // without sending the result tracking event.
                showFailure();
            }

            // Posts to the UI handler so the failure handling runs on the main thread, whichever
            // thread delivered the callback.
            private void showFailure() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38179")) {
                    change.ipc$dispatch("38179", new Object[]{this});
                    return;
                }

                MainHandler2.UiHandler.post(new Runnable() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "38065")) {
                            change.ipc$dispatch("38065", new Object[]{this});
                            return;
                        }

                        NaiveToast.makeText(getApplicationContext(), toastText, 1500).cancel();
                        // The activity closes 500 ms after the failure is handled.
                        MainHandler2.UiHandler.postDelayed(new Runnable() {

                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "38238")) {
                                    change.ipc$dispatch("38238", new Object[]{this});
                                    return;
                                }

                                finish();
                            }
                        }, 500);
                    }
                });
            }
        }).startRequest(MtopAlscQueryFlipCardResponse.class);
    }

    /**
     * Sends one exposure event holding the scene, the superior value and an isEmpty flag, "true"
     * for no offer or failure and "false" once the cards are bound.
     */
    private void trackResult(String relationBizScene, boolean isEmpty, String superior) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38647")) {
            change.ipc$dispatch("38647", new Object[]{this, relationBizScene, isEmpty, superior});
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("business", relationBizScene);
        params.put("superior", superior);
        if (isEmpty) {
            params.put("isEmpty", "true");
        } else {
            params.put("isEmpty", "false");
        }
        MessageCenterUtils2.trackExposure("", "", params);
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38514")) {
            change.ipc$dispatch("38514", new Object[]{this});
            return;
        }

        super.onResume();
    }

    /**
     * Downloads the animation JSON on the executor thread, then parses and plays it on the view's
     * thread 200 ms later; if the download returns nothing, no animation plays.
     */
    private void loadLottie() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38410")) {
            change.ipc$dispatch("38410", new Object[]{this});
            return;
        }

        lottieExecutor.execute(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38259")) {
                    change.ipc$dispatch("38259", new Object[]{this});
                    return;
                }

                final String json = fetchLottieJson();
                // fetchLottieJson returns null on any failure, and TextUtils.isEmpty covers both
                // null and an empty body.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                // Posting through the view moves the parse and playback off the download thread
                // before the Lottie view is touched.
                lottieView.postDelayed(new Runnable() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "38292")) {
                            change.ipc$dispatch("38292", new Object[]{this});
                            return;
                        }

                        // The composition is parsed synchronously in this posted task; the 200 ms
                        // delay comes before parsing begins.
                        LottieComposition composition = LottieComposition.Factory.fromJsonSync(json);
                        playLottie(composition);
                    }
                }, 200);
            }
        });
    }

    // 下载 lottie 动画的 json，失败时返回 null
    private String fetchLottieJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38353")) {
            return (String) change.ipc$dispatch("38353", new Object[]{this});
        }

        // Any exception from opening, connecting or reading is caught below and ends in a null
        // return.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(lottieUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            StringBuilder contentBuilder = new StringBuilder();
            // Lines are joined without separators, which keeps the JSON content intact because
            // line breaks only separate tokens.
            while ((line = reader.readLine()) != null) {
                contentBuilder.append(line);
            }
            inputStream.close();
            reader.close();
            return contentBuilder.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Resets progress to the start and enables looping before attaching the composition, so
     * playback starts at frame zero and repeats without end.
     */
    private void playLottie(LottieComposition composition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38580")) {
            change.ipc$dispatch("38580", new Object[]{this, composition});
            return;
        }

        lottieView.setProgress(0);
        lottieView.loop(true);
        lottieView.setComposition(composition);
        lottieView.playAnimation();
    }

    /**
     * Click event whose name joins the prefix and the card position with an underscore, for
     * example prefix "p" and position 2 give "p_2".
     */
    private void trackCardClick(View view, String prefix, int position, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38589")) {
            change.ipc$dispatch("38589", new Object[]{this, view, prefix, position, params});
            return;
        }

        MessageCenterUtils2.trackClick(view, "", prefix + "_" + position, params);
    }

    /**
     * Exposure event named the same way as the click event, prefix, underscore, position, so the
     * two can be matched per card.
     */
    private void trackCardExpose(String prefix, int position, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38610")) {
            change.ipc$dispatch("38610", new Object[]{this, prefix, position, params});
            return;
        }

        MessageCenterUtils2.trackExposure("", prefix + "_" + position, params);
    }

    /**
     * The original price goes under item_price and the current price under price, for example
     * originPrice "10" and price "0.01" give item_price=10 and price=0.01.
     */
    private Map<String, String> buildItemParams(String desc, String originPrice, String price) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38342")) {
            return (Map) change.ipc$dispatch("38342", new Object[]{this, desc, originPrice, price});
        }

        Map<String, String> params = new HashMap<>();
        params.put("item_name", desc);
        params.put("item_price", originPrice);
        params.put("price", price);
        return params;
    }
    /**
     * Builds the item parameters from the card info, chooses a prefix for position 1, 2 or any
     * other position, and sends a click event when isClicked is true or an exposure event
     * otherwise.
     */
    private void trackCardItem(View view, boolean isClicked, int position, FlipCardItemInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38680")) {
            change.ipc$dispatch("38680", new Object[]{this, view, isClicked, position, info});
            return;
        }

        String prefix;
        Map<String, String> params = buildItemParams(info.getFlipCardItemDesc(), info.getFlipCardItemOriginalPrice(), info.getFlipCardItemPrice());
        if (position == 1) {
            prefix = "";
        } else if (position == 2) {
            prefix = "";
        } else {
            prefix = "";
        }

        // Card views are created with isClicked false, so they record exposure; the click listener
        // passes true, so clicks record click events.
        if (isClicked) {
            trackCardClick(view, prefix, position, params);
        } else {
            trackCardExpose(prefix, position, params);
        }
    }
}
