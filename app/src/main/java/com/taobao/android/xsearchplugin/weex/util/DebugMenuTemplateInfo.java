package com.taobao.android.xsearchplugin.weex.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.debug.DebugMenuProvider;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.Map;

/**
 * Debug menu entry that shows the templates the template manager has recorded.
 */
public class DebugMenuTemplateInfo implements DebugMenuProvider {
    @Override
    public String getMenuString(Activity activity, IWidget widget, SCore core) {
        return "模板信息";
    }

    @Override
    public void onClick(Activity activity, IWidget widget, SCore core) {
        Map<String, String> record = core.templateManager().getTemplateRecord();
        StringBuilder info = new StringBuilder();
        if (record != null) {
            for (Map.Entry<String, String> entry : record.entrySet()) {
                info.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("模板信息")
                .setMessage(info.length() == 0 ? "无模板" : info.toString())
                .setPositiveButton("确定", null)
                .show();
    }
}
