/*
 * Builds and holds one instance of each search framework service so that components can share them
 * through a single core object. The constructor creates the template, cell, mod and config
 * components, passing itself to them and to the Weex helper. The getters return the held
 * instances, and the logger and the three Chitu helpers are created only on first request. Plugin
 * configurers gathered by addPlugin are later handed one by one to a visitor through
 * pluginForEach.
 */
package com.taobao.android.searchbaseframe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.chitu.ChiTuRewriteUtils;
import com.taobao.android.searchbaseframe.chitu.ChituSwitch;
import com.taobao.android.searchbaseframe.chitu.lib.ChituConstants;
import com.taobao.android.searchbaseframe.config.ComponentFactory;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.converter.ConverterManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.CellParserRegistration;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.mod.ModFactory;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateManager;
import com.taobao.android.searchbaseframe.nx3.util.NxWeexUtil;
import com.taobao.android.searchbaseframe.unitrace.TraceIdGenerator;
import com.taobao.android.searchbaseframe.util.LasEventBus;
import com.taobao.android.searchbaseframe.util.Net;
import com.taobao.android.searchbaseframe.util.SPManager;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * SearchFrame 的总接口，总结和整理所有基础能力
 */
public class SCore {
    /**
     * Every method reads this field and passes it, with its own string id, to
     * AndroidInstantRuntime.support. When that returns true, the call goes to ipc$dispatch with
     * this and the arguments, and its result is returned in place of the method's own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Because this is a HashSet, a configurer equal to one already added is kept only once.
     * pluginForEach then visits the configurers in the set's own order, not in the order of the
     * addPlugin calls.
     */
    private final Set<PluginConfigurer> mPluginConfigurers = new HashSet<>();

    private final Net mNet = new Net();
    private final ConverterManager mConverterManager = new ConverterManager();
    private final NxWeexUtil mWeexUtil = new NxWeexUtil();
    private final SPManager mSPManager = new SPManager();
    private final TraceIdGenerator mTraceIdGenerator = new TraceIdGenerator();
    private final ComponentFactory mComponentFactory = new ComponentFactory();
    /**
     * Created once for each core by LasEventBus.create() while the fields are initialized; the
     * field is final, so eventBus() always returns this same bus.
     */
    private final EventBus mEventBus = LasEventBus.create();
    private ConstantAdapter mConstant;

    /**
     * This is the only service with a setter. It is volatile and non-final so that
     * setTemplateDownloadManager can swap it after construction, and a later read on another
     * thread sees the new value.
     */
    private volatile TemplateDownloadManager mTemplateDownloadManager;
    private final TemplateCacheManager mTemplateCacheManager;
    private final TemplateManager mTemplateManager;
    private final CellFactory<BaseCellBean> mCellFactory;
    private final CellParserRegistration mCellParserRegistration;
    private final ModFactory<BaseSrpParamPack, BaseTypedBean> mModFactory;
    private final ModParserRegistration mModParserRegistration;
    private final SearchFrameConfig mConfig;

    private ChiTuRewriteUtils mChiTuRewriteUtils;
    private ChituSwitch mChituSwitch;
    private ChituConstants mChituConstants;

    private SearchLog mLogger;

    static {
        // Runs once, when the class is initialized and before any core exists, reporting the class
        // to ReportUtil.
        ReportUtil.addClassCallTime(-328038300);
    }

    /**
     * The field initializers have already built Net, ConverterManager, NxWeexUtil, SPManager,
     * TraceIdGenerator, ComponentFactory and the event bus before this body runs. The components
     * below receive this while the core is still under construction, so a constructor that reads a
     * sibling through the core gets null for any field assigned after its own line. For example,
     * config() stays null until the last line, so reordering these lines changes what each
     * constructor sees.
     */
    public SCore(ConstantAdapter constantAdapter) {
        mConstant = constantAdapter;
        mWeexUtil.setCore(this);
        mTemplateDownloadManager = new TemplateDownloadManager(this);
        mTemplateCacheManager = new TemplateCacheManager(this);
        mTemplateManager = new TemplateManager(this);
        mCellFactory = new CellFactory<>(this);
        mCellParserRegistration = new CellParserRegistration(this);
        mModFactory = new ModFactory<>(this);
        mModParserRegistration = new ModParserRegistration(this);
        mConfig = new SearchFrameConfig(this);
    }

