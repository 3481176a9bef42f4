/*
 * Shows a Magex page as a home-tab fragment. onCreate reads a JSON "params" argument into a
 * MagexConfig, configures the MagexView from it, starts loading and shows the loading state. The
 * view is built lazily in getContentView and bound back to this fragment, which serves as its
 * MagexContainer by returning itself as lifecycle owner and container. Page name and spmb come
 * from the config's style.userTracker when that chain is present, otherwise from the base class.
 * Every method first asks AndroidInstantRuntime whether its string id is supported and, if so,
 * forwards the call through ipc$dispatch instead of running its own body.
 */
package me.ele.component.magex.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.magex.container.repository.MagexConfig;

/**
 * 首页Magex容器Fragment
 *
 */
public class MagexFragment extends BaseHomeTabFragment implements MagexView.MagexContainer {
    /**
     * Shared by every method: when it reports support for a method's id, the dispatched call
     * replaces that method's body.
     */
    private static transient IpChange $ipChange;

    /**
     * Created once in getContentView; methods that may run before that check it for null.
     */
    protected MagexView magexView;
    protected MagexConfig containerParam;
    /**
     * Read from the arguments with a default of true; when true the toolbar is hidden.
     */
    protected boolean isPopup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53870")) {
            ipChange.ipc$dispatch("53870", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters: initParams fills isPopup and containerParam, which initViews then reads,
        // and load runs only after the view has been configured.
        initParams();
        initViews();
        load();
        magexView.showLoading(true);
    }

    private void initParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53814")) {
            ipChange.ipc$dispatch("53814", new Object[]{this});
            return;
        }
        // Assumes arguments were set; a missing or empty "params" string leaves containerParam
        // null, which finishes the hosting activity.
        Bundle arguments = getArguments();
        String params = arguments.getString("params");
        isPopup = arguments.getBoolean("isPopup", true);
        if (!TextUtils.isEmpty(params)) {
            containerParam = JSON.parseObject(params, MagexConfig.class);
        }
        if (containerParam == null) {
            finishActivity();
        }
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53820")) {
            ipChange.ipc$dispatch("53820", new Object[]{this});
            return;
        }
        // The toolbar is shown only for non-popup use, e.g. isPopup=false gives
        // setShowToolbar(true).
        magexView.setShowToolbar(!isPopup);
        setLoadingLayout(magexView.getLoadingLayout());
        magexView.updateByContainerParam(containerParam);
    }

    public void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53853")) {
            ipChange.ipc$dispatch("53853", new Object[]{this});
            return;
        }
        // Returns quietly when no view exists yet, so an early call to load does nothing.
        if (magexView == null) {
            return;
        }
        magexView.load();
    }

    /**
     * 关闭窗口
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53711")) {
            ipChange.ipc$dispatch("53711", new Object[]{this});
            return;
        }
        // Without a view there is nothing to close inside, so the whole activity is finished
        // instead.
        if (magexView == null) {
            getActivity().finish();
        } else {
            magexView.close();
        }
    }

    @Override
    protected View getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53728")) {
            return (View) ipChange.ipc$dispatch("53728", new Object[]{this});
        }
        // Lazy creation makes repeated calls return the same view, already bound to this
        // container.
        if (magexView == null) {
            magexView = new MagexView(getContext());
            magexView.bindMagexContainer(this);
        }
        return magexView;
    }

    @Override
    public Toolbar getToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53793")) {
            return (Toolbar) ipChange.ipc$dispatch("53793", new Object[]{this});
        }
        if (magexView == null) {
            return null;
        }
        return magexView.getToolbar();
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53759")) {
            return (String) ipChange.ipc$dispatch("53759", new Object[]{this});
        }
        // Each link is checked, e.g. a config with style but no userTracker falls back to the base
        // page name.
        if (containerParam != null && containerParam.style != null && containerParam.style.userTracker != null) {
            return containerParam.style.userTracker.pageName;
        }
        return super.getPageName();
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53838")) {
            return ((Boolean) ipChange.ipc$dispatch("53838", new Object[]{this})).booleanValue();
        }
        // Page tracking is enabled unconditionally for this container.
        return true;
    }

    @Override
    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53845")) {
            return ((Boolean) ipChange.ipc$dispatch("53845", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53859")) {
            ipChange.ipc$dispatch("53859", new Object[]{this, contentView});
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53747")) {
            return (LifecycleOwner) ipChange.ipc$dispatch("53747", new Object[]{this});
        }
        return this;
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53778")) {
            return (String) ipChange.ipc$dispatch("53778", new Object[]{this});
        }
        if (containerParam != null && containerParam.style != null && containerParam.style.userTracker != null) {
            return containerParam.style.userTracker.spmb;
        }
        return super.getSpmb();
    }

    @Override
    public Object getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53723")) {
            return ipChange.ipc$dispatch("53723", new Object[]{this});
        }
        return this;
    }
}
