// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.picker.library): the kernel is not had here.
package com.alibaba.triver.basic.picker.library;

import android.view.View;
import com.alibaba.triver.basic.picker.tb.TBPickerData;

public interface IViewProvider<T> {

    int resLayout();

    void onBindView(View itemView,  TBPickerData data);

    void updateView(View itemView, boolean isSelected);
}
