/*
 * Turns a JSON animation description into AnimationModel objects and supplies helpers that
 * interpret the resulting strings. parseAnimations splits a JSON array into objects, and
 * parseAnimation reads each field after evaluating it against the data object ds. parseKeyFrames
 * regroups the keyframe entries per property, with values resolved by resolveValue. The other
 * static helpers map stored strings to runtime values: direction codes, Interpolator instances,
 * origin offsets and coordinate pairs.
 */
package com.lorradex.animator;

import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.util.JsonMerger;
import com.lorradex.util.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1407, 72})
public class AnimationParser {
    private static transient IpChange $ipChange;

    // Returns null for a null or empty string and for an empty array. Otherwise it returns a list
    // with one model per element that is a JSON object, and other elements are skipped.
    public static List<AnimationModel> parseAnimations(String parseString, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218862")) {
            return (List) ipChange.ipc$dispatch("218862", new Object[]{parseString, ds});
        } else if (TextUtils.isEmpty(parseString)) {
            return null;
        } else {
            List<AnimationModel> animations = new ArrayList<>();
            try {
                JSONArray animationList = new JSONArray(parseString);
                if (animationList.length() <= 0) {
                    return null;
                }
                for (int i = 0; i < animationList.length(); i++) {
                    JSONObject animationObj = animationList.optJSONObject(i);
                    if (animationObj != null) {
                        // parseAnimation returns null only for a null object, which the check
                        // above excludes, so the list holds no nulls.
                        animations.add(parseAnimation(animationObj, ds));
                    }
                }
                return animations;
            } catch (JSONException e) {
                // Malformed JSON surfaces as an unchecked RuntimeException wrapping the
                // JSONException, not as a null result.
                throw new RuntimeException(e);
            }
        }
    }

    public static AnimationModel parseAnimation(JSONObject animationObj, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218876")) {
            return (AnimationModel) ipChange.ipc$dispatch("218876", new Object[]{animationObj, ds});
        } else if (animationObj == null) {
            return null;
        } else {
            AnimationModel model = new AnimationModel();
            // optString yields an empty string for a missing key; that string is evaluated, then
            // converted with 0 as the fallback.
            model.setDelay(NumberUtils.toLong(ExpressionEvaluator.evaluate(animationObj.optString("delay"), ds), 0L));
            model.setName(ExpressionEvaluator.evaluate(animationObj.optString("name"), ds));
            model.setPlayState(NumberUtils.toInt(ExpressionEvaluator.evaluate(animationObj.optString("playState"), ds), 1));
            // Math.max keeps duration from being negative.
            model.setDuration(Math.max(NumberUtils.toLong(ExpressionEvaluator.evaluate(animationObj.optString("duration"), ds), 0L), 0L));
            model.setPlayCount(NumberUtils.toInt(ExpressionEvaluator.evaluate(animationObj.optString("playCount"), ds), 1));
            model.setPlayDirection(ExpressionEvaluator.evaluate(animationObj.optString("playDirection"), ds));
            model.setTransformOrigin(parseTransformOrigin(animationObj.optString("transformOrigin"), ds));
            // The "linear" default is applied by optString before evaluation, so it takes effect
            // only when the key is absent.
            model.setTimingFunction(ExpressionEvaluator.evaluate(animationObj.optString("timingFunction", "linear"), ds));
            // The effect object is stored unevaluated, and it is null when the key is missing or
            // not an object.
            model.setEffect(animationObj.optJSONObject("effect"));
            model.setKeyFrames(parseKeyFrames(animationObj.optJSONArray("keyframes"), ds));
            return model;
        }
    }

    public static Map<String, TreeMap<Float, String>> parseKeyFrames(JSONArray keyframesArray, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218881")) {
            return (Map) ipChange.ipc$dispatch("218881", new Object[]{keyframesArray, ds});
        } else if (keyframesArray == null || keyframesArray.length() <= 0) {
            return null;
        } else {
            Map<String, TreeMap<Float, String>> keyFrame = new HashMap<>();
            for (int i = 0; i < keyframesArray.length(); i++) {
                JSONObject item = keyframesArray.optJSONObject(i);
                if (item != null) {
                    // optDouble returns NaN when "offset" is missing or not numeric. Float
                    // ordering places NaN after every number, so such entries sort last.
                    float offset = (float) item.optDouble("offset");
                    Iterator<String> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every key other than offset is a property name, and each property gets
                        // its own TreeMap, created on first use. For
                        // [{"offset":0,"alpha":"0"},{"offset":1,"alpha":"1","x":"5"}] the result
                        // maps alpha to offsets 0.0 and 1.0, and x only to 1.0.
                        if (!TextUtils.equals(key, "offset")) {
                            TreeMap<Float, String> treeMap = keyFrame.get(key);
                            if (treeMap == null) {
                                treeMap = new TreeMap<>();
                                keyFrame.put(key, treeMap);
                            }
                            // A repeated offset for the same property replaces the earlier value,
                            // so the later array entry wins.
                            treeMap.put(Float.valueOf(offset), resolveValue(item.optString(key), ds));
                        }
                    }
                }
            }
            return keyFrame;
        }
    }

    // The expression is evaluated once. If the result parses as a non-empty JSON array, it is
    // turned into two floats and rendered by Arrays.toString in the form "[1.0, 2.0]". Otherwise
    // the result is evaluated a second time.
    private static String resolveValue(String expression, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218832")) {
            return (String) ipChange.ipc$dispatch("218832", new Object[]{expression, ds});
        }
        String parseString = ExpressionEvaluator.evaluate(expression, ds);
        if (isArrayValue(parseString)) {
            // parseCoordinates receives the evaluated string, not the original expression, and
            // yields [0.0, 0.0] when it finds no two-element array.
            return Arrays.toString(parseCoordinates(parseString, ds));
        }
        return ExpressionEvaluator.evaluate(parseString, ds);
    }

    public static int parseDirection(String direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218889")) {
            return ((Integer) ipChange.ipc$dispatch("218889", new Object[]{direction})).intValue();
        }
        // Returns 2 only when direction equals "alternate", and 1 for "normal" and every other
        // string. The hash comparison narrows the candidates before equals runs, and a null
        // direction throws NullPointerException.
        char c = 65535;
        int hashCode = direction.hashCode();
        if (hashCode != -1408024454) {
            if (hashCode == -1039745817 && direction.equals("normal")) {
                c = 1;
            }
        } else if (direction.equals("alternate")) {
            c = 0;
        }
        if (c != 0) {
            return 1;
        }
        return 2;
    }

    public static Interpolator createInterpolator(String type) {
        char c;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218842")) {
            return (Interpolator) ipChange.ipc$dispatch("218842", new Object[]{type});
        }
        // A switch on a String calls hashCode, so type must not be null. ease_in gives
        // AccelerateInterpolator, ease_in_out gives AccelerateDecelerateInterpolator and ease_out
        // gives DecelerateInterpolator. "linear" and unknown names give LinearInterpolator, and
        // each call creates a new instance.
        switch (type) {
            case "ease_in":
                c = 0;
                break;
            case "ease_in_out":
                c = 1;
                break;
            case "ease_out":
                c = 2;
                break;
            case "linear":
                c = 3;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            return c != 1 ? c != 2 ? new LinearInterpolator() : new DecelerateInterpolator() : new AccelerateDecelerateInterpolator();
        }
        return new AccelerateInterpolator();
    }

    public static float[] parseCoordinates(String coordinate, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218849")) {
            return (float[]) ipChange.ipc$dispatch("218849", new Object[]{coordinate, ds});
        }
        // Starts at (0, 0) and is returned unchanged unless the array found has exactly two
        // elements.
        float[] coordinates = {0.0f, 0.0f};
        JSONArray coordinateArrayJson = JsonMerger.getArray(ds, coordinate, null);
        if (coordinateArrayJson != null && coordinateArrayJson.length() == 2) {
            // Each element is evaluated against ds, converted to double with 0 as the fallback,
            // and narrowed to float.
            coordinates[0] = (float) NumberUtils.toDouble(ExpressionEvaluator.evaluate(coordinateArrayJson.optString(0), ds), 0.0d);
            coordinates[1] = (float) NumberUtils.toDouble(ExpressionEvaluator.evaluate(coordinateArrayJson.optString(1), ds), 0.0d);
        }
        return coordinates;
    }

    public static boolean isArrayValue(String expression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218852")) {
            return ((Boolean) ipChange.ipc$dispatch("218852", new Object[]{expression})).booleanValue();
        }
        // True only for a non-null, non-empty array; a null result (the fallback passed here) and
        // an empty array both give false.
        JSONArray array = JsonMerger.parseArray(expression, (JSONArray) null);
        if (array == null || array.length() <= 0) {
            return false;
        }
        return true;
    }

    // Both entries are kept as evaluated strings rather than numbers so parseOriginOffset can read
    // them later. Anything other than a two-element array gives null.
    public static AnimationModel.TransformOrigin parseTransformOrigin(String transformOrigin, JSONObject ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218856")) {
            return (AnimationModel.TransformOrigin) ipChange.ipc$dispatch("218856", new Object[]{transformOrigin, ds});
        } else if (TextUtils.isEmpty(transformOrigin)) {
            return null;
        } else {
            JSONArray coordinateArrayJson = JsonMerger.getArray(ds, transformOrigin, null);
            if (coordinateArrayJson == null || coordinateArrayJson.length() != 2) {
                return null;
            }
            AnimationModel.TransformOrigin transformOriginModel = new AnimationModel.TransformOrigin();
            transformOriginModel.horizontal = ExpressionEvaluator.evaluate(coordinateArrayJson.optString(0), ds);
            transformOriginModel.vertical = ExpressionEvaluator.evaluate(coordinateArrayJson.optString(1), ds);
            return transformOriginModel;
        }
    }

    public static int parseOriginOffset(String offsetStr, int totalSize) {
        char c;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218900")) {
            return ((Integer) ipChange.ipc$dispatch("218900", new Object[]{offsetStr, Integer.valueOf(totalSize)})).intValue();
        }
        // Uses integer division, so a totalSize of 101 gives 50. This half is also the result for
        // empty, unknown-format and unparsable input.
        int halfSize = totalSize / 2;
        if (TextUtils.isEmpty(offsetStr)) {
            return halfSize;
        }
        // The keywords resolve as follows: center gives the half size, right and bottom give
        // totalSize, and left and top give 0.
        switch (offsetStr.hashCode()) {
            case -1364013995:
                if (offsetStr.equals("center")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 115029:
                if (offsetStr.equals("top")) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 3317767:
                if (offsetStr.equals("left")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 108511772:
                if (offsetStr.equals("right")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -1383228885:
                if (offsetStr.equals("bottom")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            return halfSize;
        }
        if (c != 1) {
            if (c == 2) {
                return totalSize;
            }
            if (c != 3) {
                if (c != 4) {
                    // A percentage scales totalSize and truncates toward zero, so "25%" of 200
                    // gives 50 and "12.5%" of 100 gives 12. A plain integer such as "40" is
                    // returned as it is, whatever totalSize is.
                    if (offsetStr.endsWith("%")) {
                        try {
                            return (int) ((((float) totalSize) * Float.parseFloat(offsetStr.substring(0, offsetStr.length() - 1))) / 100.0f);
                        } catch (NumberFormatException e) {
                            return halfSize;
                        }
                    } else {
                        try {
                            return Integer.parseInt(offsetStr);
                        } catch (NumberFormatException e2) {
                            return halfSize;
                        }
                    }
                }
            }
            return 0;
        }
        return totalSize;
    }

    // Any negative index gives -1, 0 gives Integer.MIN_VALUE, and a positive index gives index
    // minus one, so 5 gives 4.
    public static int previousIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218893")) {
            return ((Integer) ipChange.ipc$dispatch("218893", new Object[]{Integer.valueOf(index)})).intValue();
        } else if (index < 0) {
            return -1;
        } else {
            if (index == 0) {
                return Integer.MIN_VALUE;
            }
            return index - 1;
        }
    }
}
