/*
 * Supplies a base fragment that inflates a layout id or uses a preset view as its content,
 * registers with the default EventBusWrapper, and generates a page id for UT tracking. It reports
 * page appear and disappear on resume and pause. Because onCreateView and onViewCreated are final,
 * subclasses choose their content with setContentView before the view is created and do their view
 * setup in onFragmentViewCreated. Activity results reach onFragmentResult, and FragmentHelper
 * state is saved and restored alongside the fragment. Each method first checks
 * AndroidInstantRuntime for its key and, if the key is supported, hands the call to ipc$dispatch
 * instead of running its body.
 */
package me.ele.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.mapper.PageNameMapper;

public abstract class BaseFragment extends Fragment implements ITrackPage, ITrackSwitch, FragmentHelper.FragmentHelperOwner, UTPageId {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set to the default wrapper in onCreate and unregistered in onDestroyView; null before
     * onCreate runs.
     */
    protected EventBusWrapper eventBus;
    /**
     * Captured in onAttach and returned by getContext; this class never clears it.
     */
    private Activity activity;
    private View contentView;
    /**
     * A layout resource id; any value above 0 makes onCreateView inflate it, replacing a view
     * given through setContentView(View).
     */
    private int contentViewId;
    private FragmentHelper fragmentResultHelper = new FragmentHelper(this);
    /**
     * False until the first onResume finishes; it separates the first appearance, which is posted,
     * from later ones, which are reported at once.
     */
    private boolean hasResumed;
    /**
     * Starts true so a fragment that never calls setSelected is still tracked; page tracking in
     * onResume and onPause runs only while this is true.
     */
    private boolean isSelected = true;
    /**
     * Generated in onCreate and returned by getUTPageId; null before onCreate.
     */
    protected String pageId;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69680")) {
            ipChange.ipc$dispatch("69680", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.eventBus = EventBusWrapper.getDefault();
        // The matching unregister is in onDestroyView, not onDestroy.
        this.eventBus.register(this);
        // Each onCreate generates a fresh id, so a recreated fragment reports a new page id.
        this.pageId = UTTrackerUtil.generatePageId();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69666")) {
            ipChange.ipc$dispatch("69666", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        this.activity = activity;
        // isInjectWithoutViews defaults to true, so every attached fragment is watched unless a
        // subclass returns false; onDestroy calls unwatchFragment in either case.
        if (isInjectWithoutViews()) {
            LeakWatcher.watchFragment(this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69693")) {
            return (View) ipChange.ipc$dispatch("69693", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // For example, after setContentView(someLayoutId) the layout is inflated without being
        // attached to the container; with an id of 0 the view set by setContentView(View) is
        // returned, or null if none was set.
        if (this.contentViewId > 0) {
            this.contentView = layoutInflater.inflate(this.contentViewId, viewGroup, false);
        }
        return this.contentView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69798")) {
            ipChange.ipc$dispatch("69798", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        // onNeedBindView defaults to true, so the view is passed to LeakWatcher unless a subclass
        // opts out.
        if (onNeedBindView()) {
            LeakWatcher.watchObjectInView(this, view);
        }
        // Subclass setup runs after the superclass and LeakWatcher steps.
        onFragmentViewCreated(view, bundle);
    }

    protected boolean onNeedBindView() {
        IpChange ipChange = $ipChange;
        // Defaults to true; override it to keep the created view from being passed to LeakWatcher.
        return AndroidInstantRuntime.support(ipChange, "69746") ? ((Boolean) ipChange.ipc$dispatch("69746", new Object[]{this})).booleanValue() : true;
    }

    /**
     * Empty by default; override it to set up the content view, since onViewCreated cannot be
     * overridden.
     */
    protected void onFragmentViewCreated(View view, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69741")) {
            ipChange.ipc$dispatch("69741", new Object[]{this, view, bundle});
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69713")) {
            ipChange.ipc$dispatch("69713", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // After this, events stop reaching the fragment once its view is torn down, even though
        // the fragment itself may live on.
        this.eventBus.unregister(this);
    }

    public void setContentView(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69815")) {
            ipChange.ipc$dispatch("69815", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Takes effect only if set before onCreateView, the only place the id is read.
        this.contentViewId = i;
    }

    public void setContentView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69826")) {
            ipChange.ipc$dispatch("69826", new Object[]{this, view});
            return;
        }
        // Used only while contentViewId is 0 or less, because a positive id makes onCreateView
        // inflate a view and overwrite this one.
        this.contentView = view;
    }

    public MenuInflater getSupportMenuInflater() throws FragmentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69551")) {
            return (MenuInflater) ipChange.ipc$dispatch("69551", new Object[]{this});
        }
        // The host must be an AppCompatActivity; a null host and any other activity type each
        // raise FragmentException with a matching message.
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            return activity.getMenuInflater();
        }
        if (activity == null) {
            throw new FragmentException("activity is null");
        }
        throw new FragmentException("activity is not instanceof AppCompatActivity " + activity.toString());
    }

    public ActionBar getSupportActionBar() throws FragmentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69538")) {
            return (ActionBar) ipChange.ipc$dispatch("69538", new Object[]{this});
        }
        // Same host rules as getSupportMenuInflater; the returned action bar can still be whatever
        // AppCompatActivity returns.
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        if (activity == null) {
            throw new FragmentException("activity is null");
        }
        throw new FragmentException("activity is not instanceof AppCompatActivity " + activity.toString());
    }

