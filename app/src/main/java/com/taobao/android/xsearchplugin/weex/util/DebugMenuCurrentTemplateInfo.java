package com.taobao.android.xsearchplugin.weex.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.debug.DebugMenuProvider;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.Map;

/**
 * Debug menu entry that shows the test templates now in use instead of the published ones.
 */
public class DebugMenuCurrentTemplateInfo implements DebugMenuProvider {
    @Override
    public String getMenuString(Activity activity, IWidget widget, SCore core) {
        return "当前测试模板";
    }

    @Override
    public void onClick(Activity activity, IWidget widget, SCore core) {
        Map<String, String> templates = TemplateDevUtil.getTestTemplates();
        StringBuilder info = new StringBuilder();
        if (templates != null) {
            for (Map.Entry<String, String> entry : templates.entrySet()) {
                info.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("当前测试模板")
                .setMessage(info.length() == 0 ? "无测试模板" : info.toString())
                .setPositiveButton("确定", null)
                .show();
    }
}
