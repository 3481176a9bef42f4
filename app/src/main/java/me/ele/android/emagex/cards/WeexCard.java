/*
 * Hosts a Weex (MUS) instance inside a WeexWrapperView as a card. register() sets up the "weex"
 * template type: models pass through unchanged, resources are fetched and cache-checked through
 * WeexCacheManager, and a "clearDownloadTemplate" message clears that cache. onPreRender can build
 * an InstanceHolder early and store it as the card's render result. renderCard hands that holder
 * to the view and then drops it from the model, while onDestroy arranges for a holder nobody
 * consumed to be destroyed once its instance exists. The card also follows the page lifecycle to
 * resume and pause the view, and forwards page messages to the instance.
 */
package me.ele.android.emagex.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.repository.impl.tasks.MistResourceHelper;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.muise.cell.MuiseInstanceManager;
import me.ele.muise.cell.MuiseInstanceManager.InstanceHolder;
import me.ele.muise.cell.MuiseInstanceManager.ResultCallback;
import me.ele.muise.cell.WeexCacheManager;
import me.ele.muise.cell.WeexWrapperView;

/**
 * Added as an observer of the page lifecycle in onCreate and removed in onDestroy, so the
 * ON_RESUME and ON_PAUSE handlers reach the view only while the card lives.
 */
public class WeexCard extends ViewCard<WeexWrapperView> implements LifecycleObserver {
    private static final String TAG = "WeexCard";

    @Override
    protected boolean beforeRender(WeexWrapperView view, CardModel cardModel) {
        return beforeRenderWeex(view, cardModel);
    }

    @Override
    protected WeexWrapperView onCreateView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    protected void onStickyChanged(WeexWrapperView weexWrapperView, boolean status) {
        updateSticky(weexWrapperView, status);
    }

    @Override
    protected boolean updateView(WeexWrapperView view, CardModel cardModel) {
        return renderCard(view, cardModel);
    }

