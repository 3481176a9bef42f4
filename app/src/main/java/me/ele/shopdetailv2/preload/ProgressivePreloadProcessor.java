/*
 * Split-preload provider whose first header request and first body request are answered by the
 * task arrangement built from the page Intent, not by the parent's own requests. Each of
 * requestHeader and requestBody sets its own flag on its first call, registers a WorkerListener
 * through ArrangeIntents.handleArrange, and passes every later call on to PreSplitLoadProvider.
 * The listeners pick out the worker named "Head" or "Body" and route its result to the inherited
 * success or failure handlers.
 */
package me.ele.shopdetailv2.preload;

import android.content.Intent;

import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.task.AbstractTask;
import me.ele.progressive.task.Worker2;
import me.ele.shopdetailv2.intent.IntentDataTask;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.wm.page.ArrangeIntents;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ProgressivePreloadProcessor extends PreSplitLoadProvider {
    /**
     * Set before the first header listener is registered, so a second requestHeader goes to the
     * parent request even if the arranged result has not arrived yet.
     */
    private boolean headerLoaded;
    private boolean bodyLoaded;

    public ProgressivePreloadProcessor(Intent intent) {
        super(intent);
    }

    @Override
    protected boolean isFirstRequest() {
        return false;
    }

    @Override
    protected void requestHeader(TwoLevelMap twoLevelMap) {
        if (headerLoaded) {
            super.requestHeader(twoLevelMap);
        } else {
            headerLoaded = true;
            ArrangeIntents.handleArrange(getIntent(), new WorkerListener() {
                @Override
                public void onDataFinish(AbstractTask task, Result2 result) {
                    handleHeaderData((Worker2) task, result);
                }

                public void handleHeaderData(Worker2 worker, Result2 result) {
                    // The listener sees every finished worker of the arrangement; only the one
                    // named "Head" that is an IntentDataTask reporting isHead is handled, and all
                    // others are ignored.
                    if (!"Head".equals(worker.getName3())) return;
                    if (!(worker instanceof IntentDataTask)) return;
                    IntentDataTask task = (IntentDataTask) worker;
                    boolean isHead = task.isHead();
                    MtopResponse response = IntentDataTask.responseOf(result);
                    BaseOutDo bod = IntentDataTask.outDoOf(result);
                    if (isHead) {
                        // Any Result2 that is not a Success counts as a failure and goes to
                        // handleFailure with whatever response could be taken from the result.
                        if (result instanceof Result2.Success) {
                            onHeaderSuccess(response, bod);
                        } else {
                            handleFailure(response);
                        }
                    }
                }

                @Override
                public String getName() {
                    return "ProgressiveProvider";
                }
            });
        }
    }

    @Override
    protected void requestBody(TwoLevelMap twoLevelMap) {
        if (bodyLoaded) {
            super.requestBody(twoLevelMap);
        } else {
            bodyLoaded = true;
            ArrangeIntents.handleArrange(getIntent(), new WorkerListener() {
                @Override
                public void onDataFinish(AbstractTask task, Result2 result) {
                    handleBodyData((Worker2) task, result);
                }

                public void handleBodyData(Worker2 worker, Result2 result) {
                    // Same filter as the header listener: only the "Body" IntentDataTask whose
                    // isHead is false is handled.
                    if (!"Body".equals(worker.getName3())) return;
                    if (!(worker instanceof IntentDataTask)) return;
                    IntentDataTask task = (IntentDataTask) worker;
                    boolean isHead = task.isHead();
                    MtopResponse response = IntentDataTask.responseOf(result);
                    BaseOutDo bod = IntentDataTask.outDoOf(result);
                    if (!isHead) {
                        if (result instanceof Result2.Success) {
                            onBodySuccess(response, bod);
                        } else {
                            onBodyError(response);
                        }
                    }
                }

                @Override
                public String getName() {
                    return "ProgressiveProvider";
                }
            });
        }
    }
}
