/*
 * Serializable model of a command parameter: an operate value and a list of description texts,
 * each tagged with an app name and a role type. Every field is read-only through a getter.
 */
package me.ele.im.base.utils.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CommandParam implements Serializable {

    private String operate;
    private List<DescText> desc;

    public String getOperate() {
        return operate;
    }

    public List<DescText> getDesc() {
        return desc;
    }

    @Keep
    public static class DescText implements Serializable {
        private String text;
        private String appName;
        private String roleType;

        public String getAppName() {
            return appName;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getText() {
            return text;
        }
    }

}
