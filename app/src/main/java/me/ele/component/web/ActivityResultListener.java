package me.ele.component.web;

import android.content.Intent;

/**
 * Receives the same three arguments as Activity.onActivityResult.
 */
public interface ActivityResultListener {

    /**
     * 回调onActivityResult的参数
     *
     * @param requestCode request
     * @param resultCode  result
     * @param data        intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
