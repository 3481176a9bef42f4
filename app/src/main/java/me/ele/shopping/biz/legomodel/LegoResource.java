/*
 * Serializable plain holder of six public string fields describing a resource, with no logic.
 */
package me.ele.shopping.biz.legomodel;

import java.io.Serializable;

public class LegoResource implements Serializable {

    public String name;
    public String type;
    public String url;
    public String androidUrl;
    public String md5;
    public String version;
}
