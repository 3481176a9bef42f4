/*
 * Event for a Phenix ticket that carries either a Throwable or an EncodedImageResult. getBytes
 * delegates to the result, and the synchronized release frees the result and clears the reference.
 */
package me.ele.flutter.image;

import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.PhenixEvent;

public class ImageLoadEvent extends PhenixEvent {
    private Throwable error;
    private EncodedImageResult result;

    public ImageLoadEvent(PhenixTicket phenixTicket) {
        super(phenixTicket);
    }

    public boolean hasResult() {
        return result != null;
    }

    public byte[] getBytes() {
        // Yields null when no result was set or release has already cleared it.
        return result == null ? null : result.getBytes();
    }

    public void setResult(EncodedImageResult result) {
        this.result = result;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public synchronized void release() {
        if (result != null) {
            result.release();
            result = null;
        }
    }
}
