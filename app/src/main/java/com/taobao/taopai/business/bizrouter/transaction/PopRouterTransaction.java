/*
 * Pops pages by counting down activity results, one per execute while the count is positive. An OK
 * result with request code 2001 and non-null data is handed to the host activity, which then
 * finishes.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopRouterTransaction extends RouterTransaction {
    private int multi;

    static {
        ReportUtil.addClassCallTime(87991825);
    }

    /**
     * 弹栈
     * @param multi  要弹出的页面数
     */
    public PopRouterTransaction(int multi) {
        this.multi = multi;
    }

    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity hostActivity) {
        if (multi > 0){
            multi--;
            if (hostActivity != null && Activity.RESULT_OK == resultCode && requestCode == 2001){
                if (data != null){
                    hostActivity.setResult(Activity.RESULT_OK,data);
                    hostActivity.finish();
                    return;
                }
            }
        }

        // The finishing path returns before this check, so when it uses the last count, the flag
        // is set on the next call.
        if (0 == multi){
            isFinished = true;
        }
    }
}
