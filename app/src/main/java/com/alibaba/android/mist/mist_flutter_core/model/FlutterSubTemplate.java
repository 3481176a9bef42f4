/*
 * Plain bean for a sub-template entry holding an item id and a name. fastjson fills it while
 * parsing a FlutterTemplateInfo.
 */
package com.alibaba.android.mist.mist_flutter_core.model;

import androidx.annotation.Keep;

@Keep
public class FlutterSubTemplate {
    private long   mistItemId;
    private String subTemplateName;

    public long getMistItemId() {
        return mistItemId;
    }

    public void setMistItemId(long mistItemId) {
        this.mistItemId = mistItemId;
    }

    public String getSubTemplateName() {
        return subTemplateName;
    }

    public void setSubTemplateName(String subTemplateName) {
        this.subTemplateName = subTemplateName;
    }
}
