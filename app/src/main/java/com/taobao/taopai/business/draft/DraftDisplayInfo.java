/*
 * Serializable display record for a draft: its key and cover image path.
 */
package com.taobao.taopai.business.draft;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DraftDisplayInfo implements Serializable {
    public String draftKey;
    public String coverPath;
    /**
     * Transient, so Java serialization leaves it out; it starts at -1.
     */
    transient long ikey = -1;

    static {
        ReportUtil.addClassCallTime(-1838675514);
        ReportUtil.addClassCallTime(1028243835);
    }
}
