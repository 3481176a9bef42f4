/*
 * Mutable record for one slot in template editing: type holds one of the T_ constants, and the
 * other fields hold the slot's media path, id, duration, size and text.
 */
package com.taobao.taopai.template.entity;

public class TemplateEditEntity {

    public static final int T_START = 1;
    public static final int T_DOING = 2;
    public static final int T_END = 3;
    public static final int T_ADD = 4;
    public static final int T_EMPTY = 5;

    public int type;
    public String path;
    public long id;
    public long duration;
    public long size;
    public String desc = "";
    public String coverUrl;
    public String foodName = "";
    public String storeName = "";
}
