/*
 * Base for the template edit row holders; the constructor calls initView before subclass field
 * initializers run, so fields set in initView need no initializer or would be reset.
 */
package com.taobao.taopai.template.adapter.edit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.entity.TemplateEditEntity;

public abstract class TemplateEditViewBaseHolder extends RecyclerView.ViewHolder {

    public TemplateEditViewBaseHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void bindData(final int position, final TemplateEditEntity entity, final TemplateEditAdapter.OnEditClickListener clickListener, final TemplateEditAdapter adapter);

    protected abstract void initView(View view);

}
