/*
 * Supplies the customizers for the "default" business scene: onLoaded creates one media-capture,
 * one video-editor and one image-editor customizer, onGetCustomizer hands them out by integer type
 * code, and onRelease drops them. The result depends on call order: before onLoaded or after
 * onRelease, every type code yields null. Each method first asks AndroidInstantRuntime whether its
 * key is supported on the current IpChange and, if so, returns the dispatched result instead of
 * running its own body.
 */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.DefaultImageEditorCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.DefaultMediaCapCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.DefaultVideoEditorCustomizer;

public class DefaultCustomizerProvider extends AbstractCustomizerProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2015097385);
    }

    private DefaultMediaCapCustomizer mDefaultMediaCapCustomizer;
    private DefaultVideoEditorCustomizer mDefaultVideoEditorCustomizer;
    private DefaultImageEditorCustomizer mDefaultImageEditorCustomizer;

    public static final String BIZE_SENCE = "default";

    @Override
    public TaopaiCustomizer onGetCustomizer(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141068")) {
            return (TaopaiCustomizer) change.ipc$dispatch("141068", new Object[]{this, type});
        }
        // Type 0 maps to media capture, 4 to video editing and 3 to image editing; any other code,
        // such as 1 or 2, returns null, so callers must handle a missing customizer.
        switch (type) {
            case 0:
                return mDefaultMediaCapCustomizer;
            case 4:
                return mDefaultVideoEditorCustomizer;
            case 3:
                return mDefaultImageEditorCustomizer;
            default:
                return null;
        }
    }

    @Override
    protected void onLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141077")) {
            change.ipc$dispatch("141077", new Object[]{this});
            return;
        }
        // Each call builds fresh instances and overwrites any earlier ones, so customizers handed
        // out before a second onLoaded are no longer the ones this provider returns.
        mDefaultMediaCapCustomizer = new DefaultMediaCapCustomizer();
        mDefaultVideoEditorCustomizer = new DefaultVideoEditorCustomizer();
        mDefaultImageEditorCustomizer = new DefaultImageEditorCustomizer();
    }

    @Override
    protected void onRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141082")) {
            change.ipc$dispatch("141082", new Object[]{this});
            return;
        }
        // Clearing the references lets the customizers be collected; from here on onGetCustomizer
        // returns null for every type until onLoaded runs again.
        mDefaultMediaCapCustomizer = null;
        mDefaultVideoEditorCustomizer = null;
        mDefaultImageEditorCustomizer = null;
    }

    @Override
    public String getBizName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141055")) {
            return (String) change.ipc$dispatch("141055", new Object[]{this});
        }
        // The scene name is the fixed constant "default", the same for every instance.
        return BIZE_SENCE;
    }
}
