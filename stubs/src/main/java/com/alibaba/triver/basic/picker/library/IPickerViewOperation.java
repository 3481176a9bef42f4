// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.picker.library): the kernel is not had here.
package com.alibaba.triver.basic.picker.library;

import android.view.View;

/** What a picker's adapter tells the picker view: rows shown, the selected row's offset, the line colour. */
public interface IPickerViewOperation {

    int getVisibleItemNumber();

    int getSelectedItemOffset();

    int getLineColor();

    void updateDatePickerView(View itemView, boolean isSelected, boolean isScrolling);
}
