/*
 * Widget that wraps a MediaHost supplied by the caller and, when asked, shows itself inside the
 * container that PlayableUtils finds around a given web view.
 */
package com.lorradex.playable2;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.carousel.PlayableUtils;
import com.lorradex.media.MediaHost;

@VersionInfo(version = {0, 1, 919, 21})
public class MediaHostController extends WidgetView {
    private static transient IpChange $ipChange;
    public final MediaHost mediaHost;

    public MediaHostController(AdInfo adInfo, BaseCarouselView container, AdItem adItem, MediaHost mediaHost) {
        super(adInfo, container, adItem);
        this.mediaHost = mediaHost;
    }

    @Override
    public MediaHost getWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218527")) {
            return (MediaHost) ipChange.ipc$dispatch("218527", new Object[]{this});
        }
        // A null mediaHost falls back to the superclass widget, so passing null to the constructor
        // keeps the default widget.
        return mediaHost != null ? mediaHost : super.getWidget();
    }

    public void attachToWebView(View webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218531")) {
            ipChange.ipc$dispatch("218531", new Object[]{this, webView});
            return;
        }
        // Nothing is shown unless a web view is given, material has been set, and PlayableUtils
        // accepts its template.
        if (webView == null || material == null || !PlayableUtils.isSupportedTemplate(material.getTemplate())) {
            return;
        }
        // The container is looked up from the web view; if none is found the call ends without
        // showing anything.
        ViewGroup parent = PlayableUtils.findContainer(webView);
        if (parent == null) {
            return;
        }
        // The located container is passed as both arguments of show.
        show(parent, parent);
    }
}
