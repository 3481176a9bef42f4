/*
 * Hands an ad item's on-screen state to a Renderer. Each render call reads visibility, offset and
 * timing figures from an ItemViewState, plus the item view's location and size. It packs these
 * into a StreamConfig through builder setters paired by position: location goes to setRetryCount
 * and setSampleRate, and size goes to setBufferSize and setChannelCount. It then passes the config
 * with the host view and index to the renderer.
 */
package com.lorradex.render;

import android.content.Context;
import android.view.View;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.banner2.Renderer;
import com.lorradex.chain.InterceptorChain;

import java.util.Map;

@VersionInfo(codes = {0, 1, 109, 39})
public class ViewBinder extends ViewBinderBase
{
    public int index;
    public Renderer renderer;

    public ViewBinder()
    {
    }

    public ViewBinder(AdInfo ad, Context context)
    {
        this.adInfo = ad;
        this.context = context;
    }

    public void setRenderer(Renderer renderer)
    {
        this.renderer = renderer;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public void setView(View view)
    {
        hostView = view;
    }

    @Override
    public int render(Map<String, Object> map, InterceptorChain chain)
    {
        // Without a renderer nothing is built and 0 is returned. A return of 1 means the renderer
        // was called.
        if(renderer == null)
        {
            return 0;
        }

        if (itemState == null) {
            // A state object is created on first use so the reads below never hit null. A fresh
            // state is then used with whatever values it holds by default.
            itemState = new ItemViewState();
        }
        View rootView = itemState.getItemView();
        // Location and size stay [0, 0] when there is no item view, so the builder then receives
        // zeros for those four values.
        int[] params = new int[2];
        int[] size = new int[2];
        if (rootView != null) {
            params = ViewUtils2.getLocation(rootView);
            size = ViewUtils2.getSize(rootView);
        }

        StreamConfig.Builder builder = new StreamConfig.Builder();
        builder.setMinRatio(itemState.getVisibleRatio())
                .setMaxRatio(itemState.getTopOffset())
                .setRatio(itemState.getBottomOffset())
                .setDuration(itemState.getAreaRatio())
                .setTimeoutMs(itemState.getFirstShowTime())
                .setIntervalMs(itemState.getLastShowTime())
                .setRetryCount(params[0])
                .setSampleRate(params[1])
                .setBufferSize(size[0])
                .setChannelCount(size[1])
                .setEnabled(itemState.isEnabled())
                .setEntries(itemState.getCallbacks());

        StreamConfig config = builder.build();
        renderer.render(hostView, index, config);
        return 1;
    }
}
