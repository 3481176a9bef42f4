/*
 * Base page script that loads one response over RPC and renders it as a single template view
 * inside a ScrollView. inflateView keeps the context and finds the container, header and cover;
 * onStart lazily gets the runner and processor from subclass hooks and starts the load through
 * MistRpcProxy. onSuccessInWork asks the subclass for a DynamicModel and downloads its template,
 * keeping the model only when the download returns true. onSuccess then builds a TemplateView from
 * it, replaces any earlier content and binds the business data, or reports template_error through
 * onFailed when no model is left.
 */
package com.lorrezo.android.mist.page.impl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.page.AbstractMistPageScript;
import com.lorrezo.android.mist.page.IMistPageProvider;
import com.lorrezo.android.mist.page.rpc.IMistRpcListener;
import com.lorrezo.android.mist.page.rpc.IMistRpcResultProcessor;
import com.lorrezo.android.mist.page.rpc.IMistRpcRunner;
import com.lorrezo.android.mist.page.rpc.MistRpcProxy;

public abstract class SimplePageScript<Service, RequestType, Response> extends AbstractMistPageScript implements IMistRpcListener {
    private Context mActivity;
    private IMistRpcResultProcessor resultProcessor;
    private IMistRpcRunner<Response> runner;

    public ScrollView mContainer;

    public RelativeLayout mHeadView;
    public RelativeLayout mCoverView;

    private DynamicModel mDynamicModel;

    @Override
    public void initScript(Intent intent, IMistPageProvider provider) {
        mProvider = provider;
        initParams(intent);
    }

    @Override
    public View inflateView(Context context) {
        // Kept so onSuccess can create the TemplateView with it.
        mActivity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_page_scroll, null);

        mHeadView = view.findViewById(R.id.header);
        mContainer = view.findViewById(R.id.list);
        mHeadView = view.findViewById(R.id.header);
        mCoverView = view.findViewById(R.id.cover);
        return view;
    }

    @Override
    public void onStart() {
        initRpc();
        MistRpcProxy.loadData(runner, this, resultProcessor);
    }

    @Override
    public void onDestroy() {
        runner = null;
        // With the model cleared, an onSuccess that still arrives after onDestroy takes the
        // template_error path.
        mDynamicModel = null;
    }

    private void initRpc() {
        if (runner == null) {
            runner = getMistRpcRunner();
        }

        if (resultProcessor == null) {
            resultProcessor = getMistRpcResultProcessor();
        }
    }

    private boolean downloadTpl(TemplateModel templateModel) {
        // The boolean result decides whether onSuccessInWork keeps the model.
        return MistCore.getInstance().downloadTemplate(getTemplateEnv(), templateModel);
    }

    @Override
    public void onSuccessInWork(Object response) {
        mDynamicModel = buildTemplateModelInWork((Response) response);
        // A null model from the subclass and a failed download both leave mDynamicModel null.
        if (mDynamicModel != null) {
            if (!downloadTpl(mDynamicModel.templateModel)) {
                mDynamicModel = null;
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        // Relies on onSuccessInWork having set the model; onFailed is empty by default, so a
        // subclass must override it to show this error.
        if(mDynamicModel == null){
            onFailed("template_error","模板解析失败,请稍后再试");
            return;
        }
        TemplateView holder = new TemplateView(mActivity);
        // The view is initialised with its template before it is added and bound.
        holder.init(mDynamicModel.templateModel);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Old content is removed so a repeated load shows only the newest template.
        if(mContainer.getChildCount() > 0){
            mContainer.removeAllViews();
        }
        mContainer.addView(holder,layoutParams);
        // Data is bound after the view is in the container.
        holder.bind(mDynamicModel.bizData);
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
     * Returning null here makes onSuccess report template_error.
     */
    public DynamicModel buildTemplateModelInWork(Response response) {
        return null;
    }

    public String getTitleBarText() {
        return "";
    }
}
