/*
 * Holds one Mist template item for a page, together with the page-level objects that download and
 * exposure code reach through the DownloadHost and ExposureHost interfaces. These objects are the
 * data center, the exposure tracker, a page key and the MageX v1 and v2 page hosts. Creating it by
 * template key and URL first resolves a TemplateModel, then hands off to the model-based
 * constructor. During initMistBeforeEvent the v2 page host can be taken from the Mist env.
 * setMagexPage also sets remote-image fade-in from the engine's data map. Before running its own
 * body, every method checks the static $ipChange for a registered replacement.
 */
package me.ele.component.mist;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.base.utils.AbTestHelper;
import me.ele.component.magex.MagexContext;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.host.MageXHost;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download.DownloadHost;
import me.ele.component.mist.exposure2.ExposureHost;
import me.ele.component.mist.exposure2.ExposureTracker;
import me.ele.dynamic.mistx.CoreMistItem;

public class MistPageHolder extends CoreMistItem implements DownloadHost, ExposureHost {
    public static final String NOTIFICATION_BIND_ATTACH_KEY = "key_notification_bind_attach";
    private DataCenter dataCenter;
    private ExposureTracker expPresenter;
    private String pageKey;
    private MagexContext magexPage;
    private MageXHost magexV2Page;
    /**
     * Shared by all instances. When it supports a method's id, that method passes its arguments to
     * it, returns its result and skips its own body.
     */
    private transient static IpChange $ipChange;
    /**
     * @param context     Context 上下文
     * @param mistEnv     Env 数据中心
     * @param templateKey 模版key
     * @param templateURL 模版地址
     * @param itemData    item数据
     */
    public MistPageHolder(Context context, Env mistEnv, String templateKey, String templateURL, Object itemData) {
        // The model comes from the TemplateSystem singleton, looked up by key and URL, so all
        // remaining setup goes through the model-based constructor.
        this(context, mistEnv, TemplateSystem.getInstance().fetchInitializedModel(templateKey, templateURL), itemData);
    }

    /**
     * @param context  Context 上下文
     * @param mistEnv  Env 数据中心
     * @param model    TemplateModel 模型
     * @param itemData item数据
     */
    public MistPageHolder(Context context, Env mistEnv, TemplateModel model, Object itemData) {
        // The fields declared here start null and are filled only by the setters or by
        // initMistBeforeEvent.
        super(context, mistEnv, model, itemData);
    }

    @Override
    public void initMistBeforeEvent(Context context, Env mistEnv, TemplateModel model, Object itemData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47350")) {
            ipChange.ipc$dispatch("47350", new Object[]{this, context, mistEnv, model, itemData});
            return;
        }
        // Base initialisation runs first, and the v2 page host is looked up only after it.
        super.initMistBeforeEvent(context, mistEnv, model, itemData);
        // The env is read only when the setMagexV2PageWhileInit switch matches and the env has the
        // __magexEngineV2__ key. Otherwise magexV2Page keeps whatever value it already had.
        if (AbTestHelper.isConfigMatched("setMagexV2PageWhileInit", "enable", "1", "1") && mistEnv != null && mistEnv.containsKey("__magexEngineV2__")) {
            Object res = mistEnv.get("__magexEngineV2__");
            // Any other object stored under that key, or null, fails this check and leaves the
            // field unchanged.
            if (res instanceof MageXEngineV2) {
                magexV2Page = ((MageXEngineV2) res).getPageHost();
            }
        }
    }

    @Override
    protected boolean isRegisterNotificationsByViewAttach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47360")) {
            return ((Boolean) ipChange.ipc$dispatch("47360", new Object[]{this})).booleanValue();
        }
        // Notifications follow view attach only while the keep-notification remote switch is off.
        // When that switch is on, this returns false.
        return !MistRemoteConfig.isKeepNotificationEnabled();
    }

    public void setPageKey(String pageKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47371")) {
            ipChange.ipc$dispatch("47371", new Object[]{this, pageKey});
            return;
        }
        this.pageKey = pageKey;
    }

    public String getPageKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47321")) {
            return (String) ipChange.ipc$dispatch("47321", new Object[]{this});
        }
        return pageKey;
    }

    @Override
    public DataCenter getDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47327")) {
            return (DataCenter) ipChange.ipc$dispatch("47327", new Object[]{this});
        }
        // Returns null until setDataCenter has been called.
        return dataCenter;
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47374")) {
            ipChange.ipc$dispatch("47374", new Object[]{this, dataCenter});
            return;
        }
        this.dataCenter = dataCenter;
    }

    @Override
    public ExposureTracker getExpPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47332")) {
            return (ExposureTracker) ipChange.ipc$dispatch("47332", new Object[]{this});
        }
        // Returns null until setExpPresenter has been called.
        return expPresenter;
    }

    public void setExpPresenter(ExposureTracker expPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47378")) {
            ipChange.ipc$dispatch("47378", new Object[]{this, expPresenter});
            return;
        }
        this.expPresenter = expPresenter;
    }

    public void triggerExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47384")) {
            ipChange.ipc$dispatch("47384", new Object[]{this});
            return;
        }
        // With no tracker set, the call does nothing. Exposure begins only once the tracker is
        // marked ready.
        if (expPresenter != null) {
            expPresenter.setReady(true);
        }
    }

    public void setMagexPage(MagexContext magexPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47389")) {
            ipChange.ipc$dispatch("47389", new Object[]{this, magexPage});
            return;
        }
        this.magexPage = magexPage;
        // magexPage must not be null, because getEngine is called on it with no check.
        MagexEngine engine = magexPage.getEngine();
        if (engine != null) {
            // Fade-in is turned on only when the data map holds Boolean true under
            // imageFadeWhenRefresh. A missing key gives setRemoteImageFadeIn(false). A null engine
            // leaves the current fade setting unchanged.
            Object fadeInValue = engine.getDataMap().get("imageFadeWhenRefresh");
            setRemoteImageFadeIn(fadeInValue != null && (Boolean) fadeInValue);
        }
    }

    public MagexContext getMagexPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47336")) {
            return (MagexContext) ipChange.ipc$dispatch("47336", new Object[]{this});
        }
        return magexPage;
    }

    public MageXHost getMagexV2Page() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47341")) {
            return (MageXHost) ipChange.ipc$dispatch("47341", new Object[]{this});
        }
        return magexV2Page;
    }

    public void setMagexV2Page(MageXHost magexPageV2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47396")) {
            ipChange.ipc$dispatch("47396", new Object[]{this, magexPageV2});
            return;
        }
        // Replaces any host that initMistBeforeEvent took from the env.
        this.magexV2Page = magexPageV2;
    }
}
