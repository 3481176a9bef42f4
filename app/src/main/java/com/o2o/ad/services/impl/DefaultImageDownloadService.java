/*
 * Downloads images through Phenix and reports results to an optional listener. A request URL is
 * built by transferUrl, then Phenix loads it with success and failure listeners attached, and the
 * returned ticket is wrapped so callers can cancel the fetch. Each method defers to ipc$dispatch
 * when AndroidInstantRuntime supports its ID.
 */
package com.o2o.ad.services.impl;

import android.graphics.drawable.BitmapDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IImageDownloadService;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class DefaultImageDownloadService implements IImageDownloadService {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public String getServiceName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70058")) {
            return ICommonService.Names.SERVICE_IMAGE_DOWNLOAD.name();
        }
        return (String) ipChange.ipc$dispatch("70058", new Object[]{this});
    }

    @Override
    public IImageDownloadService.IDownloadFuture fetchImageAsync(final String url, int width, int height, final IImageDownloadService.IDownloadListener downloadListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70042")) {
            // The same rewritten URL is reported back to the listener on both success and failure,
            // so callers see reqUrl rather than the URL they passed.
            final String reqUrl = transferUrl(url, width, height);
            return new DownloadFuture(Phenix.instance().load(reqUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "70151")) {
                        // Intermediate and null drawables are skipped, so the listener gets one
                        // bitmap, only for the final image.
                        if (event.getDrawable() != null && !event.isIntermediate()) {
                            BitmapDrawable drawable = event.getDrawable();
                            IImageDownloadService.IDownloadListener iDownloadListener = downloadListener;
                            if (iDownloadListener != null) {
                                iDownloadListener.onSucceeded(reqUrl, drawable.getBitmap());
                            }
                        }
                        // Returns true whether or not the listener was notified, including for the
                        // intermediate events it ignored.
                        return true;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("70151", new Object[]{this, event})).booleanValue();
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "70120")) {
                        IImageDownloadService.IDownloadListener iDownloadListener = downloadListener;
                        if (iDownloadListener != null) {
                            // The numeric result code is turned into a string to fit the
                            // listener's failure signature.
                            iDownloadListener.onFailed(reqUrl, String.valueOf(event.getResultCode()), event.getResultMessage());
                        }
                        return true;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("70120", new Object[]{this, event})).booleanValue();
                }
            }).fetch());
        }
        return (IImageDownloadService.IDownloadFuture) ipChange.ipc$dispatch("70042", new Object[]{this, url, Integer.valueOf(width), Integer.valueOf(height), downloadListener});
    }

    /**
     * Returns the URL unchanged, ignoring width and height. Subclasses can override it to size the
     * request, and the result is used both for loading and for listener callbacks.
     */
    protected String transferUrl(String url, int width, int height) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "70065") ? url : (String) ipChange.ipc$dispatch("70065", new Object[]{this, url, Integer.valueOf(width), Integer.valueOf(height)});
    }

    /**
     * Wraps the Phenix ticket from fetch so cancellation goes through the service's own future
     * type.
     */
    public static class DownloadFuture implements IImageDownloadService.IDownloadFuture {
        private static transient /* synthetic */ IpChange $ipChange;
        private PhenixTicket ticket;

        DownloadFuture(PhenixTicket ticket) {
            this.ticket = ticket;
        }

        @Override // com.o2o.ad.services.IImageDownloadService.IDownloadFuture
        public void cancel() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "70091")) {
                this.ticket.cancel();
            } else {
                ipChange.ipc$dispatch("70091", new Object[]{this});
            }
        }
    }
}
