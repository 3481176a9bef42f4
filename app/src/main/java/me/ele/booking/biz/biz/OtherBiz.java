/*
 * Declares two operations whose outcomes arrive through a ResultCallback instead of a return
 * value.
 */
package me.ele.booking.biz.biz;

import me.ele.ResultCallback;
import me.ele.ok.annotation.BizInterface;

@BizInterface
public interface OtherBiz {
    /**
     * The Void type parameter means completion carries no result data.
     */
    void acceptMission(String str, String str2, ResultCallback<Void> resultCallback);

    void checkAutoFillPoi(double d, double d2, String str, ResultCallback<Boolean> resultCallback);
}
