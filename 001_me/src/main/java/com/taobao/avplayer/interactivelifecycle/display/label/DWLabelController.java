/*
 * Builds the label (type "4") timeline entries once per controller. render reads that type's JSON
 * array from the inherited interactive video object and wraps each element in a DWTimelineObject.
 * It then makes one DWInteractiveInfo per element, holding its times, tracking params and a
 * component info for each of the three screen modes, and adds it to the shared list and to save.
 * getComponentClass returns the Weex label component for Weex entries when Weex is supported, the
 * H5 component for H5 entries, otherwise null.
 */
package com.taobao.avplayer.interactivelifecycle.display.label;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentManager;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWBaseTimelineInteractive;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveInfo;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.utils.DWConstant;
import com.taobao.avplayer.utils.DWSystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 打标管理器
 */
public class DWLabelController extends DWBaseTimelineInteractive {

    public DWLabelController(DWContext context, DWInteractiveView view) {
        super(context, view);
    }


    /**
     * Set at the start of the first render, before the array is checked, so a later render does
     * nothing even if the first one found no array.
     */
    private boolean mInit;
    private DWTimelineObject[] mOrderedTimelineObjs;

    @Override
    public void render() {
        /**
         * 防止重复创建
         */
        if(mInit){
            return;
        }
        mInit=true;

        JSONArray array = mDWInteractiveVideoObject.getInteractive(type());
        if (array == null) {
            return;
        }
        int length = array.length();
        // Replaces the inherited list with a fresh one sized to the entry count; inserting at
        // index i below then just appends, keeping the JSON order.
        mInteractiveComponents=new ArrayList<>(length);
        mOrderedTimelineObjs = new DWTimelineObject[length];
        for (int i = 0;i<length;i++){
            mOrderedTimelineObjs[i] = new DWTimelineObject(array.optJSONObject(i));
        }
        for (int i = 0; i < mOrderedTimelineObjs.length; i++) {
            DWTimelineObject timelineObject = mOrderedTimelineObjs[i];
            DWInteractiveInfo interactiveInfo = new DWInteractiveInfo();
            interactiveInfo.startTime = timelineObject.getStartTime();
            interactiveInfo.endTime = timelineObject.getEndTime();
            interactiveInfo.normalComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.NORMAL);
            interactiveInfo.portraitFullScreenInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            interactiveInfo.landscapeComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
            interactiveInfo.utParams = timelineObject.getUtParams();
            mInteractiveComponents.add(i,interactiveInfo);
            save(interactiveInfo.normalComponentInfo, interactiveInfo.portraitFullScreenInfo, interactiveInfo.landscapeComponentInfo);
        }
    }

    @Override
    protected Class<? extends DWComponent> getComponentClass(DWInteractiveObject interactiveObject) {
        if (null == interactiveObject) {
            return null;
        }
        Class<? extends DWComponent> componentClz = null;
        String type = interactiveObject.getType();
        // The type match ignores case; a Weex entry on a system without Weex support goes on to
        // the H5 check and gets null if that fails too.
        if (type.equalsIgnoreCase(DWConstant.WEEX) && DWSystemUtils.sIsSupportWeex) {
            componentClz = DWComponentManager.getComponentByType(DWConstant.LABEL_WEEX);
        } else if (type.equalsIgnoreCase(DWConstant.H5)) {
            componentClz = DWComponentManager.getComponentByType(DWConstant.H5);
        }

        return componentClz;
    }

    @Override
    public String type() {
        return "4";
    }
}