    @Override // me.ele.base.ui.FragmentHelper.FragmentHelperOwner
    public final FragmentHelper getFragmentHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69509")) {
            return (FragmentHelper) ipChange.ipc$dispatch("69509", new Object[]{this});
        }
        return this.fragmentResultHelper;
    }

    @Override // androidx.fragment.app.Fragment
    public void startActivityForResult(Intent intent, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69842")) {
            ipChange.ipc$dispatch("69842", new Object[]{this, intent, Integer.valueOf(i)});
            return;
        }
        super.startActivityForResult(intent, i);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69644")) {
            ipChange.ipc$dispatch("69644", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
            return;
        }
        // Final so every result is delivered through onFragmentResult.
        onFragmentResult(i, i2, intent);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69790")) {
            ipChange.ipc$dispatch("69790", new Object[]{this, bundle});
            return;
        }
        super.onSaveInstanceState(bundle);
        // Saved after the superclass writes its entries; onViewStateRestored reads it back before
        // the superclass runs.
        this.fragmentResultHelper.saveState(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69805")) {
            ipChange.ipc$dispatch("69805", new Object[]{this, bundle});
            return;
        }
        this.fragmentResultHelper.restoreState(bundle);
        super.onViewStateRestored(bundle);
    }

    public boolean invalidateOptionsMenu() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69582")) {
            return ((Boolean) ipChange.ipc$dispatch("69582", new Object[]{this})).booleanValue();
        }
        // Returns false when there is no host; otherwise it uses supportInvalidateOptionsMenu for
        // AppCompat hosts and the platform method for other hosts, and returns true either way.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
            return true;
        } else {
            activity.invalidateOptionsMenu();
            return true;
        }
    }

    public boolean finishActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69477")) {
            return ((Boolean) ipChange.ipc$dispatch("69477", new Object[]{this})).booleanValue();
        }
        // The result tells whether a host activity was present to finish.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        activity.finish();
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        IpChange ipChange = $ipChange;
        // Returns the activity stored in onAttach rather than the superclass context, so it stays
        // null before the first attach.
        return AndroidInstantRuntime.support(ipChange, "69486") ? (Context) ipChange.ipc$dispatch("69486", new Object[]{this}) : this.activity;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69709")) {
            ipChange.ipc$dispatch("69709", new Object[]{this});
            return;
        }
        super.onDestroy();
        LeakWatcher.unwatchFragment(this);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        // Looks the name up by runtime class, so each subclass is mapped on its own.
        return AndroidInstantRuntime.support(ipChange, "69525") ? (String) ipChange.ipc$dispatch("69525", new Object[]{this}) : PageNameMapper.getPageName(getClass());
    }

    @Override // com.ralrolia.android.ltracker.ext.ITrackPage
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        // Empty string by default; subclasses supply their own value.
        return AndroidInstantRuntime.support(ipChange, "69530") ? (String) ipChange.ipc$dispatch("69530", new Object[]{this}) : "";
    }

    public boolean isInjectWithoutViews() {
        IpChange ipChange = $ipChange;
        // Defaults to true, which makes onAttach register the fragment with LeakWatcher.
        return AndroidInstantRuntime.support(ipChange, "69591") ? ((Boolean) ipChange.ipc$dispatch("69591", new Object[]{this})).booleanValue() : true;
    }

    @Override // com.ralrolia.android.ltracker.ext.ITrackSwitch
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        // Defaults to true; returning false turns off the appear and disappear reports in onResume
        // and onPause.
        return AndroidInstantRuntime.support(ipChange, "69597") ? ((Boolean) ipChange.ipc$dispatch("69597", new Object[]{this})).booleanValue() : true;
    }

    @Override // com.ralrolia.android.ltracker.ext.ITrackSwitch
    public boolean isViewExpoTrackEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69632") ? ((Boolean) ipChange.ipc$dispatch("69632", new Object[]{this})).booleanValue() : true;
    }

    @Override // me.ele.base.utils.UTPageId
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69563") ? (String) ipChange.ipc$dispatch("69563", new Object[]{this}) : this.pageId;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69773")) {
            ipChange.ipc$dispatch("69773", new Object[]{this});
            return;
        }
        super.onResume();
        // Both the tracking switch and the selection flag must be true for anything to be
        // reported.
        if (isPageTrackEnable() && isSelected()) {
            // The first appearance is posted to the LTrackerUtils main handler, so it runs after
            // the current main-thread work; later resumes report at once.
            if (!this.hasResumed) {
                // First resume: report the page appearance after the current main-thread work
                LTrackerUtils.mainHandler().post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "69441")) {
                            ipChange.ipc$dispatch("69441", new Object[]{this});
                            return;
                        }
                        UTTrackerUtil.pageAppear(BaseFragment.this);
                    }
                });
            } else {
                UTTrackerUtil.pageAppear(this);
            }
        }
        // Set even when tracking is skipped, so a fragment first resumed while unselected reports
        // its next appearance immediately.
        this.hasResumed = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69755")) {
            ipChange.ipc$dispatch("69755", new Object[]{this});
            return;
        }
        super.onPause();
        // Checked at pause time, so the result depends on isSelected as it is now, not as it was
        // at resume.
        if (isPageTrackEnable() && isSelected()) {
            UTTrackerUtil.pageDisappear(this);
        }
    }

    public void setSelected(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69833")) {
            ipChange.ipc$dispatch("69833", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // Only stores the flag; it takes effect at the next onResume or onPause.
        this.isSelected = z;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69615") ? ((Boolean) ipChange.ipc$dispatch("69615", new Object[]{this})).booleanValue() : this.isSelected;
    }

    @Override
    public Object trackContext() {
        IpChange ipChange = $ipChange;
        // The fragment itself serves as the tracking context.
        return AndroidInstantRuntime.support(ipChange, "69861") ? (Object) ipChange.ipc$dispatch("69861", new Object[]{this}) : this;
    }

    /**
     * Empty by default; a string-event hook for subclasses to override.
     */
    public void onEvent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69719")) {
            ipChange.ipc$dispatch("69719", new Object[]{this, str});
        }
    }

    @Override // me.ele.base.ui.FragmentHelper.FragmentHelperOwner
    public void onFragmentResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69724")) {
            ipChange.ipc$dispatch("69724", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
        }
    }

    /**
     * Thrown by getSupportMenuInflater and getSupportActionBar when the host is null or not an
     * AppCompatActivity.
     */
    public static class FragmentException extends Exception {
        private static final long serialVersionUID = -1119477460515541680L;

        public FragmentException(String str) {
            super(str);
        }
    }
}
