/*
 * A fallback CheckBaseService: init and destroy do nothing, and report ignores its data and always
 * returns the same fixed string.
 */
package com.selnelor.checksdk;

import android.app.Application;

import com.selnelor.checksdkservice.CheckBaseService;

import java.util.Map;

public class CheckBaseDefaultImpl implements CheckBaseService {
    @Override
    public void init(Application context) {
        // 空一下
    }

    @Override
    public String report(Map<String, Object> data) {
        return "rFail_X";
    }

    @Override
    public void destroy() {
    }
}
