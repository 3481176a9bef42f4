package me.ele.component.mist.template;

import com.lorrezo.android.mist.api.Template;

public class TemplateData extends Template {

    public String source = "";
}
