/*
 * Holds a native template-model handle and records what kind of template it came from. Each public
 * constructor builds the native model through one of the jni_MakeTemplateModel factories and
 * passes the handle to JNIPointerHolder. The binary constructor then asks native whether the
 * result is a mistb model, the Mist3 constructor sets its flag directly, and the string
 * constructor leaves both flags false. Key lists and sub-models are read from native through the
 * held handle, and the model is released by jni_FreeTemplateModel.
 */
package com.lorrezo.dynamic.mistx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NativeTemplateModel extends JNIPointerHolder {
    private static transient IpChange $ipChange;
    /**
     * Set only by the binary constructor, from native; false for string-built models and
     * sub-models.
     */
    boolean binaryTemplate = false;
    boolean mist3Template = false;

    private NativeTemplateModel(long handle) {
        super(handle);
    }

    public NativeTemplateModel(String name, String template) {
        super(MistNative.jni_MakeTemplateModel(name, template));
    }

    public NativeTemplateModel(String name, byte[] data) {
        super(MistNative.jni_MakeTemplateModelBinary(name, data));
        // Queried after super() so getHandle() already holds the new model.
        this.binaryTemplate = MistNative.jni_IsTemplateModelMistb(getHandle());
    }

    public NativeTemplateModel(String name, byte[] data, String config, boolean flag) {
        super(MistNative.jni_MakeTemplateModelMist3(name, data, config, flag));
        this.mist3Template = true;
    }

    public boolean isBinaryBuild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82510")) {
            return ((Boolean) ipChange.ipc$dispatch("82510", new Object[]{this})).booleanValue();
        }
        return this.binaryTemplate;
    }

    public boolean isMist3Template() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82517")) {
            return ((Boolean) ipChange.ipc$dispatch("82517", new Object[]{this})).booleanValue();
        }
        return this.mist3Template;
    }

    @Override
    protected void freePointer(long handle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82477")) {
            ipChange.ipc$dispatch("82477", new Object[]{this, handle});
            return;
        }
        MistNative.jni_FreeTemplateModel(getHandle());
    }

    public String[] getNotificationKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82485")) {
            return (String[]) ipChange.ipc$dispatch("82485", new Object[]{this});
        }
        return MistNative.jni_GetNotificationKeys(getHandle());
    }

    public String[] getTemplateActionKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82504")) {
            return (String[]) ipChange.ipc$dispatch("82504", new Object[]{this});
        }
        return MistNative.jni_GetTemplateActionKeys(getHandle());
    }

    public NativeTemplateModel getSubTemplateModel(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82495")) {
            return (NativeTemplateModel) ipChange.ipc$dispatch("82495", new Object[]{this, name});
        }
        // The sub-model wraps a handle from native through the private constructor and inherits
        // mist3Template, but binaryTemplate stays false, so isBinaryBuild on a sub-model returns
        // false.
        NativeTemplateModel nativeTemplateModel = new NativeTemplateModel(MistNative.jni_GetSubTemplateModel(getHandle(), name));
        nativeTemplateModel.mist3Template = this.mist3Template;
        return nativeTemplateModel;
    }
}
