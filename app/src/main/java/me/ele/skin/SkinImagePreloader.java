/*
 * Turns a skin description into a cold Observable that emits a SkinVO only after the skin's images
 * have been prefetched through Phenix. On subscription, collectImageUrls walks every skin item and
 * gathers URLs from its main and static skin lists through extractImageUrls, which rewrites each
 * non-empty URL with ImageUrlBuilder. With no URLs the original skin is emitted at once. Otherwise
 * the prefetch's completion listener chooses between the original skin and an empty SkinVO, then
 * completes the stream.
 */
package me.ele.skin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.tcommon.log.FLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;

import rx.Observable;
import rx.Subscriber;

public class SkinImagePreloader {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-940524321);
    }

    /**
     * The body runs each time the returned Observable is subscribed, not when this method is
     * called, so repeated subscriptions repeat URL collection and prefetching; skinVO and context
     * are captured for that later run.
     */
    public Observable<SkinVO> preloadImages(SkinVO skinVO, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47205")) {
            return (Observable) ipChange.ipc$dispatch("47205", new Object[]{this, skinVO, context});
        }
        return Observable.create(new Observable.OnSubscribe() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1900739156);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Object obj) {
                emitPreload((Subscriber) obj);
            }

            public void emitPreload(final Subscriber<? super SkinVO> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47402")) {
                    ipChange.ipc$dispatch("47402", new Object[]{this, subscriber});
                    return;
                }
                // Collection happens per subscription, so changes made to skinVO between calling
                // preloadImages and subscribing show up in the URL list.
                final List<String> urls = SkinImagePreloader.collectImageUrls(skinVO);
                // With nothing to download the skin passes through unchanged and the stream ends
                // without touching Phenix.
                if (urls.isEmpty()) {
                    if (SkinViewModel.DEBUG) {
                        Log.d("homepage.skin", "no image urls");
                    }
                    subscriber.onNext(skinVO);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    // On the download path, the completion listener is the only place that emits;
                    // the progress listener below takes no action on events.
                    Phenix.instance().with(context).preload("homepage-skin", urls).completeListener(new IPhenixListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1249226950);
                            ReportUtil.addClassCallTime(-1292221460);
                        }

                        @Override
                        public boolean onHappen(PhenixEvent phenixEvent) {
                            return onPrefetchEvent((PrefetchEvent) phenixEvent);
                        }

                        public boolean onPrefetchEvent(PrefetchEvent event) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "47191")) {
                                return ((Boolean) ipChange.ipc$dispatch("47191", new Object[]{this, event})).booleanValue();
                            }
                            if (SkinViewModel.DEBUG && event != null) {
                                Log.d("homepage.skin", "PrefetchEvent@" + Integer.toHexString(event.hashCode()) + "(totalCount:" + event.totalCount + ", completeCount:" + event.completeCount + ", completeSize:" + FLog.unitSize(event.completeSize) + ", allSucceeded:" + event.allSucceeded + ", succeeded:" + event.listOfSucceeded.size() + ", failed:" + event.listOfFailed.size() + ")");
                            }
                            // A missing event or any result other than allSucceeded replaces the
                            // skin with a blank SkinVO, so downstream gets either the full skin
                            // with every image prefetched or an empty one, never a skin whose
                            // images are only partly fetched.
                            if (event == null || !event.allSucceeded) {
                                subscriber.onNext(new SkinVO());
                            } else {
                                subscriber.onNext(skinVO);
                            }
                            subscriber.onCompleted();
                            return false;
                        }
                    }).progressListener(new IPhenixListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1249226951);
                            ReportUtil.addClassCallTime(-1292221460);
                        }

                        @Override
                        public boolean onHappen(PhenixEvent phenixEvent) {
                            return onPrefetchEvent((PrefetchEvent) phenixEvent);
                        }

                        public boolean onPrefetchEvent(PrefetchEvent event) {
                            IpChange ipChange = $ipChange;
                            // Progress events are consumed without action, returning false just as
                            // the completion listener does.
                            return AndroidInstantRuntime.support(ipChange, "47415") ? ((Boolean) ipChange.ipc$dispatch("47415", new Object[]{this, event})).booleanValue() : false;
                        }
                    }).fetch();
                } catch (Throwable e) {
                    // If building or starting the prefetch throws, the exception is only printed
                    // and the subscriber receives neither a value nor a termination event.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a new list on every call, empty when vos is null or empty, keeping input order and
     * skipping entries whose imageUrl is null or empty. Each kept URL goes through
     * ImageUrlBuilder.create(...).buildUrl(), so the address that gets prefetched is the rewritten
     * one rather than the raw field.
     */
    private static List<String> extractImageUrls(List<SkinVO.SkinImageVO> vos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47210")) {
            return (List) ipChange.ipc$dispatch("47210", new Object[]{vos});
        }
        List<String> urls = new ArrayList<>();
        if (vos == null || vos.isEmpty()) {
            return urls;
        }
        // The try wraps the whole loop: an exception from a null entry or from the builder stops
        // the scan, but the URLs gathered so far are still returned.
        try {
            for (SkinVO.SkinImageVO skinImageVO : vos) {
                if (!TextUtils.isEmpty(skinImageVO.imageUrl)) {
                    urls.add(ImageUrlBuilder.create(skinImageVO.imageUrl).buildUrl());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * Concatenates, per skin item in order, the URLs from mainSkins and then from mainStaticSkins.
     * For example, two items each holding one main and one static image give item1-main,
     * item1-static, item2-main, item2-static. Duplicates are kept. A null skin or an empty item
     * list yields an empty list, which preloadImages treats as nothing to download.
     */
    private static List<String> collectImageUrls(SkinVO skinVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47214")) {
            return (List) ipChange.ipc$dispatch("47214", new Object[]{skinVO});
        }
        List<String> urls = new ArrayList<>();
        if (skinVO == null || skinVO.skinItems == null || skinVO.skinItems.isEmpty()) {
            return urls;
        }
        for (SkinVO.SkinItemVO mainItem : skinVO.skinItems) {
            urls.addAll(extractImageUrls(mainItem.mainSkins));
            urls.addAll(extractImageUrls(mainItem.mainStaticSkins));
        }
        return urls;
    }
}
