/*
 * Holds a template as either script text or raw bytes; each constructor sets exactly one, and
 * isScript tells them apart.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import androidx.annotation.NonNull;

//模板文件内容
public class TemplateContent {
    //模板文件脚本
    public final String script;
    //模板文件二进制流
    public final byte[] binary;

    public boolean isPreBuild;

    public TemplateContent(@NonNull String script) {
        this.script = script;
        binary = null;
    }

    public TemplateContent(@NonNull byte[] binary) {
        this.script = null;
        this.binary = binary;
    }

    public boolean isScript() {
        return script != null;
    }
}
