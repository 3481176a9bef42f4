// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.picker.library.adapter): the kernel is not had here.
package com.alibaba.triver.basic.picker.library.adapter;

public class DatePickerAdapter {

    public static class DatePickerAdapterBuilder {
    }

    public static class OnClickListener {
    }

    public static class OnScrollListener {
    }
}
