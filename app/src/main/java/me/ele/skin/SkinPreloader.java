/*
 * Wraps a skin config in an Observable that, on subscription, prefetches the skin images through
 * Phenix and then emits one config. It emits the given config when there are no image URLs or
 * every prefetch succeeds, and a fresh empty SkinConfigVO otherwise. collectUrls gathers URLs from
 * each item's main and static image lists through toUrls, which skips blank entries and runs each
 * one through ImageUrlBuilder. The item is emitted from the Phenix complete listener, so when and
 * on which thread onNext runs depends on Phenix. Each subscription starts its own prefetch.
 */
package me.ele.skin;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.tcommon.log.FLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.Logger2;

import rx.Observable;
import rx.Subscriber;

public class SkinPreloader {

    private static transient IpChange $ipChange;

    /**
     * Nothing is fetched until the returned Observable is subscribed; config and context are
     * captured for the callbacks below.
     */
    public Observable<SkinConfigVO> preload2(final SkinConfigVO config, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45425")) {
            return (Observable<SkinConfigVO>) ipChange.ipc$dispatch("45425", new Object[]{this, config, context});
        }
        return Observable.create(new Observable.OnSubscribe<SkinConfigVO>() {
            private static transient IpChange $ipChange;

            @Override
            public void call(Subscriber<? super SkinConfigVO> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45676")) {
                    ipChange.ipc$dispatch("45676", new Object[]{this, subscriber});
                    return;
                }

                // URLs are collected inside call, so each subscription reads the config as it is
                // at that moment.
                List<String> urls = collectUrls(config);
                // With nothing to download, the config passes through unchanged and the stream
                // completes at once, for example when every image string is null or empty.
                if (urls.isEmpty()) {
                    if (SkinViewModel.DEBUG) {
                        Logger2.debug("homepage.skin", "no image urls");
                    }
                    subscriber.onNext(config);
                    subscriber.onCompleted();
                    return;
                }

                // If building or starting the prefetch throws, the trace is printed and the
                // subscriber is sent neither an item nor completion.
                try {
                    Phenix.instance()
                            .with(context)
                            .preload("homepage-skin", urls)
                            .completeListener(new IPhenixListener<PrefetchEvent>() {
                                private static transient IpChange $ipChange;

                                @Override
                                public boolean onHappen(PrefetchEvent prefetchEvent) {
                                    return handlePrefetch(prefetchEvent);
                                }

                                public boolean handlePrefetch(PrefetchEvent prefetchEvent) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "45688")) {
                                        return ((Boolean) ipChange.ipc$dispatch("45688", new Object[]{this, prefetchEvent})).booleanValue();
                                    }

                                    // The event's counts, sizes and success and failure list sizes
                                    // are logged only when DEBUG is on and an event was delivered.
                                    if (SkinViewModel.DEBUG && prefetchEvent != null) {
                                        Logger2.debug("homepage.skin", "PrefetchEvent@" + Integer.toHexString(prefetchEvent.hashCode()) +
                                                "(totalCount:" + prefetchEvent.totalCount + ", completeCount:" + prefetchEvent.completeCount +
                                                ", completeSize:" + FLog.unitSize(prefetchEvent.completeSize) + ", allSucceeded:" + prefetchEvent.allSucceeded +
                                                ", succeeded:" + prefetchEvent.listOfSucceeded.size() + ", failed:" + prefetchEvent.listOfFailed.size() + ")");
                                    }
                                    // A partial result is treated as failure: if 3 of 4 images
                                    // arrive, allSucceeded is false and an empty SkinConfigVO is
                                    // emitted instead of config; a null event takes the same
                                    // branch.
                                    if (prefetchEvent != null && prefetchEvent.allSucceeded) {
                                        subscriber.onNext(config);
                                    } else {
                                        // empty config
                                        subscriber.onNext(new SkinConfigVO());
                                    }
                                    // Completion follows the single onNext of either branch, so
                                    // each completed fetch produces exactly one item.
                                    subscriber.onCompleted();
                                    return false;
                                }
                            })
                            .progressListener(new IPhenixListener<PrefetchEvent>() {
                                private static transient IpChange $ipChange;

                                @Override
                                public boolean onHappen(PrefetchEvent prefetchEvent) {
                                    return handlePrefetch(prefetchEvent);
                                }

                                // The progress listener does nothing beyond the dispatch check;
                                // only the complete listener drives the subscriber.
                                public boolean handlePrefetch(PrefetchEvent prefetchEvent) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "45682")) {
                                        return ((Boolean) ipChange.ipc$dispatch("45682", new Object[]{this, prefetchEvent})).booleanValue();
                                    }
                                    return false;
                                }
                            })
                            .fetch();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips null or empty image strings and converts the rest with getProcessedUrl, so the URLs
     * prefetched are the processed form and not the raw field values.
     */
    private static List<String> toUrls(List<SkinConfigVO.SkinImageVO> imageVOS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45434")) {
            return (List<String>) ipChange.ipc$dispatch("45434", new Object[]{imageVOS});
        }

        List<String> urls = new ArrayList<>();
        if (imageVOS == null || imageVOS.isEmpty()) {
            return urls;
        }

        // The try wraps the whole loop, so if one conversion throws, the URLs gathered before it
        // are kept and the rest are dropped; a throw on the second of three images returns one
        // URL.
        try {
            for (SkinConfigVO.SkinImageVO image : imageVOS) {
                if (!TextUtils.isEmpty(image.image)) {
                    urls.add(ImageUrlBuilder.from(image.image).getProcessedUrl());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return urls;
    }

    /**
     * Appends each item's main skins, then its static skins, in item order; duplicate URLs are
     * kept, since plain addAll is used.
     */
    private static List<String> collectUrls(SkinConfigVO config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45444")) {
            return (List<String>) ipChange.ipc$dispatch("45444", new Object[]{config});
        }

        List<String> urls = new ArrayList<>();
        if (config == null || config.skinItems == null || config.skinItems.isEmpty()) {
            return urls;
        }

        for (SkinConfigVO.SkinItemVO item : config.skinItems) {
            urls.addAll(toUrls(item.mainSkins));
            urls.addAll(toUrls(item.mainStaticSkins));
        }

        return urls;
    }

}
