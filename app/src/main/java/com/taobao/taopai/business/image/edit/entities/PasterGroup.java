/*
 * Serializable group with a name, two icon strings and a list of Paster entries. setList stores
 * the given list reference and getList returns that same reference, so callers share one list. The
 * list is null until it is set.
 */
package com.taobao.taopai.business.image.edit.entities;

import java.io.Serializable;
import java.util.List;

public class PasterGroup implements Serializable {

    private String name;
    private String icon;
    private String icon_bar;

    public String getIcon_bar() {
        return icon_bar;
    }

    public void setIcon_bar(String icon_bar) {
        this.icon_bar = icon_bar;
    }

    private List<Paster> list;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public List<Paster> getList() {
        return list;
    }
    public void setList(List<Paster> list) {
        this.list = list;
    }


}
