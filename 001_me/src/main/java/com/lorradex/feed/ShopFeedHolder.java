/*
 * Builds a two-item card feed from one feed JSON, a header and a shop-content item, and reacts to
 * element lifecycle events from its container. When the header is first attached with no positive
 * countdown, startCountdown(0) installs a bind listener that writes countdown text into the
 * "count_down" element and posts a main-thread refresh of item 0. Attach and detach reset or
 * reload any "video_<image_mode>" video element. Clicks are parsed into a CellHolder for
 * handleClick, and exposures are reported once per item JSON hash.
 */
package com.lorradex.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.autotest.CellHolder;
import com.lorradex.card.BaseCardHolder;
import com.lorradex.config.AdConfig2;
import com.lorradex.ej.RecyclerView;
import com.lorradex.element.ElementHolder;
import com.lorradex.feedlist.RecyclerContainer;
import com.lorradex.feedlist.TemplateAdapter;
import com.lorradex.feedlist.TemplateItem;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.meta.VersionInfo;
import com.lorradex.text.TextWidget;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.video2.VideoElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 236, 72})
public class ShopFeedHolder extends BaseCardHolder {

    // Rebuilt by each buildItems call; the header stays at index 0, which startCountdown relies on
    // when it refreshes item 0.
    public List<TemplateItem> items;

    // Last value given to startCountdown, stored even when negative.
    public int countdown;

    // Set after the first header attach so the countdown starts only once; countdown alone cannot
    // do this because startCountdown(0) leaves it at 0.
    public boolean countdownShown = false;

    public ShopFeedHolder(Context context, ViewGroup viewGroup, AdConfig2 adConfig2, CellHolder cellHolder, String source, int index) {
        super(context, viewGroup, adConfig2, cellHolder, source, index);
    }

    @Override
    public List<TemplateItem> buildItems() {
        // Both items share the same JSON; the template-name hash codes serve as their item types.
        this.items = new ArrayList<>();
        JSONObject data = feedDataSource.getFeedData();
        TemplateItem templateItem = new TemplateItem(data, "header".hashCode());
        this.items.add(0, templateItem);
        this.items.add(new TemplateItem(data, "shop_content".hashCode()));
        return this.items;
    }

    // A negative value only updates countdown, with no text or refresh applied; for c = 5 the
    // bound text is the format with 5 filled in.
    public void startCountdown(int c) {
        this.countdown = c;
        if (c < 0) {
            return;
        }
        String format = String.format("浏览%d秒可领金币", Integer.valueOf(c));
        if (container instanceof RecyclerContainer) {
            // The refresh is posted, so when called on the main thread the bind listener below is
            // already installed by the time the header rebinds.
            SdkBootstrap.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (ShopFeedHolder.this.container != null) {
                        try {
                            RecyclerView recyclerView = (RecyclerView) ((RecyclerContainer) ShopFeedHolder.this.container).getView();
                            // Refresh only while the list is idle (scroll state 0); any failure
                            // just leaves the header as it was.
                            if ((recyclerView.getScrollState() == 0) && !recyclerView.o()) {
                                ((RecyclerContainer) ShopFeedHolder.this.container).updateItem(0, "header");
                            }
                        } catch (Exception e) {
                            // refreshing the header is best effort
                        }
                    }
                }
            });

            ((RecyclerContainer) container).setAdapterListener(new TemplateAdapter.OnItemBindListener() {
                @Override
                public void onItemBind(RecyclerView.w viewHolder, int position) {
                    // Runs for every bound item, but only items holding a TextWidget named
                    // "count_down" get the text.
                    ElementHolder countDown = ((TemplateAdapter.ItemViewHolder) viewHolder).getItemComponent().findElement("count_down");
                    if (countDown instanceof TextWidget) {
                        ((TextWidget) countDown).setText2(format);
                    }
                }
            });
        }
    }

    // Playback callbacks such as this one are no-ops; video is handled through element attach and
    // detach.
    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onElementCreated(ElementHolder<View> elementHolder) {
        bindElement(elementHolder);
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoReplay() {

    }

    @Override
    public void onVideoRelease() {

    }

    @Override
    public void setPauseFromExpressView(boolean pause) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public int getVideoState() {
        return 0;
    }

    @Override
    public void seekTo(int position) {

    }

    @Override
    public void onPlayStateChanged(int state) {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Only positive dy marks bridgeLogger; zero or negative scrolls leave it unchanged.
        if (dy > 0) {
            bridgeLogger.set(1);
        }
    }

    @Override
    public void onItemExposed(ElementHolder elementHolder, int position, View view, TemplateItem templateItem) {
        if (templateItem != null && templateItem.getJson() != null) {
            int hashCode = templateItem.getJson().hashCode();
            // report each item only once
            if (!((exposedItems.get(hashCode) == null) || !exposedItems.containsKey(hashCode)) && exposedItems.get(hashCode).booleanValue()) {
                return;
            }
            reportExposure(templateItem.getJson());
            exposedItems.put(hashCode, true);
        }
    }

    @Override
    public void onElementDetached(ElementHolder<View> elementHolder) {
        if (elementHolder == null) {
            return;
        }
        JSONObject json = elementHolder.getData();
        if (json == null) {
            return;
        }
        // optInt yields 0 when image_mode is absent, so the lookup falls back to "video_0".
        Object video = elementHolder.findElement("video_" + json.optInt("image_mode"));
        if (video instanceof VideoElement) {
            ((VideoElement) video).reloadVideo();
        }
    }

    @Override
    public void onElementClicked(ElementHolder elementHolder) {
        if (elementHolder == null) {
            return;
        }
        // A null parse result means the click is ignored.
        CellHolder cellHolder = AdMaterialParser.parse(elementHolder.getData());
        if (cellHolder != null) {
            handleClick(cellHolder, elementHolder);
        }
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void onElementAttached(ElementHolder<View> elementHolder) {
        if (elementHolder == null) {
            return;
        }
        // The first header attach with countdown 0 or less shows the zero countdown text once.
        if (this.countdown <= 0 && !this.countdownShown && TextUtils.equals(elementHolder.getTemplateName(), "header")) {
            startCountdown(0);
            this.countdownShown = true;
        }
        JSONObject json = elementHolder.getData();
        if (json == null) {
            return;
        }
        Object video = elementHolder.findElement("video_" + json.optInt("image_mode"));
        // Reattached videos get the holder's current player config and a cleared player state,
        // while detached ones are reloaded in onElementDetached.
        if (video instanceof VideoElement) {
            VideoElement videoElement = (VideoElement) video;
            videoElement.updatePlayerConfig(playerConfig);
            videoElement.clearPlayerState();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void bindCell(CellHolder cellHolder) {

    }

    // Video errors are ignored.
    @Override
    public void onVideoError(int code, String message) {

    }

    @Override
    public void onTouchClick(float downX, float downY, float upX, float upY, int source) {

    }

    @Override
    public void setMute(boolean mute) {

    }
}
