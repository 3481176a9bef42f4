/*
 * Runs one Ultron page from data to views. The static factory wires a ViewEngine for rendering, an
 * UltronEventHandler for events, and a DMContext with its ParseResponseHelper for data. A
 * response, either delivered through an IDMRequester callback or passed in as JSON, is parsed into
 * the DMContext. An IProcessor then splits the parsed components into header, body, footer and
 * sticky lists of a fresh DataSource, which goes to the view engine and is rebuilt. The
 * single-argument JSON path first tries a partial update from the context's diff infos. Installing
 * a DataSource also links the message channels of listening components, and the class can show a
 * full-screen loading dialog.
 */
package com.alibaba.android.ultron.vfw.instance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ultron.event.base.BaseEventSubscribeUtil;
import com.alibaba.android.ultron.event.base.CustomLoadRenderParser;
import com.alibaba.android.ultron.event.base.CustomSubscriberParser;
import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.R;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.util.IDMComponentUtils;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderProvider;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderCreator;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.android.ultron.datamodel.imp.diff.ComponentDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.DeleteDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.InsertDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.ReplaceDiffInfo;
import com.taobao.android.ultron.message.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Instances come only from createUltronInstance, since the constructor is private; the factory is
 * what runs init.
 */
public class UltronInstance implements IUltronInstance {
    /**
     * Region bit flags that rebuild and refresh accept in any OR combination, for example HEADER |
     * FOOTER = 5.
     */
    public static final int HEADER = 1;

    public static final int BODY = 2;

    public static final int FOOTER = 4;

    /**
     * 31 is binary 11111, so it includes the HEADER, BODY and FOOTER bits together with two higher
     * bits.
     */
    public static final int ALL = 31;

    /**
     * Values for setMarkType; init passes the config's component debug mark through the same call.
     */
    public static final int TYPE_NONE_MARK = 0;

    public static final int TYPE_WATER_MARK = 1001;

    public static final int TYPE_DIALOG_MARK = 1002;

    private static final String TAG = "UltronInstance";

    /**
     * Event-map key whose events are dispatched each time a component is bound; it also becomes
     * the trigger area of those events.
     */
    private static final String KEY_EXPOSURE_ITEM = "exposureItem";

    private Context mContext;

    private UltronInstanceConfig mUltronInstanceConfig;

    private ViewEngine mViewEngine;

    private UltronEventHandler mEventHandler;

    /**
     * Replaced together with mResponseHelper in resetDMContext, because the helper parses into the
     * context it was constructed with.
     */
    private DMContext mDMContext;

    private ParseResponseHelper mResponseHelper;

    /**
     * Key-to-parser registries; registering again under the same key replaces the earlier parser,
     * and a lookup of an unknown key yields null.
     */
    private Map<String, CustomSubscriberParser> mCustomSubscriberParsers = new HashMap<>();

    private Map<String, CustomLoadRenderParser> mCustomLoadRenderParsers = new HashMap<>();

    /**
     * The same map object is returned by every getExtraMap call, so callers share and mutate this
     * one map.
     */
    private final Map<String, Object> extraMap = new HashMap<>();

    /**
     * Accumulates every business parameter; the whole map is handed to the Dinamic context again
     * under "bizParams" each time one is set.
     */
    private Map<String, Object> bizDXContextMap = new HashMap<>();

    private UltronInstance() {
        // NOP
    }

    /**
     * Rejects a null config or context with IllegalArgumentException and runs init before
     * returning, so a returned instance is always fully wired.
     */
    public static UltronInstance createUltronInstance(UltronInstanceConfig config, Context context) {
        if (config == null || context == null) {
            throw new IllegalArgumentException("UltronInstance params can not be null");
        }
        UltronInstance ultronInstance = new UltronInstance();
        ultronInstance.mUltronInstanceConfig = config;
        ultronInstance.mContext = context;
        ultronInstance.init();
        return ultronInstance;
    }

    /**
     * Order matters: the event handler must exist before it is registered as the engine's dynamic
     * listener, and the DMContext before the helper that parses into it.
     */
    private void init() {
        mViewEngine = new ViewEngine(mContext, mUltronInstanceConfig.getModuleName());
        mEventHandler = new UltronEventHandler(this);
        mDMContext = new DMContext(mUltronInstanceConfig.getGzip(), mContext);
        mResponseHelper = new ParseResponseHelper(mDMContext);
        mViewEngine.setMarkType(mUltronInstanceConfig.getComponentDebugMark());
        mViewEngine.setUseRenderErrorAlert(mUltronInstanceConfig.isUseRenderErrorAlert());
        mViewEngine.registerDynamicEventListener(mEventHandler);
        initSubsriber();
        initLifecycleCallback();
    }

