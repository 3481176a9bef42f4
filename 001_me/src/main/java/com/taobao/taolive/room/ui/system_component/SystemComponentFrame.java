/*
 * Hosts the live room's system component area. It inflates a parent layout, fetches the room's
 * component list, and starts a child controller in its ViewStub for each kind of component the
 * response names. init sends the request with this frame as listener, and onSuccess decides which
 * children to create; the error callbacks do nothing, so no children appear then. The isDestroy
 * flag stops children from being created when a response arrives after teardown.
 */
package com.taobao.taolive.room.ui.system_component;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import me.ele.R;

/**
 * 系统区域容器
 */
public class SystemComponentFrame extends BaseFrame implements INetworkListener {
    /**
     * Set by destroy and never reset; checked before any child is created.
     */
    private boolean isDestroy = false;

    public SystemComponentFrame(Context context, boolean landscape, TBLiveDataModel liveDataModel) {
        super(context, landscape, liveDataModel);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_room_interactive_system_component_parent);
            mContainer = stub.inflate();
        }
    }

    public void init() {
        // The result comes back through this frame's listener callbacks, and by then onCreateView
        // must have run so that mContainer holds the child stubs.
        ComponentListInfo.getInstance().getComponentList(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    protected void destroy() {
        isDestroy = true;
    }

    protected void initIntimacyFrame() {
        // Skips creation if the response came after teardown or the parent view was never
        // inflated.
        if (isDestroy || mContainer == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) mContainer.findViewById(R.id.taolive_room_interactive_system_component_intimacy);
        if (viewStub != null) {
            // The child view is created before init so the controller has its layout when it
            // starts; addComponent then registers it as a child of this frame.
            IntimacyController intimacyController = new IntimacyController(mContext, mLandscape, mLiveDataModel, false);
            intimacyController.onCreateView(viewStub);
            intimacyController.init();
            addComponent(intimacyController);
        }
    }

    protected void initRankModuleFrame() {
        if (isDestroy || mContainer == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) mContainer.findViewById(R.id.taolive_room_interactive_system_component_rank_module);
        if (viewStub != null) {
            RankModuleController rankModuleController = new RankModuleController(mContext, mLandscape, mLiveDataModel);
            // onCreateView must come first: init schedules its timer on the layout that
            // onCreateView sets, and would skip the timer otherwise.
            rankModuleController.onCreateView(viewStub);
            rankModuleController.init();
            addComponent(rankModuleController);
        }
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        // Other response types are ignored.
        if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
            MtopMediaplatformDetailComponentlistResponse response = (MtopMediaplatformDetailComponentlistResponse) netBaseOutDo;
            if (response == null || response.getData() == null || response.getData().result == null) {
                return;
            }

            boolean intimacy = false;
            boolean rankModule = false;

            // Scans every listed component; duplicates set the same flag again, and unknown names
            // are ignored.
            for (MtopMediaplatformDetailComponentlistResponseData.Component comp : response.getData().result) {
                if ("@ali/alivemodx-common-intimacy".equals(comp.fedName)) {
                    intimacy = true;
                } else if ("@ali/alivemod-live-rank-new".equals(comp.fedName) || "@ali/alivemod-topic-rank".equals(comp.fedName)) {
                    rankModule = true;
                }
            }

            // Children are created only after the full scan, each at most once per response.
            if (intimacy) {
                initIntimacyFrame();
            }

            if (rankModule) {
                initRankModuleFrame();
            }
        }
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {

    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {

    }
}
