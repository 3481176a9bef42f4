/*
 * Request body for the MTOP call that fetches bound-account management info. Its parameters sit in
 * a nested ReqBean object rather than in top-level fields.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UccUserNickRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alibaba.ucc.bind.manage.info";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public ReqBean request = new ReqBean();

    static {
        ReportUtil.addClassCallTime(-449107786);
        ReportUtil.addClassCallTime(-350052935);
    }

    @Keep
    public static class ReqBean {
        public String site = "eleme";

        static {
            ReportUtil.addClassCallTime(-732644512);
        }
    }

}
