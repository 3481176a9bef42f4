/*
 * Registers this app's implementations of the container's extension points. getAdapters adds one
 * entry per adapter interface to the base class's list. getAbilities passes the base abilities
 * through unchanged. getSolutions maps three solution types to their solution classes. Most
 * adapters are registered as factories whose get() supplies the implementation when called, while
 * the Weex adapter is one prebuilt object registered under two interfaces.
 */
package com.taobao.themis;

import androidx.annotation.NonNull;

import com.taobao.themis.container.app.page.IContainerViewFactory;
import com.taobao.themis.inside.TMSManifest;
import com.taobao.themis.inside.adapter.DefaultTraceAdapter;
import com.taobao.themis.inside.adapter.TBDBProxyImpl;
import com.taobao.themis.kernel.adapter.IABTestAdapter;
import com.taobao.themis.kernel.adapter.IEnvironmentService;
import com.taobao.themis.kernel.adapter.IGlobalMenuAdapter;
import com.taobao.themis.kernel.adapter.INavigatorAdapter;
import com.taobao.themis.kernel.adapter.IShareAdapter;
import com.taobao.themis.kernel.adapter.ITMSRUMAdapter;
import com.taobao.themis.kernel.adapter.ITraceAdapter;
import com.taobao.themis.kernel.adapter.IWeexInnerAdapter;
import com.taobao.themis.kernel.basic.TMSAdapterFactory;
import com.taobao.themis.kernel.db.TMSDBAdapter;
import com.taobao.themis.kernel.initializer.ITMSManifest;
import com.taobao.themis.kernel.solution.TMSSolutionType;
import com.taobao.themis.taobao.view.TMSTBContainerViewFactory;
import com.taobao.themis.uniapp.solution.page.TMSUniAppPageSolution;
import com.taobao.themis.web.runtime.IWebAdapter;
import com.taobao.themis.web.solution.TMSLegacyWebSolution;
import com.taobao.themis.weex.adapter.IWeexAdapter;
import com.taobao.themis.weex.solution.TMSLegacyWeexSolution;
import com.taobao.themis_rum.TMSRUMAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.themis_alsc.eleme.abtest.AbTestAdapter;
import me.ele.android.themis_alsc.eleme.environment.EnvironmentService;
import me.ele.android.themis_alsc.eleme.container.MenuAdapter2;
import me.ele.android.themis_alsc.eleme.share.AppShareAdapter;
import me.ele.android.themis_alsc.eleme.weex.AppWeexAdapter;
import me.ele.android.themis_alsc.eleme.impl.ETWebViewProvider;
import me.ele.android.themis_alsc.eleme.navigator.AppNavigatorAdapter;

/**
 * 描述： 配置应用扩展点实现类，如：注册容器方案、配置Adapter
 */
public class TMSManifestImpl extends TMSManifest implements Serializable {

