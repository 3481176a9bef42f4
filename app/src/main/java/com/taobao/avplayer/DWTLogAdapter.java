/*
 * Forwards each log level to TBDWLogUtils under the TBDWInstance tag, prefixing every message with
 * a token fixed when the adapter is created, so entries from one instance share a marker.
 */
package com.taobao.avplayer;

import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.utils.TBDWLogUtils;

public class DWTLogAdapter implements ITLogAdapter {

    private String mToken = "##" + System.currentTimeMillis() + "##";

    @Override
    public void tlogE(String msg) {

        TBDWLogUtils.tlogE("TBDWInstance", mToken+msg);
    }

    @Override
    public void tlogI(String msg) {

        TBDWLogUtils.tlogI("TBDWInstance", mToken+msg);
    }

    @Override
    public void tlogD(String msg) {

        TBDWLogUtils.tlogD("TBDWInstance", mToken+msg);
    }

    @Override
    public void tlogW(String msg) {

        TBDWLogUtils.tlogW("TBDWInstance", mToken+msg);
    }
}
