/*
 * Request model for the auto-login action. It holds the target URL, forceAuth, showUi, source,
 * bizScene, sourceType and saveAliLoginCookie as plain fields with accessors. getOperaion gives an
 * operation bound to ALI_AUTO_LOGIN_DO_LOGIN whose result JSON is parsed into AliAutoLoginCode. As
 * in the sibling models, every method first offers the call to $ipChange through
 * AndroidInstantRuntime and runs its own body only when that is not supported. Fields never set
 * stay null (strings) or false (booleans).
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliAutoLoginModel extends BaseModel {
    /**
     * Static target for dispatched calls, shared by this class's methods and by the anonymous
     * operation's methods.
     */
    private static transient IpChange $ipChange;
    private String targetUrl;


    private boolean forceAuth;
    /**
     * The explicit false equals Java's default, so a model whose setShowUi is never called reports
     * false from isShowUi.
     */
    private boolean showUi = false;
    private String source;

    private String bizScene;//业务场景

    /**
     * Written only by setSourceType, so it is null until that runs. After that it is either
     * "unknown" or the value of some enum constant's getSourceTypeName.
     */
    private String sourceType ;



    /**
     * Kept as a String, not a boolean, and passed through unchanged by its accessors.
     */
    private String saveAliLoginCookie;

    static {
        // Runs once at class initialization; the number is handed to ReportUtil as is.
        ReportUtil.addClassCallTime(-1483340528);
    }

    public String getSourceType() {
        if (AndroidInstantRuntime.support($ipChange,"159257")){return (String)$ipChange.ipc$dispatch("159257",new Object[]{this});}
        return sourceType;
    }

    /**
     * Takes the enum but stores a String, so getSourceType returns the name, not the enum.
     * Example: setSourceType(null) followed by getSourceType() yields "unknown".
     */
    public void setSourceType(SourceTypeEnum enume) {
        if (AndroidInstantRuntime.support($ipChange,"159369")){$ipChange.ipc$dispatch("159369",new Object[]{this,enume});return;}
        // A null argument maps to the "unknown" marker instead of null, so once this setter has
        // run, getSourceType never returns null.
        if(enume==null) {
            sourceType = "unknown";
        }else {
            sourceType= enume.getSourceTypeName();
        }
    }

    public String getTargetUrl() {
        if (AndroidInstantRuntime.support($ipChange,"159268")){return (String)$ipChange.ipc$dispatch("159268",new Object[]{this});}
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        if (AndroidInstantRuntime.support($ipChange,"159376")){$ipChange.ipc$dispatch("159376",new Object[]{this,targetUrl});return;}
        this.targetUrl = targetUrl;
    }

    public boolean isForceAuth() {
        if (AndroidInstantRuntime.support($ipChange,"159277")){return (Boolean)$ipChange.ipc$dispatch("159277",new Object[]{this});}
        return forceAuth;
    }

    public void setForceAuth(boolean forceAuth) {
        if (AndroidInstantRuntime.support($ipChange,"159299")){$ipChange.ipc$dispatch("159299",new Object[]{this,forceAuth});return;}
        this.forceAuth = forceAuth;
    }

    public boolean isShowUi() {
        if (AndroidInstantRuntime.support($ipChange,"159285")){return (Boolean)$ipChange.ipc$dispatch("159285",new Object[]{this});}
        return showUi;
    }

    public void setShowUi(boolean showUi) {
        if (AndroidInstantRuntime.support($ipChange,"159326")){$ipChange.ipc$dispatch("159326",new Object[]{this,showUi});return;}
        this.showUi = showUi;
    }

    public String getSource() {
        if (AndroidInstantRuntime.support($ipChange,"159238")){return (String)$ipChange.ipc$dispatch("159238",new Object[]{this});}
        return source;
    }

    public void setSource(String source) {
        if (AndroidInstantRuntime.support($ipChange,"159363")){$ipChange.ipc$dispatch("159363",new Object[]{this,source});return;}
        this.source = source;
    }

    public String getBizScene() {
        if (AndroidInstantRuntime.support($ipChange,"159218")){return (String)$ipChange.ipc$dispatch("159218",new Object[]{this});}
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        if (AndroidInstantRuntime.support($ipChange,"159294")){$ipChange.ipc$dispatch("159294",new Object[]{this,bizScene});return;}
        this.bizScene = bizScene;
    }

    public String getSaveAliLoginCookie() {
        if (AndroidInstantRuntime.support($ipChange,"159237")){return (String)$ipChange.ipc$dispatch("159237",new Object[]{this});}
        return saveAliLoginCookie;
    }

    public void setSaveAliLoginCookie(String saveAliLoginCookie) {
        if (AndroidInstantRuntime.support($ipChange,"159305")){$ipChange.ipc$dispatch("159305",new Object[]{this,saveAliLoginCookie});return;}
        this.saveAliLoginCookie = saveAliLoginCookie;
    }

    @Override
    public IBizOperation getOperaion() {
        if (AndroidInstantRuntime.support($ipChange,"159229")){return (IBizOperation)$ipChange.ipc$dispatch("159229",new Object[]{this});}
        // A new anonymous operation is made on each undispatched call. It reads none of this
        // model's fields.
        return new IBizOperation<AliAutoLoginCode>() {
            @Override
            public ActionEnum getAction() {
                if (AndroidInstantRuntime.support($ipChange,"159169")){return (ActionEnum)$ipChange.ipc$dispatch("159169",new Object[]{this});}
                return ActionEnum.ALI_AUTO_LOGIN_DO_LOGIN;
            }

            @Override
            public AliAutoLoginCode parseResultCode(String action, String json) {
                if (AndroidInstantRuntime.support($ipChange,"159178")){return (AliAutoLoginCode)$ipChange.ipc$dispatch("159178",new Object[]{this,action,json});}
                return AliAutoLoginCode.parse(json);
            }
        };
    }

}
