/*
 * Gives image-editing, capture and video-editing screens one base module that lazily builds a
 * single CustomFragment and hands most lifecycle work to it: activity results, state updates,
 * complete, commit, rollback and draft save/restore. Chained setters fill in the editor session,
 * TaopaiParams, Bundle and RecorderModel the module carries. Each forwarding method goes through
 * the no-argument getFragment, so the first such call creates the fragment if no getter has yet.
 * Enter and hide animations default to none, so both durations default to zero.
 */
package com.taobao.taopai.container.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.media.task.SequenceBuilder;

public abstract class CustomModule implements IImageEditorModule, IMediaCaptureModule, IVideoEditorModule {
    /**
     * Shared by all instances: when AndroidInstantRuntime.support accepts it for a method's id
     * string, that method passes this and its arguments to ipc$dispatch, and in most methods
     * returns that result without running the code below.
     */
    private static transient IpChange $ipChange;

    /**
     * Built on the first call to either getFragment overload and reused afterwards, so every
     * forwarding call reaches the same fragment.
     */
    private CustomFragment mFragment;

    static {
        ReportUtil.addClassCallTime(-1506387028);
        ReportUtil.addClassCallTime(-41995576);
        ReportUtil.addClassCallTime(2047949850);
        ReportUtil.addClassCallTime(1287880954);
    }

    public CustomModule() {
    }

