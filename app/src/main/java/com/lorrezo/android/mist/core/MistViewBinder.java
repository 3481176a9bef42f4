/*
 * Binds template data onto a view tree. A bind call resolves the Env and template model, may
 * compute template variables into extra data and an expression context, then walks the view
 * hierarchy through delegates. At each view, attributes parsed from the content description are
 * merged with action attributes matched by the view's tag. The merged attributes go to a binder
 * chosen by view type, before or after the children are visited. ViewPager, ListView and GridView
 * children are not descended into, and a single shared instance is created lazily under the class
 * lock.
 */
package com.lorrezo.android.mist.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.accessibility.TemplateAccessibilityHelper;
import com.lorrezo.android.mist.core.bind.XmlAttributeParser;
import com.lorrezo.android.mist.core.bind.cfgattr.AttributeSet;
import com.lorrezo.android.mist.core.bind.viewbind.IAttributesBind;
import com.lorrezo.android.mist.core.bind.viewbind.ImageViewAttrBind;
import com.lorrezo.android.mist.core.bind.viewbind.TextViewAttrBind;
import com.lorrezo.android.mist.core.bind.viewbind.ViewAttrBind;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.TextViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.delegate.ViewGroupDelegate;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MistViewBinder {
    /**
     * Set once by from() while holding the class lock.
     */
    static MistViewBinder sInstance;

    public static final char R_START_CHAR_PREFIX = '@';
    public static final char R_THIRD_BUNDLE_CHAR_PREFIX = ':';

    public static MistViewBinder from() {
        synchronized (MistViewBinder.class) {
            if (sInstance == null) {
                sInstance = new MistViewBinder();
            }
        }
        return sInstance;
    }

    /**
     * Uses the Env of the actor's template implementation when there is one, otherwise a new Env;
     * in both cases an empty package name is filled with the given bundle.
     */
    public static Env obtainEnvFromActor(Actor actor, String bundle) {
        Env envModel;
        if (actor != null && actor.getTemplate() != null) {
            envModel = ((TemplateModelImpl) actor.getTemplate().getImplement()).getEnv();
        } else {
            envModel = new Env();
        }
        if (TextUtils.isEmpty(envModel.packageName)) {
            envModel.packageName = bundle;
        }
        return envModel;
    }

    /**
     * A null actor gives a null model, which makes bind skip variable and action handling
     * entirely.
     */
    static TemplateModel obtainTemplateModelFromActor(Actor actor) {
        TemplateModel templateModel;
        if (actor != null) {
            templateModel = actor.getTemplate();
        } else {
            templateModel = null;
        }
        return templateModel;
    }

    @Deprecated
    public void bind(View view, Object data, Actor actor) {
        // Older overload that supplies a fixed bundle name as the default package name.
        bind("com.alipay.android.phone.discovery.o2ohome", view, data, actor);
    }

    @Deprecated
    public void bind(String bundle, View view, Object data, Actor actor) {
        bind(obtainEnvFromActor(actor, bundle), obtainTemplateModelFromActor(actor), data, view, actor);
    }

    public void bind(Env env, TemplateModel model, Object data, View view, Actor actor) {
        bind(env, model, data, ViewDelegate.from(view), actor);
    }

    /**
     * Takes one of three paths. With actions, an expression context is kept so recursionBind can
     * compute per-tag attributes, and any computed variables are merged into the data. With
     * variables only, the data is replaced by the merged map and no context is passed. With
     * neither, or with a null model, the data is bound unchanged.
     */
    public void bind(Env env, TemplateModel model, Object data, ViewDelegate viewDelegate, Actor actor) {
        if (model != null) {
            // The model's implementation must be a TemplateModelImpl, or this cast throws
            // ClassCastException.
            TemplateModelImpl templateModelImpl = (TemplateModelImpl) model.getImplement();
            ExpressionContext expressionContext = null;
            JSONObject computedMap = null;
            if (templateModelImpl.getVariables() != null) {
                expressionContext = createExpressionContext(data);
                // Compute variables
                computedMap = new JSONObject();
                // Copied into a JSONObject so createComputedData can add the original data to this
                // same map and return it as a JSONObject.
                computedMap.putAll(templateModelImpl.getVariables().compute(expressionContext));
            }

            if (templateModelImpl.getActions() != null) {
                if (computedMap != null) {
                    // The original data is merged after the variables, so a data key overwrites a
                    // computed variable of the same name: variable "title" computed as "A" with
                    // data {"title":"B"} ends up as "B".
                    data = createComputedData(data, computedMap);
                } else {
                    // Even without variables, action attributes need a context to evaluate their
                    // expressions.
                    expressionContext = createExpressionContext(data);
                }
                recursionBind(env, new TemplateContext(env, model, data, viewDelegate), viewDelegate, expressionContext,
                    actor);
                return;
            }
            if (computedMap != null) {
                data = createComputedData(data, computedMap);
                recursionBind(env, new TemplateContext(env, model, data, viewDelegate), viewDelegate, null, actor);
                return;
            }
        }

        recursionBind(env, new TemplateContext(env, model, data, viewDelegate), viewDelegate, null, actor);

    }

    @Deprecated
    public void bind(Env env, View view, Object data, Actor actor) {
        bind(env, obtainTemplateModelFromActor(actor), data, view, actor);
    }

    /**
     * Depth-first walk that shares one TemplateContext and one expression context across the whole
     * subtree.
     */
    private static void recursionBind(Env env, TemplateContext context, ViewDelegate viewDelegate,
                                      ExpressionContext expressionContext, Actor actor) {
        Map<String, Object> bindAttributeMap;
        // The content description holds this view's attribute markup, which the parser evaluates
        // against context.data.
        CharSequence contentDescription = viewDelegate.getContentDescription();
        if (contentDescription != null && contentDescription.length() > 0) {
            XmlAttributeParser parser = new XmlAttributeParser(context.data);
            parser.parseContent(contentDescription.toString());
            bindAttributeMap = parser.getBindAttributeMap();
        } else {
            bindAttributeMap = new HashMap<>();
        }

        //合并带变量的属性
        if (expressionContext != null && context.model.isLoaded()) {
            // Action attributes are keyed by the view's tag, and their computed values override
            // parsed content-description attributes with the same key.
            Map<String, AttributeSet> actionsMap = ((TemplateModelImpl) (context.model).getImplement()).getActions();
            Object tag = viewDelegate.getTag();
            if (tag != null && actionsMap.containsKey(tag)) {
                Map<String, Object> computedAttrs = actionsMap.get(tag).compute(expressionContext);
                bindAttributeMap.putAll(computedAttrs);
            }

        }

        // "afterChildBind" defers binding until the children are done, while "noneNeedBindChild"
        // forces binding now and stops descent; when both are present, "noneNeedBindChild" wins.
        if (!bindAttributeMap.isEmpty()) {
            // if ["afterChildBind" not exist] or ["noneNeedBindChild" exist], bind attribute before children
            if (!bindAttributeMap.containsKey("afterChildBind") || bindAttributeMap.containsKey(
                "noneNeedBindChild"
            )) {
                bindData(env, context, viewDelegate, bindAttributeMap, actor);
            }
            // if "noneNeedBindChild" exists, children are not bound, then return.
            if (bindAttributeMap.containsKey("noneNeedBindChild")) {
                return;
            }
        }
        
        if (viewDelegate instanceof ViewGroupDelegate) {

            ViewGroupDelegate vgroup = (ViewGroupDelegate)viewDelegate;
            int childCount = vgroup.getChildCount();
            // Containers rejected by isNeedBindChild keep their children unbound even when the
            // view itself was bound.
            if (childCount > 0 && isNeedBindChild(viewDelegate)) {
                for (int i = 0; i < childCount; i++) {
                    recursionBind(env, context, vgroup.getChildAt(i), expressionContext, actor);
                }
            }
        }

        // This runs only when the earlier call was skipped, so each view is bound at most once.
        if (!bindAttributeMap.isEmpty() && bindAttributeMap.containsKey("afterChildBind")) {
            bindData(env, context, viewDelegate, bindAttributeMap, actor);
        }
    }

    /**
     * Exposes the map entries, or the public fields, of data as variables, and the whole object
     * under "_data_". A null data reaches getClass() and throws NullPointerException.
     */
    private static ExpressionContext createExpressionContext(Object data) {

        ExpressionContext expressionContext = new ExpressionContext();

        if (data instanceof Map) {
            expressionContext.pushVariables((Map<String, Object>)data);
        } else {
            Class clazz = data.getClass();
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                try {
                    expressionContext.pushVariableWithKey(field.getName(), field.get(data));
                } catch (IllegalAccessException e) {
                    KbdLog.e("Error occur while put variable from Object");
                }
            }
        }
        expressionContext.pushVariableWithKey("_data_", data);
        return expressionContext;
    }

    /**
     * Fills computedDataTemp in place and returns it; the final cast needs a JSONObject, which
     * bind always supplies.
     */
    private static JSONObject createComputedData(Object originalData, Map<String, Object> computedDataTemp) {
        Map<String, Object> computedData = computedDataTemp != null
            ? computedDataTemp : new JSONObject();
        if (originalData instanceof Map) {
            Map<String, Object> originalMap = (Map)originalData;
            computedData.putAll(originalMap);
        } else {
            Field[] allDeclaredFields = originalData.getClass().getFields();
            for (Field field : allDeclaredFields) {
                // Only fields whose modifiers are exactly public are copied, so public static or
                // public final fields are left out.
                if (field.getModifiers() == Modifier.PUBLIC) {
                    try {
                        computedData.put(field.getName(), field.get(originalData));
                    } catch (Throwable throwable) {
                        KbdLog.e("Error occur while put values for field : " + field.getName());
                    }
                }
            }
        }
        return (JSONObject) computedData;
    }

    /**
     * A new binder is created on every call, chosen by delegate type, with ViewAttrBind as the
     * fallback.
     */
    public static IAttributesBind findAttributeBind(ViewDelegate viewDelegate) {

        if (viewDelegate instanceof TextViewDelegate) {
            return new TextViewAttrBind();
        } else if (viewDelegate instanceof ImageViewDelegate) {
            return new ImageViewAttrBind();
        } else {
            return new ViewAttrBind();
        }
    }

    private static void bindData(Env env, TemplateContext context, ViewDelegate viewDelegate,
                                 Map<String, Object> map, Actor actor) {
        IAttributesBind attributesBind = findAttributeBind(viewDelegate);
        if (attributesBind != null) {
            attributesBind.onBindData(env, context, viewDelegate, map, actor);
            // The accessibility delegate is set only after the attributes have been applied.
            TemplateAccessibilityHelper.setViewAccessibilityDelegate(viewDelegate);
        } else {
            KbdLog.d("bindData:IAttributesBind is null");
        }
    }

    /**
     * For a delegate wrapping a real View, returns false when the target is a ViewPager, ListView
     * or GridView; any other non-null delegate returns true.
     */
    public static boolean isNeedBindChild(ViewDelegate viewDelegate) {
        if (viewDelegate != null && viewDelegate.isInstanceOfView()) {
            return !ViewPager.class.isInstance(viewDelegate.getTarget()) &&
                !ListView.class.isInstance(viewDelegate.getTarget()) &&
                !GridView.class.isInstance(viewDelegate.getTarget());
        } else {
            return viewDelegate != null;
        }
    }

}
