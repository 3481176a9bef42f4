/*
 * Holder for the add row; its only behaviour is forwarding a tap anywhere on the row to the
 * listener's onLauncherAdd, and it looks up no views.
 */
package com.taobao.taopai.template.adapter.edit;

import android.view.View;

import com.taobao.taopai.template.entity.TemplateEditEntity;

public class TypeAdd extends TemplateEditViewBaseHolder {

    public TypeAdd(View view) {
        super(view);
    }

    @Override
    public void bindData(int position, TemplateEditEntity entity, final TemplateEditAdapter.OnEditClickListener clickListener, TemplateEditAdapter adapter) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing.
                if (clickListener != null) {
                    clickListener.onLauncherAdd();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {

    }
}