    /**
     * The callback matters only when no fragment exists yet; a later call with another callback
     * gets the existing fragment back unchanged.
     */
    public final CustomFragment getFragment(IPlugin.PluginCallback callback) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139038")) {
            return (CustomFragment) change.ipc$dispatch("139038", new Object[]{this, callback});
        }
        if (mFragment == null) {
            mFragment = createFragment(callback);
            // Linked back at once so the fragment can reach this module, for example its editor
            // session or parameters.
            mFragment.setModule(this);
        }
        return mFragment;
    }

    /**
     * Reports creation without forcing it, unlike getFragment and the forwarding methods, which
     * build the fragment when it is missing.
     */
    public boolean isCustomFragmentCreated() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139112")) {
            return (Boolean) change.ipc$dispatch("139112", new Object[]{this});
        }
        return mFragment != null;
    }

    public final CustomFragment getFragment() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139042")) {
            return (CustomFragment) change.ipc$dispatch("139042", new Object[]{this});
        }
        // The path used by every forwarding method below, so a fragment created here never
        // receives a plugin callback.
        if (mFragment == null) {
            mFragment = createFragment();
            mFragment.setModule(this);
        }
        return mFragment;
    }

    /**
     * The default ignores the callback and falls back to the abstract factory; subclasses override
     * it to make use of the callback.
     */
    protected CustomFragment createFragment(IPlugin.PluginCallback callback) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138953")) {
            return (CustomFragment) change.ipc$dispatch("138953", new Object[]{this, callback});
        }
        return this.createFragment();
    }

    /**
     * Must return a non-null fragment, because both getFragment overloads call setModule on the
     * result straight away.
     */
    protected abstract CustomFragment createFragment();

    /**
     * Null by default, meaning this module offers no candidate size for the given original
     * dimensions; subclasses override to supply one.
     */
    public Size getCandidateSize(int originalWidth, int originalHeight) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138963")) {
            return (Size) change.ipc$dispatch("138963", new Object[]{this, originalWidth, originalHeight});
        }
        return null;
    }

    @Override
    public long getEnterDuration() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139016")) {
            return (Long) change.ipc$dispatch("139016", new Object[]{this});
        }
        Animation enterAnim = getEnterAnimation();
        // Taken from the enter animation: a 300 ms animation gives 300, and no animation gives 0.
        return enterAnim == null ? 0 : enterAnim.getDuration();
    }

    @Override
    public Animation getEnterAnimation() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139010")) {
            return (Animation) change.ipc$dispatch("139010", new Object[]{this});
        }
        return null;
    }

    @Override
    public long getHideDuration() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139057")) {
            return (Long) change.ipc$dispatch("139057", new Object[]{this});
        }
        Animation hideAnim = getHideAnimation();
        return hideAnim == null ? 0 : hideAnim.getDuration();
    }

    @Override
    public Animation getHideAnimation() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139050")) {
            return (Animation) change.ipc$dispatch("139050", new Object[]{this});
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139232")) {
            change.ipc$dispatch("139232", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Because getFragment creates the fragment on demand, a result arriving before the
        // fragment was built still reaches a fresh one.
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateState(String key, Object value) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139362")) {
            change.ipc$dispatch("139362", new Object[]{this, key, value});
            return;
        }
        getFragment().stateUpdated(key, value);
    }

    @Override
    public void complete(final SequenceBuilder compiler) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138931")) {
            change.ipc$dispatch("138931", new Object[]{this, compiler});
            return;
        }
        getFragment().complete(compiler);
    }

    @Override
    public void commit() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138921")) {
            change.ipc$dispatch("138921", new Object[]{this});
            return;
        }
        getFragment().commit();
    }

    @Override
    public void rollback() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139281")) {
            change.ipc$dispatch("139281", new Object[]{this});
            return;
        }
        getFragment().rollback();
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelper) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139316")) {
            change.ipc$dispatch("139316", new Object[]{this, draftHelper});
            return;
        }
        getFragment().saveDraft(draftHelper);
    }

    @Override
    public void restoreDraft(int type, Object data) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139273")) {
            change.ipc$dispatch("139273", new Object[]{this, type, data});
            return;
        }
        getFragment().restoreDraft(type, data);
    }

    /**
     * Empty hook for subclasses; it runs only through destroy.
     */
    protected void onDestroy() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139261")) {
            change.ipc$dispatch("139261", new Object[]{this});
        }
    }

    /**
     * Package-private, so only code in this package, such as CustomModuleGroup.destroy, can end a
     * module.
     */
    void destroy() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138956")) {
            change.ipc$dispatch("138956", new Object[]{this});
            return;
        }
        this.onDestroy();
    }

    /**
     * Stays null until setEditSession is called.
     */
    private MediaEditorSession mEditorSession;

    public MediaEditorSession getEditorSession() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "138999")) {
            return (MediaEditorSession) change.ipc$dispatch("138999", new Object[]{this});
        }
        return mEditorSession;
    }

    /**
     * Returns this so setup can be chained, e.g.
     * module.setEditSession(session).setTaopaiParameters(params).setRecorderModel(model).
     */
    public final CustomModule setEditSession(final MediaEditorSession session) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139342")) {
            return (CustomModule) change.ipc$dispatch("139342", new Object[]{this, session});
        }
        mEditorSession = session;
        return this;
    }

    private TaopaiParams mTaopaiParams;

    public TaopaiParams getTaopaiParams() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139103")) {
            return (TaopaiParams) change.ipc$dispatch("139103", new Object[]{this});
        }
        return mTaopaiParams;
    }

    public final CustomModule setTaopaiParameters(final TaopaiParams taopaiParams) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139355")) {
            return (CustomModule) change.ipc$dispatch("139355", new Object[]{this, taopaiParams});
        }
        mTaopaiParams = taopaiParams;
        return this;
    }

    private Bundle mBundle;

    public final CustomModule setBundle(final Bundle bundle) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139328")) {
            return (CustomModule) change.ipc$dispatch("139328", new Object[]{this, bundle});
        }
        mBundle = bundle;
        return this;
    }

    private RecorderModel mRecorderModel;

    public RecorderModel getRecorderModel() {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139069")) {
            return (RecorderModel) change.ipc$dispatch("139069", new Object[]{this});
        }
        return mRecorderModel;
    }

    public final CustomModule setRecorderModel(final RecorderModel recorderModel) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139353")) {
            return (CustomModule) change.ipc$dispatch("139353", new Object[]{this, recorderModel});
        }
        mRecorderModel = recorderModel;
        return this;
    }

    /**
     * The default body neither merges anything nor calls the callback; modules that take part in
     * image merging override it.
     */
    @Override
    public void merge(final int requestCode, final Context context, final int fallbackWidth, final int fallbackHeight, final Object returnValue, final ImageMergeCallback callback) {
        IpChange change = CustomModule.$ipChange;
        if (AndroidInstantRuntime.support(change, "139151")) {
            change.ipc$dispatch("139151", new Object[]{this, requestCode, context, fallbackWidth, fallbackHeight, returnValue, callback});
        }
    }
}
