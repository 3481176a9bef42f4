/*
 * Forms one part of the live-room screen and passes each lifecycle, data-binding and status call
 * to its child components, in the order they were added. Subclasses build mContainer in one of the
 * onCreateView overloads. show, hide and getComponentView act on that view, and they do nothing or
 * return null until it exists. The four appear and disappear calls first record the frame's own
 * stage in mViewStatus and then pass the call on. onDestroy passes the call on and then drops all
 * children.
 */
package com.taobao.alilive.aliliveframework.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the live room screen: it builds its view from a stub or into a container, holds child
 * frames, and hands the room's lifecycle, data and video-status calls down to them.
 */
public class BaseFrame implements IComponent {
    /**
     * These are the values of mViewStatus, set by onWillAppear through onDidDisappear. STATUS_INIT
     * stays until the first of those calls.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_WILL_APPEAR = 1;
    public static final int STATUS_DID_APPEAR = 2;
    public static final int STATUS_WILL_DISAPPEAR = 3;
    public static final int STATUS_DID_DISAPPEAR = 4;

    protected Context mContext;
    protected View mContainer;
    protected boolean mLandscape;
    protected TBLiveDataModel mLiveDataModel;
    /**
     * addComponent keeps this list free of null and duplicates, in the order of first adds.
     */
    protected final List<IComponent> mComponents = new ArrayList<>();
    protected int mViewStatus = STATUS_INIT;

    public BaseFrame(Context context) {
        this(context, false);
    }

    public BaseFrame(Context context, boolean landscape) {
        this(context, landscape, null);
    }

    /**
     * liveDataModel may be null here; onBindData replaces it later.
     */
    public BaseFrame(Context context, boolean landscape, TBLiveDataModel liveDataModel) {
        mContext = context;
        mLandscape = landscape;
        mLiveDataModel = liveDataModel;
    }

    /** Builds the frame's view from the stub; frames with a view override this. */
    public void onCreateView(ViewStub viewStub) {
    }

    /** Builds the frame's view into the container; frames with a view override this. */
    public void onCreateView(ViewGroup container) {
    }

    @Override
    public void addComponent(IComponent component) {
        // contains uses equals, so a component equal to one already held is ignored and keeps its
        // first position.
        if (component != null && !mComponents.contains(component)) {
            mComponents.add(component);
        }
    }

    @Override
    public void deleteComponent(IComponent component) {
        mComponents.remove(component);
    }

    @Override
    public void clearComponent() {
        mComponents.clear();
    }

    @Override
    public IComponent getComponentByName(String name) {
        if (name == null) {
            return null;
        }
        // Returns the first child in add order whose name matches. For BaseFrame children the name
        // is the simple class name, so of two children of one class only the earlier is found.
        for (IComponent component : mComponents) {
            if (name.equals(component.getComponentName())) {
                return component;
            }
        }
        return null;
    }

    @Override
    public String getComponentName() {
        // An anonymous subclass gets an empty simple name, so getComponentByName cannot find it by
        // a class name.
        return getClass().getSimpleName();
    }

    @Override
    public View getComponentView() {
        return mContainer;
    }

    /** The view that the frame built, or null before it did. */
    public View getContainerView() {
        return mContainer;
    }

    @Override
    public View getViewByName(String name) {
        IComponent component = getComponentByName(name);
        // Returns null when no child has the name, and, for a BaseFrame child, also before that
        // child has built its view.
        return component == null ? null : component.getComponentView();
    }

    @Override
    public int getViewStatus() {
        return mViewStatus;
    }

    @Override
    public void show() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(TBLiveDataModel liveDataModel) {
        // The new model is stored before the children see it, so a child that asks this frame
        // reads the new model.
        mLiveDataModel = liveDataModel;
        // The loop runs over a copy, so a child can add or remove components during the call
        // without a ConcurrentModificationException; every child in the copy is still called.
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onBindData(liveDataModel);
        }
    }

    @Override
    public void onCreate() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onDestroy();
        }
        // The list is cleared only after the loop, so every child gets onDestroy first. Afterwards
        // the frame holds no children, and later calls reach none unless children are added again.
        mComponents.clear();
    }

    @Override
    public void onResume() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onStop();
        }
    }

    @Override
    public void onPreloadView() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onPreloadView();
        }
    }

    @Override
    public void onUnloadView() {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onUnloadView();
        }
    }

    @Override
    public void onStatusChange(int status, Object data) {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onStatusChange(status, data);
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onVideoStatusChanged(status);
        }
    }

    @Override
    public void onWillAppear() {
        // The status is set before the children are told, so a child that reads this frame's
        // getViewStatus during the call already sees the new stage.
        mViewStatus = STATUS_WILL_APPEAR;
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onWillAppear();
        }
    }

    @Override
    public void onDidAppear() {
        mViewStatus = STATUS_DID_APPEAR;
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onDidAppear();
        }
    }

    @Override
    public void onWillDisappear() {
        mViewStatus = STATUS_WILL_DISAPPEAR;
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onWillDisappear();
        }
    }

    @Override
    public void onDidDisappear() {
        mViewStatus = STATUS_DID_DISAPPEAR;
        for (IComponent component : new ArrayList<>(mComponents)) {
            component.onDidDisappear();
        }
    }
}
