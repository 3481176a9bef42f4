/*
 * Event that holds the step array of a template video result, storing the reference it is given
 * without copying it.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;

public class GoToRecordPageEvent {
    public TempleteVideoResponse2.Step[] videoSteps;

    public GoToRecordPageEvent(TempleteVideoResponse2.Step[] videoSteps) {
        this.videoSteps = videoSteps;
    }
}
