/*
 * Renders a Mist card whose template can be a no-code template built by a native bridge rather
 * than taken from a downloaded file. When subscribeAsync decides a refresh is wanted,
 * bindTemplateListener sends no-code templates to subscribeTemplate. That method registers a
 * download listener on AsyncManager and a payload listener on NoCodeBridge, and either one calls
 * loadNoCodeTemplate. The loader checks materials and local resources, asks NativeBridge to build
 * the template, writes the result into the card's TemplateModel2 and, on success, re-renders the
 * card on the main thread. Separately, the card subscribes to "on-skin_changed" messages and
 * reapplies skin fields when they arrive.
 */
package me.ele.android.emagex.cards;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.MistNoCode.NativeBridge;
import me.ele.android.emagex.adapter.MistViewAdapter;
import me.ele.android.emagex.nocode.NoCodeBridge;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class MistNoCodeCard extends AsyncMistCard implements MessageListener {

    /**
     * Kept so the previous payload listener can be removed before a new one is added; without
     * that, each resubscription would leave another listener that reloads the template.
     */
    private NoCodeBridge.PayloadListener refreshListener;

    @Override
    protected void bindTemplateListener(LMagexMistView mistView, CardModel cardModel) {
        TemplateModel2 model = cardModel.getTemplate();
        // Only no-code templates take the bridge-driven path; all others use the inherited
        // download listener.
        if (model.isNoCode) {
            subscribeTemplate(mistView, cardModel);
        } else {
            super.bindTemplateListener(mistView, cardModel);
        }
    }

    private void loadNoCodeTemplate(LMagexMistView mistView, CardModel cardModel) {
        TemplateModel2 model = cardModel.getTemplate();
        JSONArray materials = model.noCodeTpl.getJSONArray("materialModels");
        // A missing or empty materialModels array skips the material check, and loading goes on.
        if (materials != null && !materials.isEmpty()) {
            for (int i = 0; i < materials.size(); i++) {
                String materialJson = materials.getJSONObject(i).toJSONString();
                // 所有素材都已存在时才继续加载
                if (!NativeBridge.isMaterialTemplateExist(materialJson)) return;
            }
        }

        // getLocalRes is given a clone, not the card's model; only its boolean result decides
        // whether loading continues.
        TemplateModel2 tplCopy = model.clone();
        boolean shouldLoad = ResManager.getInstance().getLocalRes(tplCopy, true);
        if (!shouldLoad) return;
        // The callback value is treated as a JSON string describing the build result.
        NativeBridge.loadNoCodeResource(model.noCodeTpl.toJSONString(), new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String result) {
                JSONObject resultObj = JSON.parseObject(result);
                // A result that does not parse to an object leaves the model untouched, including
                // isNoCodeLoaded.
                if (null == resultObj) {
                    return;
                }

                boolean success = resultObj.getBooleanValue("success");
                if (success) {
                    MagexLogger.logInfo("MIST_NOCODE", "nocode load success, load by nocode render");
                } else {
                    MagexLogger.logInfo("MIST_NOCODE", "nocode load error, nocode render load error");
                }

                // These fields are written even on failure, so the error details are recorded and
                // isNoCodeLoaded becomes true; a missing errorCode reads as 0 and is stored as
                // "0".
                String tplContent = resultObj.getString("tplContent");
                String cacheKey = resultObj.getString("cacheKey");
                boolean isPreset = resultObj.getBooleanValue("isPreset");
                int errorCode = resultObj.getIntValue("errorCode");
                String errorMsg = resultObj.getString("errorMsg");
                model.fileData = tplContent;
                model.cacheKey = cacheKey;
                model.isPreset = isPreset;
                model.loadErrorCode = String.valueOf(errorCode);
                model.loadErrorMessage = errorMsg;
                model.fileMd5 = Md5Util2.getStringMd5(tplContent);
                model.isNoCodeLoaded = true;

                // Only a successful build triggers a re-render, posted to the main thread where
                // the renderer update runs.
                if (success) {
                    MainThreads.runOnMain(() -> applyLoadedTemplate(model, cardModel));
                }
            }

            private void applyLoadedTemplate(TemplateModel2 model, CardModel cardModel) {
                // Clearing parseData and the render result makes the renderer work from the new
                // fileData instead of the earlier parse.
                model.parseData = null;
                cardModel.setRenderResult(null);
                getLMagexContext().getRenderer().updateCard(cardModel);
            }
        });
    }


    private void subscribeTemplate(LMagexMistView mistView, CardModel cardModel) {
        if (mistView == null || cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        // templateUniqueId and templateListener come from the superclass; the old listener is
        // removed first so each card keeps a single download listener.
        templateUniqueId = cardModel.getTemplate().uniqueId;
        AsyncManager.removeListener(templateUniqueId, templateListener);
        templateListener = new AsyncManager.DownloadListener2() {
            @Override
            public void onDownloaded(ResModel resModel) {
                // Both listeners capture the view and card model given at subscription time and
                // reload for those.
                loadNoCodeTemplate(mistView, cardModel);
            }
        };
        AsyncManager.addListener(templateUniqueId, templateListener);
        NoCodeBridge.removeListener(refreshListener);
        refreshListener = new NoCodeBridge.PayloadListener() {
            @Override
            public void onPayload(Map<String, Object> map) {
                loadNoCodeTemplate(mistView, cardModel);
            }
        };
        NoCodeBridge.addListener(refreshListener);
    }


    @Override
    protected void subscribeAsync(boolean forceAsync, LMagexMistView mistView, CardModel cardModel) {
        // Templates marked "dev" by source or fileMd5 are never subscribed.
        if (cardModel.getTemplate() != null
                && !TextUtils.equals(cardModel.getTemplate().source, "dev") && !TextUtils.equals(cardModel.getTemplate().fileMd5, "dev")) {
            // A forced async call continues only for the "asyncRefresh" strategy.
            if (!TextUtils.equals(cardModel.getDownloadStrategy(), "asyncRefresh") && forceAsync) return;
            // With forceAsync, a no-code template is skipped unless it is preset, and any other
            // template is skipped when md5 equals fileMd5 (e.g. both "a1"). Without forceAsync,
            // neither check applies and the listener is bound.
            if (forceAsync && (cardModel.getTemplate().isNoCode ? !cardModel.getTemplate().isPreset : TextUtils.equals(cardModel.getTemplate().md5, cardModel.getTemplate().fileMd5))) {
                return;
            }
            MagexLogger.logWarn("AsyncRefresh", "subscribeAsync cardModel: " + cardModel.hashCode() + ", view: " + mistView);
            bindTemplateListener(mistView, cardModel);
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        super.onDestroy(cardModel);
        // View-provider cards return before the data-loader registrations are dropped.
        if (isViewProviderCard()) {
            return;
        }
        // Removes the skin subscription added in onUpdateCardModel, along with anything else this
        // card registered as owner.
        getLMagexContext().getDataLoader().removeOwner(this);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        super.onUpdateCardModel(cardModel);
        if (!MistViewAdapter.isSkinSupported(cardModel)) {
            return;
        }

        // Removing before adding keeps one subscription when the card model is updated repeatedly.
        getLMagexContext().getDataLoader().removeSubscriber(this, "on-skin_changed", this);
        getLMagexContext().getDataLoader().addSubscriber(this, "on-skin_changed", this);
    }

    private void applySkin() {
        if (getCardModel() == null) {
            return;
        }

        if (!MistViewAdapter.isSkinSupported(getCardModel())) {
            return;
        }

        // attachSkin returns the render fields with skin applied; updateMistItemData then pushes
        // them to the Mist item.
        getCardModel().setTemplateRenderFields(MistViewAdapter
                .attachSkin(getLMagexContext(), getCardModel(), getCardModel().getTemplateRenderFields()));
        MistManager.updateMistItemData(getCardModel());
    }


    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        String t = message2.getType();
        switch (t) {
            case "on-skin_changed":
                applySkin();
                break;
            default:
                break;
        }
    }
}
