package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.FragmentHelper;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.mapper.PageNameMapper;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.pack.ui.fragment2.FragmentContainer;

/**
 * Base fragment whose root view is the FragmentContainer built in onCreate, so onCreateView
 * depends on onCreate having run first. It handles event bus registration, leak watching, page
 * tracking and result state for subclasses.
 */
public abstract class RetailBaseFragment extends Fragment implements FragmentHelper.FragmentHelperOwner, UTPageId {
    private static transient IpChange $ipChange;
    protected View contentView;
    protected int contentViewId;
    protected EventBusWrapper eventBus;
    protected String pageId;
    private FragmentContainer content;
    private FragmentHelper fragmentResultHelper = new FragmentHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In every method, if the runtime has a replacement for this key, the call is forwarded
        // with the same arguments and the body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13577")) {
            change.ipc$dispatch("13577", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        this.eventBus = EventBusWrapper.getDefault();
        this.eventBus.register(this);

        // Generated once per onCreate and returned by getUTPageId; it is null until then.
        this.pageId = UTTrackerUtil.generatePageId();
        // Must be set before onCreateView, which reads the container from it without a null check.
        this.content = onCreateContent();

        Tracking.flushOnIdle(getClass().getSimpleName());
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13572")) {
            change.ipc$dispatch("13572", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // isInjectWithoutViews returns true by default, so every instance is watched unless a
        // subclass overrides it; onDestroy removes the watch.
        if (isInjectWithoutViews()) {
            LeakWatcher.watchFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13594")) {
            return (View) change.ipc$dispatch("13594", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The root is the container, not a layout from setContentView(int); that method only
        // records the id.
        this.contentView = this.content.getContainer();
        return this.contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13715")) {
            change.ipc$dispatch("13715", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (onNeedBindView()) {
            LeakWatcher.watchObjectInView(this, view);
        }
        // The subclass hook runs after the view has been registered with the leak watcher.
        onFragmentViewCreated(view, savedInstanceState);
    }

    @NonNull
    protected FragmentContainer onCreateContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13587")) {
            return (FragmentContainer) change.ipc$dispatch("13587", new Object[]{this});
        }
        return new FragmentContainer(this);
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13619")) {
            change.ipc$dispatch("13619", new Object[]{this});
            return;
        }
        super.onDestroyView();
        this.eventBus.unregister(this);
    }

    public void setContentView(int layoutResId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13740")) {
            change.ipc$dispatch("13740", new Object[]{this, layoutResId});
            return;
        }
        // Only stores the id; nothing in this class inflates it.
        this.contentViewId = layoutResId;
    }

