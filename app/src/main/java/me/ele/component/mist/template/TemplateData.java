package me.ele.component.mist.template;

import com.lorrezo.android.mist.api.Template;

public class TemplateData extends Template {

    public String source = "";

    /** The md5 of the template's content, checked against the expected one before use. */
    public String md5;
}
