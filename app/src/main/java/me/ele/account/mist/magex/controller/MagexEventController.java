/*
 * Builds a screen object with the safe-area insets in dp once per controller, then stores it under
 * "screen" in each template state passed to initialState, unless a registered IpChange patch
 * handles the call instead.
 */
package me.ele.account.mist.magex.controller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.mist.ItemController;
import me.ele.performance.core.AppMethodBeat;

public class MagexEventController extends ItemController {

    private static transient IpChange $ipChange;

    /**
     * Built once in the constructor and put by reference into every state this controller
     * initializes.
     */
    protected TemplateObject mScreen;

    static {
        AppMethodBeat.i(35211);
        ReportUtil.addClassCallTime(-1059237742);
        AppMethodBeat.o(35211);
    }

    public MagexEventController(MistItem item) {
        super(item);
        AppMethodBeat.i(35209);
        this.mScreen = new TemplateObject();
        TemplateObject safeAreaObj = new TemplateObject();
        // Top inset is the status bar height in dp when immersive mode is supported, otherwise 0.
        safeAreaObj.put("top", Integer.valueOf(DisplayUtils.pxToDp(DeviceUtil.isImmersiveSupported() ? DisplayUtils.getStatusBarHeight() : 0)));
        safeAreaObj.put("bottom", Integer.valueOf(DisplayUtils.pxToDp(DisplayUtils.getNavigationBarHeight())));
        this.mScreen.put("safeArea", safeAreaObj);
        AppMethodBeat.o(35209);
    }

    @Override
    public void initialState(TemplateObject state) {
        AppMethodBeat.i(35210);
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method, it handles the call and no screen entry is
        // set here.
        if (AndroidInstantRuntime.support(ipChange, "26020")) {
            ipChange.ipc$dispatch("26020", new Object[]{this, state});
            AppMethodBeat.o(35210);
            return;
        }
        state.put("screen", this.mScreen);
        AppMethodBeat.o(35210);
    }
}
