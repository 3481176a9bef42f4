/*
 * Response type for the feedback call, giving its typed payload through getData. FeedbackUtil
 * never reads it.
 */
package me.ele.booking.ui.checkout.utils.feedback;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscKbtcdpFeedbackResponse extends BaseOutDo {
    private MtopAlscKbtcdpFeedbackResponseData data;

    @Override
    public MtopAlscKbtcdpFeedbackResponseData getData() {
        return this.data;
    }

    public void setData(MtopAlscKbtcdpFeedbackResponseData data) {
        this.data = data;
    }
}
