/*
 * Keeps one shared holder for the scene card currently on the home page and serves two requests
 * against it. bindSceneCard, called on each refresh of SceneCardV2, stores the page context,
 * renderer, gallery view and model, prefetches the yolo child template, installs a
 * PositionProvider that reports the selected gallery item's on-screen bounds, and registers
 * insertCardReceiver for the insert-card local broadcast. The receiver later builds a yolo card
 * from the broadcast fields, puts it at the front of the child list and asks the renderer to
 * update its model and view. release, called from SceneCardV2.onDestroy, clears the fields and
 * unregisters the receiver.
 */
package me.ele.homepage.emagex.card.scenev2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.launcher.device.Device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardView;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.scene.SceneCardUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class SceneCardListenerManager {

    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support reports a
     * replacement for the method's id, the call is forwarded through ipc$dispatch and the body
     * below is not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Bizcode that an inserted card must carry; it is also the key of the template looked up in
     * the child card map, and existing cards with it are removed before an insert.
     */
    public static final String YOLO_CARD_CODE = "home_sceneCardV2_sub_yoloCard";
    /**
     * Child cards with this bizcode are skipped when choosing the card whose style the inserted
     * card copies.
     */
    public static final String AD_CARD_CODE = "home_sceneCardV2_sub_advertisement_v1";
    private static final String TAG = "SceneCardlListenerManag";
    /**
     * The four bound fields are set together by bindSceneCard and read by the receiver; release
     * sets them back to null, after which the receiver logs and returns.
     */
    private PageContext2 lmagexContext;
    /**
     * Set through setCardListener; release sets it to null, so getCardListener returns null until
     * the next bind.
     */
    private PositionProvider cardListener;

    private FlexibleGalleryCardView galleryCardView;
    private CardModel cardModel;
    private SceneCardV2 sceneCard;

    /**
     * Holder idiom: INSTANCE is created the first time SingletonHolder is touched, which the JVM
     * does once under its class initialization lock.
     */
    public static SceneCardListenerManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44347")) {
            return (SceneCardListenerManager) change.ipc$dispatch("44347", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final SceneCardListenerManager INSTANCE = new SceneCardListenerManager();
    }

    public void setCardListener(PositionProvider cardListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44380")) {
            change.ipc$dispatch("44380", new Object[]{this, cardListener});
            return;
        }
        this.cardListener = cardListener;
    }

    public PositionProvider getCardListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44360")) {
            return (PositionProvider) change.ipc$dispatch("44360", new Object[]{this});
        }
        return cardListener;
    }

    /**
     * Precondition: galleryCardView must be non-null, otherwise nothing is stored, no provider is
     * installed and no receiver is registered, so any earlier binding stays in place.
     */
    public void bindSceneCard(PageContext2 lmagexContext, SceneCardV2 sceneCard, FlexibleGalleryCardView galleryCardView, CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44369")) {
            change.ipc$dispatch("44369", new Object[]{this, lmagexContext, sceneCard, galleryCardView, cardModel});
            return;
        }

        if (galleryCardView == null) {
            return;
        }
        this.sceneCard = sceneCard;
        this.galleryCardView = galleryCardView;
        this.cardModel = cardModel;
        this.lmagexContext = lmagexContext;
        // Only runs when the model already has a yolo child entry; that same entry is the template
        // the receiver clones later.
        if(cardModel!=null&&cardModel.getChildCardMap()!=null){
            CardModel yoloCard =cardModel.getChildCardMap().get(YOLO_CARD_CODE);
            if (yoloCard!=null) {
                HomePageMagexHelper.ensureTemplateDownloaded(lmagexContext, yoloCard);
            }
        }
        // The provider captures this call's lmagexContext and galleryCardView parameters, not the
        // fields, so a provider obtained before release still reads them.
        getInstance().setCardListener(new PositionProvider() {
            private static transient IpChange $ipChange;

            @Override
            public Map<String, Object> getPosition() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "44297")) {
                    return (Map) change.ipc$dispatch("44297", new Object[]{this});
                }
                // Every result holds success and msg; x, y, width and height are added only on
                // success. The checks run in order and the first one that fails decides msg.
                Map<String, Object> map = new HashMap<>();
                if (!HomeConfigManager.getInstance().isYoloSceneCardLocationEnabled()) {
                    map.put("success", false);
                    map.put("msg", "开关已关闭，不获取位置");
                    return map;
                }
                if (!lmagexContext.isInteractive()) {
                    map.put("success", false);
                    map.put("msg", "首页没有在前台");
                    return map;
                }
                // 3: low-end device
                if (Device.deviceIdentify() == 3) {
                    map.put("success", false);
                    map.put("msg", "低端机，不执行动画");
                    return map;
                }

                // Bounds come from the gallery's currently selected item, not from the whole card.
                View currentView = galleryCardView.getCurrentSelectedView();
                if (currentView == null) {
                    map.put("success", false);
                    map.put("msg", "场景卡大卡View=null");
                    return map;
                }
                int width = currentView.getWidth();
                int height = currentView.getHeight();
                // A view that has not been laid out yet reports a width or height of 0 and is
                // rejected here.
                if (width == 0 || height == 0) {
                    map.put("success", false);
                    map.put("msg", "场景卡大卡宽高为0");
                    return map;
                }

                int[] position = new int[2];
                currentView.getLocationOnScreen(position);
                // Example: an item whose top is at y = -40 px, or exactly 0, is reported as off
                // screen; only a top edge strictly below the screen's top passes. The x coordinate
                // is not checked.
                if (position[1] <=0) {
                    map.put("success", false);
                    map.put("msg", "场景卡不在屏幕内");
                    return map;
                }

                map.put("success", true);
                map.put("msg", "Success");
                // All four values go through ScreenUtil2.pxToDp, so the caller gets converted
                // values rather than the raw pixels from getLocationOnScreen and getWidth or
                // getHeight.
                map.put("x", ScreenUtil2.pxToDp(position[0]));
                map.put("y", ScreenUtil2.pxToDp(position[1]));
                map.put("width", ScreenUtil2.pxToDp(width));
                map.put("height", ScreenUtil2.pxToDp(height));
                return map;
            }
        });

        // Registered through the gallery view's context while release unregisters through
        // lmagexContext.getContext(); LocalBroadcastManager.getInstance works from the application
        // context, so both reach the same manager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ESPHomepageSceneCardInsertCardNotification");
        LocalBroadcastManager.getInstance(galleryCardView.getContext()).registerReceiver(insertCardReceiver, intentFilter);
    }

    /**
     * Handles the insert-card broadcast. The extras must hold a TemplateObject under params whose
     * miniYoloCard map has bizCode equal to YOLO_CARD_CODE and a fields map; a missing piece ends
     * the handling after a log line.
     */
    private final BroadcastReceiver insertCardReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;
        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44398")) {
                change.ipc$dispatch("44398", new Object[]{this, context, intent});
                return;
            }
            Log.i(TAG, "insertCard receive");
            // All four bound fields are required, so a broadcast that arrives before the first
            // bind or after release is dropped.
            if(cardModel == null || lmagexContext == null || galleryCardView == null || sceneCard == null){
                Log.i(TAG, "insertCard intercept, params execption");
                return;
            }
            // This insert switch is separate from the location switch checked by the position
            // provider.
            if (!HomeConfigManager.getInstance().isYoloSceneCardInsertEnabled()) {
                Log.i(TAG, "insertCard intercept, switch close");
                return;
            }
            if(intent.getExtras()!=null){
                TemplateObject params = (TemplateObject) intent.getExtras().get("params");
                if (params != null && params.get("miniYoloCard") instanceof Map) {
                    Map miniYoloCard = (Map)params.get("miniYoloCard");
                    // When bizCode is absent nothing is logged and the broadcast is silently
                    // ignored.
                    if (miniYoloCard != null && miniYoloCard.get("bizCode")!=null) {
                        String bizCode = (String) miniYoloCard.get("bizCode");
                        if(!YOLO_CARD_CODE.equals(bizCode)){
                            Log.i(TAG, "insertCard intercept, bizCode=" + bizCode);
                            return;
                        }
                        if(miniYoloCard.get("fields") !=null && miniYoloCard.get("fields") instanceof Map){
                            // Any exception from the list edit or rebuild below is caught and
                            // logged instead of reaching the broadcast dispatcher; edits made
                            // before the failure are not undone.
                            try{
                                Map fields = (Map)miniYoloCard.get("fields");
                                CardModel yoloCardTemplate = cardModel.getChildCardMap().get(YOLO_CARD_CODE);
                                if(yoloCardTemplate == null){
                                    Log.i(TAG, "insertCard intercept, yoloCard template is null");
                                    return;
                                }
                                // An empty child list stops the insert without updating the view.
                                List<CardModel> childCardList = cardModel.getChildCardList();
                                if(childCardList.size() > 0){
                                    // Works on the list removeShiftedCards returns, then removes
                                    // every yolo card already in it, so it holds exactly one after
                                    // the insert. Inside the loop the name cardModel is the list
                                    // item, not the field.
                                    childCardList = SceneCardUtils.removeShiftedCards(lmagexContext, childCardList);
                                    Iterator<CardModel> iterator = childCardList.iterator();
                                    while (iterator.hasNext()) {
                                        CardModel cardModel = iterator.next();
                                        if (cardModel!= null && YOLO_CARD_CODE.equals(cardModel.getBizCode())) {
                                            iterator.remove();
                                        }
                                    }
                                    // The broadcast fields become the new card's fields; styleInfo
                                    // may be null, in which case no colors are copied but the card
                                    // is still inserted.
                                    JSONObject yoloCardFields = new JSONObject(fields);
                                    JSONObject styleInfo = yoloCardFields.getJSONObject("styleInfo");
                                    // If removing yolo cards emptied the list nothing is inserted,
                                    // yet the model and view update below still run.
                                    if(childCardList.size() > 0){
                                        // first card that is not an ad card
                                        CardModel referenceCard = null;
                                        // Example: for [ad, null, A, B] the reference is A; if
                                        // every item is null or an ad, referenceCard stays null
                                        // and the payload style is kept.
                                        for (CardModel card : childCardList) {
                                            if (card==null|| AD_CARD_CODE.equals(card.getBizCode())) {
                                                continue;
                                            }
                                            referenceCard =card;
                                            break;
                                        }
                                        if(referenceCard!=null&& referenceCard.getFields()!=null && styleInfo != null){
                                            JSONObject referenceStyleInfo = referenceCard.getFields().getJSONObject("styleInfo");
                                            if (referenceStyleInfo != null) {
                                                // Only keys the reference actually has overwrite the
                                                // payload, so the inserted card takes its
                                                // neighbour's title color, bd colors and background
                                                // image url where present.
                                                if(referenceStyleInfo.containsKey("mainTitleColor")){
                                                    styleInfo.put("mainTitleColor",referenceStyleInfo.get("mainTitleColor"));
                                                }
                                                if(referenceStyleInfo.containsKey("bdColorFrom")){
                                                    styleInfo.put("bdColorFrom",referenceStyleInfo.get("bdColorFrom"));
                                                }
                                                if(referenceStyleInfo.containsKey("bdColorTo")){
                                                    styleInfo.put("bdColorTo",referenceStyleInfo.get("bdColorTo"));
                                                }
                                                if(referenceStyleInfo.containsKey("bdColor")){
                                                    styleInfo.put("bdColor",referenceStyleInfo.get("bdColor"));
                                                }
                                                if(referenceStyleInfo.containsKey("bgImgUrl")){
                                                    styleInfo.put("bgImgUrl",referenceStyleInfo.get("bgImgUrl"));
                                                }
                                                yoloCardFields.put("styleInfo",styleInfo);
                                            }
                                        }
                                        // The template is cloned so it stays unchanged for later
                                        // inserts; the clone gets its own renderer for its type
                                        // before its fields are set.
                                        CardModel yoloCard = yoloCardTemplate.clone();
                                        yoloCard.bindCard(LMagexInitializer.createCardRender(lmagexContext, yoloCard.getType()));
                                        yoloCard.setFields(yoloCardFields);
                                        yoloCard.setTemplateRenderFields(yoloCardFields);
                                        // Index 0 puts the inserted card first in the list.
                                        childCardList.add(0, yoloCard);
                                    }
                                    // The model is pushed to the renderer before the gallery view
                                    // is redrawn, so the view reflects the updated model.
                                    sceneCard.performUpdateCardModel(cardModel);
                                    sceneCard.performUpdateView(galleryCardView);
                                }else{
                                    Log.i(TAG, "insertCard intercept, childCardList size=0");
                                }
                            }catch (Throwable e) {
                                Log.e(TAG, "insertCard error", e);
                            }
                        } else {
                            Log.i(TAG, "insertCard intercept, fields is null");
                        }
                    }
                } else {
                    Log.i(TAG, "insertCard intercept, miniYoloCard params execption");
                }


            }
        }
    };

    /**
     * The receiver is unregistered before lmagexContext is cleared because its context is needed
     * to reach the broadcast manager; when the context or its Context is null the unregister step
     * is skipped.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44339")) {
            change.ipc$dispatch("44339", new Object[]{this});
            return;
        }

        setCardListener(null);
        cardModel = null;
        if (lmagexContext != null && lmagexContext.getContext() != null) {
            LocalBroadcastManager.getInstance(lmagexContext.getContext()).unregisterReceiver(insertCardReceiver);
            lmagexContext = null;
        }
        sceneCard = null;
        galleryCardView = null;
        lmagexContext = null;
    }

    /**
     * Callback shape served through getCardListener; the one bindSceneCard installs returns
     * success and msg, plus x, y, width and height on success.
     */
    public interface PositionProvider {
        Map<String, Object> getPosition();
    }

}
