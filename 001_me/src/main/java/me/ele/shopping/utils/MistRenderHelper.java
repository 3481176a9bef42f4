/*
 * Builds a PageEntry from a list-page response and, when both the page info and a home-config
 * switch allow it, runs Mist realtime rendering over the extracted blocks first. In that case the
 * calling thread blocks on a one-count latch until the renderer reports success or failure. The
 * timeout callback only sets a flag, which the renderer reads back through isCancelled.
 */
package me.ele.shopping.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.component.magex.footer.PageEntry;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.log.LogFacade;

/**
 * @Description: Mist渲染工具类
 */
public class MistRenderHelper {
    /**
     * 是否启用Mist实时渲染能力
     */
    public static boolean isRealtimeEnabled() {
        return HomeBizConfig.getInstance().isListSyncDownloadMist();
    }

    /**
     * 对MistX列表页数据，同步执行Mist的实时渲染，返回渲染后的结果数据
     *
     * @param pageResponse 原始的列表数据
     */
    public static PageEntry renderRealtime(PageResponse pageResponse) {
        // Both stay at their defaults when pageData or pageInfo is null, so such a response always
        // takes the normal-mode branch.
        long realtimeTimeout = 0;
        boolean canRealtime = false;
        if (pageResponse.pageData != null && pageResponse.pageData.pageInfo != null) {
            canRealtime = pageResponse.pageData.pageInfo.isRealtime();
            // The page's timeout value is multiplied by 1000 before it is handed to the renderer,
            // so a value of 3 is passed as 3000.
            realtimeTimeout = pageResponse.pageData.pageInfo.getRealtimeTimeout() * 1000;
        }
        List<BlockModel> blocks = TransformerProtocol.extractComponentVOs(pageResponse);
        PageEntry pageEntry = new PageEntry(pageResponse, blocks);
        // Only onSuccess or onFailure counts this down, and one call is enough to release the
        // waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        if (canRealtime && isRealtimeEnabled()) {
            MistRealtimeRenderer.render(blocks, realtimeTimeout, new MistRealtimeRenderer.RenderCallback() {
                // Starts false and changes only through onTimeout, so isCancelled reports false
                // until the renderer signals a timeout.
                boolean timedOut = false;

                @Override
                public void onSuccess() {
                    LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, realtime mode success");
                    latch.countDown();
                }

                @Override
                public void onFailure(String errMsg) {
                    LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, realtime mode failed," + errMsg);
                    latch.countDown();
                }

                @Override
                public void onTimeout(boolean timeout) {
                    // The renderer's own flag is stored here, so a later call with false clears
                    // the cancellation again.
                    timedOut = timeout;
                }

                @Override
                public boolean isCancelled() {
                    return timedOut;
                }
            });
            try {
                // No time limit is given to the wait, so this returns only after onSuccess or
                // onFailure has run, or when the thread is interrupted.
                latch.await();
            } catch (InterruptedException e) {
                // The interrupt is printed and not rethrown, and the same pageEntry is returned as
                // after a normal wait.
                e.printStackTrace();
            }
        } else {
            LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, normal mode");
        }
        return pageEntry;
    }
}
