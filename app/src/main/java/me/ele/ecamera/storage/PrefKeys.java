/*
 * Declares two public string constants; the class holds no state or behavior.
 */
package me.ele.ecamera.storage;

public class PrefKeys {
    public static final String SPF_NAME = "ecamera_spf";

    public static final String HAS_SHOW_GUIDE = "has_show_guide";
}
