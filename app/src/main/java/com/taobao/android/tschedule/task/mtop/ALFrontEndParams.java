package com.taobao.android.tschedule.task.mtop;

/**
 * Class Desc: Front end mtop request params.
 */
public class ALFrontEndParams {

    public  String jsParam;
    public  String pageUrl;
    public  String userAgent;

    /**
     * Only jsParam is set here; pageUrl and userAgent stay null until assigned.
     */
    public ALFrontEndParams(String jsParam) {
        this.jsParam = jsParam;
    }
}
