/*
 * Holder for type 1 rows showing a cover, duration, food name and store name, with a delete button
 * that removes the row at the position captured when bound and then notifies the listener.
 */
package com.taobao.taopai.template.adapter.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.template.entity.TemplateEditEntity;
import com.taobao.taopai.template.util.TemplateUtil;

import me.ele.R;

public class TypeStart extends TemplateEditViewBaseHolder {
    private ImageView mCoverIv;
    private EditText mFoodNameEt, mStoreNameEt;
    private TextView mTimeTv, mDeleteTv;

    public TypeStart(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        mCoverIv = itemView.findViewById(R.id.iv_item_template_edit_cover);
        mTimeTv = itemView.findViewById(R.id.tv_item_template_edit_time);
        mFoodNameEt = itemView.findViewById(R.id.et_item_template_edit_food_name);
        mStoreNameEt = itemView.findViewById(R.id.et_item_template_edit_store_name);
        mDeleteTv = itemView.findViewById(R.id.tv_item_template_edit_delete);
    }

    @Override
    public void bindData(final int position, TemplateEditEntity entity, final TemplateEditAdapter.OnEditClickListener clickListener, final TemplateEditAdapter adapter) {
        // An id of 0 keeps any cover already shown in this recycled view.
        if (entity.id != 0) {
            ImageSupport.setImageUri(mCoverIv, TemplateUtil.getVideoThumbnailUri(entity.id, 1));
        }
        mTimeTv.setText(TemplateUtil.getTimeStr(entity.duration));
        TemplateUtil.getTimeStr(entity.duration);
        mFoodNameEt.setText(entity.foodName);
        mStoreNameEt.setText(entity.storeName);
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes before the callback so the listener sees the list without this
                // row; the adapter rebinds later rows so their captured positions shift down.
                adapter.removeItem(position);
                if (clickListener != null) {
                    clickListener.onDeleteClick();
                }
            }
        });

    }
}
