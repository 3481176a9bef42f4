/*
 * Response model for an mtop call whose data maps keys to MaterialInfo entries, each with a
 * material code, a skin code under style and an expiration time under matchingRule.TIME. @Keep
 * stops code shrinking from removing or renaming these classes and fields.
 */
package me.ele.unifyui.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MaterialInfoResultDTO extends BaseOutDo implements Serializable {

    public Map<String, MaterialInfo> data;

    /**
     * Overrides BaseOutDo's accessor to hand back the typed map.
     */
    @Override
    public Object getData() {
        return data;
    }

    public void setData(Map<String, MaterialInfo> data) {
        this.data = data;
    }


    @Keep
    public static class MaterialInfo implements Serializable{

        public String materialCode;

        public MatchingRule matchingRule;

        public Style style;
    }

    @Keep
    public static class Style implements Serializable{

        public String skinCode;
    }

    @Keep
    public static class MatchingRule implements Serializable{

        public Time TIME;
    }

    @Keep
    public static class Time implements Serializable{

        public String expirationTime;
    }
}
