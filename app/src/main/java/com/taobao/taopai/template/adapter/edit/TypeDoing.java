/*
 * Holder for type 2 and 3 rows showing a cover, duration and editable description. Binding keeps
 * the bound entity so the text watcher can copy typed text into its desc, and wires delete and
 * order taps that use the position captured at bind time; the adapter rebinds later rows after a
 * removal so that position stays current.
 */
package com.taobao.taopai.template.adapter.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.template.entity.TemplateEditEntity;
import com.taobao.taopai.template.util.TemplateUtil;

import me.ele.R;

public class TypeDoing extends TemplateEditViewBaseHolder {
    private ImageView mCoverIv;
    private TextView mTimeTv, mDeleteTv, mOrderTv;
    private EditText mDescEt;
    private TemplateEditEntity editEntity;
    private DescEditWatcher descEditWatcher = new DescEditWatcher();

    public TypeDoing(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        mCoverIv = itemView.findViewById(R.id.iv_item_template_edit_cover);
        mTimeTv = itemView.findViewById(R.id.tv_item_template_edit_time);
        mDescEt = itemView.findViewById(R.id.et_item_template_edit_desc);
        mDeleteTv = itemView.findViewById(R.id.tv_item_template_edit_delete);
        mOrderTv = itemView.findViewById(R.id.tv_item_template_edit_order);
    }

    @Override
    public void bindData(final int position, TemplateEditEntity entity, final TemplateEditAdapter.OnEditClickListener clickListener, final TemplateEditAdapter adapter) {
        // Set before the text is filled in, so the watcher writes into the entity of the current
        // binding, not one from an earlier use of this recycled holder.
        editEntity = entity;
        // An id of 0 leaves whatever cover is already in the view.
        if (entity.id != 0) {
            ImageSupport.setImageUri(mCoverIv, TemplateUtil.getVideoThumbnailUri(entity.id, 1));
        }
        mTimeTv.setText(TemplateUtil.getTimeStr(entity.duration));
        mDescEt.setText(entity.desc);
        // The watcher is attached only while the field has focus, so text set while it is
        // unfocused, such as during binding, never reaches desc.
        mDescEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDescEt.addTextChangedListener(descEditWatcher);
                } else {
                    mDescEt.removeTextChangedListener(descEditWatcher);
                }
            }
        });

        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.removeItem(position);
                if (clickListener != null) {
                    clickListener.onDeleteClick();
                }
            }
        });

        mOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int count = adapter.getItemCount();
                    // With 5 rows, count - 2 is 3: position 1 gets up false, position 3 gets down
                    // false, and position 2 gets both true.
                    boolean up = position > 1;
                    count -= 2;
                    boolean down = count == position ? false : true;
                    clickListener.onOrderClick(position, up, down);
                }
            }
        });
    }


    private class DescEditWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editEntity != null) {
                editEntity.desc = s.toString();
            }
        }
    }
}
