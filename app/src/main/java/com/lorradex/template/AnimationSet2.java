/*
 * Turns a JSON animation description into an AnimationSet2 holding set-wide timing plus a list of
 * PropertyAnimator entries. Callers start at parseFromString or parseFromJson, which both reach
 * parseFromJsonWithParent; that method reads the set fields and hands each animator object to
 * parseAnimator. Both levels share the AnimationContext: its data feeds ExpressionEvaluator for
 * start delays and value strings, and its view, when present, supplies the Context used to convert
 * translate values from dp to pixels. Loop counts use -1 for "infinite" and 0 when the text is
 * missing or not a number.
 */
package com.lorradex.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.layout.AnimationContext;
import com.lorradex.util.ColorParser;
import com.lorradex.util.JsonMerger;
import com.lorradex.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0,1,906,39})
public class AnimationSet2 {
    public long duration;
    // Holds -1 for an "infinite" loop, otherwise the parsed number, with 0 for missing or
    // unparsable text.
    public float loopCount;
    public String ordering;
    public String loopMode;
    public long startDelay;
    // Stays null when the JSON has no "animators" array.
    public List<PropertyAnimator> animators;

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setLoopCount(float loopCount) {
        this.loopCount = loopCount;
    }

    public float getLoopCount() {
        return loopCount;
    }

    public List<PropertyAnimator> getAnimators() {
        return animators;
    }

