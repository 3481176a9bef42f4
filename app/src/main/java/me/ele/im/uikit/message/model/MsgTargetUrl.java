/*
 * Serializable pair of an integer role and a URL, used as one target of a clickable text segment;
 * the constructor sets both fields and setters can change them.
 */
package me.ele.im.uikit.message.model;

import java.io.Serializable;

public class MsgTargetUrl implements Serializable {

    private int role;

    private String url;

    public MsgTargetUrl(int role, String url) {
        this.role = role;
        this.url = url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
