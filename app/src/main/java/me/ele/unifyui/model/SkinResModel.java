/*
 * Holder for a skin resource's status, origin, package path and version; status starts empty, not
 * null.
 */
package me.ele.unifyui.model;

import androidx.annotation.Keep;

@Keep
public class SkinResModel {

    public String status = "";

    public String resFrom;

    public String packagePath;

    public String version;
}
