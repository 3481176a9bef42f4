/*
 * Holds the Activity and the template model that a page script reads through IMistPageProvider.
 * MistPageSystem sets the activity in its constructor and the model in downloadScript, before the
 * script instance exists, so both getters return null until those setters have run. Each method
 * defers to $ipChange when it is set.
 */
package com.lorrezo.android.mist.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 容器接口实现
 */
public class DefaultMistPageProvider implements IMistPageProvider {


    public static transient volatile IpChange $ipChange;

    /**
     * Set once by MistPageSystem from its own activity; returned by getActivity.
     */
    private Activity activity;
    /**
     * Replaced by each downloadScript call, so it always reflects the latest load attempt.
     */
    private TemplateModel pageTemplateModel;

    static {
        ReportUtil.addClassCallTime(-112970556);
        ReportUtil.addClassCallTime(1091986284);
    }

    public void setActivity(Activity activity) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setActivity.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }

        this.activity = activity;
    }

    public void setPageTemplateModel(TemplateModel pageTemplateModel) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPageTemplateModel.(Lcom/lorrezo/android/mist/api/TemplateModel;)V",
                    new Object[]{this, pageTemplateModel});
            return;
        }

        this.pageTemplateModel = pageTemplateModel;
    }

    @Override
    public TemplateModel getScriptTemplateModel() {

        IpChange change = $ipChange;
        if (change != null) {
            return (TemplateModel) change.ipc$dispatch(
                    "getScriptTemplateModel.()Lcom/lorrezo/android/mist/api/TemplateModel;", new Object[]{this});
        }

        // This is the model whose loaded class became the script, because MistPageSystem sets it
        // just before the download.
        return pageTemplateModel;
    }

    @Override
    public Activity getActivity() {

        IpChange change = $ipChange;
        if (change != null) {
            return (Activity) change.ipc$dispatch(
                    "getActivity.()Landroid/app/Activity;", new Object[]{this});
        }

        return activity;
    }
}
