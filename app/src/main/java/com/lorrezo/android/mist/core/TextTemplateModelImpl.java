/*
 * Template model that holds a script string set by callers. Its config-parsing hook always returns
 * false without reading the given config.
 */
package com.lorrezo.android.mist.core;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

public class TextTemplateModelImpl extends TemplateModelImpl {

    private String script;

    protected TextTemplateModelImpl(Env env, TemplateModel model) {
        super(env, model);
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }

    @Override
    protected boolean parseTemplateConfigInternal(Object conf) {
        return false;
    }
}
