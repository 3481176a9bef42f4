/*
 * Wraps one drawing template together with an ordered array of its parameters, built once in the
 * constructor from the template's name, type and default maps. createParameterSet turns caller
 * arguments into an AnimationTrack whose slots hold one parsed value per parameter. fillTrack
 * later reads those slots back by the same index and appends the drawing built from them.
 * instantiateFast skips the track and substitutes the arguments straight into the template through
 * VariableSubstitutor. Each of these paths relies on the order fixed by reshape, where slot i
 * always means parameters[i].
 */
package com.taobao.taopai.business.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.VariableSubstitutor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 针对叠加层模版（目前包括贴纸、涂鸦），我们在editor模块中仅维护该模版被创建时使用的模版参数及参数默认值，
 * 用户可以点击参数进行修改，借此来创建特定的贴纸实例。
 * 该类代表某一种贴纸模版，对外提供根据用户输入的参数生成特定的贴纸实例的能力。
 */
public class AnimationTemplateModel {

    /**
     * A shared zero-length array, so callers need not allocate an empty one.
     */
    public static final AnimationTemplateModel[] EMPTY_ARRAY = {};

    private final String id;
    private final DrawingDocumentElement template;

    @NonNull
    private final AnimationParameter[] parameters;


    /**
     * constructor
     *
     * @param template 预制的模版内容，包括模版参数及默认值
     */
    public AnimationTemplateModel(@NonNull String id, @NonNull DrawingDocumentElement template) {

        this.id = id;
        this.template = template;
        this.parameters = reshape(template.paramsName, template.paramsTypes, template.defaultParams);
    }

    /**
     * @return 模版参数数量
     */
    public int getParameterCount() {
        return parameters.length;
    }

    /**
     * 根据id查找模版参数。
     */
    @Nullable
    public AnimationParameter getParameter(int id) {
        // An id equal to or greater than the parameter count returns null; a smaller id returns
        // the parameter at that position.
        if (parameters.length <= id) {
            return null;
        } else {
            return parameters[id];
        }
    }


    /**
     * @param document  用于构建贴纸实例的document对象。
     * @param arguments 根据此传入的参数值构建贴纸实例。
     */
    public AnimationTrack createParameterSet(@NonNull Document document, @Nullable Map<String, Object> arguments) {
        //插入重定位元素
        AnimationTrack node = document.createNode(AnimationTrack.class);
        //设置路径，以供render端定位资源
        node.setSourceUri(id);
        // The slot count equals the parameter count, which fillTrack relies on when it reads the
        // slots back.
        node.setParameterCount(parameters.length);

        for (int i = 0; i < parameters.length; i++) {
            AnimationParameter parameter = parameters[i];
            Object value = null;
            //根据参数的key，找到传入的参数值
            if (null != arguments) {
                // Arguments are looked up by parameter key, so extra keys in the map are ignored.
                value = arguments.get(parameter.key);
            }
            //如果值为空，则使用参数默认值
            if (null == value) {
                // A missing key and a key mapped to null both fall back to the default, and the
                // default then goes through parseValue again like any other argument.
                value = parameter.defaultValue;
            }
            // TODO: 在确定参数类型的时候,就可以预先解析出来,效率更高
            node.setParameter(i, parameter.type.parseValue(value));
        }
        return node;

    }

    /**
     * 对参数类型和默认值进行重新排序，返回一个新的参数数组。
     * 这里没有缓存此数组，每次调用都计算一次。
     *
     * @param names    参数名称列表
     * @param types    参数类型
     * @param defaults 默认值
     * @return 经过顺序调整后的参数数组
     */
    private static AnimationParameter[] reshape(
            LinkedHashMap<String, String> names,
            LinkedHashMap<String, AnimationParameter.Type> types,
            LinkedHashMap<String, String> defaults
    ) {

        // A template with no names map has no parameters, so its tracks get zero slots.
        if (null == names) {
            return new AnimationParameter[0];
        }

        AnimationParameter[] record = new AnimationParameter[names.size()];
        int index = 0;
        // The loop follows the insertion order of the names LinkedHashMap, and that order sets
        // each parameter's index. For example, names {"title" -> "Title"} with no types or
        // defaults gives one String parameter at index 0 whose default is parseValue(null).
        for (Map.Entry<String, String> entry : names.entrySet()) {
            String key = entry.getKey();
            String displayName = entry.getValue();
            AnimationParameter.Type type = null != types ? types.get(key) : null;
            if (null == type) {
                // A parameter with no declared type is treated as String.
                type = AnimationParameter.Type.String;
            }
            String valueString = null != defaults ? defaults.get(key) : null;
            // A key with no default passes null to parseValue.
            Object defaultValue = type.parseValue(valueString);
            record[index++] = new AnimationParameter(key, type, defaultValue, displayName);
        }

        return record;
    }


    /**
     * Uses the same lookup and default fallback as createParameterSet, but collects the values
     * into an array instead of track slots.
     */
    private Object[] createParameterArray(@Nullable Map<String, Object> arguments) {
        Object[] parameterValues = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            AnimationParameter parameterDescription = parameters[i];
            Object value = null;
            //根据参数的key，找到传入的参数值
            if (null != arguments) {
                value = arguments.get(parameterDescription.key);
            }
            //如果值为空，则使用参数默认值
            if (null == value) {
                value = parameterDescription.defaultValue;
            }
            parameterValues[i] = parameterDescription.type.parseValue(value);
        }
        return parameterValues;
    }

    public Drawing2D instantiateFast(Document document, Map<String, Object> arguments) {
        return instantiate(document, createParameterArray(arguments));
    }

    public Drawing2D instantiate(Document document, Object[] parameterValues) {

        // Values are matched to parameters by position, so parameterValues must follow the order
        // of parameters.
        return new VariableSubstitutor(parameters, parameterValues)
                .substitute(document, template);


    }


    public void fillTrack(Document document, AnimationTrack track) {
        // The track must come from this template's createParameterSet, so that slot i holds the
        // value for parameters[i].
        Object[] parameterValues = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            parameterValues[i] = track.getParameter(i);
        }

        track.appendChild(
                instantiate(document, parameterValues));

    }


}
