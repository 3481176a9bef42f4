/*
 * Web variant of the tab fragment: the child widget comes from the web child page creator, and the
 * target URL and extra params set on the fragment are forwarded to that widget. setUrl only stores
 * the URL, and init passes it on once the widget exists, so setUrl must come before init.
 * setExtraParams instead forwards at once, so it must come after init.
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
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

import java.util.Map;

/**
 * 子页面h5版本
 */
public class SearchWebFragment extends SearchBaseFragment<IBaseSrpWebChildPageWidget> {
    private static transient IpChange $ipChange;
    /**
     * Held until init hands it to the widget; a later setUrl call does not reach a widget that
     * already exists.
     */
    private String mTargetUrl;

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120717")) {
            return (View) ipChange.ipc$dispatch("120717", new Object[]{this, layoutInflater, viewGroup, bundle});
        } else if (this.mChildPageWidget == null) {
            return null;
        } else {
            return ((IBaseSrpWebChildPageWidget) this.mChildPageWidget).getView();
        }
    }

    @Override // com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment
    public void init(BaseSrpParamPack baseSrpParamPack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120708")) {
            ipChange.ipc$dispatch("120708", new Object[]{this, baseSrpParamPack});
            return;
        }
        // super.init creates the widget, so the URL can only be passed after it; a null URL is
        // passed on as is.
        super.init(baseSrpParamPack);
        ((IBaseSrpWebChildPageWidget) this.mChildPageWidget).setTargetUrl(this.mTargetUrl);
    }

    public void setUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120727")) {
            ipChange.ipc$dispatch("120727", new Object[]{this, str});
            return;
        }
        this.mTargetUrl = str;
    }

    @Override // com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment
    protected IBaseSrpWebChildPageWidget createChildWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120697")) {
            return (IBaseSrpWebChildPageWidget) ipChange.ipc$dispatch("120697", new Object[]{this});
        }
        Creator creator = ((ChildPageFactory) this.mSCore.factory().childPage()).webChildPageWidget;
        // A missing creator makes init fail with a RuntimeException instead of leaving a null
        // widget behind.
        if (creator != null) {
            return (IBaseSrpWebChildPageWidget) creator.create(this.mParamPack);
        }
        throw new RuntimeException("web child page widget has no creator");
    }

    @Override // com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment
    public void setExtraParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120720")) {
            ipChange.ipc$dispatch("120720", new Object[]{this, map});
            return;
        }
        // Unlike the URL, the map goes straight to the widget, so this must run after init, or
        // mChildPageWidget is still null.
        super.setExtraParams(map);
        ((IBaseSrpWebChildPageWidget) this.mChildPageWidget).setExtraParams(map);
    }
}