    public void setContentView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13753")) {
            change.ipc$dispatch("13753", new Object[]{this, view});
            return;
        }
        // Throws if called before onCreate, since content is null until then.
        this.content.addView(view);
        LeakWatcher.releaseActivity(getActivity());
    }

    /**
     * Throws FragmentException when detached or when the host is not an AppCompatActivity; the
     * message tells the two cases apart.
     */
    public MenuInflater getSupportMenuInflater() throws BaseFragment.FragmentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13529")) {
            return (MenuInflater) change.ipc$dispatch("13529", new Object[]{this});
        }
        Activity rv = getActivity();
        if (rv instanceof AppCompatActivity) {
            return rv.getMenuInflater();
        } else {
            if (rv == null) throw new BaseFragment.FragmentException("activity is null");
            throw new BaseFragment.FragmentException("activity is not instanceof AppCompatActivity " + rv.toString());
        }
    }

    public ActionBar getSupportActionBar() throws BaseFragment.FragmentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13523")) {
            return (ActionBar) change.ipc$dispatch("13523", new Object[]{this});
        }
        FragmentActivity rv = getActivity();
        if (rv instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) rv;
            return compatActivity.getSupportActionBar();
        } else {
            if (rv == null) throw new BaseFragment.FragmentException("activity is null");
            throw new BaseFragment.FragmentException("activity is not instanceof AppCompatActivity " + rv.toString());
        }
    }

    /**
     * Final so the same helper instance is always the one whose state is saved and restored.
     */
    @Override
    public final FragmentHelper getFragmentHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13514")) {
            return (FragmentHelper) change.ipc$dispatch("13514", new Object[]{this});
        }
        return fragmentResultHelper;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13758")) {
            change.ipc$dispatch("13758", new Object[]{this, intent, requestCode});
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Final. All results go to onFragmentResult, so subclasses override that method instead.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13560")) {
            change.ipc$dispatch("13560", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        onFragmentResult(requestCode, resultCode, data);
    }

    public void onEvent(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13626")) {
            change.ipc$dispatch("13626", new Object[]{this, msg});
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13707")) {
            change.ipc$dispatch("13707", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        // The helper's state is written into the same bundle after the framework's own state.
        fragmentResultHelper.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13731")) {
            change.ipc$dispatch("13731", new Object[]{this, savedInstanceState});
            return;
        }
        // The helper is restored before super; the bundle may be null on a fresh start and is
        // passed through as is.
        fragmentResultHelper.restoreState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Returns false only when there is no host activity. AppCompat hosts use the support call.
     */
    public boolean invalidateOptionsMenu() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13541")) {
            return (Boolean) change.ipc$dispatch("13541", new Object[]{this});
        }
        Activity rv = getActivity();
        if (rv == null) return false;
        if (rv instanceof AppCompatActivity) {
            ((AppCompatActivity) rv).supportInvalidateOptionsMenu();
        } else {
            rv.invalidateOptionsMenu();
        }
        return true;
    }

    /**
     * Returns false when detached, leaving nothing to finish.
     */
    public boolean finishActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13508")) {
            return (Boolean) change.ipc$dispatch("13508", new Object[]{this});
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13609")) {
            change.ipc$dispatch("13609", new Object[]{this});
            return;
        }
        super.onDestroy();
        LeakWatcher.unwatchFragment(this);
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13516")) {
            return (String) change.ipc$dispatch("13516", new Object[]{this});
        }
        return PageNameMapper.pageNameOf(getClass());
    }

    @Override
    public String getUTPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13538")) {
            return (String) change.ipc$dispatch("13538", new Object[]{this});
        }
        return this.pageId;
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13701")) {
            change.ipc$dispatch("13701", new Object[]{this});
            return;
        }
        super.onResume();
        // Gated so subclasses that report appear and disappear themselves can return false and
        // avoid double reports.
        if (isPageTrackEnable()) {
            UTTrackerUtil.pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13687")) {
            change.ipc$dispatch("13687", new Object[]{this});
            return;
        }
        super.onPause();
        if (isPageTrackEnable()) {
            UTTrackerUtil.pageDisappear(this);
        }
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13519")) {
            return (String) change.ipc$dispatch("13519", new Object[]{this});
        }
        // Empty by default; subclasses return their own value.
        return "";
    }

    public boolean isInjectWithoutViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13548")) {
            return (Boolean) change.ipc$dispatch("13548", new Object[]{this});
        }
        return true;
    }

    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13553")) {
            return (Boolean) change.ipc$dispatch("13553", new Object[]{this});
        }
        return true;
    }

    public abstract void onAddressChanged();

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13639")) {
            change.ipc$dispatch("13639", new Object[]{this, requestCode, resultCode, data});
        }
    }

    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13661")) {
            change.ipc$dispatch("13661", new Object[]{this, view, savedInstanceState});
        }
    }

    protected boolean onNeedBindView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13671")) {
            return (Boolean) change.ipc$dispatch("13671", new Object[]{this});
        }
        return true;
    }

    /**
     * Checked exception carrying only a message.
     */
    public static class FragmentException extends Exception {
        private static final long serialVersionUID = -1119477460515541680L;

        public FragmentException(String message) {
            super(message);
        }
    }
}
