/*
 * Builds the objects an editing or capture session needs: bootstrap helpers, document drawables,
 * documents, projects, fastjson parser configs, camera clients and composition clients. The
 * bootstrap overloads each fill in one more default and end in the five-argument form, which picks
 * the configuration source and tracker before building a DefaultSessionBootstrap. Loading the
 * class already starts the engine module, and the public sConfiguration field is read only at
 * bootstrap time. Every method first checks the shared $ipChange hook and, if it accepts the
 * method's key, forwards the arguments there instead of running its own body.
 */
package com.taobao.taopai.business.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.parser.ParserConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.android.quirk.QuirkPolicy;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.TypedObjectDeserializer;
import com.taobao.tixel.nle.TypedStringToObjectDeserializer;
import com.taobao.tixel.session.SessionConfigurationSource;
import com.taobao.tixel.stage.android.DefaultCompositionClient;
import com.taobao.tixel.tracking.android.CameraReportSupport;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 视频剪辑的 session 基础类
 */
public class Sessions {


    /**
     * Shared by every method: each copies it to a local, asks AndroidInstantRuntime.support with
     * that method's string key, and if that returns true passes the arguments as an Object array
     * to ipc$dispatch and casts the result to the return type; otherwise the normal body runs.
     */
    private static transient  com.android.alibaba.ip.runtime.IpChange $ipChange;
static {
        // Runs once when the class is first loaded, so the call report and engine start happen
        // before any factory method is used.
        ReportUtil.addClassCallTime(-1714061921);
    // Starting the engine here uses the non-throwing variant, so a failure cannot stop the class
    // from loading; initialize() below calls EngineModule.initialize() directly for callers that
    // want the explicit call.
    EngineModule.initializeNoThrow();
}

    /**
     * 配置 剪辑页面的信息 来源
     */
    public static SessionConfigurationSource sConfiguration;


    /**
     * 剪辑引擎 模块化 加载， 必须要
     */

