package me.ele.android.wm_framework;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 *  类名及其附带的参数
 */
public class BundleHolder {
    /**
     * 类名
     */
    public String className;
    /**
     * 附带的额外数据
     */
    public Bundle extras;

    /**
     * 获取额外参数
     * @param key 参数名
     * @return 参数值，key 为空或没有 Bundle 时为 null
     */
    public String getExtra(String key){
        // An empty key and a missing Bundle both give null, the same result as an absent key.
        if (!TextUtils.isEmpty(key) && extras != null){
            return extras.getString(key);
        }
        return null;
    }

    /**
     * 是否匹配了类名
     * @param clz 要比较的类
     * @return 类的规范名与类名相同时为 true
     */
    public boolean matchesClassName(Class clz) {
        if (clz == null) {
            return false;
        }
        // Compares the canonical name, which writes nested classes with dots rather than '$', so
        // className must be stored in that form to match.
        return clz.getCanonicalName().equals(className);
    }

    @NonNull
    @Override
    public String toString() {
        return className;
    }

}
