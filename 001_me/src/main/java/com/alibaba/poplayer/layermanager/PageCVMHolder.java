/*
 * Binds one page's CanvasViewModel to the PopLayerViewContainer of the activity it tracks, and
 * forwards pop requests to that view model. The container is looked up lazily: attach clears
 * isInit, and the next acceptRequests call asks the LayerManager's query for the container and
 * hands its canvas to the view model before passing the requests on. The activity and the
 * container are held only through weak references. Removal, hanging of embedded requests and
 * view-ready notices go straight to the view model without touching the container.
 */
package com.alibaba.poplayer.layermanager;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.view.PopLayerViewContainer;
import com.alibaba.poplayer.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PageCVMHolder implements ICVMHolderAction{
    private boolean isInit = false;
    private LayerManager mLayerManager;
    //维护当前最顶层的activity
    private WeakReference<Activity> mCurActivityRef;
    private CanvasViewModel mCanvasViewModel;
    private WeakReference<PopLayerViewContainer> mContainer;

    public PageCVMHolder(LayerManager layerManager ,Activity activity) {
        mLayerManager = layerManager;
        mCurActivityRef = new WeakReference<Activity>(activity);
        mCanvasViewModel = new CanvasViewModel(2);
    }

    /**
     * Runs once per attach cycle; if the weakly held activity is already gone it returns without
     * setting isInit, so a later call tries again.
     */
    private void initFrameContainerIfNeed() {
        if(isInit) {
            return;
        }
        final Activity activity = Utils.getObjectFromWeak(mCurActivityRef);
        if(activity == null) {
            return;
        }
        PopLayerViewContainer container = mLayerManager.mQuery.findContainer(activity);
        mCanvasViewModel.setCanvas(container.getCanvas());
        mContainer = new WeakReference<PopLayerViewContainer>(container);
        isInit = true;
    }

    @Override
    public void attach(Activity activity) {
        // Only a child activity replaces the tracked one; for any other activity the one from
        // construction or an earlier attach stays tracked.
        if(Utils.isChildActivity(activity)) {
            mCurActivityRef = new WeakReference<Activity>(activity);
        }
        //下次接收请求时重新初始化容器
        isInit = false;
    }


    @Override
    public void acceptRequests(ArrayList<PopRequest> raw) {
        // The container and canvas must be in place before the view model receives requests, so
        // initialization runs first.
        initFrameContainerIfNeed();
        mCanvasViewModel.acceptRequests(raw);
    }

    @Override
    public void removeRequests(ArrayList<PopRequest> requests) {
        mCanvasViewModel.removeRequests(requests);
    }

    @Override
    public void hangEmbedRequests(ArrayList<PopRequest> raw) {
        mCanvasViewModel.hangEmbedRequest(raw);
    }

    @Override
    public void viewReadyNotify(PopRequest request) {
        mCanvasViewModel.viewReadyNotify(request);
    }

    /**
     * Null until the first successful initialization; after that it points to the container found
     * for the tracked activity.
     */
    public WeakReference<PopLayerViewContainer> getContainer() {
        return mContainer;
    }
}
