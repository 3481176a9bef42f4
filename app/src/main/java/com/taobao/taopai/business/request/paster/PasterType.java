/*
 * Sticker category holding a name and a video material code. PasterData uses it as its type, and
 * it keeps a fixed serialVersionUID for serialization.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PasterType implements Serializable {

    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = -308112515374893892L;

    public String name;
    public String videoMaterialCode;

    static {
        ReportUtil.addClassCallTime(-1023867616);
        ReportUtil.addClassCallTime(1028243835);
    }


}
