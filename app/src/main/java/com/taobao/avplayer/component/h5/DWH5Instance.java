/*
 * Holds the DWContext an H5 component instance is created with, alongside a public DWComponent
 * field the constructor never sets.
 */
package com.taobao.avplayer.component.h5;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWH5Instance implements IDWComponentInstance{

    /**
     * Starts null; nothing in this class assigns it.
     */
    public DWComponent mComponent;
    public DWContext mDWContext;

    static {
        ReportUtil.addClassCallTime(94002783);
        ReportUtil.addClassCallTime(-222551246);
    }

    public DWH5Instance(DWContext dwContext){
        this.mDWContext = dwContext;
    }
}
