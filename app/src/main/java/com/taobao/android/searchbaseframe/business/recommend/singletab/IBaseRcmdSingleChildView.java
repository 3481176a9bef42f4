/*
 * View contract for the single-tab child: it uses ViewGroup and the matching presenter interface,
 * and adds no members.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdSingleChildView extends IView<ViewGroup, IBaseRcmdSingleChildPresenter> {
}
