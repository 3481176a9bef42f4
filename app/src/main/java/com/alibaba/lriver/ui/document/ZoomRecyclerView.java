package com.alibaba.lriver.ui.document;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

public class ZoomRecyclerView {

    public Object setEnableScale(boolean p0) { return null; }

    public Context getContext() { return null; }

    public Object addItemDecoration(DividerItemDecoration p0) { return null; }

    public Object setLayoutManager(LinearLayoutManager p0) { return null; }

    public Object setAdapter(PDFAdapter p0) { return null; }

    public static class PDFAdapter {
    }
}
