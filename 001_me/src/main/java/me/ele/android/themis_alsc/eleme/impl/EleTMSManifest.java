/*
 * Supplies the framework's adapter implementations by extending the parent manifest's
 * registrations with one factory per adapter interface, while abilities come from the parent
 * unchanged. Each factory's get() builds or fetches its implementation only when it is called, so
 * nothing here is created while the list is being assembled. The web adapter factory is the one
 * place with a runtime decision: it reads a remote config switch on each call and picks between
 * two implementations. Both list methods turn a null parent result into an empty list, so callers
 * never receive null.
 */
package me.ele.android.themis_alsc.eleme.impl;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.taobao.themis.inside.TMSManifest;
import com.taobao.themis.inside.adapter.DefaultTraceAdapter;
import com.taobao.themis.inside.adapter.DefaultWebAdapter;
import com.taobao.themis.inside.adapter.TBDBProxyImpl;
import com.taobao.themis.kernel.adapter.IABTestAdapter;
import com.taobao.themis.kernel.adapter.IEnvironmentService;
import com.taobao.themis.kernel.adapter.IGlobalMenuAdapter;
import com.taobao.themis.kernel.adapter.INavigatorAdapter;
import com.taobao.themis.kernel.adapter.IShareAdapter;
import com.taobao.themis.kernel.adapter.ITMSRUMAdapter;
import com.taobao.themis.kernel.adapter.ITraceAdapter;
import com.taobao.themis.kernel.adapter.IWeexAdapter;
import com.taobao.themis.kernel.basic.TMSAdapterFactory;
import com.taobao.themis.kernel.db.TMSDBAdapter;
import com.taobao.themis.kernel.initializer.ITMSManifest;
import com.taobao.themis.web.runtime.IWebAdapter;
import com.taobao.themis.weex.runtime.TMSDefaultWeexAdapter;
import com.taobao.themis_rum.TMSRUMAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.themis_alsc.eleme.container.c;

public class EleTMSManifest extends TMSManifest implements Serializable {
    @Override
    public List<ITMSManifest.IAdapterRegister> getAdapters() {
        // The parent's registrations stay first in the list and the entries below are appended
        // after them, in the order written.
        List<ITMSManifest.IAdapterRegister> adapterRegisters = super.getAdapters();
        // Without this fallback the add calls below would throw NullPointerException when the
        // parent returns null.
        if (adapterRegisters == null) {
            adapterRegisters = new ArrayList<>();
        }
        // This factory returns whatever getInstance() yields instead of constructing an object,
        // while the factories below build a new instance on every get() call.
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(TMSDBAdapter.class, new TMSAdapterFactory() {
            @Override
            public TMSDBAdapter get() {
                return TBDBProxyImpl.getInstance();
            }
        }));
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IEnvironmentService.class, new TMSAdapterFactory<IEnvironmentService>() {
            @Override
            public IEnvironmentService get() {
                return new me.ele.android.themis_alsc.eleme.c.a_2();
            }
        }));
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(INavigatorAdapter.class, new TMSAdapterFactory<INavigatorAdapter>() {
            @Override
            public INavigatorAdapter get() {
                return new me.ele.android.themis_alsc.eleme.d.a_2();
            }
        }));

        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IShareAdapter.class, new TMSAdapterFactory<IShareAdapter>() {
            @Override
            public IShareAdapter get() {
                return new me.ele.android.themis_alsc.eleme.f.a_2();
            }
        }));

        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IWebAdapter.class, new TMSAdapterFactory<IWebAdapter>() {
            @Override
            public IWebAdapter get() {
                /*
                在这里根据情况返回需要使用的IWebAdapter
                 */
                boolean useEleAdapter = false;
                // Any Throwable from reading the config, including a missing config service, is
                // printed and leaves the flag false, so lookup failures fall back to
                // DefaultWebAdapter.
                try {
                    // The comparison is exact and case-sensitive: only the string "true" enables
                    // the switch, so a value such as "TRUE", "1" or the default "false" selects
                    // DefaultWebAdapter.
                    useEleAdapter = TextUtils.equals("true", EConfig.instance().getConfig("eleme_themis_page", "useEleWebAdapter", "false"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The switch is read inside get(), so a config change affects later calls to this
                // factory but not adapters already handed out.
                if (useEleAdapter) {
                    return new b_2();
                }
                return new DefaultWebAdapter();
            }
        }));
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IGlobalMenuAdapter.class, new TMSAdapterFactory<IGlobalMenuAdapter>() {
            @Override
            public IGlobalMenuAdapter get() {
                return new c();
            }
        }));

        // The trace, RUM and Weex registrations all use the framework's stock implementations,
        // each constructed fresh per get() call.
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(ITraceAdapter.class, new TMSAdapterFactory<ITraceAdapter>() {
            @Override
            public ITraceAdapter get() {
                return new DefaultTraceAdapter();
            }
        }));

        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(ITMSRUMAdapter.class, new TMSAdapterFactory<ITMSRUMAdapter>() {
            @Override
            public ITMSRUMAdapter get() {
                return new TMSRUMAdapter();
            }
        }));
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IWeexAdapter.class, new TMSAdapterFactory<IWeexAdapter>() {
            @Override
            public IWeexAdapter get() {
                return new TMSDefaultWeexAdapter();
            }
        }));
        adapterRegisters.add(new ITMSManifest.AdapterFactoryRegister(IABTestAdapter.class, new TMSAdapterFactory<IABTestAdapter>() {
            @Override
            public IABTestAdapter get() {
                return new me.ele.android.themis_alsc.eleme.a.a_2();
            }
        }));
        return adapterRegisters;
    }

    @Override
    public List<ITMSManifest.IAbilityRegister> getAbilities() {
        // No abilities are added here, so the result is the parent's list, or an empty list when
        // the parent returns null.
        List<ITMSManifest.IAbilityRegister> abilityRegisters = super.getAbilities();
        if (abilityRegisters == null) {
            abilityRegisters = new ArrayList<>();
        }
        return abilityRegisters;
    }
}
