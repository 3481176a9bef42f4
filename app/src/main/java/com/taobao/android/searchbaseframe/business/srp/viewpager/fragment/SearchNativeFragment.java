/*
 * Native variant of the tab fragment: its child widget comes from the normal child page creator in
 * the SCore child page factory, and the fragment's view is that widget's view.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;

/**
 * 子页面native版本
 */
public class SearchNativeFragment extends SearchBaseFragment<IBaseSrpNormalChildPageWidget> {
    private static transient IpChange $ipChange;
    private static final String TAG = "SearchNativeFragment";

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120706")) {
            return (View) ipChange.ipc$dispatch("120706", new Object[]{this, layoutInflater, viewGroup, bundle});
        } else if (this.mChildPageWidget == null) {
            return null;
        } else {
            return this.mChildPageWidget.getView();
        }
    }

    @Override // com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment
    protected IBaseSrpNormalChildPageWidget createChildWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120696")) {
            return (IBaseSrpNormalChildPageWidget) ipChange.ipc$dispatch("120696", new Object[]{this});
        }
        // Reads mSCore and mParamPack, so both must be set before init calls this.
        return (IBaseSrpNormalChildPageWidget) ((ChildPageFactory) this.mSCore.factory().childPage()).normalChildPageWidget.create(this.mParamPack);
    }
}