    public static void initialize() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176377")) {
            $ipChange.ipc$dispatch("176377", new Object[0]);
        } else {
            EngineModule.initialize();
        }
    }


	/**
	 * Kept for old callers; it builds the same drawable as the Context overload, with no typeface
	 * resolver set.
	 */
	@Deprecated
    public static DocumentDrawable newDocumentDrawable() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176491")) {
            return (DocumentDrawable) $ipChange.ipc$dispatch("176491", new Object[0]);
        } else {
            return new DefaultDocumentDrawable();
        }
    }

    /**
     * 文档画布的 绘制
     */
    public static DocumentDrawable newDocumentDrawable(Context context, @Nullable FontRegistrar fontRegistrar) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176507")) {
            return (DocumentDrawable) $ipChange.ipc$dispatch("176507", new Object[]{context, fontRegistrar});
        } else {
            // A null fontRegistrar leaves the resolver null; a non-null one must also implement
            // TypefaceResolver, or the cast on the next line throws ClassCastException.
            DefaultDocumentDrawable documentDrawable = new DefaultDocumentDrawable();
            documentDrawable.setTypefaceResolver((TypefaceResolver) fontRegistrar);
            return documentDrawable;
        }
    }

    /**
     * Same result as the deprecated no-argument form: the context is not used.
     */
    public static DocumentDrawable newDocumentDrawable(Context context) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176530")) {
            return (DocumentDrawable) $ipChange.ipc$dispatch("176530", new Object[]{context});
        } else {
            return new DefaultDocumentDrawable();
        }
    }

    /**
     * sessionBootstap 启动剪辑页面
     */
    public static SessionBootstrap bootstrap(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176306")) {
            return (SessionBootstrap) $ipChange.ipc$dispatch("176306",
                    new Object[]{activity, savedInstanceState});
        } else {
            // Reads the session arguments from the intent that started the activity and uses the
            // activity itself as the context.
            return bootstrap(activity, activity.getIntent(), savedInstanceState);
        }
    }

    public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent,
                                             @Nullable Bundle savedInstanceState) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176314")) {
            return (SessionBootstrap) $ipChange.ipc$dispatch("176314",
                    new Object[]{context, intent, savedInstanceState});
        } else {
            // Passes null so the configuration source is chosen later, in the five-argument
            // overload.
            return bootstrap(context, intent, savedInstanceState, null);
        }
    }

	/**
	 * @param configurationSource SessionConfigurationSource 来源
	 */
    public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent,
                                             @Nullable Bundle savedInstanceState, @Nullable SessionConfigurationSource configurationSource) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176319")) {
            return (SessionBootstrap) $ipChange.ipc$dispatch("176319",
                    new Object[]{context, intent, savedInstanceState, configurationSource});
        } else {
            // Passes a null tracker so the final overload substitutes the shared Trackers.TRACKER.
            return bootstrap(context, intent, savedInstanceState, configurationSource, null);
        }
    }

    public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent,
                                             @Nullable Bundle savedInstanceState, @Nullable SessionConfigurationSource configurationSource,
                                             @Nullable Tracker tracker) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176330")) {
            return (SessionBootstrap) $ipChange.ipc$dispatch("176330",
                    new Object[]{context, intent, savedInstanceState, configurationSource, tracker});
        } else {
            // The configuration source is chosen in order: the argument, then the static
            // sConfiguration, then a new OrangeSourceBase built for this call. For example, with
            // no argument and sConfiguration unset, every bootstrap gets its own OrangeSourceBase.
            if (null == configurationSource) {
                configurationSource = sConfiguration;
                if (null == configurationSource) {
                    configurationSource = new OrangeSourceBase();
                }
            }

            // A caller-supplied tracker wins; otherwise the process-wide Trackers.TRACKER is used.
            if (null == tracker) {
                tracker = Trackers.TRACKER;
            }

            // Every bootstrap overload ends here, so each call returns a new
            // DefaultSessionBootstrap and nothing is cached between calls.
            return new DefaultSessionBootstrap(context, intent, savedInstanceState, configurationSource, tracker);
        }
    }


    /**
     * Builds a document with a null constructor argument, the same way newProject does for
     * DefaultProject.
     */
    @Deprecated
    public static TixelDocument newDocument() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176484")) {
            return (TixelDocument) $ipChange.ipc$dispatch("176484", new Object[0]);
        } else {
            return new DefaultTixelDocument(null);
        }
    }

    /**
     * newInstance 目前只支持 TimeRangeTimeEdit，其他类型返回 null
     */
    public static <T> T newInstance(Class<T> cls) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176543")) {
            return (T) $ipChange.ipc$dispatch("176543", new Object[]{cls});
        } else {
            // The check is exact class identity, so only TimeRangeTimeEdit.class itself matches;
            // passing the implementation class DefaultTimeRangeTimeEdit or any other type yields
            // null.
            if (TimeRangeTimeEdit.class == cls) {
                return (T) new DefaultTimeRangeTimeEdit();
            } else {
                return null;
            }
        }
    }

    public static Project newProject() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176562")) {
            return (Project) $ipChange.ipc$dispatch("176562", new Object[0]);
        } else {
            // Returns a DefaultProject typed as Project, which is the concrete type
            // fillSessionData expects.
            return new DefaultProject(null);
        }
    }


    public static void fillSessionData(Intent intent, Project project) {

		com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
		// The project must be a DefaultProject (for example one from newProject), since the else
		// branch casts to it and then lets it read its session data from the intent.
		if (AndroidInstantRuntime.support($ipChange, "176354")) {
			 $ipChange.ipc$dispatch("176354", new Object[]{intent, project});
		} else {
			 ((DefaultProject) project).fillSessionData(intent);
		}

    }

    /**
     * 创建带有 tixel 类型反序列化器的 ParserConfig
     */
    public static ParserConfig newParserConfig() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176556")) {
            return (ParserConfig) $ipChange.ipc$dispatch("176556", new Object[0]);
        } else {

            // The first table maps declared interface types to the abstract classes handed to
            // TypedObjectDeserializer: Track goes to AbstractTrack and Drawing2D to
            // AbstractDrawing2D.
            HashMap<Type, Class<?>> deserializerMap = new HashMap<>(3);
            deserializerMap.put(Track.class, AbstractTrack.class);
            deserializerMap.put(Drawing2D.class, AbstractDrawing2D.class);

            TypedObjectDeserializer deserializer = new TypedObjectDeserializer(deserializerMap);

            // The second table maps value types to parsers that turn a JSON string into the
            // object: timing functions, color variables, plain string variables and text
            // transforms, each through the matching Elements parser.
            HashMap<Type, Function<String, ?>> deserializerMapStringToObject = new HashMap<>(4);
            deserializerMapStringToObject.put(TimingFunction.class, (Function<String, TimingFunction>) Elements::parseAnimationTimingFunction);
            deserializerMapStringToObject.put(ColorVariable.class, (Function<String, ColorVariable>) Elements::parseColorValue);
            deserializerMapStringToObject.put(ObjectVariable.class, (Function<String, ObjectVariable>) Elements::parseStringValue);
            deserializerMapStringToObject.put(TextTransform.class, (Function<String, TextTransform>) Elements::parseTextTransform);
            TypedStringToObjectDeserializer deserializer2 = new TypedStringToObjectDeserializer(
                    deserializerMapStringToObject);

            // A fresh ParserConfig is created on every call, so the registrations below affect
            // only the returned config and not the global fastjson instance.
            ParserConfig config = new ParserConfig();

            // Both deserializers register themselves on the same config; the object-type mappings
            // are applied first, then the string parsers.
            deserializer.apply(config);
            deserializer2.apply(config);

            return config;
        }
    }

    /**
     * 初始化 camera 相机
     */
    public static CameraClient newCameraClient(Context context, CameraClient.Callback cameraClientCallback,
                                               boolean enableLegacyCamera) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176398")) {
            return (CameraClient) $ipChange.ipc$dispatch("176398",
                    new Object[]{context, cameraClientCallback, enableLegacyCamera});
        } else {
            // The OR means the legacy camera path is forced on when QuirkPolicy reports the device
            // as legacy-only; a caller's false cannot override that, while a caller's true always
            // stays true.
            enableLegacyCamera |= QuirkPolicy.isCameraLegacyOnly();

            // The handler is bound to the main looper regardless of the calling thread and is
            // passed to the camera client.
            Handler handler = new Handler(Looper.getMainLooper());
            final Tracker tracker = Trackers.TRACKER;

            // The consumer receives the camera client and sends a camera report built from its
            // active camera characteristic set, using the context and the tracker captured above;
            // it goes through the same $ipChange check under its own key.
            CameraClient client = new com.taobao.taopai.camera.CameraClient(context, handler, enableLegacyCamera, (Consumer<CameraClient>) input -> {
                com.android.alibaba.ip.runtime.IpChange change = Sessions.$ipChange;
                if (AndroidInstantRuntime.support(change, "176383")) {
                    change.ipc$dispatch("176383", new Object[]{context, tracker, input});
                } else {
                    CameraReportSupport.sendCameraReport(context, tracker,
                            input.getActiveCameraCharacteristicSet());
                }
            });
            // The callback is set after construction and may be null, as it is when the overloads
            // without a callback are used.
            client.setCallback(cameraClientCallback);
            return client;
        }
    }

    public static CameraClient newCameraClient(Context context, CameraClient.Callback cameraClientCallback) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176404")) {
            return (CameraClient) $ipChange.ipc$dispatch("176404", new Object[]{context, cameraClientCallback});
        } else {
            // Defaults to the non-legacy path, though the quirk check above can still turn legacy
            // on.
            return newCameraClient(context, cameraClientCallback, false);
        }
    }

    public static CameraClient newCameraClient(Context context, boolean enableLegacyCamera) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176436")) {
            return (CameraClient) $ipChange.ipc$dispatch("176436", new Object[]{context, enableLegacyCamera});
        } else {
            // No callback is installed; the caller can still call setCallback on the returned
            // client.
            return newCameraClient(context, null, enableLegacyCamera);
        }
    }

    public static CameraClient newCameraClient(Context context) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176471")) {
            return (CameraClient) $ipChange.ipc$dispatch("176471", new Object[]{context});
        } else {
            // Both defaults at once: no callback, and legacy mode only if the device quirk
            // requires it.
            return newCameraClient(context, null, false);
        }
    }

    public static CompositionClient newCompositionClient(Context context) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = Sessions.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176476")) {
            return (CompositionClient) $ipChange.ipc$dispatch("176476", new Object[]{context});
        } else {
            // The shared tracker is handed to the typeface resolver, so font loading for
            // compositions reports through the same tracker as camera and bootstrap.
            Tracker tracker = Trackers.TRACKER;

            DefaultTypefaceResolver typefaceResolver = new DefaultTypefaceResolver(context, tracker);

            // The client is built with only the typeface resolver; the context reaches it only
            // through that resolver.
            DefaultCompositionClient client = new DefaultCompositionClient(typefaceResolver);
            return client;
        }
    }
}