    @Override
    public List<ITMSManifest.IAdapterRegister> getAdapters() {
        // Starts from what the base manifest registers so those adapters are kept; a null result
        // falls back to an empty list so the additions below still work.
        List<ITMSManifest.IAdapterRegister> adapters = super.getAdapters();
        if (adapters == null) {
            adapters = new ArrayList<>();
        }
        // Each AdapterFactoryRegister pairs an interface with a factory; this one hands out
        // TBDBProxyImpl.getInstance() instead of constructing an object, unlike the other
        // factories here.
        adapters.add(new AdapterFactoryRegister(TMSDBAdapter.class, new TMSAdapterFactory<TMSDBAdapter>() {
            @Override
            public TMSDBAdapter get() {
                return TBDBProxyImpl.getInstance();
            }
        }));
        // 添加环境信息接口的实现类
        adapters.add(new AdapterFactoryRegister(IEnvironmentService.class, new TMSAdapterFactory<IEnvironmentService>() {
            @Override
            public IEnvironmentService get() {
                // A new EnvironmentService is built on every get() call.
                return new EnvironmentService();
            }
        }));
        // 添加容器工厂类
        adapters.add(new AdapterFactoryRegister(IContainerViewFactory.class, new TMSAdapterFactory<IContainerViewFactory>() {
            @Override
            public IContainerViewFactory get() {
                return new TMSTBContainerViewFactory();
            }
        }));
        // 注册导航器
        adapters.add(new AdapterFactoryRegister(INavigatorAdapter.class, new TMSAdapterFactory<INavigatorAdapter>() {
            @Override
            public INavigatorAdapter get() {
                return new AppNavigatorAdapter();
            }
        }));
        // 注册分享
        adapters.add(new AdapterFactoryRegister(IShareAdapter.class, new TMSAdapterFactory<IShareAdapter>() {
            @Override
            public IShareAdapter get() {
                return new AppShareAdapter();
            }
        }));
        // 注册web
        adapters.add(new AdapterFactoryRegister(IWebAdapter.class, new TMSAdapterFactory<IWebAdapter>() {
            @Override
            public IWebAdapter get() {
                return new ETWebViewProvider();
            }
        }));
        // The global menu, trace, RUM and A/B test adapters follow the same pattern, each get()
        // constructing a new instance with no arguments.
        adapters.add(new AdapterFactoryRegister(IGlobalMenuAdapter.class, new TMSAdapterFactory<IGlobalMenuAdapter>() {
            @Override
            public IGlobalMenuAdapter get() {
                return new MenuAdapter2();
            }
        }));
        adapters.add(new AdapterFactoryRegister(ITraceAdapter.class, new TMSAdapterFactory<ITraceAdapter>() {
            @Override
            public ITraceAdapter get() {
                return new DefaultTraceAdapter();
            }
        }));
        adapters.add(new AdapterFactoryRegister(ITMSRUMAdapter.class, new TMSAdapterFactory<ITMSRUMAdapter>() {
            @Override
            public ITMSRUMAdapter get() {
                return new TMSRUMAdapter();
            }
        }));
        adapters.add(new AdapterFactoryRegister(IABTestAdapter.class, new TMSAdapterFactory<IABTestAdapter>() {
            @Override
            public IABTestAdapter get() {
                return new AbTestAdapter();
            }
        }));
        // 注册weex
        AppWeexAdapter weexAdapter = new AppWeexAdapter();
        // One AppWeexAdapter serves both IWeexInnerAdapter and IWeexAdapter, so lookups through
        // either interface reach the same object and any state it holds. It is registered directly
        // with AdapterRegister rather than through a factory, so it is created as soon as
        // getAdapters runs.
        adapters.add(new ITMSManifest.AdapterRegister(IWeexInnerAdapter.class, weexAdapter));
        adapters.add(new ITMSManifest.AdapterRegister(IWeexAdapter.class, weexAdapter));
        return adapters;
    }

    @Override
    public List<ITMSManifest.IAbilityRegister> getAbilities() {
        // Contributes no abilities of its own: the base list is returned as is, or an empty list
        // when the base gives null, so this method never returns null.
        List<ITMSManifest.IAbilityRegister> abilities = super.getAbilities();
        if (abilities == null) {
            abilities = new ArrayList<>();
        }
        return abilities;
    }

    @Override
    @NonNull
    public List<ITMSManifest.ISolutionRegister> getSolutions() {
        // Unlike the other two methods this does not start from the base class, so only the three
        // solutions below are declared, in a new list on each call.
        List<ITMSManifest.ISolutionRegister> solutions = new ArrayList<>();
        // Each SolutionRegister maps a solution type to a class rather than an instance, covering
        // web single pages, uni-app pages and Weex pages.
        solutions.add(new ITMSManifest.SolutionRegister(TMSSolutionType.WEB_SINGLE_PAGE, TMSLegacyWebSolution.class));
        solutions.add(new ITMSManifest.SolutionRegister(TMSSolutionType.UNIAPP, TMSUniAppPageSolution.class));
        solutions.add(new ITMSManifest.SolutionRegister(TMSSolutionType.WEEX, TMSLegacyWeexSolution.class));
        return solutions;
    }
}
