/*
 * Serializable record of one filter resource: its identity, display data, download URL and local
 * status.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

/**
 * 滤镜资源
 */
public class FilterRes1 implements Serializable {
    /**
     * id(默认值 -1)
     */
    public int id = -1;

    /**
     * 透明度(默认值 80)
     */
    public int alpha = 80;

    /**
     * 是否被选择(默认值false, 没有被选择)
     */
    public boolean choosed = false;

    public String name;
    public String tid;
    public int position = -1;


    public String zipUrl;
    public String dirPath;
    public int status;
    public String logo;
    public int drawableId;

    public int filterIndex;

    /**
     * fastjson does not write dir, but because it is not transient, Java serialization still keeps
     * it.
     */
    @JSONField(serialize = false)
    public File dir;
}
