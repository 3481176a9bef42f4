/*
 * Serializable template descriptor that keeps a name, info and extras itself and forwards most
 * other queries to an optional implement, itself a TemplateModel. getActuallyVersion and getEnv
 * forward only when isLoaded() holds. Config, sub-templates, class instances, size and block key
 * forward whenever implement is non-null, with null, zero or "" as fallbacks. Equality uses only
 * the runtime class, name and info.
 */
package com.lorrezo.android.mist.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class TemplateModel implements Serializable {
    public static final String KEY_DEFAULT_WIDGET_STYLE = "_DEF_WIDGET_STYLE_";

    protected String name;

    protected String info;

    protected Map<String, Object> extras;

    protected TemplateModel() {

    }

    public TemplateModel(String name, String info, Map<String, Object> extras) {
        this.name = name;
        this.info = info;
        this.extras = extras;
    }

    public String getName() {
        return name;
    }


    public String getInfo() {
        return info;
    }


    public String getActuallyVersion() {
        return isLoaded() ? implement.getActuallyVersion() : null;
    }


    /**
     * Returns null both when extras is null and when the key is missing, so a stored null value is
     * indistinguishable from an absent key.
     */
    public Object getExtraValue(String key) {
        if (extras != null) {
            if (extras.containsKey(key)) {
                return extras.get(key);
            }
        }

        return null;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    private String errorMsg;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Deprecated
    public Map templateConfig;


    /**
     * The base checkImplement returns false, so a model counts as loaded only when its implement
     * is a subclass that overrides checkImplement to return true.
     */
    public final boolean isLoaded() {
        return implement != null && implement.checkImplement();
    }

    public boolean isCrossplatform() {
        return implement != null && implement.isCrossplatform();
    }

    public void setImplement(TemplateModel implement) {
        this.implement = implement;
    }

    public TemplateModel getImplement() {
        return implement;
    }

    protected TemplateModel implement;

    protected boolean checkImplement() {
        return false;
    }

    public JSONObject getTemplateConfig() {
        if (implement != null) {
            return implement.getTemplateConfig();
        }
        return null;
    }


    @Deprecated
    public String blockUniqueKey;

    /**
     * 设置当前template和一个uniquekey映射绑定
     */
    public void setBlockUniqueKey(String uniqueKey) {
        // The key is stored locally and also pushed down to the implement, if one is set.
        this.blockUniqueKey = uniqueKey;
        if (this.implement != null) {
            this.implement.setBlockUniqueKey(uniqueKey);
        }
    }

    /**
     * Reads only from the implement and ignores the locally stored field, so without an implement
     * the result is always "".
     */
    public String getBlockUniqueKey() {
        if (this.implement != null) {
            return this.implement.getBlockUniqueKey();
        }
        return "";
    }

    /**
     * 通过 implement 获取指定类型的实例
     */
    public <T> T getClassInstance(Class<T> clazz) {
        if (implement != null) {
            return (T) implement.getClassInstance(clazz);
        }
        return null;
    }

    /**
     * get模板拆分后的子模板
     */
    public TemplateModel getSubTemplate(String name) {
        if (implement != null) {
            return implement.getSubTemplate(name);
        }
        return null;
    }

    /**
     * Extras, implement, error message and block key play no part in equality; two models of the
     * same class with equal name and info are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TemplateModel other = (TemplateModel) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (info == null) {
            if (other.info != null)
                return false;
        } else if (!info.equals(other.info))
            return false;
        return true;
    }

    public Env getEnv() {
        if (isLoaded()) {
            return implement.getEnv();
        }
        return null;
    }

    /**
     * 估算该对象消耗的内存空间
     */
    public int getEstimateSize() {
        // A model without an implement reports zero estimated size.
        if (implement == null) {
            return 0;
        }
        return implement.getEstimateSize();
    }
}
