/*
 * Batch-checkout version of the retail submit page; it keeps the parent activity's behaviour and
 * only changes the smart flag, page name, spmb value and the names of the tracking and performance
 * events.
 */
package me.ele.newretail.submit.batch;

import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.newretail.submit.RetailSubmitActivity;

public class RetailBatchSubmitActivity extends RetailSubmitActivity {

    /**
     * Hands setup straight to the parent; the batch page differs only through the getters below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isSmartEnabled() {
        return true;
    }

    @NonNull
    @Override
    protected String getPvEventName() {
        return "nr_batch_checkout_pv";
    }

    @Override
    public String getPageName() {
        return "Page_NewretailBatchCheckOut";
    }

    @Override
    public String getSpmb() {
        return "27921578";
    }

    @NonNull
    @Override
    protected String getPerformanceEventName() {
        return "retail_batch_submit_performance";
    }
}
