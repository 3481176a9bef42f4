/*
 * Bridges algorithm detection between the extension host and app code. The constructor registers
 * an inner AlgorithmOutputLink with the host, and each result the host reports through that link
 * is relayed to whichever AlogrithmCallback is set at that moment. The other two public methods go
 * the other way, forwarding per-config-id on/off switches and frame intervals to the host.
 */
package com.taobao.taopai.stage;

import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;

/**
 * 算法检测
 */
public class AlgorithOutputExtension extends  AbstractExtension{
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    public static final int ALGORITH_SCENE = 0;
    protected final ExtensionHost host;
    /**
     * Reads alogrithmCallback at delivery time, so a callback set after construction still
     * receives results; results that arrive while no callback is set are dropped.
     */
    private final AlgorithmOutputLink algorithmOutputLink = new AlgorithmOutputLink() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(216989910);
            ReportUtil.addClassCallTime(870201738);
        }

        @Override
        public void calculatored(int algorithConfigId,Object algorithObj) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "177099")){
                change.ipc$dispatch("177099", new Object[]{this, algorithConfigId, algorithObj});
                return ;
            }

            if (alogrithmCallback != null) {
                alogrithmCallback.calculatored(algorithConfigId,algorithObj);
            }
        }

    };
    /**
     * Package-visible and not synchronised; written by setAlogrithmCallback and read by the link
     * above.
     */
    AlogrithmCallback alogrithmCallback;

    static {
        ReportUtil.addClassCallTime(2011396745);
    }

    public interface AlogrithmCallback{

         /**
         * 计算结果
          * @param algorithConfigId
          * @param algorithObj
          */
         @UiThread
         void calculatored(int algorithConfigId,Object algorithObj);

    }
    /**
     * Registration happens here, so the link is attached to the host as soon as the extension
     * exists, even before any callback is set.
     */
    public AlgorithOutputExtension(ExtensionHost host){
        this.host = host;
        host.setAlgorithmOutput(algorithmOutputLink);
    }

    public void setAlogrithmCallback(AlogrithmCallback alogrithmCallback){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177767")){
            change.ipc$dispatch("177767", new Object[]{this, alogrithmCallback});
            return ;
        }

        this.alogrithmCallback = alogrithmCallback;
    }

    /**
     * 是否打开算法检测
     * @param algorithConfigId
     */

    public void alogrithmCalculation(int algorithConfigId,boolean open){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177740")){
            change.ipc$dispatch("177740", new Object[]{this, algorithConfigId, open});
            return ;
        }

        // Passes the config id and flag straight to the host; nothing is stored in this extension.
        if (host != null) {
            host.alogrithmCalculation(algorithConfigId,open);
        }
    }

    /**
     * 设置计算间隔
     * @param algorithConfigId
     * @param interval
     */
    public void clculationFrameInterval(int algorithConfigId,int interval){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177749")){
            change.ipc$dispatch("177749", new Object[]{this, algorithConfigId, interval});
            return ;
        }

        // Also a pure pass-through: the interval for that config id is kept by the host, not here.
        if (host != null) {
            host.clculationFrameInterval(algorithConfigId,interval);
        }
    }



}
