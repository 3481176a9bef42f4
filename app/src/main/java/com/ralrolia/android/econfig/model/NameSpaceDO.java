/*
 * Describes one config namespace from the index: its name, content type, md5, resource URL, load
 * level, experiment hits and business info. checkNeedLoad compares it with the locally stored
 * ConfigDO to decide whether the content must be fetched again. equals identifies a namespace by
 * load level, md5, name and resource URL.
 */
package com.ralrolia.android.econfig.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NameSpaceDO implements Serializable {
    private static transient IpChange $ipChange;
    public static final int HIGH_INIT = 0;
    public static final int HIGH_LAZY = 1;
    public static final String LEVEL_DEFAULT = "default";
    public static final String LEVEL_HIGH = "HIGH";
    private static final String TAG = "NameSpaceDO";
    public static final String TYPE_JSON = "JSON";
    public static final String TYPE_STANDARD = "Properties";
    private static final long serialVersionUID = -4740785816043854483L;
    public ExtInfos bizInfos;
    public List<ExperiDO> expHitInfos = new ArrayList<>();
    /**
     * transient, so it is not serialized and a deserialized instance reads false.
     */
    public transient boolean hasChanged;
    public String hitStrategyId;
    /**
     * Defaults to 0, the value of HIGH_INIT.
     */
    public Integer highLazy = 0;
    public String loadLevel;
    public String md5;
    public String namespace;
    public String resourceUrl;
    public String type;

    public boolean checkNeedLoad(ConfigDO dbResult) {
        if (AndroidInstantRuntime.support($ipChange, "88611")) {
            return ((Boolean) $ipChange.ipc$dispatch("88611", new Object[]{this, dbResult})).booleanValue();
        }
        // Only types equal to TYPE_STANDARD or TYPE_JSON can be loaded; any other type, null
        // included, never triggers a load.
        if (!"Properties".equals(this.type) && !"JSON".equals(this.type)) {
            return false;
        }
        // Nothing stored locally means a load is needed.
        if (dbResult == null) {
            return true;
        }
        String md5 = this.md5;
        // A null announced md5 never forces a reload; otherwise a load is needed only when the md5
        // differs, for example "a1" stored against "b2" announced returns true.
        if (md5 == null || md5.equals(dbResult.md5)) {
            return false;
        }
        return true;
    }

    @Override
    @NonNull
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "88636")) {
            return (String) $ipChange.ipc$dispatch("88636", new Object[]{this});
        }
        new StringBuilder("NameSpaceDO{").append("loadLevel='").append(this.loadLevel).append('\'').append(", name='")
                .append(this.namespace).append('\'').append('}');
        // For loadLevel HIGH and namespace ns this renders as NameSpaceDO{level:'HIGH',
        // name:'ns'}.
        return String.format("NameSpaceDO{level:'%s', name:'%s'}", new Object[]{this.loadLevel, this.namespace});
    }

    @Override
    public boolean equals(Object o) {
        if (!AndroidInstantRuntime.support($ipChange, "88626")) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NameSpaceDO that = (NameSpaceDO) o;
            // Objects.equals treats two null fields as equal; type, hitStrategyId, highLazy and
            // the info lists play no part in identity.
            if (!Objects.equals(this.loadLevel, that.loadLevel)) {
                return false;
            }
            if (!Objects.equals(this.md5, that.md5)) {
                return false;
            }
            if (!Objects.equals(this.namespace, that.namespace)) {
                return false;
            }
            return Objects.equals(this.resourceUrl, that.resourceUrl);
        }
        return ((Boolean) $ipChange.ipc$dispatch("88626", new Object[]{this, o})).booleanValue();
    }
}
