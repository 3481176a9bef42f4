/*
 * Holder for type-5 rows; it looks up no views and binding does nothing, so the row shows only its
 * inflated layout.
 */
package com.taobao.taopai.template.adapter.edit;

import android.view.View;

import com.taobao.taopai.template.entity.TemplateEditEntity;

public class TypeEmpty extends TemplateEditViewBaseHolder {

    public TypeEmpty(View view) {
        super(view);
    }

    @Override
    public void bindData(int position, TemplateEditEntity entity, final TemplateEditAdapter.OnEditClickListener clickListener, TemplateEditAdapter adapter) {

    }

    @Override
    protected void initView(View view) {

    }
}
