/*
 * Base for the validators: it keeps the name and group passed at construction, shares size limits
 * and the null-tolerant hasSizeAtMost, and leaves validate to each subclass, while validateKeys
 * defaults to accepting everything.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 校验器：校验bean属性的合法性
 */
public abstract class Validator {

    public static final int MAX_TAG_COUNT = 12;
    public static final int MAX_EXTRA_COUNT = 12;
    public static final int MAX_VALUE_COUNT = 12;
    public static final int MAX_MAP_SIZE = 12;

    private String name;
    private String group;

    public Validator(String name, String group) {
        this.name = name;
        this.group = group;
    }


    public String getName() {
        return name;
    }

    /**
     * 判断 map 的元素个数是否不超过 count，map 为 null 时视为通过
     */
    protected boolean hasSizeAtMost(Map<String, Object> properties, int count) {
        if (properties == null) {
            return true;
        }
        // For example, with count 12 a map of 12 entries passes and one of 13 fails.
        if (properties.size() <= count) {
            return true;
        } else {
            return false;
        }
    }

    public String getGroup() {
        return group;
    }

    /**
     * The argument is discarded, so name keeps the value given to the constructor.
     */
    public void setName(String name) {
        // 空实现
    }


    public abstract boolean validate(HashMap<String, Object> map);


    /**
     * 校验扩展属性得合法型
     *
     * @param map     要校验的值
     * @param subKeys 校验的key
     */
    protected boolean validateKeys(HashMap<String, Object> map, String... subKeys) {
        return true;
    }
}
