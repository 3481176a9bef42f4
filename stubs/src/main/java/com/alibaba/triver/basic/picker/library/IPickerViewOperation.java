// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.picker.library): the kernel is not had here.
package com.alibaba.triver.basic.picker.library;

import android.view.View;

public class IPickerViewOperation {

    public int getVisibleItemNumber() { return 0; }

    public int getSelectedItemOffset() { return 0; }

    public int getLineColor() { return 0; }

    public Object updateDatePickerView(View p0, boolean p1, boolean p2) { return null; }
}
