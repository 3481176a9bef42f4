/*
 * Builds a set of four optional text properties (color, stroke color, stroke width, tracking) from
 * a JSON object, and keeps them as immutable nullable fields. The factory reads the object under
 * key "a". It sends "fc" and "sc" to AnimatableColorValue.Factory and "sw" and "t" to
 * AnimatableFloatValue.Factory, each with the same composition. A json that is null or has no "a"
 * gives an instance whose four fields are all null.
 */
package com.airbnb.lottie.model.animatable;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AnimatableTextProperties {
    /**
     * When a dispatcher is installed here, newInstance passes its arguments to it and returns its
     * result instead of running the local parsing.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Any of the four fields may be null, because the factory leaves a field null whenever its
     * JSON key is missing, so callers must check each one before use.
     */
    @Nullable
    public final AnimatableColorValue color;
    @Nullable
    public final AnimatableColorValue stroke;
    @Nullable
    public final AnimatableFloatValue strokeWidth;
    @Nullable
    public final AnimatableFloatValue tracking;

    static {
        ReportUtil.addClassCallTime(1639493038);
    }

    public AnimatableTextProperties(@Nullable AnimatableColorValue color,
                             @Nullable AnimatableColorValue stroke, @Nullable AnimatableFloatValue strokeWidth,
                             @Nullable AnimatableFloatValue tracking) {
        this.color = color;
        this.stroke = stroke;
        this.strokeWidth = strokeWidth;
        this.tracking = tracking;
    }

    public static final class Factory {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-317900812);
        }

        private Factory() {
        }

        /**
         * Each child is read with optJSONObject, so a key that maps to a non-object value is
         * treated like a missing key and yields null. Example: {"a":{"t":{...}}} sets only
         * tracking and leaves the other three null.
         */
        public static AnimatableTextProperties newInstance(JSONObject json, LottieComposition composition) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (AnimatableTextProperties) ipChange.ipc$dispatch("newInstance.(Lorg/json/JSONObject;Lcom/airbnb/lottie/LottieComposition;)Lcom/airbnb/lottie/model/animatable/AnimatableTextProperties;", new Object[]{json, composition});
            }
            if (json != null && json.has("a")) {
                JSONObject propertiesJson = json.optJSONObject("a");
                JSONObject jsonObject = propertiesJson.optJSONObject("fc");
                AnimatableColorValue color =
                        jsonObject != null ? AnimatableColorValue.Factory.newInstance(jsonObject, composition) : null;
                jsonObject = propertiesJson.optJSONObject("sc");
                AnimatableColorValue stroke =
                        jsonObject != null ? AnimatableColorValue.Factory.newInstance(jsonObject, composition) : null;
                jsonObject = propertiesJson.optJSONObject("sw");
                AnimatableFloatValue strokeWidth = jsonObject != null ?
                        AnimatableFloatValue.Factory.newInstance(jsonObject, composition) :
                        null;
                jsonObject = propertiesJson.optJSONObject("t");
                AnimatableFloatValue tracking;
                if (jsonObject != null) {
                    tracking = AnimatableFloatValue.Factory.newInstance(jsonObject, composition);
                } else {
                    tracking = null;
                }
                return new AnimatableTextProperties(color, stroke, strokeWidth, tracking);
            } else {
                return new AnimatableTextProperties(null, null, null, null);
            }
        }
    }
}
