/*
 * Bare view holder used for both mode text items and spacer views. Callers read its itemView
 * directly.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecordModeSelectorVH extends RecyclerView.ViewHolder {
    static {
        ReportUtil.addClassCallTime(-381523999);
    }

    public RecordModeSelectorVH(@NonNull View itemView) {
        super(itemView);
    }
}
