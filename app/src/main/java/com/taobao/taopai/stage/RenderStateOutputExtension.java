/*
 * Relays render-state notifications from the host to an optional callback: the constructor
 * registers an internal link with the host, and setRenderStateCallback can install the receiver at
 * any time afterwards.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.RenderStateOutputLink;

public class RenderStateOutputExtension extends  AbstractExtension{

    public static final int REDNER_STATE_CARD_PRASING_DONE = 10086;
    public static final int REDNER_STATE_RACE_INIT = 10087;

    /**
     * Host given at construction; it receives the link at once.
     */
    protected final ExtensionHost host;

    /**
     * Receiver of relayed notifications; stays null until setRenderStateCallback is called.
     */
    RenderStateCallback renderStateCallback;

    RenderStateOutputLink renderStateOutputLink = new RenderStateOutputLink() {
        @Override
        public void renderStateNotify(int state, Object target) {
            // Notifications that arrive while no callback is set are dropped, not queued.
            if (renderStateCallback != null)
                renderStateCallback.renderStateNotify(state,target);
        }
    };

    static {
        ReportUtil.addClassCallTime(551479194);
    }

    public RenderStateOutputExtension(ExtensionHost host) {
        this.host = host;
        // Registration happens at construction, so the link is live before any callback exists.
        host.setRenderStateOutput(renderStateOutputLink);
    }

    public void setRenderStateCallback(RenderStateCallback renderStateCallback) {
        this.renderStateCallback = renderStateCallback;
    }

    public interface RenderStateCallback{
        void renderStateNotify(int state, Object target);
    }
}
