// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.picker.library): the kernel is not had here.
package com.alibaba.triver.basic.picker.library;

import android.view.View;

public class IPickerViewOperation {

    public Object getVisibleItemNumber() { return null; }

    public Object getSelectedItemOffset() { return null; }

    public Object getLineColor() { return null; }

    public Object updateDatePickerView(View p0, boolean p1, boolean p2) { return null; }
}