    // Registers the weex template handle, the resource task and the clear-template message.
    public static void register() {
        // The handle does no parsing: the template model itself is the load result.
        TemplateLoadManager.loadHandles.put("weex", new PassThroughFactory());

        MistResourceHelper.registerHandler("weex", new MistResourceHelper.MistTaskHandler() {
            @Override
            public DownloadResponse load(ResModel resModel) {
                // The request carries the resource name and url, with null as the third argument.
                WeexCacheManager.TemplateRequest templateRequest = new WeexCacheManager.TemplateRequest(resModel.name, resModel.url, null);
                IMUSTemplateManager.TemplateTasksResult templateTasksResult = WeexCacheManager.loadTemplates(templateRequest, false);
                DownloadResponse downloadResponse = new DownloadResponse();
                // At least one downloaded template counts as success; with a count of 0 the
                // resource goes into failedItems and successItems stays null.
                if (templateTasksResult.downloadSuccessCount > 0) {
                    downloadResponse.successItems = new ArrayList<>();
                    downloadResponse.successItems.add(resModel);
                } else {
                    downloadResponse.failedItems = new ArrayList<>();
                    downloadResponse.failedItems.add(resModel);
                }
                return downloadResponse;
            }

            @Override
            public boolean canHandle(ResModel resModel) {
                // Checks the downloaded cache by url first, then the bundled assets by name; a hit
                // in either reports the resource as present.
                boolean result = WeexCacheManager.hasCache2(resModel.url);
                if (!result) {
                    MagexLogger.logInfo(TAG, "checkHasResource not hit cache, uniqueId = " + resModel.uniqueId + ", url = " + resModel.url);
                    result = WeexCacheManager.hasAssetsCache(LMagexInitializer.getContext(), resModel.name);
                }
                MagexLogger.logInfo(TAG, "checkHasResource hasResource:" + result + ", uniqueId = " + resModel.uniqueId + ", url = " + resModel.url);
                return result;
            }
        });
        LMagexInitializer.getServiceManager().subscribe("clearDownloadTemplate", new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext2, Message2 message2) {
                WeexCacheManager.clearCache();
            }
        });
    }

    public static final class PassThroughFactory implements TemplateLoadManager.TemplateLoadHandle {
        /**
         * Private, so only register() creates the handle.
         */
        private PassThroughFactory() {
        }

        @Override
        public Object load(PageContext2 pageContext, TemplateModel2 model) {
            return model;
        }
    }

    @Override
    protected void onCreate(PageContext2 pageContext2) {
        pageContext2.getLifecycle().addObserver(this);
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // Removed before the view-provider check, so lifecycle callbacks stop for every card.
        getLMagexContext().getLifecycle().removeObserver(this);
        // View-provider cards return here and leave the render result and view intact.
        if (isViewProviderCard()) {
            return;
        }
        Object renderResult = cardModel.getRenderResult();
        if (renderResult != null) {
            InstanceHolder instanceHolder = ((InstanceHolder) renderResult);
            // The pre-rendered instance is not consumed yet: destroy it once it is created
            if (instanceHolder.getListener() == null) {
                // The result is cleared from the model, and the listener destroys the instance
                // when the holder delivers it; a holder that already has a listener has a consumer
                // and is left alone.
                cardModel.setRenderResult(null);
                instanceHolder.setListener(new ResultCallback<MUSDKInstance>() {
                    @Override
                    public void onResult(MUSDKInstance musdkInstance) {
                        destroyInstance(musdkInstance, "destroyCard by consumer");
                    }
                });
            }
        }
        WeexWrapperView view = getCardView();
        if (view == null) {
            return;
        }
        // The view is torn down first, then the instance it currently holds.
        view.onDestroy();
        destroyInstance(view.getInstance(), "destroyCard");
    }

    private void destroyInstance(MUSInstance instance, String from) {
        if (instance != null) {
            MagexLogger.logInfo(TAG, "WeexInstance onDestroy from " + from + ", instanceId = " + instance.getInstanceId());
            instance.destroy();
            // Removing the tags after destroy drops the instance's references to the card model
            // and page context.
            instance.getInstanceTags().remove("cardModel");
            instance.getInstanceTags().remove("lmagexContext");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumeView() {
        // No view exists yet before the card is created, so lifecycle events are ignored then.
        WeexWrapperView view = getCardView();
        if (view == null) {
            return;
        }
        view.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pauseView() {
        WeexWrapperView view = getCardView();
        if (view == null) {
            return;
        }
        view.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyView() {
    }

    protected WeexWrapperView createView(ViewGroup parent) {
        // Full parent width, height taken from content.
        return new WeexWrapperView(parent.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected boolean renderCard(WeexWrapperView view, CardModel cardModel) {
        // Same context keys as onPreRender, so instances from either path see the card and page.
        Map<String, Object> context = new HashMap<>();
        context.put("cardModel", cardModel);
        context.put("lmagexContext", getLMagexContext());
        context.put("ELE_MONITOR_PAGE_NAME", getLMagexContext().getBizName());
        context.put("ELE_MONITOR_CARD_NAME", cardModel.getTemplate().name);

        TemplateModel2 templateModel = cardModel.getTemplate();
        view.setVisibility(View.VISIBLE);
        view.setRenderFatalListener(new WeexWrapperView.RenderFatalListener() {
            @Override
            public void onFatal(MUSInstance musInstance, int type, String errorMsg, boolean isFatal) {
                MagexLogger.logDebugPlain(TAG, cardModel.getTemplate().name + " onException type: " + type + ", errorMsg: " + errorMsg + ", isFatal: " + isFatal);
                // Only fatal errors hide the card; others are just logged.
                if (isFatal) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        JSONObject params = new JSONObject();
        if (cardModel.getParentCard() != null) {
            // Index relative to the parent card, e.g. render index 7 with parent index 4 gives 3;
            // without a parent it is 0.
            params.put("_listRenderIndex_", cardModel.getRenderIndex() - cardModel.getParentCard().getRenderIndex());
        } else {
            params.put("_listRenderIndex_", 0);
        }
        params.put("_renderIndex_", cardModel.getRenderIndex());
        Object rs = cardModel.getRenderResult();
        // When a pre-rendered holder is pending, the view's current instance is destroyed first so
        // a reused view does not keep its old instance.
        if (rs != null) {
            destroyInstance(view.getInstance(), "updateView reuseView");
        }
        // The holder may be null, in which case the view renders without a pre-rendered instance;
        // the height is passed as a string.
        view.onRender(templateModel.url, templateModel.name, cardModel.getFields(), (InstanceHolder) cardModel.getRenderResult(), String.valueOf(cardModel.height), null, context, params);
        // Clearing the result means the holder is consumed once, so a later renderCard sees null
        // and skips the destroy step above.
        cardModel.setRenderResultNotDestroy(null);
        return true;
    }

    protected boolean beforeRenderWeex(WeexWrapperView view, CardModel cardModel) {
        return super.beforeRender(view, cardModel);
    }

    @Override
    protected Object onPreRender() throws Exception {
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return null;
        }
        Map<String, Object> context = new HashMap<>();
        context.put("lmagexContext", getLMagexContext());
        context.put("cardModel", cardModel);
        context.put("ELE_MONITOR_PAGE_NAME", getLMagexContext().getBizName());
        context.put("ELE_MONITOR_CARD_NAME", cardModel.getTemplate().name);
        TemplateModel2 templateModel = cardModel.getTemplate();
        InstanceHolder instanceHolder = MuiseInstanceManager.getInstance().preInit(getLMagexContext().getContext(), templateModel.url, templateModel.name, cardModel.getFields(), context);
        return new DelegatingRenderResult(instanceHolder);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // Copies card metadata into the fields under reserved underscore keys so the template can
        // read them; the fields object is changed in place.
        JSONObject fields = cardModel.getFields();
        fields.put("_extendBlock_", cardModel.getExtendBlock());
        fields.put("_customized_", cardModel.getCustomized());
        fields.put("_props_", cardModel.getProps());
        fields.put("_error_", cardModel.getError());
        fields.put("_userTrack_", cardModel.getUserTrack());
        fields.put("_dataIndex_", cardModel.getIndex());
    }

    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        // The view's instance is preferred; otherwise the message extra is used when it is a
        // MUSInstance.
        WeexWrapperView view = getCardView();
        MUSInstance instance = null;
        if (view != null) {
            instance = view.getInstance();
        }
        if (instance == null) {
            Object extra = message2.getExtra();
            if (extra instanceof MUSInstance) {
                instance = (MUSInstance) extra;
            }
        }
        if (instance == null) {
            return;
        }
        // Payloads that do not convert to a JSONObject are dropped.
        Object payload = BundleUtil.convertToJson(message2.getPayload());
        if (!(payload instanceof JSONObject)) {
            return;
        }
        // The message type becomes the instance message name.
        instance.sendInstanceMessage(message2.getType(), (JSONObject) payload);
    }

    /**
     * Empty hook that onStickyChanged calls; subclasses may react to sticky changes.
     */
    protected void updateSticky(WeexWrapperView weexWrapperView, boolean status) {
    }

    /**
     * Logs instance creation from pre-render, then forwards to the wrapped callback; only
     * DelegatingRenderResult creates it.
     */
    public static class CreateCallback implements ResultCallback<MUSDKInstance> {
        private final ResultCallback<MUSDKInstance> callback;

        private CreateCallback(ResultCallback<MUSDKInstance> target) {
            callback = target;
        }

        @Override
        public void onResult(MUSDKInstance instance) {
            MagexLogger.logInfo(TAG, "WeexInstance onCreate from preRender, instanceId = " + instance.getInstanceId());
            callback.onResult(instance);
        }
    }

    /**
     * Forwards to the wrapped holder, wrapping any listener in CreateCallback. getListener returns
     * the delegate's listener, so it is non-null once a listener is set, which is what onDestroy
     * checks.
     */
    public static class DelegatingRenderResult extends InstanceHolder {

        private final InstanceHolder delegate;

        public DelegatingRenderResult(InstanceHolder renderResult) {
            this.delegate = renderResult;
        }

        @Override
        public void setListener(ResultCallback<MUSDKInstance> callback) {
            delegate.setListener(new CreateCallback(callback));
        }

        @Override
        public void setInstance(MUSDKInstance instance) {
            delegate.setInstance(instance);
        }


        @Override
        public ResultCallback<MUSDKInstance> getListener() {
            return delegate.getListener();
        }
    }
}