    /**
     * The only automatic exposure dispatch lives in this callback; anything passed to
     * setComponentLifecycleCallback goes to the same engine setter.
     */
    private void initLifecycleCallback() {
        mViewEngine.setComponentLifecycleCallback(new ComponentLifecycleCallback() {
            @Override
            public void onCreateViewHolder(ViewGroup parent, int viewType, Map<String, Object> extraMap) {
            }

            @Override
            public void onBindData(RecyclerViewHolder holder, IDMComponent component, Map<String, Object> extraMap) {
                // For each non-null event with a non-empty type in the component's "exposureItem"
                // list, builds an event carrying the component, the bind extras and the IDMEvent,
                // then dispatches it. For example, a list of two events where one has an empty
                // type yields one dispatch. A null component, map or list dispatches nothing.
                if (null != component) {
                    Map<String, List<IDMEvent>> events = component.getEventMap();
                    if (null != events) {
                        List<IDMEvent> eventList = events.get(KEY_EXPOSURE_ITEM);
                        if (null != eventList) {
                            UltronEventHandler eventHandler = getEventHandler();
                            for (int i = 0; i < eventList.size(); i++) {
                                IDMEvent idmEvent = eventList.get(i);
                                if (null == idmEvent) {
                                    continue;
                                }
                                String name = idmEvent.getType();
                                if (!TextUtils.isEmpty(name)) {
                                    UltronEvent event = eventHandler.buildUltronEvent().setEventType(name);
                                    event.setComponent(component);
                                    event.setExtraData(extraMap);
                                    event.setTriggerArea(KEY_EXPOSURE_ITEM);
                                    event.setEventParams(idmEvent);
                                    eventHandler.dispatchEvent(event);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSubsriber() {
        // Each subscriber class is created through its no-argument constructor.
        Map<String, Class<? extends ISubscriber>> mapSubscribers = BaseEventSubscribeUtil.getEventsToSubscribe();
        if (mapSubscribers != null && !mapSubscribers.isEmpty()) {
            // The try wraps the whole loop, so the first failing instantiation silently stops it:
            // subscribers already added stay registered, and later ones are skipped.
            try {
                for (Map.Entry<String, Class<? extends ISubscriber>> entry : mapSubscribers.entrySet()) {
                    mEventHandler.addSubscriber(entry.getKey(), entry.getValue().newInstance());
                }
            } catch (Throwable e) {
                // NO OP
            }
        }
    }

    /**
     * The engine gets the new source before message channels are linked over every component of
     * that source.
     */
    private void setDataSource(DataSource dataSource) {
        mViewEngine.setDataSource(dataSource);
        setupMessageChannel(dataSource.getAllList());
    }

    public DataSource getDataSource() {
        return mViewEngine.getDataSource();
    }

    /**
     * The adapter is built on the same engine the containers are bound to.
     */
    public void initView(LinearLayout headerContainer, @NonNull RecyclerView recyclerView,
                         LinearLayout footerContainer) {
        mViewEngine.bindViewTree(headerContainer, recyclerView, footerContainer);
        mViewEngine.setAdapter(new RecyclerViewAdapter(mViewEngine));
    }

    /**
     * 重建容器内容
     *
     * @param position 重建的区域：可以是 UltronInstance#HEADER UltronInstance#BODY UltronInstance#FOOTER 三个值的任意组合
     */
    public void rebuild(int position) {
        mViewEngine.rebuild(position);
    }

    /**
     * 刷新容器内容
     *
     * @param position 刷新的区域：可以是 UltronInstance#HEADER UltronInstance#BODY UltronInstance#FOOTER 三个值的任意组合
     */
    public void refresh(int position) {
        mViewEngine.refresh(position);
    }

    public void registerNativeViewHolderCreator(String type, IViewHolderCreator viewHolderCreator) {
        mViewEngine.registerNativeViewHolderCreator(type, viewHolderCreator);
    }

    public void destroy() {
        mViewEngine.destroy();
    }

    public void setBizDXParams(final String name, final Object bizParam) {
        // Reusing a name overwrites its previous value; the other names stay in the map.
        bizDXContextMap.put(name, bizParam);
        mViewEngine.addDinamicContextData("bizParams", bizDXContextMap);
    }

    public void registerDynamicEventListener(OnDynamicEventListener onDynamicEventListener) {
        mViewEngine.registerDynamicEventListener(onDynamicEventListener);
    }

    public void v3RegisterDinamicXParser(long type, @NonNull IDXDataParser dataParser) {
        mViewEngine.getDinamicXEngineManager().getDxEngine().registerDataParser(type, dataParser);
    }

    public void v3RegisterDinamicXView(long type, @NonNull IDXBuilderWidgetNode widgetNode) {
        mViewEngine.getDinamicXEngineManager().getDxEngine().registerWidget(type, widgetNode);
    }

    /**
     * A DinamicException is only logged, so the caller is not told that registration failed; the
     * same holds for v2registerDinamicXView.
     */
    public void v2RegisterDinamicXParser(String type, @NonNull AbsDinamicDataParser dataParser) {
        try {
            mViewEngine.getDinamicXEngineManager().getDxEngine().v2RegisterParser(type, dataParser);
        } catch (DinamicException e) {
            UnifyLog.e(TAG, "v2RegisterDinamicXParser error: " + e.getMessage());
        }
    }

    public void v2registerDinamicXView(String type, @NonNull DinamicViewAdvancedConstructor constructor) {
        try {
            mViewEngine.getDinamicXEngineManager().getDxEngine().v2RegisterView(type, constructor);
        } catch (DinamicException e) {
            UnifyLog.e(TAG, "v2registerDinamicXView error: " + e.getMessage());
        }
    }

    public void setMarkType(int markType) {
        mViewEngine.setMarkType(markType);
    }

    public void setComponentLifecycleCallback(ComponentLifecycleCallback lifecycleCallback) {
        mViewEngine.setComponentLifecycleCallback(lifecycleCallback);
    }

    /**
     * 销毁之前的数据链，重新构建新的数据链
     */
    public void resetDMContext() {
        // Only the data chain is replaced; the DataSource already held by the view engine stays
        // until the next render.
        mDMContext = new DMContext(mUltronInstanceConfig.getGzip(), mContext);
        mResponseHelper = new ParseResponseHelper(mDMContext);
    }

    public void renderRequestData(IDMRequester requester, Object userParams, IRequestCallback callback, final
    IProcessor dataProcessor) {
        // Fails fast on a null requester; a null callback or processor is allowed.
        if (requester == null) {
            throw new IllegalArgumentException("requester can not be null");
        }
        requester.execute(userParams, new AbsRequestCallback() {
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object userParams,
                                boolean parseJsonResultSucc, Map<String, ?> extraDataMap) {
                // Errors are only forwarded: nothing is parsed or rebuilt.
                if (callback != null) {
                    callback.onError(requestType, mtopResponse, userParams, parseJsonResultSucc, extraDataMap);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, Object userParams, IDMContext dmContext,
                                  Map<String, ?> extraDataMap) {
                // 1.解析response
                mResponseHelper.parseResponse(mtopResponse);
                // 2.处理数据
                processDataSource(dataProcessor);
                // 3.填充布局
                rebuild(ALL);
                // The caller is notified only after the layout has been rebuilt; it receives the
                // requester's dmContext argument as given.
                if (callback != null) {
                    callback.onSuccess(requestType, mtopResponse, userParams, dmContext, extraDataMap);
                }
            }
        });
    }

    public void renderData(JSONObject response, IProcessor dataProcessor) {
        // Throws IllegalArgumentException on null, unlike the overload that takes a root key.
        if (response == null) {
            throw new IllegalArgumentException("response can not be null");
        }
        // 0. 解析response
        mResponseHelper.parseResponse(response);

        // 1. 局部刷新逻辑
        // 若能计算出差分进行局部刷新，则走刷新逻辑，否则按照重建走
        List<ComponentDiffInfo> diffInfos = mDMContext.getDiffInfos();
        // A non-empty diff list takes the partial path, and the method returns without the full
        // rebuild below.
        if (diffInfos != null && !diffInfos.isEmpty()) {
            renderDeltaComponents(diffInfos, dataProcessor);
            return;
        }

        // 2.处理数据
        processDataSource(dataProcessor);

        // 3.填充布局
        rebuild(ALL);
    }

    /**
     * 处理局部刷新请求
     */
    private void renderDeltaComponents(List<ComponentDiffInfo> diffInfos, IProcessor dataProcessor) {
        // Collects body replacements, deletions and insertions from the diffs, while header and
        // footer replacements are applied in place and flagged for a region rebuild. It falls back
        // to a full rebuild when earlier diffs have already produced more than one kind, or when
        // body replacements skip positions.
        List<IDMComponent> replaceList = null;
        List<IDMComponent> deleteList = null;
        List<IDMComponent> insertList = null;
        IDMComponent insertPosition = null;

        // 是否为全部重建
        boolean rebuildAll = false;
        // 是否需要局部刷新header
        boolean refreshHeader = false;
        // 是否需要局部刷新footer
        boolean refreshFoot = false;

        // These lists belong to the current DataSource, so the header and footer replacements
        // below modify it directly.
        DataSource dataSource = getDataSource();
        List<IDMComponent> bodyList = dataSource.getBodyList();
        List<IDMComponent> headerList = dataSource.getHeaderList();
        List<IDMComponent> footerList = dataSource.getFooterList();

        //记录上次替换的位置
        int lastPos = -1;

        for (ComponentDiffInfo componentDiffInfo : diffInfos) {
            // Counts the kinds collected by previous diffs only; for example, once a replace and a
            // delete have been collected, the next diff sees 2 and forces a full rebuild. The
            // check runs before the current diff is handled.
            int diffCompCount = 0;//统计局部刷新中已出现的操作类型数量：替换、删除、插入

            if (replaceList != null) {
                diffCompCount = 1;//替换
            }
            if (deleteList != null) {
                diffCompCount++;//删除
            }
            if (insertList != null) {
                diffCompCount++;//插入
            }

            if (diffCompCount > 1) {//同时存在多个类型（目前暂时不支持，需要重绘）
                rebuildAll = true;
                break;
            }

            //处理替换的部分
            if (componentDiffInfo instanceof ReplaceDiffInfo) {
                if (replaceList == null) {
                    replaceList = new ArrayList<>();
                }

                IDMComponent replacedComponent = ((ReplaceDiffInfo) componentDiffInfo).getComponent();
                // getReplaced gives the component to look up in the current lists, and
                // getComponent the one put in its place.
                IDMComponent component = ((ReplaceDiffInfo) componentDiffInfo).getReplaced();
                // Removing and re-adding at the same index keeps the order; for example, header
                // [A, B, C] with B replaced by B2 becomes [A, B2, C]. The continue skips the
                // body-position check.
                if (headerList.contains(component)) {
                    int position = headerList.indexOf(component);
                    headerList.remove(position);
                    headerList.add(position, replacedComponent);
                    refreshHeader = true;
                    continue;
                } else if (footerList.contains(component)) {
                    int position = footerList.indexOf(component);
                    footerList.remove(position);
                    footerList.add(position, replacedComponent);
                    refreshFoot = true;
                    continue;
                } else {
                    // A component found in no list is not collected, but it still reaches the
                    // position check below with an index of -1.
                    if (bodyList.contains(component)) {
                        replaceList.add(replacedComponent);//body部分的替换收集起来
                    }
                }

                //如果存在多个替换，并且替换的位置发生跳动（不完全连续），则重绘
                if (lastPos > 0 && replaceList.size() > 0) {
                    int pos = bodyList.indexOf(component);
                    if (Math.abs(pos - lastPos) > 1) {//位置不连续
                        rebuildAll = true;
                        break;
                    } else {
                        lastPos = pos;
                    }
                } else {
                    lastPos = bodyList.indexOf(component);
                }

            }

            //处理删除部分
            if (componentDiffInfo instanceof DeleteDiffInfo) {
                if (deleteList == null) {
                    deleteList = new ArrayList<>();
                }
                deleteList.add(((DeleteDiffInfo) componentDiffInfo).getComponent());
                diffCompCount++;
            }

            //处理插入部分
            if (componentDiffInfo instanceof InsertDiffInfo) {
                if (insertList == null) {
                    insertList = new ArrayList<>();
                }
                // Each insert diff overwrites the anchor, so every collected component is inserted
                // at the last diff's position.
                insertPosition = ((InsertDiffInfo) componentDiffInfo).getPosition();
                insertList.addAll(((InsertDiffInfo) componentDiffInfo).getComponents());
                diffCompCount++;
            }
        }

        //同时存在多种操作类型时全部重建
        if (rebuildAll) {
            processDataSource(dataProcessor);
            rebuild(ALL);
        } else {//处理刷新代码的部分
            // Header only gives 1, header and footer give 5, and neither gives 0, which is still
            // passed to rebuild.
            int flag = 0;
            if (refreshHeader) {
                flag = UltronInstance.HEADER;
            }
            if (refreshFoot) {
                flag = flag | UltronInstance.FOOTER;
            }
            rebuild(flag);

            // Only one kind is applied, in the order replace, delete, insert. Replacement first
            // rebuilds the DataSource from the DMContext, so the body list holds the new
            // components before they are refreshed; delete and insert use the existing source.
            if (replaceList != null) {
                // 实时设置bodyList
                processDataSource(dataProcessor);
                refreshComponents(replaceList);
            } else if (null != deleteList) {
                removeComponents(deleteList);
            } else if (null != insertList) {
                insertComponents(insertList, insertPosition);
            }
        }
    }

    /**
     * Sets the root key before parsing and always rebuilds fully, with no diff check and no null
     * check on the response.
     */
    public void renderData(JSONObject response, String rootComponentKey, IProcessor dataProcessor) {
        mDMContext.setRootComponentKey(rootComponentKey);
        // 1. 解析response
        mResponseHelper.parseResponse(response);
        // 2.处理数据
        processDataSource(dataProcessor);
        // 3.填充布局
        rebuild(ALL);
    }

    private void processDataSource(IProcessor dataProcessor) {
        // A fresh DataSource is built on every call, and a null processor falls back to
        // DefaultDataProcessor.
        DataSource dataSource = new DataSource();
        if (dataProcessor == null) {
            dataProcessor = new DefaultDataProcessor();
        }
        dataProcessor.onProcess(mDMContext.getComponents(), dataSource, mDMContext);
        // Set after the processor runs, so the template list always comes from the context,
        // whatever the processor stored.
        dataSource.setDynamicTemplateList(mDMContext.getDynamicTemplateList());
        setDataSource(dataSource);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IDMContext getDataContext() {
        return mDMContext;
    }

    @Override
    public void refreshCurrentContainer() {
        // 刷新所有容器
        mViewEngine.refresh(ALL);
    }

    /**
     * Linkage responses do nothing in this class.
     */
    @Override
    public void respondToLinkage(IDMComponent component) {
    }

    @Override
    public void respondToLinkage(IDMComponent component, UltronEvent ultronEvent) {
    }

    @Override
    public UltronEventHandler getEventHandler() {
        return mEventHandler;
    }

    public CustomSubscriberParser getCustomSubscriberParser(String key) {
        return mCustomSubscriberParsers.get(key);
    }

    public CustomLoadRenderParser getCustomLoadRenderParser(String key) {
        return mCustomLoadRenderParsers.get(key);
    }

    public void registerCustomSubscriberParser(String key, CustomSubscriberParser customSubscriberParser) {
        mCustomSubscriberParsers.put(key, customSubscriberParser);
    }

    public void registerCustomLoadRenderParser(String key, CustomLoadRenderParser customLoadRenderParser) {
        mCustomLoadRenderParsers.put(key, customLoadRenderParser);
    }

    @Override
    public void refreshComponents(List<IDMComponent> components) {
        mViewEngine.refreshComponents(components);
    }

    public void removeComponents(List<IDMComponent> components) {
        mViewEngine.removeComponents(components);
    }

    public void insertComponents(List<IDMComponent> components, IDMComponent insertPosition) {
        mViewEngine.insertComponents(components, insertPosition);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mEventHandler.handleActivityResult(requestCode, resultCode, data);
    }

    public void scrollToPosition(int position) {
        mViewEngine.scrollToPosition(position);
    }

    public void addViewHolderProvider(String type, ViewHolderProviderCreator viewHolderProviderCreator) {
        // The creator is invoked immediately with this instance's engine, and the resulting
        // provider is stored under the type.
        IViewHolderProvider temp = viewHolderProviderCreator.create(mViewEngine);
        mViewEngine.addViewHolderProvider(type, temp);
    }

    /**
     * For each component whose listener object is non-null, every key names a component looked up
     * in the data context; the listener's channel is then added as an observer of that target's
     * channel. For example, C listening on {"A": ...} makes C's channel observe A's. Missing
     * targets and null channels are skipped. This runs on every DataSource install.
     */
    private void setupMessageChannel(List<IDMComponent> allList) {
        if (allList != null) {
            for (IDMComponent curComponent : allList) {
                JSONObject listenQuery = IDMComponentUtils.getListener(curComponent);
                if (listenQuery != null) {
                    //查找监听的组件
                    Set<String> keys = listenQuery.keySet();
                    for (String key : keys) {
                        IDMComponent component = getDataContext().getComponentByName(key);
                        if (component != null) {
                            if (component.getMessageChannel() != null && curComponent.getMessageChannel() != null) {
                                component.getMessageChannel().addObserver(curComponent.getMessageChannel());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Holds the most recent loading dialog; each showLoading creates a new one and replaces this
     * reference, so hideLoading can dismiss only the latest.
     */
    private Dialog mWindow;

    @Override
    public void showLoading(String loadingText) {
        try {
            mWindow = new Dialog(
                    getContext(),
                    R.style.Dialog_Status_Container
            );
            mWindow.setContentView(
                    View.inflate(getContext(), R.layout.ultron_loading, null)
            );

            // An empty or null text keeps the layout's default text.
            if (!TextUtils.isEmpty(loadingText)) {
                TextView textView = (TextView) mWindow.findViewById(R.id.text);
                textView.setText(loadingText);
            }

            Window window = mWindow.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // -1 is the MATCH_PARENT value, and a dimAmount of 0 leaves the content behind
            // undimmed.
            params.width = -1;
            params.height = -1;
            params.dimAmount = 0.0F;
            window.setAttributes(params);

            int screenHeight = ViewUtil.getScreenHeight(getContext());
            int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
            int visibleLoadingHeight = screenHeight - statusBarHeight;

            // Shrinks the dialog to the screen height minus the status bar, for example 2000 - 60
            // = 1940, but only when all three values are positive; otherwise it stays full height.
            if (screenHeight > 0 && statusBarHeight > 0 && visibleLoadingHeight > 0) {
                mWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, visibleLoadingHeight);
            }
            mWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            mWindow.show();

        } catch (Throwable e) {
            UnifyLog.e(TAG, e.toString());
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Safe to call with no dialog or one already dismissed.
            if ((mWindow != null) && mWindow.isShowing()) {
                mWindow.dismiss();
            }
        } catch (Throwable e) {
            UnifyLog.e(TAG, e.toString());
        }
    }

    @Override
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    @Override
    public String getBizName() {
        // Falls back to "default" when no view engine is set.
        return mViewEngine != null ? mViewEngine.getBizName() : "default";
    }

    @Override
    public MessageManager getMessageManager() {
        return mViewEngine.getMessageManager();
    }

    /**
     * 默认数据处理器
     */
    public class DefaultDataProcessor implements IProcessor {
        @Override
        public final void onProcess(List<IDMComponent> data, DataSource dataSource, DMContext dmContext) {
            // Tests the outer instance's mDMContext rather than the dmContext argument; when that
            // or data is null, no list is set on the DataSource.
            if (mDMContext != null && data != null) {
                List<IDMComponent> headerList = new ArrayList<>();
                List<IDMComponent> footerList = new ArrayList<>();
                List<IDMComponent> stickyTopList = new ArrayList<>();
                List<IDMComponent> stickyBottomList = new ArrayList<>();
                List<IDMComponent> bodyList = new ArrayList<>();
                String position = null;
                for (int i = 0; i < data.size(); i++) {
                    IDMComponent component = data.get(i);
                    if (component != null) {
                        position = ParseModule.getComponentPosition(component);
                        if ("footer".equals(position)) {
                            footerList.add(component);
                            continue;
                        }
                        if ("header".equals(position)) {
                            headerList.add(component);
                            continue;
                        }
                        // 吸顶、吸底组件同时保留在body中
                        if ("stickyTop".equals(position)) {
                            stickyTopList.add(component);
                        } else if ("stickyBottom".equals(position)) {
                            stickyBottomList.add(component);
                        }
                    }
                    // This line is outside the null check, so a null entry is still appended to
                    // the body list.
                    bodyList.add(component);
                }
                dataSource.setHeaderList(headerList);
                dataSource.setFooterList(footerList);

                dataSource.setStickyTopList(stickyTopList);
                dataSource.setStickyBottomList(stickyBottomList);

                dataSource.setBodyList(bodyList);
            }
        }
    }

    /**
     * 数据处理器
     */
    public interface IProcessor {
        /**
         * 数据解析
         *
         * @param data       数据模型
         * @param dataSource 目标数据源
         * @param dmContext      源数据上下文
         */
        void onProcess(List<IDMComponent> data, DataSource dataSource, DMContext dmContext);
    }

}
