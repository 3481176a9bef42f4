/*
 * Applies one template node's attribute map to a ViewDelegate: visibility, a background from a
 * color, a local resource or a network image, click handling with click tracking, and bind data
 * for targets implementing IMistBind. onBindData is the entry point. It stores the Env in mEnv,
 * which getPackageName reads later, notifies the env's attribute-bind listener, and then runs the
 * setters in a fixed order. The onClick string is read at bind time, but the listener does its
 * work at click time: tracking, then the actor, env interception, a template method on the model's
 * dex instance, or the client URL executor. Every method first checks the static IpChange hook
 * and, when it supports the method's key, hands the whole call to it.
 */
package com.lorrezo.android.mist.core.bind.viewbind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IMistBind;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewAttrBind implements IAttributesBind {
    /**
     * Static hook shared by all instances; while it is null or reports no support for a key, every
     * method runs its own body.
     */
    private static transient IpChange $ipChange;


    /**
     * Keys with a dedicated role in a monitor map. cid and sid identify the click event, and p1 to
     * p3 become page values. behaviorClick forwards every other key as an extra argument.
     */
    private static final Set<String> sMonitorKeys = new HashSet<String>() {{
        add("cid");
        add("sid");
        add("p1");
        add("p2");
        add("p3");
    }};

    /**
     * Env from the most recent onBindData call on this instance; it stays null until the first
     * bind.
     */
    protected Env mEnv;

    public String getPackageName() {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81604")) {
        	return (String)ipChange$.ipc$dispatch("81604", new Object[]{this});
        }
        // Uses the bound env's package name when one is set and non-empty; otherwise it returns
        // the fixed default package string below.
        if (mEnv != null && !TextUtils.isEmpty(mEnv.packageName)) {
            return mEnv.packageName;
        }
        return "com.alipay.android.phone.discovery.o2ohome";
    }

    /**
     * mEnv is assigned before the empty check, so getPackageName reflects the latest env even when
     * a node has no attributes. The listener runs only for delegates wrapping a real View. tplCtx
     * must be non-null once attributes are present, because tplCtx.model is read directly below.
     */
    @Override
    public void onBindData(Env env, TemplateContext tplCtx, ViewDelegate delegate, Map<String, Object> attributes, Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81630")) {
        	ipChange$.ipc$dispatch("81630", new Object[]{this, env, tplCtx, delegate, attributes, actor});
            return;
        }
        mEnv = env;
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        if (env.onAttrBindListener != null && delegate.isInstanceOfView()) {
            Map<String, String> params = obtainMonitorParams(tplCtx, actor);
            env.onAttrBindListener.onBind(env.packageName, delegate, attributes, params);
        }
        setVisibility(delegate, attributes);
        setBackground(env, tplCtx.model, delegate, attributes, actor);
        setOnClick(env, tplCtx, delegate, attributes, actor);
        setComponentBindData(tplCtx.model, delegate, attributes, actor);
    }

    /**
     * 判断属性是否有效
     */
    public boolean isValidAttribute(String attr, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81620")) {
        	return (boolean)ipChange$.ipc$dispatch("81620", new Object[]{this, attr, attributes});
        }
        // A key that is present but mapped to null counts as invalid, the same as an absent key.
        Object value = getAttributeValue(attr, attributes);
        if (value == null) {
            return false;
        }
        return true;
    }

    public Object getAttributeValue(String key, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81592")) {
        	return (Object)ipChange$.ipc$dispatch("81592", new Object[]{this, key, attributes});
        }
        // The attributes map must be non-null; an absent key and a null value both yield null.
        if (attributes.containsKey(key)) {
            return attributes.get(key);
        }
        return null;
    }

    public String getStringValue(Context context, String attr, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81615")) {
        	return (String)ipChange$.ipc$dispatch("81615", new Object[]{this, context, attr, attributes});
        }
        // Never returns null: an absent key or null value gives an empty string, and anything else
        // goes through toString, so Boolean.FALSE becomes "false".
        String value = "";
        if (attributes.containsKey(attr)) {
            Object obj = attributes.get(attr);
            if (obj != null) {
                value = obj.toString();
            }
        }
        return value;
    }


    public Integer getColorValue(Context context, String attr, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81598")) {
        	return (Integer)ipChange$.ipc$dispatch("81598", new Object[]{this, context, attr, attributes});
        }
        String colorStr = getStringValue(context, attr, attributes);
        // An empty or absent value returns null without parsing. A string Color.parseColor rejects
        // is logged and also returns null, so null covers absent, empty and invalid.
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                int color = Color.parseColor(colorStr);
                return color;
            } catch (IllegalArgumentException e) {
                KbdLog.e("color parse exception: " + colorStr, e);
            }
        }

        return null;
    }

    public int getPixelValue(Context context, String attr, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81609")) {
        	return (int)ipChange$.ipc$dispatch("81609", new Object[]{this, context, attr, attributes});
        }
        String value = getStringValue(context, attr, attributes);
        int intValue = 0;
        if (!TextUtils.isEmpty(value)) {
            // Only an integer with an optional dp suffix is accepted. "12dp" parses 12 and
            // converts it with dp2Px, and "12" is used as 12 raw pixels. "12px" or "1.5dp" throws
            // NumberFormatException, which is an IllegalArgumentException; it is logged and the
            // result stays 0, so 0 means unset or invalid.
            boolean isDp = value.endsWith("dp");
            try {
                if (isDp) {
                    intValue = Integer.parseInt(value.substring(0, value.length() - 2));
                    intValue = KbdUtils.dp2Px(context, intValue);
                } else {
                    intValue = Integer.parseInt(value);
                }
            } catch (IllegalArgumentException e) {
                KbdLog.e("pixel parse exception: " + value, e);
            }
        }

        return intValue;
    }

    private void setOnClick(final Env env, final TemplateContext tplCtx, final ViewDelegate delegate, final Map<String, Object> attributes, final Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81662")) {
        	ipChange$.ipc$dispatch("81662", new Object[]{this, env, tplCtx, delegate, attributes, actor});
            return;
        }
        // The listener is installed whenever the key exists, even if its value is empty. jumpUrl
        // and monitor are captured now, while the attributes map itself is handed to env.onClick
        // at click time.
        if (attributes.containsKey("onClick")) {
            final String jumpUrl = getStringValue(delegate.getContext(), "onClick", attributes);
            // 打点
            final Object monitor = getAttributeValue("monitor", attributes);
            delegate.setOnClickListener(new ViewDelegate.OnClickListener() {
                public void onClick(ViewDelegate delegate) {
                	IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$,"81724")) {
                    	ipChange$.ipc$dispatch("81724", new Object[]{this, delegate});
                        return;
                    }
                    // Rapid repeat clicks are dropped before any tracking or dispatch happens.
                    if (KbdUtils.isFastClick()) {
                        return;
                    }
                    TemplateModelImpl tplModel = null;
                    // The model implementation is taken only if it is loaded at click time;
                    // otherwise tplModel stays null and the dex-method route below is skipped.
                    if (tplCtx.model != null && tplCtx.model.isLoaded()) {
                        tplModel = (TemplateModelImpl) tplCtx.model.getImplement();
                    }

                    // Tracking and env.onClick run for every accepted click, before the actor or
                    // the URL is handled, so they also run when an actor consumes the click.
                    Map<String, String> params = obtainMonitorParams(tplCtx, actor);
                    behaviorClick(delegate, monitor, params);
                    env.onClick(delegate, attributes, params);

                    // 如果是actor回调自定义actor.onClick
                    if (actor != null) {
                        actor.onClick(env, delegate, jumpUrl);
                        return;
                    }

                    // 返回true，则不进行onClick的处理
                    boolean intercepted = env.onExecuteUrl(delegate, jumpUrl, params);
                    if (intercepted) {
                        return;
                    }

                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // A string not starting with "http" (which also covers "https") is treated
                        // as a template method when a dex instance exists. Its name is the text
                        // before the first '(', so "openDetail(1)" invokes "openDetail" with
                        // tplCtx and the target. The parenthesised text is not passed. In every
                        // other case the string goes to the client URL executor.
                        if (!jumpUrl.startsWith("http") && tplModel != null && tplModel.getDexInstance() != null) {
                            int endIndex = jumpUrl.indexOf('(');
                            if (endIndex < 0) {
                                endIndex = jumpUrl.length();
                            }
                            String methodName = jumpUrl.substring(0, endIndex);
                            tplModel.getDexInstance().invoke(methodName, tplCtx, delegate.getTarget());
                        } else {
                            MistCore.getInstance().getConfig().getClientInfoProvider().executeUrl(delegate.getContext(), jumpUrl);
                        }
                    }
                }
            });
        }
        if (attributes.containsKey("clickable")) {
            Object obj = attributes.get("clickable");
            // Only a "false" string or Boolean.FALSE changes clickability; any other value leaves
            // the current clickable state untouched rather than forcing it true.
            if ("false".equals(obj) || Boolean.FALSE.equals(obj)) {
                delegate.setClickable(false);
            }
        }
    }

    /**
     * 执行点击打点
     *
     * @param monitor         模板参数中的monitor参数
     * @param monitorParams   额外的打点参数
     */
    private void behaviorClick(ViewDelegate delegate, Object monitor, Map<String, String> monitorParams) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81508")) {
        	ipChange$.ipc$dispatch("81508", new Object[]{this, delegate, monitor, monitorParams});
            return;
        }
        // The monitor value is expected to be a Map<String, Object>; the cast below is unchecked.
        if (monitor == null) {
            KbdLog.d("behaviorClick(). monitor is null");
            return;
        }
        Context context = delegate.getContext();
        Map<String, Object> monitorMap = (Map<String, Object>) monitor;
        String cid = getStringValue(context, "cid", monitorMap);
        String sid = getStringValue(context, "sid", monitorMap);
        // Both cid and sid must be non-empty, otherwise nothing is reported.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(sid)) {
            KbdLog.d("caseId is null or seedId is null");
            return;
        }

        // Pages keep the p1, p2, p3 order and skip empty values: p1="home" with p3="list" gives
        // ["home", "list"].
        List<String> pages = new ArrayList<String>();
        String[] keys = {"p1", "p2", "p3"};
        for (String key : keys) {
            String v = getStringValue(context, key, monitorMap);
            if (!TextUtils.isEmpty(v)) {
                pages.add(v);
            }
        }


        Map<String, String> args = null;

        // The key set is copied so removing the dedicated keys does not modify the monitor map.
        Set<String> otherKeys = new HashSet<String>(monitorMap.keySet());
        otherKeys.removeAll(sMonitorKeys);
        if (!otherKeys.isEmpty()) {
            args = new ArrayMap<String, String>();
            for (String s : otherKeys) {
                String v = getStringValue(context, s, monitorMap);
                args.put(s, v);
            }
        }

        // On a name clash, entries from monitorParams overwrite extra monitor keys. With no extra
        // keys, the monitorParams map itself becomes args. args is null when both sources are
        // absent.
        if (monitorParams != null) {
            if (args != null) {
                args.putAll(monitorParams);
            } else {
                args = monitorParams;
            }
        }

        String[] pagesArr = pages.toArray(new String[pages.size()]);
        MistCore.getInstance().getConfig().getMonitor().monitor("click", cid, sid, args, pagesArr);
    }

    private void setBackground(final Env env, final TemplateModel model, final ViewDelegate delegate, final Map<String, Object> attributes, final Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81648")) {
        	ipChange$.ipc$dispatch("81648", new Object[]{this, env, model, delegate, attributes, actor});
            return;
        }
        // A non-empty "background" string takes precedence. "bg" is used only when background is
        // empty and bg maps to a non-null value.
        String background = getStringValue(delegate.getContext(), "background", attributes);
        if (!TextUtils.isEmpty(background)) {
            loadBackground(env, delegate, background);
        } else if (isValidAttribute("bg", attributes)) {
            parseBackground(env, model, delegate, attributes.get("bg"), actor);
        }
    }

    private void loadBackground(Env env, ViewDelegate delegate, String background) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81624")) {
        	ipChange$.ipc$dispatch("81624", new Object[]{this, env, delegate, background});
            return;
        }
        // "@" selects a local image and "#" a parsed color; any other background string is
        // ignored.
        if (background.startsWith("@")) {
            setLocalBackground(env, delegate, background);
        } else if (background.startsWith("#")) {
            try {
                delegate.setBackgroundColor(Color.parseColor(background));
            } catch (Throwable ex) {
                KbdLog.e("parse color error", ex);
            }
        }
    }

    private void parseBackground(final Env env, final TemplateModel model, final ViewDelegate deletage, Object bg, Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81635")) {
        	ipChange$.ipc$dispatch("81635", new Object[]{this, env, model, deletage, bg, actor});
            return;
        }
        if (bg == null) {
            KbdLog.d("bg is null");
            return;
        }
        Context context = deletage.getContext();
        // bg must be a map. A src containing '@' anywhere is treated as a local resource, and no
        // network load happens.
        Map<String, Object> attrs = (Map<String, Object>) bg;

        String localSrc = getStringValue(context, "src", attrs);
        if (!TextUtils.isEmpty(localSrc) && localSrc.contains("@")) {
            parseLocalBg(env, deletage, localSrc);
            return;
        }

        // This reads the same "src" key again, so here the value is either empty or free of '@'.
        String networkSrc = getStringValue(context, "src", attrs);
        String defSrcStr = getStringValue(context, "def", attrs);
        int defSrc = 0;
        // The default is resolved only when it starts with "@"; a resolved id of 0 counts as
        // having no default.
        if (!TextUtils.isEmpty(defSrcStr) && defSrcStr.startsWith("@")) {
            defSrc = RUtils.getResource(env, context, defSrcStr);
        }
        // With no source and no usable default, the background resource is set to 0 and no load
        // starts.
        if (TextUtils.isEmpty(networkSrc) && defSrc == 0) {
            deletage.setBackgroundResource(0);
            return;
        }

        // bizCode
        String bizCode = getStringValue(context, "bizId", attrs);
        if (TextUtils.isEmpty(bizCode) && env != null) {
            bizCode = env.bizCode;
        }
        if (TextUtils.isEmpty(bizCode)) {
            bizCode = "MIST";
        }

        // 获取原始传入的宽高
        final int w = getPixelValue(context, "width", attrs);
        final int h = getPixelValue(context, "height", attrs);

        // Runs before loadImage, so the delegate receives the URL before any callback.
        deletage.onStartLoadBackgroundDrawable(networkSrc);

        // 加载
        ImageLoader.loadImage(env, deletage, networkSrc, defSrcStr, w, h, w <= 0 || h <= 0, new ImageLoader.OnImageDownloadedCallback() {
            @Override
            public boolean onSuccess(String url, Drawable drawable, int position) {
            	IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"81688")) {
                	return (boolean)ipChange$.ipc$dispatch("81688", new Object[]{this, url, drawable, position});
                }
                // Success hands the drawable to the delegate. Failure leaves the view unchanged.
                // Both callbacks return true.
                deletage.onBackgroundDrawableLoaded(url, drawable);
                return true;
            }

            @Override
            public boolean onFailure(String url, String msg, Throwable throwable) {
            	IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"81684")) {
                	return (boolean)ipChange$.ipc$dispatch("81684", new Object[]{this, url, msg, throwable});
                }
                return true;
            }
        }, bizCode);
    }

    private void parseLocalBg(Env env, ViewDelegate delegate, String localSrc) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81643")) {
        	ipChange$.ipc$dispatch("81643", new Object[]{this, env, delegate, localSrc});
            return;
        }
        // Whatever id RUtils resolves, including 0, is applied as the background resource.
        int resId = RUtils.getResource(env, delegate.getContext(), localSrc);
        delegate.setBackgroundResource(resId);
    }

    /**
     * 设置view的可见性
     */
    private void setVisibility(ViewDelegate delegate, Map<String, Object> attributes) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81668")) {
        	ipChange$.ipc$dispatch("81668", new Object[]{this, delegate, attributes});
            return;
        }
        // An absent key leaves visibility unchanged. A null value, Boolean false, an empty string
        // or "false" gives GONE. Any other value, such as "0" or "gone", gives VISIBLE. INVISIBLE
        // is never set.
        if (attributes.containsKey("visibility")) {
            Object visibilityObj = attributes.get("visibility");
            if (visibilityObj == null) {
                delegate.setVisibility(View.GONE);
            } else if (visibilityObj instanceof Boolean) {
                delegate.setVisibility(((Boolean) visibilityObj) ? View.VISIBLE : View.GONE);
            } else {
                String visibility = visibilityObj.toString();
                if (TextUtils.isEmpty(visibility) || TextUtils.equals("false", visibility)) {
                    delegate.setVisibility(View.GONE);
                } else {
                    delegate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setLocalBackground(Env env, ViewDelegate delegate, String localImage) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81657")) {
        	ipChange$.ipc$dispatch("81657", new Object[]{this, env, delegate, localImage});
            return;
        }
        // The loaded local drawable is applied directly with the flags shown, without any null
        // check here.
        delegate.setBackgroundDrawable(ImageLoader.loadLocalImage(env, delegate, localImage, true, false));
    }

    private void setComponentBindData(TemplateModel model, ViewDelegate delegate, Map<String, Object> attributes, Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81652")) {
        	ipChange$.ipc$dispatch("81652", new Object[]{this, model, delegate, attributes, actor});
            return;
        }

        IMistBind bind = null;
        // Bind data is delivered only when the target implements IMistBind and "bindData" holds a
        // Map.
        if (delegate.getTarget() instanceof IMistBind) {
            bind = delegate.getTarget(IMistBind.class);
        }

        if (bind != null) {
            Object obj = getAttributeValue("bindData", attributes);
            if (obj instanceof Map) {
                Map bindData = (Map) obj;
                // The template is written into the caller's bindData map under "_template_json".
                // The model wins over the actor's template, and neither is added when both are
                // null.
                if (model != null) {
                    bindData.put("_template_json", model);
                } else if (actor != null) {
                    bindData.put("_template_json", actor.getTemplate());
                }
                bind.onBind(bindData);
            }
        }
    }

    /**
     * 子类可以重写监控事件参数
     */
    protected Map<String, String> obtainMonitorParams(TemplateContext tplCtx, Actor actor) {
    	IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"81629")) {
        	return (Map<String, String>)ipChange$.ipc$dispatch("81629", new Object[]{this, tplCtx, actor});
        }
        // Params come from a loaded template model first, then from the actor, else null.
        // Subclasses may override this for both the bind listener and click tracking.
        if (tplCtx != null && tplCtx.model != null && tplCtx.model.isLoaded()) {
            TemplateModelImpl impl2 = (TemplateModelImpl) tplCtx.model.getImplement();
            return impl2.obtainMonitorParams();
        }
        if (actor != null) {
            return actor.getMonitorParams();
        }
        return null;
    }

}
