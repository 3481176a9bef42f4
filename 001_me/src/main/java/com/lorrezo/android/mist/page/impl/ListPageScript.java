/*
 * Base page script that loads data through an RPC runner and shows the result as a RecyclerView
 * list built from templates. inflateView creates the inner adapter and wires the list, header and
 * cover views. onStart calls loadData, which lazily gets the runner and result processor from
 * subclass hooks and hands them, with this script as listener, to MistRpcProxy. onSuccessInWork
 * lets the subclass fill the adapter's template and dynamic model lists and runs the block
 * system's worker pass; onSuccess appends the parsed items and refreshes the list. Both success
 * callbacks use mAdapter, so inflateView must have run first.
 */
package com.lorrezo.android.mist.page.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.page.AbstractMistPageScript;
import com.lorrezo.android.mist.page.IMistPageProvider;
import com.lorrezo.android.mist.page.rpc.IMistRpcListener;
import com.lorrezo.android.mist.page.rpc.IMistRpcResultProcessor;
import com.lorrezo.android.mist.page.rpc.IMistRpcRunner;
import com.lorrezo.android.mist.page.rpc.MistRpcProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPageScript<Server, RequestType, Response> extends AbstractMistPageScript implements IMistRpcListener {
    private IMistRpcResultProcessor resultProcessor;
    private IMistRpcRunner<Response> runner;

    public RecyclerView mContainer;
    public RelativeLayout mHeadView;
    public RelativeLayout mCoverView;

    private LinearLayoutManager mLinearLayoutManager;
    private MistPageListAdapter<Response> mAdapter;

    public Context context;

    @Override
    public void initScript(Intent intent, IMistPageProvider provider) {
        // The provider is stored before initParams, so subclass parameter parsing can already read
        // mProvider.
        mProvider = provider;
        initParams(intent);
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    public void onDestroy() {
        // Only the runner is dropped; the next loadData asks getMistRpcRunner again, while the
        // result processor is kept.
        runner = null;
    }

    @Override
    public View inflateView(Context context) {
        // Stored before the adapter is built, because the anonymous adapter in getListPageAdapter
        // casts this.context rather than its argument.
        this.context = context;
        // The adapter must exist before initView, which attaches it to the RecyclerView.
        mAdapter = getListPageAdapter((Activity) context);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_mist_page_list, null);
        initView(view, context);
        return view;
    }

    public void initView(View view, Context context) {
        mContainer = view.findViewById(R.id.list);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mContainer.setLayoutManager(mLinearLayoutManager);
        mContainer.setAdapter(mAdapter);

        mHeadView = view.findViewById(R.id.header);

        mCoverView = view.findViewById(R.id.cover);
    }

    /**
     * 发起数据请求
     */
    public void loadData() {
        // The runner and processor are fetched on the first call, and the runner again after
        // onDestroy; later calls reuse them.
        initRpc();
        MistRpcProxy.loadData(runner, this, resultProcessor);
    }

    private void initRpc() {
        if (runner == null) {
            runner = getMistRpcRunner();
        }

        if (resultProcessor == null) {
            resultProcessor = getMistRpcResultProcessor();
        }
    }

    @Override
    public void onSuccessInWork(Object response) {
        // Models go into the adapter's own lists, which are created once and not cleared here, so
        // each successful load adds to what earlier loads put there.
        mAdapter.buildModelsInWorker((Response) response, mAdapter.templateModels, mAdapter.dynamicModels);
        mAdapter.processTemplates();
    }

    @Override
    public void onSuccess(Object response) {
        // Appends to the existing items rather than replacing them.
        mAdapter.setData();
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {

    }

    @Override
    public void onGwException(int resultCode, String resultMsg) {

    }

    /**
     * 子类实现
     */
    public IMistRpcRunner<Response> getMistRpcRunner() {
        return null;
    }

    public IMistRpcResultProcessor getMistRpcResultProcessor() {
        return null;
    }

    public Env getTemplateEnv() {
        return null;
    }

    public void initParams(Intent intent) {

    }

    /**
     * Default is a plain callback instance, passed to every worker pass.
     */
    public BlockSystem.BlockSystemCallback getBlockSystemCallback() {
        return new BlockSystem.BlockSystemCallback();
    }

    public void buildModelsInWorker(Response response, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels) {

    }

    public MistPageListAdapter<Response> getListPageAdapter(Activity context) {
        // The adapter forwards both abstract hooks to the script's overridable methods, so
        // subclasses customise the script, not the adapter.
        return new MistPageListAdapter<Response>((Activity) this.context) {
            @Override
            public void buildModelsInWorker(Response response, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels) {
                ListPageScript.this.buildModelsInWorker(response, templateModels, dynamicModels);
            }

            @Override
            public BlockSystem.BlockSystemCallback getBlockSystemCallback() {
                return ListPageScript.this.getBlockSystemCallback();
            }
        };
    }

    /**
     * Inner class so it can read the script's getTemplateEnv; it holds the lists filled in the
     * worker step and the BlockSystem that turns them into list items.
     */
    public abstract class MistPageListAdapter<Response> extends BlockSystemAdapter {
        public List<TemplateModel> templateModels;
        public List<DynamicModel> dynamicModels;
        private BlockSystem<DynamicModel> blockSystem;

        public MistPageListAdapter(Activity context) {
            // getTemplateEnv is read once here, so the env returned at inflateView time is the one
            // the block system keeps; mDelegatesManager comes from BlockSystemAdapter.
            blockSystem = new BlockSystem<DynamicModel>(context, ListPageScript.this.getTemplateEnv(), mDelegatesManager);
            templateModels = new ArrayList<>();
            dynamicModels = new ArrayList<>();
        }

        public abstract BlockSystem.BlockSystemCallback getBlockSystemCallback();

        /*******************
         * 模板解析
         */
        private synchronized void processTemplates() {
            // Synchronized on the adapter, so two worker passes on the same adapter cannot run at
            // once.
            blockSystem.processInWorker(templateModels, dynamicModels, false, getBlockSystemCallback());
        }

        /*******************
         * 主线程布局
         */
        public void setData() {
            // Items parsed by parseInUI are added to those already in mItems before the refresh.
            mItems.addAll(blockSystem.parseInUI());
            notifyDataSetChanged();
        }

        public abstract void buildModelsInWorker(Response response, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels);
    }
}
