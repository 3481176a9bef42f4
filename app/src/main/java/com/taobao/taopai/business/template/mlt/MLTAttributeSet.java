/*
 * Holds descriptive attributes of a template resource as plain public fields; name is typed
 * Object, not String.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

@Keep
public class MLTAttributeSet {
    public Object name;
    public String cover;
    public String guide;
    public String desc;
    public String tag;
    public String resourceId;
    public int type;
}
