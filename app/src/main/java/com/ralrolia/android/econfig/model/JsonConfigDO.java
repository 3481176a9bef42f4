/*
 * ConfigDO variant whose content is a JSON object: parseContent parses the raw string with
 * fastjson, and getContent returns the parsed object.
 */
package com.ralrolia.android.econfig.model;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonConfigDO extends ConfigDO {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 2264013183931654975L;
    private JSONObject configJson;

    public JsonConfigDO() {
    }

    public JsonConfigDO(NameSpaceDO namespace) {
        super(namespace);
    }

    @Override // com.ralrolia.android.econfig.model.ConfigDO
    public void parseContent(String content) {
        if (!AndroidInstantRuntime.support($ipChange, "88625")) {
            // Blank content is skipped, so configJson keeps its previous value, which is null if
            // nothing was parsed yet; malformed text lets fastjson's exception reach the caller.
            if (StringUtils.isNotBlank(content)) {
                this.configJson = JSON.parseObject(content);
            }
        } else {
            $ipChange.ipc$dispatch("88625", new Object[]{this, content});
        }
    }

    @Override // com.ralrolia.android.econfig.model.ConfigDO
    public <T> T getContent() {
        // The cast to T is unchecked: callers should expect a JSONObject, because assigning it to
        // another type fails with ClassCastException at the call site.
        return AndroidInstantRuntime.support($ipChange, "88606") ? (T) ((Object) $ipChange.ipc$dispatch("88606", new Object[]{this})) : (T) this.configJson;
    }
}
