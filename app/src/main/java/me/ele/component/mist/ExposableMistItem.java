/*
 * Extends the Mist template item with four pieces of per-item state that the host sets after
 * construction: a string tag, a DataCenter exposed through DataCenterProvider, an ExposureTracker
 * exposed through ExpPresenter, and a MagexHost. Every accessor first checks $ipChange and, when
 * the runtime reports support for that method's id, forwards the call there and skips its own
 * body. Exposure only becomes active when enableExposure runs after setExpPresenter has supplied a
 * tracker.
 */
package me.ele.component.mist;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.MagexHost;
import me.ele.component.mist.download.DataCenterProvider;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.component.mist.exposure.ExposureTracker;

public class ExposableMistItem extends MistItem implements DataCenterProvider, ExpPresenter {
    /**
     * Shared by all accessors; when AndroidInstantRuntime.support reports a handler for a method's
     * id, that method delegates to it instead of reading or writing the fields.
     */
    private static transient IpChange $ipChange;

    private String tag;
    private DataCenter dataCenter;
    private ExposureTracker expPresenter;
    private MagexHost magexComponent;

    static {
        // Records class-load calls with ReportUtil once, when the class is initialised.
        ReportUtil.addClassCallTime(-780465034);
        ReportUtil.addClassCallTime(1520195029);
        ReportUtil.addClassCallTime(-1160593937);
    }

    /**
     * Resolves the template by name and info through the TemplateSystem singleton, then hands the
     * resulting model to the model-based constructor; the tag, data center, tracker and host stay
     * null until their setters run.
     */
    public ExposableMistItem(Context context, Env env, String templateName, String templateInfo, Object data) {
        this(context, env, TemplateSystem.getInstance().fetchInitializedModel(templateName, templateInfo), data);
    }

    public ExposableMistItem(Context context, Env env, TemplateModel model, Object data) {
        super(context, env, model, data);
    }

    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49285")) {
            change.ipc$dispatch("49285", new Object[]{this, tag});
            return;
        }

        this.tag = tag;
    }

    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49276")) {
            return (String) change.ipc$dispatch("49276", new Object[]{this});
        }

        return tag;
    }

    @Override
    public DataCenter getDataCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49278")) {
            return (DataCenter) change.ipc$dispatch("49278", new Object[]{this});
        }

        return dataCenter;
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49287")) {
            change.ipc$dispatch("49287", new Object[]{this, dataCenter});
            return;
        }

        this.dataCenter = dataCenter;
    }

    @Override
    public ExposureTracker getExpPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49281")) {
            return (ExposureTracker) change.ipc$dispatch("49281", new Object[]{this});
        }

        return expPresenter;
    }

    public void setExpPresenter(ExposureTracker expPresenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49289")) {
            change.ipc$dispatch("49289", new Object[]{this, expPresenter});
            return;
        }

        this.expPresenter = expPresenter;
    }

    public void enableExposure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49291")) {
            change.ipc$dispatch("49291", new Object[]{this});
            return;
        }

        // Does nothing when no tracker has been set, so setExpPresenter must come before this call
        // for exposure tracking to start; calling it again just sets ready to true again.
        if (expPresenter != null) {
            expPresenter.setReady(true);
        }
    }

    public void setMagexComponent(MagexHost magexComponent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49294")) {
            change.ipc$dispatch("49294", new Object[]{this, magexComponent});
            return;
        }

        this.magexComponent = magexComponent;
    }

    public MagexHost getMagexComponent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49284")) {
            return (MagexHost) change.ipc$dispatch("49284", new Object[]{this});
        }

        return magexComponent;
    }
}