    public void addPlugin(PluginConfigurer pluginConfigurer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81989")) {
            change.ipc$dispatch("81989", new Object[]{this, pluginConfigurer});
            return;
        }
        // Adding a configurer while pluginForEach is iterating can make the HashSet iterator throw
        // ConcurrentModificationException at its next step, so visitors should not call this.
        mPluginConfigurers.add(pluginConfigurer);
    }

    /**
     * Calls visitor.apply once for each registered configurer, on the calling thread. With no
     * plugins added, the visitor is never called.
     */
    public void pluginForEach(PluginVisitor visitor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82046")) {
            change.ipc$dispatch("82046", new Object[]{this, visitor});
            return;
        }
        for (PluginConfigurer pluginConfigurer : mPluginConfigurers) {
            visitor.apply(pluginConfigurer);
        }
    }

    /**
     * Returns the adapter given to the constructor, or null if null was passed there.
     */
    public ConstantAdapter constant() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82020")) {
            return (ConstantAdapter) change.ipc$dispatch("82020", new Object[]{this});
        }
        return mConstant;
    }

    public SearchLog log() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82030")) {
            return (SearchLog) change.ipc$dispatch("82030", new Object[]{this});
        }
        // Creates the SearchLog on the first call and returns that same instance afterwards, so a
        // core that never logs never builds one.
        if (mLogger == null) {
            mLogger = new SearchLog();
        }
        return mLogger;
    }

    public SearchFrameConfig config() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82013")) {
            return (SearchFrameConfig) change.ipc$dispatch("82013", new Object[]{this});
        }
        return mConfig;
    }

    public Net net() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82043")) {
            return (Net) change.ipc$dispatch("82043", new Object[]{this});
        }
        return mNet;
    }

    public NxWeexUtil weexUtil() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82095")) {
            return (NxWeexUtil) change.ipc$dispatch("82095", new Object[]{this});
        }
        return mWeexUtil;
    }

    /**
     * Replaces the manager built in the constructor. Any value, including null, is stored as given
     * and returned by later templateDownloadManager() calls.
     */
    public void setTemplateDownloadManager(TemplateDownloadManager templateDownloadManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82053")) {
            change.ipc$dispatch("82053", new Object[]{this, templateDownloadManager});
            return;
        }
        mTemplateDownloadManager = templateDownloadManager;
    }

    /**
     * After setTemplateDownloadManager this may no longer be the constructor-built manager; the
     * volatile read returns the value set most recently.
     */
    public TemplateDownloadManager templateDownloadManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82075")) {
            return (TemplateDownloadManager) change.ipc$dispatch("82075", new Object[]{this});
        }
        return mTemplateDownloadManager;
    }

    public TemplateCacheManager templateCacheManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82066")) {
            return (TemplateCacheManager) change.ipc$dispatch("82066", new Object[]{this});
        }
        return mTemplateCacheManager;
    }

    public TemplateManager templateManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82083")) {
            return (TemplateManager) change.ipc$dispatch("82083", new Object[]{this});
        }
        return mTemplateManager;
    }

    public CellParserRegistration cellParserRegistration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81997")) {
            return (CellParserRegistration) change.ipc$dispatch("81997", new Object[]{this});
        }
        return mCellParserRegistration;
    }

    public ModParserRegistration modParserRegistration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82036")) {
            return (ModParserRegistration) change.ipc$dispatch("82036", new Object[]{this});
        }
        return mModParserRegistration;
    }

    public CellFactory<BaseCellBean> cellFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81992")) {
            return (CellFactory) change.ipc$dispatch("81992", new Object[]{this});
        }
        return mCellFactory;
    }

    public ModFactory<BaseSrpParamPack, BaseTypedBean> modFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82033")) {
            return (ModFactory) change.ipc$dispatch("82033", new Object[]{this});
        }
        return mModFactory;
    }

    public SPManager spManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82058")) {
            return (SPManager) change.ipc$dispatch("82058", new Object[]{this});
        }
        return mSPManager;
    }

    public TraceIdGenerator traceIdGenerator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82089")) {
            return (TraceIdGenerator) change.ipc$dispatch("82089", new Object[]{this});
        }
        return mTraceIdGenerator;
    }

    public ChiTuRewriteUtils chiTuRewriteUtils() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82001")) {
            return (ChiTuRewriteUtils) change.ipc$dispatch("82001", new Object[]{this});
        }
        // Built on the first call and reused after that, like log(). Unlike the components built
        // in the constructor, it receives a fully constructed core.
        if (mChiTuRewriteUtils == null) {
            mChiTuRewriteUtils = new ChiTuRewriteUtils(this);
        }
        return mChiTuRewriteUtils;
    }

    public ChituSwitch chituSwitch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82009")) {
            return (ChituSwitch) change.ipc$dispatch("82009", new Object[]{this});
        }
        // Built lazily in the same way, and it too receives a fully constructed core.
        if (mChituSwitch == null) {
            mChituSwitch = new ChituSwitch(this);
        }
        return mChituSwitch;
    }

    /**
     * Returns the ComponentFactory from the field initializer, which, unlike the template and cell
     * components, is built without a reference to the core.
     */
    public ComponentFactory factory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82027")) {
            return (ComponentFactory) change.ipc$dispatch("82027", new Object[]{this});
        }
        return mComponentFactory;
    }

    public ChituConstants chituConstants() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82005")) {
            return (ChituConstants) change.ipc$dispatch("82005", new Object[]{this});
        }
        // Built lazily like the other Chitu helpers, but it is created without any reference to
        // the core.
        if (mChituConstants == null) {
            mChituConstants = new ChituConstants();
        }
        return mChituConstants;
    }

    /**
     * Returns the bus created with this core; there is no setter, so it is never replaced.
     */
    public EventBus eventBus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82025")) {
            return (EventBus) change.ipc$dispatch("82025", new Object[]{this});
        }
        return mEventBus;
    }

    /**
     * Returns the ConverterManager built by the field initializer; it is final, so every caller
     * shares this one instance.
     */
    public ConverterManager converter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82022")) {
            return (ConverterManager) change.ipc$dispatch("82022", new Object[]{this});
        }
        return mConverterManager;
    }
}
