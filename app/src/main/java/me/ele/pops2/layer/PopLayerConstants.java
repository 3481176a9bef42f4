/*
 * Module name and version, joined as userAgent, e.g. "ElePops2_PopLayer/0.0.1".
 */
package me.ele.pops2.layer;

public class PopLayerConstants {
    public static String moduleName = "ElePops2_PopLayer";
    public static String moduleVersion = "0.0.1";
    public static String userAgent = moduleName + "/" + moduleVersion;
}