    public void setAnimators(List<PropertyAnimator> animators) {
        this.animators = animators;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public String getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(String loopMode) {
        this.loopMode = loopMode;
    }

    @VersionInfo(value = {0,1,906,33})
    public static class PropertyAnimator {
        public String type;
        // Same encoding as the set's loopCount: -1 means infinite, 0 means absent or unparsable.
        public float loop;
        public String interpolator;
        // For backgroundColor this holds a parsed color int stored as a float; for translateX/Y it
        // is in pixels when a view Context was available.
        public float valueFrom;
        public float valueTo;
        public long startDelay;
        public String loopMode;
        public long duration;
        // Stays null unless the JSON "values" array has at least one entry.
        public float[] values;
        public String rippleColor;
        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public float getLoop() {
            return loop;
        }

        public void setLoop(float loop) {
            this.loop = loop;
        }

        public String getLoopMode() {
            return loopMode;
        }

        public void setLoopMode(String loopMode) {
            this.loopMode = loopMode;
        }

        public long getStartDelay() {
            return startDelay;
        }

        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getValueFrom() {
            return valueFrom;
        }

        public void setValueFrom(float valueFrom) {
            this.valueFrom = valueFrom;
        }

        public float getValueTo() {
            return valueTo;
        }

        public void setValueTo(float valueTo) {
            this.valueTo = valueTo;
        }

        public float[] getValues() {
            return values;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public String getInterpolator() {
            return interpolator;
        }

        public String getRippleColor() {
            return rippleColor;
        }

        public void setRippleColor(String rippleColor) {
            this.rippleColor = rippleColor;
        }

        public void setInterpolator(String interpolator) {
            this.interpolator = interpolator;
        }

        // Requires a non-null context, because getView() is called on it before any value is read.
        public static PropertyAnimator parseAnimator(JSONObject o, AnimationContext context){

            if (o==null){
                return null;
            }

            PropertyAnimator pa=new PropertyAnimator();
            pa.setDuration(o.optLong("duration"));
            // A missing key gives an empty string, which fails Float.parseFloat and so sets loop
            // to 0; for example "3" gives 3 and "infinite" gives -1.
            String loopStr=o.optString("loop");

            if (TextUtils.equals("infinite",loopStr)){
                pa.setLoop(-1);
            }else {

                try{

                    float t=Float.parseFloat(loopStr);
                    pa.setLoop(t);
                }catch (NumberFormatException e){
                    pa.setLoop(0);
                }


            }

            pa.setLoopMode(o.optString("loopMode"));
            pa.setType(o.optString("type"));

            if(TextUtils.equals(pa.getType(),"ripple")){
                pa.setRippleColor(o.optString("rippleColor"));
            }

            View animatable=context.getView();
            Context jsit=null;

            if (animatable!=null){
                jsit=animatable.getContext();
            }

            if (TextUtils.equals(pa.getType(),"backgroundColor")){
                // Only the target color goes through expression evaluation against the context
                // data; valueFrom is parsed as written.
                String to=o.optString("valueTo");
                to= ExpressionEvaluator.evaluate(to,context.getData());


                String from=o.optString("valueFrom");

                int fi= ColorParser.parseColor(from);
                int ti=ColorParser.parseColor(to);

                pa.setValueFrom(fi);
                pa.setValueTo(ti);

            }else if(TextUtils.equals(pa.getType(),"translateX")|| TextUtils.equals(pa.getType(),"translateY")){


                // Without a view there is no Context for density, so the raw dp numbers are kept
                // unconverted.
                if (jsit!=null){

                    try {
                        // optDouble returns NaN for a missing or non-numeric key, so NaN flows
                        // through unchanged.
                        float vf = (float) o.optDouble("valueFrom");
                        float vt = (float) o.optDouble("valueTo");

                        vf= com.lorradex.util.DimenUtils.dpToPx(jsit, vf);
                        vt= com.lorradex.util.DimenUtils.dpToPx(jsit, vt);
                        pa.setValueFrom(vf);
                        pa.setValueTo(vt);
                    }catch(Exception e){
                        com.lorradex.handler.AppLog.logError("animation","animation ");
                    }

                }else{
                    pa.setValueFrom((float) o.optDouble("valueFrom"));
                    pa.setValueTo((float) o.optDouble("valueTo"));
                }
            }else{
                pa.setValueFrom((float) o.optDouble("valueFrom"));
                pa.setValueTo((float) o.optDouble("valueTo"));
            }

            pa.setInterpolator(o.optString("interpolator"));

            String sd=o.optString("startDelay");
            // The start delay may be an expression; after evaluation, text that is not a number
            // falls back to 0 via NumberUtils.toLong.
            sd= ExpressionEvaluator.evaluate(sd,context.getData());


            pa.setStartDelay(NumberUtils.toLong(sd,0L));



            JSONArray ja=o.optJSONArray("values");
            if (ja!=null){
                if (ja.length()>0){

                    float[] values=new float[ja.length()];

                    if ((TextUtils.equals(pa.getType(),"translateX")
                            || TextUtils.equals(pa.getType(),"translateY")
                    ) && jsit!=null){

                        for (int i=0;i<ja.length();i++){
                            double n=toDouble(ja.optString(i),context.getData());
                            float nf= com.lorradex.util.DimenUtils.dpToPx(jsit,(float)n);
                            values[i]=nf;
                        }

                    }else{
                        for (int i=0;i<ja.length();i++){
                            double n=toDouble(ja.optString(i),context.getData());
                            values[i]=(float)n;
                        }

                    }

                    pa.setValues(values);

                }
            }
            return pa;
        }

    }

    // Returns null for null or empty input and for JSON that cannot be parsed, so callers must
    // handle null.
    public static AnimationSet2 parseFromString(String json, AnimationContext context){

        if (TextUtils.isEmpty(json)){
            return null;
        }
        try{
            JSONObject o=new JSONObject(json);
            return parseFromJson(o,context);
        }catch (JSONException e){
            // malformed JSON yields null
        }
        return null;
    }

    public static AnimationSet2 parseFromJson(JSONObject o,AnimationContext context) {
        return parseFromJsonWithParent(o, null,context);
    }

    // The optional parent object p supplies shared attributes that JsonMerger combines into every
    // animator object before it is parsed; parseFromJson passes null for it.
    public static AnimationSet2 parseFromJsonWithParent(JSONObject o, JSONObject p, AnimationContext context){

        if (o==null){
            return null;
        }
        String ordering;
        String loop;
        long duration;
        long startDelay;
        String loopMode;
        List<PropertyAnimator> animators;

        AnimationSet2  a=new AnimationSet2();
        ordering=o.optString("ordering");
        a.setOrdering(ordering);
        loop=o.optString("loop");
        if (TextUtils.equals("infinite",loop)){
            a.setLoopCount(-1f);
        }else {
            try{

                float t=Float.parseFloat(loop);
                a.setLoopCount(t);
            }catch (NumberFormatException e){
                a.setLoopCount(0f);
            }

        }

        // A missing duration defaults to 0.
        duration=o.optLong("duration",0);
        a.setDuration(duration);

        String sd=o.optString("startDelay");
        // Evaluated the same way as a per-animator start delay: the expression result goes to
        // NumberUtils.toLong with 0 as fallback.
        sd= ExpressionEvaluator.evaluate(sd,context.getData());

        startDelay=NumberUtils.toLong(sd,0L);
        a.setStartDelay(startDelay);
        loopMode=o.optString("loopMode");
        a.setLoopMode(loopMode);

        JSONArray ja=o.optJSONArray("animators");
        if (ja!=null){


            animators=new ArrayList<>();
            for (int k=0;k<ja.length();k++){
                // optJSONObject returns null for an entry that is not an object; with no parent
                // this reaches parseAnimator, which returns null, leaving a null element in the
                // list.
                JSONObject ao=ja.optJSONObject(k);
                // parent attributes are merged into each animator
                if (p!=null){
                    JsonMerger.merge(p,ao);
                }

                PropertyAnimator pa=PropertyAnimator.parseAnimator(ao,context);
                animators.add(pa);
            }
            a.setAnimators(animators);

        }
        return a;
    }


    // Strings are evaluated as expressions against jsit and then converted with 0.0 as fallback;
    // boxed Double, Long and Integer convert directly, and any other type gives 0.
    public static double toDouble(Object v,JSONObject jsit){

        if (v instanceof String){
            String i=(String) v;
            return NumberUtils.toDouble(ExpressionEvaluator.evaluate(i,jsit),0.0);
        }else if (v instanceof Double){
            return (Double)v;
        }else if (v instanceof Long){
            return ((Long)v).doubleValue();
        }else if (v instanceof Integer){
            return ((Integer)v).doubleValue();
        }else {
            return 0;
        }

    }
}
