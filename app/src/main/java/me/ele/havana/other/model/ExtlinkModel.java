/*
 * Data holder for one ext-link result: its Type, message, jump URL and restore id; ExtlinkManager
 * reads type, jump URL and restore id for tracking.
 */
package me.ele.havana.other.model;

import androidx.annotation.Keep;

@Keep
public class ExtlinkModel {

    /**
     * Starts as Type.NULL rather than null, so getType returns an enum value until setType is
     * called.
     */
    private Type type = Type.NULL;
    private String messge;
    private String mJumpUrl;
    private String restoreId;

    @Keep
    public enum Type {

        NULL(0), TEXT(1), IMAGE(2);

        private int key;

        Type(int key) {
            this.key = key;
        }


    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMessge() {
        return messge;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }

    public String getmJumpUrl() {
        return mJumpUrl;
    }

    public void setmJumpUrl(String mJumpUrl) {
        this.mJumpUrl = mJumpUrl;
    }


    public String getRestoreId() {
        return restoreId;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }
}
