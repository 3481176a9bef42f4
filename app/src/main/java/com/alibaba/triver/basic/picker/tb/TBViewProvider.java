/*
 * Supplies the row layout for a picker list of TBPickerData items, writing each item's text into
 * the row's text view and storing the item as the row's tag. Selected rows get dark text and
 * unselected rows get grey text.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;

import me.ele.R;

public class TBViewProvider implements IViewProvider<TBPickerData> {

    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(@NonNull View itemView, @Nullable TBPickerData data) {
        TextView textView = (TextView) itemView.findViewById(R.id.tv_content);
        // A null item clears both the text and the tag, so a reused row keeps nothing from its
        // previous item.
        if (data != null) {
            textView.setText(data.text);
            itemView.setTag(data);
        } else {
            textView.setText("");
            itemView.setTag(null);
        }
    }

    @Override
    public void updateView(@NonNull View itemView, boolean isSelected) {
        TextView textView = (TextView) itemView.findViewById(R.id.tv_content);
        int colorId = Color.parseColor(isSelected ? "#FF111111" : "#FF999999");
        textView.setTextColor(colorId);
    }
}
