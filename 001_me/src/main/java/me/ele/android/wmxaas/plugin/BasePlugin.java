/*
 * Base for plugins that report their outcome to an RxJava ObservableEmitter. PluginManager2 sets
 * the emitter and XaasContext, then calls onCreate and execute. The subclass finishes through
 * onSuccess or onError. Each of these stamps the result with the plugin name and a success flag,
 * sends it to the emitter, completes the emitter and then calls onDestroy.
 */
package me.ele.android.wmxaas.plugin;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.ObservableEmitter;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxaas.engine.XaasContext;
import me.ele.base.ActivityTracker;

public abstract class BasePlugin implements Plugin {
    private static transient IpChange $ipChange;
    /**
     * Set by setEmitter before execute. onSuccess, onError and complete use it without a null
     * check, so they depend on it being set.
     */
    private ObservableEmitter<Result2> emitter;
    protected XaasContext context;

    static {
        ReportUtil.addClassCallTime(-1415893949);
        ReportUtil.addClassCallTime(-1843547276);
    }

    public final void setContext(XaasContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102778")) {
            change.ipc$dispatch("102778", new Object[]{this, context});
            return;
        }
        this.context = context;
    }

    public final void setEmitter(ObservableEmitter<Result2> emitter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102767")) {
            change.ipc$dispatch("102767", new Object[]{this, emitter});
            return;
        }
        this.emitter = emitter;
    }

    protected Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102734")) {
            return (Context) change.ipc$dispatch("102734", new Object[]{this});
        }
        // This depends on setContext having run, since context is null until then.
        return context.getContext();
    }

    protected Context getAppContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102729")) {
            return (Context) change.ipc$dispatch("102729", new Object[]{this});
        }
        // Returns the activity that ActivityTracker reports as current, not the context held in
        // XaasContext.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    public final void onSuccess(Result2 resultVO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102762")) {
            change.ipc$dispatch("102762", new Object[]{this, resultVO});
            return;
        }
        // A null result is ignored entirely: nothing is emitted, the emitter is not completed and
        // onDestroy does not run.
        if (resultVO == null) {
            return;
        }
        resultVO.setName(getName());
        resultVO.setSuccess(true);
        emitter.onNext(resultVO);
        Logger2.logPluginEvent(getName(), "onSuccess " + resultVO);
        Logger2.reportPluginSuccess("1", getName());
        complete();
    }

    public final void onError(Result2 resultVO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102750")) {
            change.ipc$dispatch("102750", new Object[]{this, resultVO});
            return;
        }
        if (resultVO == null) {
            return;
        }
        resultVO.setName(getName());
        resultVO.setSuccess(false);
        // Code -10000 ends the stream as an error that wraps this result in a PluginException. Any
        // other code, for example -1, is emitted through onNext with success false, so the
        // subscriber sees the failure as data.
        if (resultVO.getCode() == -10000) {
            emitter.onError(new PluginException(resultVO));
        } else {
            emitter.onNext(resultVO);
        }
        Logger2.logPluginEvent(getName(), "onError " + resultVO);
        complete();
    }

    private void complete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102740")) {
            change.ipc$dispatch("102740", new Object[]{this});
            return;
        }
        // Completion comes right after the result, and onDestroy follows, so cleanup in a subclass
        // runs only once the stream has ended.
        emitter.onComplete();
        Logger2.logPluginEvent(getName(), "onComplete");
        onDestroy();
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102743")) {
            change.ipc$dispatch("102743", new Object[]{this});
            return;
        }
        Logger2.logInfo(getName(), "plugin onCreate");
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102748")) {
            change.ipc$dispatch("102748", new Object[]{this});
        }
    }
}
