/*
 * Renders the home page scene card as a flexible gallery of child cards and wires it to its
 * helpers. Each model update decides visibility from the child count, copies customized rotation
 * settings into props, lets SplashSceneCardBiz insert an ad card and disables auto scroll when the
 * model holds a cache card. Each view refresh then registers the model with SceneIMManagerV2,
 * overlays a timeline refresh card at the bottom when the model defines one and has at least three
 * children, and binds SplashSceneCardBiz and SceneCardListenerManager. onDestroy tears these down
 * in turn.
 */
package me.ele.homepage.emagex.card.scenev2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardRender;
import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardView;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.scene.SceneCardUtils;
import me.ele.homepage.emagex.card.scene.SceneIMManagerV2;
import me.ele.homepage.utils.Log;

/*
 * APP场景卡片
 */
public class SceneCardV2 extends FlexibleGalleryCardRender {
    private static transient IpChange $ipChange;
    private static final String TAG = "SceneCardV2";
    public static final String NEW_HOME_SCENE_MODULE = "new_home_scene_module";
    public static final String CONTAINER_CODE = "home_sceneCard_container_v2";
    private static final String TIMELINE_REFRESH_CODE = "component_timeline_refresh";
    /**
     * Minimum number of children for the card to be shown; fewer hides the card view.
     */
    private final int MIN_CHILD_CARDS = 3;
    /**
     * Set by onUpdateCardModel and applied in refreshCardView, so a model update must come before
     * the view refresh for a new value to show.
     */
    private boolean needVisible = true;
    /**
     * True while the model holds a cache card; it blocks auto scroll through isAutoScrollAllowed
     * and canAutoScroll and is reset in onDestroy.
     */
    private boolean autoScrollDisabled = false;
    /**
     * Clone of the timeline refresh child shown as an overlay; kept so onDestroy can destroy its
     * renderer.
     */
    private CardModel timelineRefreshCard = null;
    private View timelineRefreshView;

    @Override
    protected boolean updateView(View convertView, CardModel cardModel) {
        // Forwards to refreshCardView, so both entry points take the same path.
        return refreshCardView((FlexibleGalleryCardView) convertView, cardModel);
    }

    @Override
    protected boolean refreshCardView(FlexibleGalleryCardView cardView,
            CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44445")) {
            return (Boolean) change.ipc$dispatch("44445", new Object[]{this, cardView, cardModel});
        }

        Log.i(TAG, "updateView size=" + SceneCardUtils.countChildCards(cardModel)
                + ", needVisibile=" + needVisible);

        cardView.setVisibility(needVisible ? View.VISIBLE : View.GONE);
        SceneIMManagerV2.getInstance().register(cardModel);
        // The overlay and helper bindings follow the base refresh, and the base result is what
        // this method returns.
        boolean result = super.refreshCardView(cardView, cardModel);

        updateTimelineRefresh(cardModel);

        SplashSceneCardBiz.getInstance().bindCardView(getLMagexContext(), cardView, cardModel);

