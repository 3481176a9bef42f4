/*
 * Wraps a reflectively loaded FlexibleAsyncView so a Mist template can be inflated and bound
 * through it. The static block looks up the async view classes by name, and the constructor builds
 * the view, applies size and touch options from the template config, and installs a dynamic-proxy
 * InflatePerformer. When that performer's doInflate runs, it inflates the template's layout bytes
 * through ADLayoutInflater and stores the resolver holder. bind then hands data to the view with a
 * proxy BindCallback, whose onBind skips repeated data, runs Mist binding and calls the resolver
 * with the shared holder.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.AsyncResolver;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.delegate.ViewGroupDelegate;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.xmlpull.v1.XmlPullParser;

/**
 * A special kind of class, declaring the "FlexibleAsyncView", to handle the binding data and inflating work.
 */
public class AsyncViewAgent extends ViewGroupDelegate {

	private static final String PROP_PREFERRED_WIDTH = "preferredWidth";
	private static final String PROP_PREFERRED_HEIGHT = "preferredHeight";
	private static final String PROP_IGNORE_TOUCH_EVENT = "ignoreTouchEvent";

	/**
	 * These stay null if the class lookup in the static block fails; newAsyncViewInstance then
	 * returns null and the constructor returns early.
	 */
	private static Class<?> sAsyncViewClazz;
	private static Class<?> sAsyncViewInflatePerformerClazz;
	private static Class<?> sADLayoutInflaterClazz;
	private static Class<?> sAsyncViewBindCallback;

	private static Constructor<?> sAsyncViewConstructor;

	/** Last data that was bound, used to skip redundant binds. */
	private Object mLastObj;

	/**
	 * Mist Actor.
	 */
	private Actor mActor;

	/**
	 * The TemplateModel of the outer-most View.
	 */
	public TemplateModel model;
	/**
	 * Taken from the model in the constructor and used by bind; it stays null when the model is
	 * null or has no resolver.
	 */
	private IResolver resolver;
	private View mAsyncViewInstance;
	/**
	 * Assigned only inside doInflate, so a bind before inflation passes a null holder to the
	 * resolver.
	 */
	private IResolver.ResolverHolder holder;

