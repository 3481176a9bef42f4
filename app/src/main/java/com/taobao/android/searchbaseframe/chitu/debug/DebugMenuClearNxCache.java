/*
 * Debug menu entry that clears the template cache and reports the outcome in a short toast.
 */
package com.taobao.android.searchbaseframe.chitu.debug;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class DebugMenuClearNxCache implements DebugMenuProvider {

    @Override
    public String getMenuString(Activity activity, IWidget iWidget, SCore core){
        return "清理缓存";
    }

    @Override
    public void onClick(Activity activity, IWidget iWidget, SCore core) {
        // clearCache reports success as a boolean; on false, the toast points to
        // ClearableFileCacheAdapter as the cache base to check.
        if (core.templateManager().clearCache()) {
            Toast.makeText(activity, "缓存清理成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "缓存清理失败, 检查是否继承ClearableFileCacheAdapter", Toast.LENGTH_SHORT).show();
        }
    }
}
