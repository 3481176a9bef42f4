/*
 * Router step that hands the given data back with RESULT_OK and finishes the current activity;
 * requestCode and resultCode are not used.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

/**
 * 将结果回传并关闭当前页面， 一路返回
 * 使用方法什么不用填
 */
public class PopAllRouterTransaction extends RouterTransaction {


    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

}
