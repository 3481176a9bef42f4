/*
 * Hands an image consumer to the host as its capture output, with the change done on the host's
 * command queue.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

public class VideoOutputExtension extends AbstractExtension {
    private ExtensionHost host;

    static {
        ReportUtil.addClassCallTime(1757666554);
    }

    public void setImageConsumer(DeviceImageConsumer consumer) {
        // Deferred to the command queue, so the cast runs there: a consumer that is not a
        // TextureOutputLink throws ClassCastException inside the queued task rather than here,
        // while null passes through.
        host.getCommandQueue().enqueue(() -> {
            host.setCaptureOutput((TextureOutputLink) consumer);
        });
    }

    public VideoOutputExtension(ExtensionHost host) {
        this.host = host;
    }
}
