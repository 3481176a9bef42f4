/*
 * Maps the shorthand style names margin, padding, border-width, border-color and corner-radius to
 * their four longhand names.
 */
package com.lorrezo.android.mist.flex.snap;

/**
 * 样式名
 */
public class StyleName {

    // function paramater 2 dimentional array
    // for example :
    // margin: xx => margin-left margin-top....
    // padding: xx =>  padding-left padding-top....
    public static final String[][] SPLIT_NAME = {
            {"margin-left", "margin-top", "margin-right", "margin-bottom"},
            {"padding-left", "padding-top", "padding-right", "padding-bottom"},
            {"border-left-width", "border-top-width", "border-right-width", "border-bottom-width"},
            {"border-left-color", "border-top-color", "border-right-color", "border-bottom-color"},
            {
                    "corner-radius-top-left", "corner-radius-top-right", "corner-radius-bottom-right",
                    "corner-radius-bottom-left"},
    };


    /**
     * Returns the matching row of SPLIT_NAME itself, not a copy, or null for any other name; sides
     * come left, top, right, bottom, while corner radii run top-left, top-right, bottom-right,
     * bottom-left. A null name throws NullPointerException from the string switch.
     */
    public static String[] getSplitStyleNameList(String name) {

        int index = -1;

        switch (name) {
            case "margin":
                index = 0;
                break;
            case "padding":
                index = 1;
                break;
            case "border-width":
                index = 2;
                break;
            case "border-color":
                index = 3;
                break;
            case "corner-radius":
                index = 4;
                break;
            default:
                break;
        }

        return (index >= 0) ? SPLIT_NAME[index] : null;
    }
}
