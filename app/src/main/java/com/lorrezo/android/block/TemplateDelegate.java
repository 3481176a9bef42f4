/*
 * Supplies RecyclerView view holders for one template: each holder owns its own
 * TemplateViewRender, whose view is built once per holder and then rebound with each item. Binding
 * reads the TemplateData at the given position and hands it to that holder's render.
 */
package com.lorrezo.android.block;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Mist的列表 Delegate
 *
 */
public final class TemplateDelegate extends DynamicDelegate{

    public TemplateDelegate(TemplateModel template, int viewType){
        super(template, viewType);
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder{
        TemplateViewRender render;
        public TemplateViewHolder(TemplateViewRender render, View itemView) {
            super(itemView);
            this.render = render;
        }
        /**
         * nodeInfo wins when present; bizData is bound only when nodeInfo is null, so an item
         * carrying both renders from nodeInfo.
         */
        public void bindData(TemplateData data) {
            if (data.nodeInfo != null) {
                render.bind(data.nodeInfo);
            } else {
                render.bind(data.bizData);
            }
        }
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return TemplateData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attach is false, so the template is inflated without attaching to its TemplateView and
        // is then added with addView; parent supplies only the Context.
        TemplateViewRender render = new TemplateViewRender(model, false);
        View view = render.createView(parent.getContext());
        // Full width with height taken from content, so each row is sized by its own template.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new TemplateViewHolder(render, view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> datas, int i, @NonNull RecyclerView.ViewHolder holder) {
        TemplateViewHolder vh = (TemplateViewHolder) holder;
        TemplateData data = (TemplateData) datas.get(i);
        if (vh != null && data != null) {
            vh.bindData(data);
        }
    }
}
