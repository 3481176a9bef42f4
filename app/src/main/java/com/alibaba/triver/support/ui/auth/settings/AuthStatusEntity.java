/*
 * Plain mutable holder for one authorization entry: an AuthType, three identifying strings (key,
 * name, title), two flags and an optional list of child entries of the same class, so entries can
 * nest. It has no logic of its own; every accessor reads or writes its field directly.
 */
package com.alibaba.triver.support.ui.auth.settings;

import java.util.List;

/**
 * One entry of the authorization settings page: a device permission, a user-info setting or a
 * subscription (with its resources as sub entries), and whether the user changed it there.
 */
public class AuthStatusEntity {

    public enum AuthType {
        Device, UserInfo, Subscribe
    }

    private AuthType type;
    private String key;
    private String name;
    private String title;
    private boolean authed;
    private boolean changed;
    /**
     * Null until set; the getter returns the very list last passed to the setter, not a copy, so
     * edits through either reference are shared.
     */
    private List<AuthStatusEntity> subAuthStatusList;

    public AuthType getType() {
        return type;
    }

    public void setType(AuthType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<AuthStatusEntity> getSubAuthStatusList() {
        return subAuthStatusList;
    }

    public void setSubAuthStatusList(List<AuthStatusEntity> subAuthStatusList) {
        this.subAuthStatusList = subAuthStatusList;
    }
}
