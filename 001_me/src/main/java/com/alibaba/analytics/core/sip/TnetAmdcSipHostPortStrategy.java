/*
 * Adapts a SipStrategyList to the ITnetHostPortStrategy interface, passing host lookups and
 * response results through to it. If building the list throws, the field stays null, so
 * getTnetHostPort returns null, response does nothing and getAmdcSipNumber returns 0.
 */
package com.alibaba.analytics.core.sip;

import com.alibaba.analytics.core.sync.BizResponse;
import com.alibaba.analytics.core.sync.ITnetHostPortStrategy;
import com.alibaba.analytics.core.sync.TnetHostPort;
import com.alibaba.analytics.utils.Logger;

/**
 * Sip Server List Strategy. use amdc For Sip
 */
public class TnetAmdcSipHostPortStrategy implements ITnetHostPortStrategy {
    private SipStrategyList sipStrategyList = null;

    public TnetAmdcSipHostPortStrategy() {
        try {
            sipStrategyList = new SipStrategyList();
        } catch (Throwable t) {
            // Any Throwable is caught, so a failed setup never stops construction.
            Logger.e();
            sipStrategyList = null;
        }
    }
    @Override
    public TnetHostPort getTnetHostPort() {
        TnetHostPort host = null;
        if(sipStrategyList != null){
            host = sipStrategyList.getTnetHostPort();
        }
        return host;
    }

    @Override
    public void response(BizResponse response) {
        if(sipStrategyList != null){
            // Only the success flag of the response is passed to the list.
            sipStrategyList.response(response.isSuccess());
        }
    }
    
    /**
     * Get the number of sip.
     */
    int getAmdcSipNumber(){
        if (sipStrategyList != null) {
            return sipStrategyList.getAmdcSipNumber();
        }
        return 0;
    }

}
