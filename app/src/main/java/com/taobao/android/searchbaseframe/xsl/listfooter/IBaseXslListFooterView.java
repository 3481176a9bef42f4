/*
 * View contract for a list footer whose root is a LinearLayout, exposing its container and calls
 * to insert and remove footer views.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslListFooterView extends IView<LinearLayout, IBaseXslListFooterPresenter> {

	/**
	 * #################### custom methods #####################################
	 */
	ViewGroup getListFooterContainer();

	void addToListFooter(View v, int index);

	void removeListFooter(View v);

}
