/*
 * Filter document holding public table, title and icon strings, plus a deprecated type field.
 */
package com.taobao.taopai.business.beautyfilter;

import com.taobao.tixel.api.content.FilterDocument2;

public class FilterObject implements FilterDocument2 {
    public static final String JSON_FILE_NAME = "config.json";

    @Deprecated
    public String type;

    public String table;
    public String title;
    public String icon;
}