	static{
		// The static block catches every Throwable, so a missing class never fails class loading;
		// it only leaves later fields unset.
		ReportUtil.addClassCallTime(967163058);
		try {
			sAsyncViewClazz = Class.forName("com.lorrezo.android.asyncdisplay.node.FlexibleAsyncView");
			sAsyncViewInflatePerformerClazz = Class.forName("com.lorrezo.android.asyncdisplay.node.FlexibleAsyncView$InflatePerformer");
			sADLayoutInflaterClazz = Class.forName("com.lorrezo.android.asyncdisplay.node.ADLayoutInflater");
			sAsyncViewBindCallback = Class.forName("com.lorrezo.android.asyncdisplay.node.AsyncView$BindCallback");

			sAsyncViewConstructor = sAsyncViewClazz.getConstructor(Context.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public AsyncViewAgent(Context context, final TemplateModel model, boolean attach) {
		super(newAsyncViewInstance(context));

        // With no target view, nothing else is set up, so model, resolver and the performer all
        // stay unset.
        if(getTarget() == null) {
            //return when we're invalid.
            return;
        }

		KbdLog.d("param attach will be ignored, attach=" + attach);
		mAsyncViewInstance = getTarget(View.class);

		// inflate performer: inflates the template layout through ADLayoutInflater
		Object mInflatePerformer = Proxy.newProxyInstance(sAsyncViewInflatePerformerClazz.getClassLoader(),
				new Class[]{sAsyncViewInflatePerformerClazz}, new InvocationHandler() {
					@Override
					public Object invoke(Object o, Method method, Object[] args) throws Throwable {
						if (!"doInflate".equals(method.getName())) {
							// Calls that are not doInflate, such as Object methods, run on the
							// handler object itself rather than on the proxy.
							return method.invoke(this, args);
						}
						Context c = (Context)args[0];
						Object params = args[1];
						// The model here is the constructor argument captured by the closure, not
						// the field.
						if (model == null) {
							return null;
						}
						IResolver resolver = model.getClassInstance(IResolver.class);
						if (model.isLoaded()) {
							// Layout bytes are read only once the model is loaded; otherwise
							// inflation is skipped but prepare below still runs.
							XmlResourceParser parser = MistLayoutInflater.createXmlResourceParser(
									((TemplateModelImpl)(model.getImplement())).getLayoutBytes());
							XmlPullParser xmlPullParser = parser;
							if (xmlPullParser != null) {
								// The static from(Context) is called on a null receiver, and its
								// result becomes the receiver for inflate(parser, params).
								Object inflater = invokeMethod(null, getMethod(sADLayoutInflaterClazz, "from", Context.class), sADLayoutInflaterClazz,
										c);

								invokeMethod(inflater, getMethod(sADLayoutInflaterClazz, "inflate",
										XmlPullParser.class, ViewDelegate.sNodeGroupClazz), ViewDelegate.sNodeClazz,
										xmlPullParser, params);
							}
						}
						if (resolver != null) {
							try {
								holder = resolver.prepare(mAsyncViewInstance, null);
							} catch (Throwable e) {
								KbdLog.e("error occur while invoke prepare.", e);
							}
						}
						return null;
					}
				});

		this.model = model;
		if (model != null) {
			resolver = model.getClassInstance(IResolver.class);
			JSONObject config = model.getTemplateConfig();
			if (config != null) {
				// setup supported attr.
				if (config.containsKey(PROP_PREFERRED_WIDTH)) {
					String v = config.getString(PROP_PREFERRED_WIDTH);
					// A value that parses to 0 px is treated as unset, so the preferred width
					// keeps the view's default.
					int px = (int) KbdUtils.parseDimension(context, v);
					if (px != 0) {
						Method m = getMethod(sAsyncViewClazz, "setPreferredWidth", int.class);
						invokeMethod(m, null, px);
					}

				}
				if (config.containsKey(PROP_PREFERRED_HEIGHT)) {
					String v = config.getString(PROP_PREFERRED_HEIGHT);
					int px = (int) KbdUtils.parseDimension(context, v);
					if (px != 0) {
						Method m = getMethod(sAsyncViewClazz, "setPreferredHeight", int.class);
						invokeMethod(m, null, px);
					}
				}
				if (config.containsKey(PROP_IGNORE_TOUCH_EVENT)) {
					// getBoolean can yield null, and that case leaves the view's setting
					// unchanged.
					Boolean yes = config.getBoolean(PROP_IGNORE_TOUCH_EVENT);
					if (yes != null) {
						Method m = getMethod(sAsyncViewClazz, "setIgnoreTouchEvent", boolean.class);
						invokeMethod(m, null, yes);
					}
				}
			}

			// AsyncResolver gets an extra main-thread prepare at construction, before any
			// doInflate has produced the holder.
			if (resolver instanceof AsyncResolver) {
				((AsyncResolver) resolver).prepareInMain(mAsyncViewInstance, null);
			}
		}

		//setInflatePerformer
		Method mSetInflatePerformer = getMethod(sAsyncViewClazz, "setInflatePerformer",
				sAsyncViewInflatePerformerClazz);
		// The performer is installed last, after the config options are applied, so the view holds
		// a fully configured agent when it inflates.
		invokeMethod(getTarget(), mSetInflatePerformer, null, mInflatePerformer);
	}

	public void bind(Object data) {
		// The main-thread resolve runs on every bind call, before the callback below filters out
		// repeated data.
		if (resolver instanceof AsyncResolver) {
			((AsyncResolver) resolver).resolveInMain(new TemplateContext(model.getImplement().getEnv(),
							model, data, mAsyncViewInstance), holder);
		}

		Object mBindCallback = Proxy.newProxyInstance(sAsyncViewBindCallback.getClassLoader(),
				new Class[]{sAsyncViewBindCallback}, new InvocationHandler() {
					@Override
					public Object invoke(Object o, Method method, Object[] args) throws Throwable {
						if (!"onBind".equals(method.getName())) {
							return method.invoke(this, args);
						}
						// The bound data is the second callback argument.
						Object obj = args[1];

						// forceRefresh runs before the identity check, so the flag key is stripped
						// from every JSONObject, even one that would bind anyway.
						boolean forceRefresh = forceRefresh(obj);

						// The comparison is by reference, so a new object with equal content still
						// binds.
						if (obj == mLastObj && !forceRefresh) {
							if (MistCore.getInstance().isDebug()) {
								KbdLog.d("no need to bind for " + model.getName());
							}
							return null;
						}
						mLastObj = obj;

						long time = System.currentTimeMillis();
						if (obj instanceof JSONObject) {
							((JSONObject)obj).put("_config", model.getTemplateConfig());
						}
						MistCore.getInstance().bindView(model, mAsyncViewInstance, obj, getActor());

						// After this line, time holds only the bindView duration.
						time = System.currentTimeMillis() - time;
						if (resolver != null) {
							try {
								TemplateContext context = new TemplateContext(model.getImplement().getEnv(), model, obj,
										mAsyncViewInstance);
								resolver.resolve(context, holder);
								if (MistCore.getInstance().isDebug()) {
									KbdLog.d(String.format("%s bind data used %s ms, Mist.Bind used %s ms",
											model.getName(), System.currentTimeMillis() - time, time));
								}
							} catch (Throwable e) {
								KbdLog.e("Error occur while resolve.", e);
							}
						}
						return null;
					}
				});

		Method m = getMethod(sAsyncViewClazz, "bindData", Object.class,
				sAsyncViewBindCallback);
		invokeMethod(m, null, data, mBindCallback);
	}

	/**
	 * The flag is one-shot: for example, {"__force_refresh__":1} returns true once, and the key is
	 * gone on the next call.
	 */
	public boolean forceRefresh(Object data) {
		if (data instanceof JSONObject) {
			boolean mForceRefresh = ((JSONObject) data).containsKey("__force_refresh__");
			((JSONObject) data).remove("__force_refresh__");
			return mForceRefresh;
		}
		return false;
	}

	/**
	 * Gets the actor.
	 *
	 * @return the actor
	 */
	public Actor getActor() {
		// The actor is created lazily and once, then reused for every bind.
		if (mActor == null) {
			mActor = new Actor(model) {

				@Override
				public void onClick(Env env, ViewDelegate self, Object data) {
					// Rapid repeat clicks are dropped before the base click handling runs.
					if (KbdUtils.isFastClick()) {
						return;
					}

					super.onClick(env, self, data);
				}
			};
		}
		return mActor;
	}

	public static Object newAsyncViewInstance(Context context) {
		try {
			return sAsyncViewConstructor.newInstance(context);
		}catch(Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
