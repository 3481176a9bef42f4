package com.lorrezo.android.mist.page;

import android.app.Activity;

import com.lorrezo.android.mist.api.TemplateModel;

/**
 * 容器接口: what a page script reaches of its container, the activity and the script's template
 * model.
 */
public interface IMistPageProvider {

    TemplateModel getScriptTemplateModel();

    Activity getActivity();
}
