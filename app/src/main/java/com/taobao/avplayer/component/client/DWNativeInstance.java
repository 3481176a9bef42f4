/*
 * Holds the DWContext a native component instance is created with, plus a public DWComponent slot
 * that the constructor leaves null for other code to assign.
 */
package com.taobao.avplayer.component.client;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWNativeInstance implements IDWComponentInstance{

    public DWComponent mComponent;
    public DWContext mDWContext;

    static {
        // Runs once when the class loads, handing two fixed codes to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1741422101);
        ReportUtil.addClassCallTime(-222551246);
    }

    public DWNativeInstance(DWContext dwContext){
        this.mDWContext = dwContext;
    }
}