        //注册额外的监听
        SceneCardListenerManager.getInstance().bindSceneCard(getLMagexContext(), this, cardView, cardModel);
        return result;
    }

    /**
     * Rebuilds the overlay on every refresh: the old one is removed first, so a model that lost
     * the timeline child or has fewer than three children ends up with none. The template is read
     * from this renderer's current model, while the count check uses the cardModel argument.
     */
    private void updateTimelineRefresh(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44376")) {
            change.ipc$dispatch("44376", new Object[]{this, cardModel});
            return;
        }

        removeTimelineRefreshView();
        ViewGroup cardView = (ViewGroup) this.getCardView();
        if (cardView == null) {
            Log.i(TAG, "createTimelineRefreshView cardView is null");
            return;
        }
        final Map<String, CardModel> childCardMap = this.getCardModel().getChildCardMap();
        if (childCardMap==null || childCardMap.get(TIMELINE_REFRESH_CODE) == null) {
            Log.i(TAG, "createTimelineRefreshView hasn't timelineRefresh bizcode");
            return;
        }
        if (timelineRefreshView != null) {
            cardView.removeView(timelineRefreshView);
            timelineRefreshView = null;
        }
        if (cardModel == null || cardModel.getChildCardList() == null || cardModel.getChildCardList().isEmpty()) {
            Log.i(TAG, "createTimelineRefreshView childcardList is empty");
            return;
        }
        // Example: a model with two children gets no overlay, while three or more get one.
        if (cardModel.getChildCardList().size() < 3) {
            Log.i(TAG, "createTimelineRefreshView childcardList.count<3, intercept");
            return;
        }

        // A clone is rendered so the template in the child map stays apart from this view; if
        // cloning fails the uncloned template is used.
        timelineRefreshCard = childCardMap.get(TIMELINE_REFRESH_CODE);
        if (timelineRefreshCard != null) {
            try {
                timelineRefreshCard = timelineRefreshCard.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }


        timelineRefreshView = LMagexInitializer.renderCardView(getLMagexContext(), timelineRefreshCard, cardView);
        if (timelineRefreshView == null) {
            Log.i(TAG, "createTimelineRefreshView timelineRefreshView is null");
            return;
        }
        // WRAP_CONTENT with bottom gravity pins the overlay to the bottom edge of the card view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        timelineRefreshView.setLayoutParams(layoutParams);
        cardView.addView(timelineRefreshView);

        // The template download is requested after the overlay view has been added.
        HomePageMagexHelper.ensureTemplateDownloaded(getLMagexContext(), timelineRefreshCard);

    }

    /**
     * Does nothing when no overlay exists or the card view is null.
     */
    private void removeTimelineRefreshView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44426")) {
            change.ipc$dispatch("44426", new Object[]{this});
            return;
        }

        ViewGroup cardView = (ViewGroup) this.getCardView();
        if (cardView == null) {
            return;
        }

        if (timelineRefreshView != null) {
            cardView.removeView(timelineRefreshView);
            timelineRefreshView = null;
        }
    }

    /**
     * Runs the base destroy first, then destroys the overlay's renderer, removes the overlay view,
     * clears the cache-card block and releases the three helper singletons.
     */
    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44401")) {
            change.ipc$dispatch("44401", new Object[]{this, cardModel});
            return;
        }

        super.onDestroy(cardModel);

        //timelineRefresh的bindCard要单独处理
        if (timelineRefreshCard != null) {
            CardRender bindCard = timelineRefreshCard.getBindCard();
            if (bindCard != null) {
                bindCard.performDestroy();
            }
            timelineRefreshCard = null;
        }
        removeTimelineRefreshView();

        autoScrollDisabled = false;
        SceneIMManagerV2.getInstance().unregister();
        SceneCardListenerManager.getInstance().release();
        SplashSceneCardBiz.getInstance().release();
    }


    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44420")) {
            change.ipc$dispatch("44420", new Object[]{this, cardModel});
            return;
        }

        // Example: a model with 2 children sets needVisible to false and skips the customized
        // props, while 3 or more applies them and shows the card.
        if (cardModel != null
                && cardModel.getChildCardList() != null
                && cardModel.getChildCardList().size() >= MIN_CHILD_CARDS) {

            applyCustomizedProps(cardModel);
            needVisible = true;
        } else {
            needVisible = false;
        }

        // Ad insertion runs after the count check, so the count that decides visibility excludes
        // any ad card added here.
        SplashSceneCardBiz.getInstance().insertAdCard(cardModel);

        Log.i(TAG, "onUpdateCardModel size=" + SceneCardUtils.countChildCards(cardModel)
                + ", needVisibile=" + needVisible);
        super.onUpdateCardModel(cardModel);

        // Computed after the base update, from the same model.
        autoScrollDisabled = SceneCardUtils.hasCacheCard(cardModel);
    }

    /**
     * Copies the customized map into props under customized and maps its buckets to gallery auto
     * scroll props; both maps must be non-empty or nothing changes.
     */
    private void applyCustomizedProps(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44366")) {
            change.ipc$dispatch("44366", new Object[]{this, cardModel});
            return;
        }

        JSONObject customized = cardModel.getCustomized();
        JSONObject props = cardModel.getProps();
        if (!CollectionUtils2.isMapNotEmpty(customized) || !CollectionUtils2.isMapNotEmpty(props)) {
            return;
        }

        props.put("customized", customized);

        String rotateBucket = customized.getString("rotateBucket");
        if (!TextUtils.isEmpty(rotateBucket)) {
            // Bucket 3 sets 99999 loops and restart interval 1; bucket 4 sets only restart
            // interval 1; any other value adds nothing.
            switch (rotateBucket) {
                case "3":
                    props.put("autoScrollLoops", 99999);
                    props.put("autoScrollRestartInterval", 1);
                    break;
                case "4":
                    props.put("autoScrollRestartInterval", 1);
            }
        }

        String rotateIntervalBucket = customized.getString("rotateIntervalBucket");
        if (!TextUtils.isEmpty(rotateIntervalBucket)) {
            try {
                // The value is only checked to parse as a float; the original string, not the
                // number, goes into autoScroll. Example: 3.5 is stored as the string 3.5, while
                // abc is logged and skipped.
                Float.parseFloat(rotateIntervalBucket);
                props.put("autoScroll", rotateIntervalBucket);
            } catch (Exception e) {
                Log.e(TAG, "parse rotateIntervalBucket error, val=" + rotateIntervalBucket, e);
            }
        }
    }

    @Override
    public void onScrollStart(int itemPos, boolean autoScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44410")) {
            change.ipc$dispatch("44410", new Object[]{this, itemPos, autoScroll});
            return;
        }
        // A scroll started by auto scroll stops auto scrolling; a scroll the user starts does not.
        if (autoScroll) {
            stopAutoScroll2();
        }
    }

    private void stopAutoScroll2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44438")) {
            change.ipc$dispatch("44438", new Object[]{this});
            return;
        }

        // Exceptions, including a failed cast of the card view, are logged rather than thrown.
        try {
            FlexibleGalleryCardView cardView = (FlexibleGalleryCardView) getCardView();
            if (cardView != null) {
                cardView.stopAutoScroll();
            }
        } catch (Exception e) {
            Log.e(TAG, "stopScroll exception", e);
        }
    }

    @Override
    public boolean isAutoScrollAllowed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44392")) {
            return (Boolean) change.ipc$dispatch("44392", new Object[]{this});
        }

        // Both auto scroll checks read the same flag; canAutoScroll also defers to the base rule
        // when the flag is clear.
        return !autoScrollDisabled;
    }
    @Override
    public boolean canAutoScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44433")) {
            return (Boolean) change.ipc$dispatch("44433", new Object[]{this});
        }

        if (autoScrollDisabled) {
            return false;
        }
        return super.canAutoScroll();
    }

}
