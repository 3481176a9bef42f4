/*
 * Mist item used as a page view that also holds page-level collaborators: a template key, a
 * DataCenter, an exposure tracker, a legacy MagexPage and a MageX V2 host. The template-id
 * constructor resolves its model from TemplateSystem and then delegates to the model constructor.
 * During init, before events, the V2 host may be taken from the env; it can also be set directly
 * afterwards. Exposure is marked ready only when startExposure is called with a tracker set.
 * Notifications are registered on view attach unless the remote keep-notification config is
 * enabled.
 */
package me.ele.component.mist;

import android.content.Context;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.base.utils.AbTestHelper;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.host.MageXHost;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download.DataCenterProvider;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.component.mist.exposure.ExposureTracker;
import me.ele.dynamic.mistx.CoreMistItem;

public class MistPageView extends CoreMistItem implements DataCenterProvider, ExpPresenter {
    public static final String KEY_NOTIFICATION_BIND_ATTACH = "key_notification_bind_attach";

    //模版key
    private String templateKey;

    //数据中心
    private DataCenter dataCenter;

    //曝光
    private ExposureTracker expPresenter;

    //传统magex
    private MagexPage magexPresenter;

    //新magex引擎的引用
    private MageXHost magexV2Page;

    //模版由模版系统获取
    public MistPageView(Context context, Env env, String templateId, String templateVersion, Object styleObject) {
        this(context, env, TemplateSystem.getInstance().fetchInitializedModel(templateId, templateVersion), styleObject);
    }

    public MistPageView(Context context, Env env, TemplateModel templateModel, Object styleObject) {
        super(context, env, templateModel, styleObject);
    }

    @Override
    public void initMistBeforeEvent(Context context, Env env, TemplateModel templateModel, Object styleObject) {
        super.initMistBeforeEvent(context, env, templateModel, styleObject);

        // The V2 host is taken from the env only when this A/B flag holds and the env maps
        // __magexEngineV2__ to a MageXEngineV2; otherwise magexV2Page is left unchanged.
        final boolean isMagexV2Support = AbTestHelper.isTargetValueNew("setMagexV2PageWhileInit", "enable", "1", "1");
        if (isMagexV2Support && env != null && env.containsKey("__magexEngineV2__")) {
            final Object o = env.get("__magexEngineV2__");
            if (o instanceof MageXEngineV2) {
                magexV2Page = ((MageXEngineV2) o).getEngineContext();
            }
        }
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    @Override
    public DataCenter getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public ExposureTracker getExpPresenter() {
        return expPresenter;
    }

    public void setExpPresenter(ExposureTracker expPresenter) {
        this.expPresenter = expPresenter;
    }

    //手动开始曝光
    public void startExposure() {
        // With no tracker set, starting exposure does nothing.
        if (expPresenter != null) {
            expPresenter.setReady(true);
        }
    }

    public void setMagexPresenter(MagexPage magexPresenter) {
        this.magexPresenter = magexPresenter;
        MagexEngine engine = magexPresenter.getEngine();
        if (engine != null) {
            // A missing imageFadeWhenRefresh entry turns remote image fade-in off; a present entry
            // is cast to boolean and used as is.
            Object fade = engine.getExtraParams().get("imageFadeWhenRefresh");
            setRemoteImageFadeIn(fade != null && (boolean)fade);
        }
    }

    public MagexPage getMagexPresenter() {
        return magexPresenter;
    }

    public MageXHost getMagexV2Page() {
        return magexV2Page;
    }

    public void setMagexV2Page(MageXHost magexV2Page) {
        this.magexV2Page = magexV2Page;
    }

    @Override
    protected boolean isRegisterNotificationsByViewAttach() {
        // Returns true, meaning registration follows view attach, only when keeping notifications
        // is disabled in the remote config.
        boolean result = !MistRemoteConfig.isKeepNotificationEnabled();
        return result;
    }
}
