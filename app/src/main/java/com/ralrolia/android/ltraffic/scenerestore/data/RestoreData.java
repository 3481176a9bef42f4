/*
 * A serializable response holder carrying an ActionData payload plus errCode and errMsg.
 * ActionData carries a pop flag and scheme, a restore type and id, and an action cover and URL.
 */
package com.ralrolia.android.ltraffic.scenerestore.data;

import java.io.Serializable;

public class RestoreData implements Serializable {
    private static final long serialVersionUID = 3480109653960887390L;

    public ActionData data;
    public String errCode;
    public String errMsg;

    public class ActionData implements Serializable {

        private static final long serialVersionUID = -1188188884037481166L;
        public boolean hasPop;
        public String popScheme;
        public String restoreType;
        public String restoreId;
        public String actionCover;
        public String actionUrl;
    }
}
