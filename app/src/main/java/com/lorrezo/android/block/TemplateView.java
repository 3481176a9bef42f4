/*
 * Hosts one template inside a FrameLayout. init inflates the template view once, adds it as the
 * child and lets the model's IResolver prepare a holder for it; bind then pushes data into that
 * view through MistCore and hands the same data to the resolver's resolve. init must run before
 * bind, because bind does nothing while mView is null. Inflate, bind and resolver times are added
 * to the Performance from the model's Env when one exists, and exceptions thrown by the resolver
 * are caught, logged and reported through MonitorUtils, with a Toast in debug mode.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Locale;

public class TemplateView extends FrameLayout {

    protected View mView;
    protected TemplateModel model;
    /**
     * Last object bound; bind skips a call that passes this same instance again unless it carries
     * the force-refresh key.
     */
    protected Object mLastObj;
    private Performance performance;

    /**
     * Result of the resolver's prepare in init, passed to every resolve call; it is null when
     * there is no resolver or prepare threw.
     */
    protected IResolver.ResolverHolder holder;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(TemplateModel model) {
        init(model, false);
    }

    public void init(TemplateModel model, boolean attach) {
        this.model = model;
        // model must be assigned on the line above, since getPerformance reads it.
        this.performance = getPerformance(0);
        // Inflation happens only on the first init; a later call replaces model and performance
        // but keeps the existing view.
        if (mView == null) {
            double begin = Performance.currentTime();
            mView = MistLayoutInflater.from(getContext()).inflate(model, this, attach);
            if (mView != null) {
                // With attach true the inflater was given this as the root to attach to; otherwise
                // the view is added here unless it already has a parent.
                if (!attach && mView.getParent() == null)
                    addView(mView);

                IResolver resolverObj = (IResolver) model.getClassInstance(IResolver.class);
                if (resolverObj != null) {
                    try {
                        holder = resolverObj.prepare(mView, null);
                    }catch (Throwable e) {
                        if (MistCore.getInstance().isDebug()) {
                            Class cls = resolverObj.getClass();
                            String tip = "模板里的代码挂掉了，去logcat里查看详情 class:"+cls.getName();
                            Toast.makeText(mView.getContext(), tip, Toast.LENGTH_LONG).show();
                        }
                        KbdLog.e("Error occur while prepare.", e);
                        MonitorUtils.failedDynamicRender(model.getName(),
                                ((TemplateModelImpl)model.getImplement()).obtainMonitorParams(),
                                "resolver_prepare_fail");
                    }
                }
            }
            double end = Performance.timeCost(begin);
            if(performance != null){
                performance.inflateLayout += end;
            }
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("inflate " + model.getName() + " as " + mView + ", used " + end + "ms");
            }
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Returns null when the model has no implementation or its Env is missing, which is why every
     * use of performance checks for null.
     */
    private Performance getPerformance(long startTime){
        Env env = null;
        TemplateModelImpl impl = (TemplateModelImpl) model.getImplement();
        if(impl != null){
            env = impl.getEnv();
        }

        if(env != null){
            return env.getPerformance(startTime);
        }

        return null;
    }

    /**
     * 根据数据绑定模板
     *
     * @param obj data
     */
    public void bind(Object obj) {
        if (mView == null) {
            return;
        }

        // Evaluated before the identity test on every call, so a flagged object is rebound even
        // when it is the same instance; forceRefresh also strips the key.
        boolean forceRefresh = forceRefresh(obj);

        if (obj == mLastObj && !forceRefresh) {
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("no need to bind for " + model.getName());
            }
            return;
        }
        mLastObj = obj;
        // 尝试SPM曝光
        this.doRealSpm(model, obj);

        double begin = Performance.currentTime();
        // The template config is written into the caller's own JSONObject under _config, so it
        // stays there after bind returns.
        if (obj instanceof JSONObject) {
            // 把配置放入数据中
            ((JSONObject)obj).put("_config", model.getTemplateConfig());
        }

        MistCore.getInstance().bindView(model, mView, obj,
                getActor());
        double mistTimeCost = Performance.timeCost(begin);
        if(performance != null){
            performance.bindLayout += mistTimeCost;
        }

        begin = Performance.currentTime();

        // The resolver is fetched from the model again rather than kept from init; resolve gets a
        // TemplateContext of env, model, data and view together with the prepared holder.
        IResolver resolverObj = (IResolver) model.getClassInstance(IResolver.class);
        if (resolverObj != null) {
            try {
                TemplateContext context = new TemplateContext(((TemplateModelImpl)model.getImplement()).getEnv(), model, obj, mView);
                resolverObj.resolve(context, holder);
                double resolverTimeCost = Performance.timeCost(begin);
                if(performance != null){
                    performance.processResolver += resolverTimeCost;
                }
                if (MistCore.getInstance().isDebug()) {
                    // The logged total is resolver time plus Mist bind time, e.g. 1.2 ms resolver
                    // and 3.0 ms bind print 4.200 ms with Mist.Bind 3.000 ms.
                    KbdLog.d(String.format(Locale.US, "%s bind data used %.3f ms, Mist.Bind used %.3f ms", model.getName(), resolverTimeCost + mistTimeCost, mistTimeCost));
                }
            }catch (Throwable e) {
                if (MistCore.getInstance().isDebug()) {
                    Class cls = resolverObj.getClass();
                    String tip = "模板里的代码挂掉了，去logcat里查看详情 class:"+cls.getName();
                    Toast.makeText(mView.getContext(), tip, Toast.LENGTH_LONG).show();
                }
                KbdLog.e("Error occur while resolve.", e);
                MonitorUtils.failedDynamicRender(model.getName(),
                        ((TemplateModelImpl)model.getImplement()).obtainMonitorParams(),
                        "resolver_resolve_fail");
            }
        }
    }

    /**
     * One-shot flag: only a JSONObject holding the __force_refresh__ key returns true, and the key
     * is removed, so the next bind of that same object is skipped again.
     */
    protected boolean forceRefresh(Object obj) {
        if (!(obj instanceof JSONObject)) {
            return false;
        }
        boolean flag = ((JSONObject) obj).containsKey("__force_refresh__");
        ((JSONObject) obj).remove("__force_refresh__");
        return flag;
    }

    /**
     * 处理曝光
     */
    private void doRealSpm(TemplateModel model, Object obj) {
        // 标准info字段命中
        String infoSpm = BlockMonitor.checkRealSpm(model);
        // When the model's info yields an SPM value, a JSONObject is marked with _real_spm so
        // exposure is sent once per data object; other non-null objects are reported on every
        // call, and a null obj becomes a fresh local JSONObject that is never kept, so it is
        // reported each time too.
        if (!TextUtils.isEmpty(infoSpm)) {
            // 确保只执行一次, 必须传个DataObj
            if (obj == null) {
                obj = new JSONObject();
            }
            if (obj instanceof JSONObject) {
                JSONObject objValue = (JSONObject) obj;
                if (!objValue.getBooleanValue("_real_spm")) {
                    objValue.put("_real_spm", true);
                    BlockMonitor.spmOpenPage(getContext(), infoSpm, obj, model, mView);
                }
            } else {
                BlockMonitor.spmOpenPage(getContext(), infoSpm, obj, model, mView);
            }
        }
        // runtime字段命中
        if (obj instanceof JSONObject) {
            JSONObject objValue = (JSONObject) obj;
            // A __nativeSpm value in the data triggers a separate report with no data object;
            // nothing marks it, so it repeats on every bind that reaches here.
            String nativeSpm = objValue.getString("__nativeSpm");
            if (!TextUtils.isEmpty(nativeSpm)) {
                BlockMonitor.spmOpenPage(getContext(), nativeSpm, null, model, mView);
            }
        }
    }

    /**
     * Hook for subclasses; the base class passes no Actor to MistCore.bindView.
     */
    protected Actor getActor() {
        return null;
    }
}
