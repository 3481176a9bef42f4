/*
 * Loads images for an IMUSImageAdapter caller through Phenix, or decodes inline base64 data
 * images. onLoadImage first checks a small in-memory cache keyed by source string and quality. On
 * a miss it queues a Task on a single background thread, and the Task tags the target with itself.
 * Each result is posted back to the main thread and applied only if the Task is still the target's
 * tag and has not been cancelled. onCancelImage and onReleaseImage end that life cycle by
 * cancelling the pending fetch or stopping an animated drawable.
 */
package com.taobao.android.alimuise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhenixImageAdapter implements IMUSImageAdapter {

    /**
     * When this is set, every method below hands its call to ipc$dispatch, passing the method
     * signature string and its arguments, and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Business id passed with the name "muise" to every ImageStrategyConfig built by buildConfig.
     */
    private static final int BIZ_ID = 8900;

    /**
     * A source string starting with this prefix is treated as inline image data rather than a
     * network URL.
     */
    private static final String BASE_64_PREFIX = "data:image/";

    /**
     * Marker that ends the header of a data string; the encoded payload is everything after it.
     */
    private static final String BASE_64 = "base64,";

    /**
     * Handler on the main looper; every ImageTarget update from a Task is posted through it.
     */
    private static final Handler H = new Handler(Looper.getMainLooper());

    /**
     * The three configs are built lazily by getConfig, one per quality tier, and reused
     * afterwards.
     */
    private ImageStrategyConfig lowConfig;

    private ImageStrategyConfig normalConfig;

    @Nullable
    private ImageStrategyConfig highConfig;
    /**
     * Holds at most 50 entries, since LruCache counts one per entry by default; soft references
     * let the garbage collector drop a drawable even while its key stays cached.
     */
    private LruCache<String, SoftReference<Drawable>> drawableCache = new LruCache<>(50);
    /**
     * Only one thread, so queued Tasks run one at a time in submission order, and the lazy config
     * fields are only touched from this thread.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();

    private static Bitmap base64ToBitmap(String base64){
        Bitmap bitmap;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            bitmap = (Bitmap) $ipChange.ipc$dispatch("base64ToBitmap.(Ljava/lang/String;)Landroid/graphics/Bitmap;", new Object[]{base64});
        } else {
            // The payload must be the bare base64 text; the caller has already stripped the header
            // up to and including "base64,".
            byte[] decodedBase64 = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(decodedBase64, 0, decodedBase64.length);
        }
        return bitmap;
    }

    @Override
    public void onLoadImage(Context context, final String s, final ImageTarget imageTarget, MUSImageQuality imageQuality) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLoadImage.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/android/muise_sdk/adapter/IMUSImageAdapter$ImageTarget;Lcom/taobao/android/muise_sdk/adapter/MUSImageQuality;)V", new Object[]{this, context, s, imageTarget, imageQuality});
            return;
        }
        // An empty or null source is ignored, so the target receives neither an image nor a
        // failure call.
        if(TextUtils.isEmpty(s)){
            return;
        }
        // The key must match the one the success handler writes, which also uses the original
        // source string rather than the resized URL, e.g. "a.png" with quality NORMAL gives
        // "a.png$$$" followed by the quality's string form.
        final String key = s + "$$$" + imageQuality;
        SoftReference<Drawable> softReference = drawableCache.get(key);
        Drawable drawable = null;
        if (softReference != null) {
            drawable = softReference.get();
            // The soft reference was cleared by the garbage collector, so the stale entry is
            // removed and the image is loaded again.
            if (drawable == null) {
                drawableCache.remove(key);
            }
        }
        if (drawable == null){
            // Creating the Task tags the target with it right away on this thread, so a later
            // onCancelImage can reach it before the Task runs.
            service.execute(new Task(s, imageTarget, imageQuality));
        }else{
            // A cache hit is applied synchronously on the calling thread, with no Task and no tag
            // change.
            imageTarget.setImage(drawable);
        }
    }

    private ImageStrategyConfig getConfig(MUSImageQuality quality){
        ImageStrategyConfig config;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            config = (ImageStrategyConfig) $ipChange.ipc$dispatch("getConfig.(Lcom/taobao/android/muise_sdk/adapter/MUSImageQuality;)Lcom/taobao/tao/image/ImageStrategyConfig;", new Object[]{this, quality});
        } else {
            // Null, HIGH and AUTO map to q90, NORMAL to q75, and every other value to q50;
            // ORIGINAL never gets here through decideUrl.
            if(quality == null || quality == MUSImageQuality.HIGH || quality == MUSImageQuality.AUTO) {
                if (highConfig == null) {
                    highConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q90);
                }
                config = highConfig;
            }else if(quality == MUSImageQuality.NORMAL){
                if (normalConfig == null) {
                    normalConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q75);
                }
                config = normalConfig;
            }else{
                if (lowConfig == null) {
                    lowConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q50);
                }
                config = lowConfig;
            }
        }
        return config;
    }

    private ImageStrategyConfig buildConfig(@NonNull TaobaoImageUrlStrategy.ImageQuality imageQuality){
        ImageStrategyConfig imageStrategyConfig;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            imageStrategyConfig = (ImageStrategyConfig) $ipChange.ipc$dispatch("buildConfig.(Lcom/taobao/tao/util/TaobaoImageUrlStrategy$ImageQuality;)Lcom/taobao/tao/image/ImageStrategyConfig;", new Object[]{this, imageQuality});
        } else {
            ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("muise", BIZ_ID);
            builder.setFinalImageQuality(imageQuality);
            imageStrategyConfig = builder.build();
        }
        return imageStrategyConfig;
    }

    private String decideUrl(int width, int height,String url,MUSImageQuality quality){
        Object result;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("decideUrl.(IILjava/lang/String;Lcom/taobao/android/muise_sdk/adapter/MUSImageQuality;)Ljava/lang/String;", new Object[]{this, new Integer(width), new Integer(height), url, quality});
        }
        // ORIGINAL keeps the source URL untouched; other qualities let ImageStrategyDecider
        // rewrite it for the target's width, height and the tier's config.
        if(quality != MUSImageQuality.ORIGINAL) {
            ImageStrategyConfig config = getConfig(quality);
            if(config != null){
                result = ImageStrategyDecider.decideUrl(url, width, height, config);
            }else{
                result = url;
            }
        }else{
            result = url;
        }
        return (String) result;
    }

    @Override
    public void onReleaseImage(Drawable drawable, ImageTarget imageTarget) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReleaseImage.(Landroid/graphics/drawable/Drawable;Lcom/taobao/android/muise_sdk/adapter/IMUSImageAdapter$ImageTarget;)V", new Object[]{this, drawable, imageTarget});
            return;
        }
        // Animated drawables are started when set in the success handler, so they are stopped here
        // when released; static drawables need no action.
        if(drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }

    @Override
    public void onCancelImage(String s, ImageTarget imageTarget) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCancelImage.(Ljava/lang/String;Lcom/taobao/android/muise_sdk/adapter/IMUSImageAdapter$ImageTarget;)V", new Object[]{this, s, imageTarget});
            return;
        }
        // The tag is a Task only if one was created for this target and not cleared; clearing the
        // tag also makes any already-posted callback of that Task skip the target.
        if(imageTarget.getTag() instanceof Task){
            ((Task)imageTarget.getTag()).cancel();
        }
        imageTarget.setTag(null);
    }

    /**
     * One load request for one target. Its volatile fields are written on the main thread by
     * cancel and read on the worker and main threads, so each callback re-reads cancelled and
     * target before touching the view.
     */
    public final class Task extends RunnableEx{

        public transient volatile IpChange $ipChange;

        private String url;
        private volatile ImageTarget target;
        private MUSImageQuality quality;

        private volatile PhenixTicket ticket;
        /**
         * Once true it is never reset; a cancelled Task is not reused.
         */
        private volatile boolean cancelled;

        private Task(String url, ImageTarget target, MUSImageQuality quality) {
            this.url = url;
            this.target = target;
            this.quality = quality;
            // Tagging makes this the target's current Task and replaces any earlier one, so
            // results of an older Task for the same target fail the tag check and are dropped.
            target.setTag(this);
        }

        private void loadBase64(){
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("loadBase64.()V", new Object[]{this});
                return;
            }
            // For "data:image/png;base64,AAAA" the index points at "base64," and the substring
            // after its seven characters, "AAAA", is decoded.
            int index = url.indexOf(BASE_64);
            // Without the marker nothing is decoded or posted, so the target gets no callback.
            if(index >= 0) {
                final Bitmap bitmap = base64ToBitmap(url.substring(index + BASE_64.length()));
                // Checked here before posting and again on the main thread, because cancel can run
                // between decoding and the posted runnable.
                if(!cancelled){
                    H.post(new RunnableEx() {
                        public transient volatile IpChange $ipChange;

                        @Override
                        public void safeRun() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                                return;
                            }
                            ImageTarget target1 = target;
                            // The tag comparison drops the result if the target has since been
                            // given to another Task or had its tag cleared.
                            if(target1 != null && !cancelled && target.getTag() == Task.this){
                                target1.setImage(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void safeRun() {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                return;
            }
            // A Task cancelled while still queued on the executor exits without any work.
            if(cancelled || target == null){
                return;
            }
            if(url.startsWith(BASE_64_PREFIX)){
                loadBase64();
            }else{
                loadNetworkPic();
            }
        }

        private void loadNetworkPic(){

            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("loadNetworkPic.()V", new Object[]{this});
                return;
            }
            // Reads the volatile target once, so the size checks and the request below all use the
            // same instance.
            final ImageTarget target1 = target;

            if(cancelled || target1 == null){
                return;
            }

            String tmpUrl;

            // Resizing the URL needs both dimensions positive; a target not yet measured loads the
            // source URL as is.
            if(target1.getWidth() > 0 && target1.getHeight() > 0) {
                tmpUrl = decideUrl(target1.getWidth(), target1.getHeight(), url, quality);
            }else{
                tmpUrl = url;
            }

            // The success and failure listeners only post work to the main thread, where
            // cancellation and the tag are checked again.
            PhenixCreator creator = Phenix.instance().load(tmpUrl).releasableDrawable(true).scaleFromLarge(true).succListener(new IPhenixListener<SuccPhenixEvent>() {
                public transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        return (boolean) $ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent});
                    }
                    H.post(new RunnableEx() {
                        public transient volatile IpChange $ipChange;

                        @Override
                        public void safeRun() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                                return;
                            }
                            if(!cancelled) {
                                ImageTarget target1 = target;
                                if (target1 != null && target1.getTag() == Task.this) {
                                    // animated drawables are not cached
                                    if (!(succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable)) {
                                        // Stored under the original source string and quality, not
                                        // the resized URL, so the next onLoadImage for the same
                                        // source and quality finds it.
                                        drawableCache.put(url + "$$$" + quality, new SoftReference<>(succPhenixEvent.getDrawable()));
                                    }

                                    final ImageTarget target = target1;
                                    target.setImage(succPhenixEvent.getDrawable());
                                    // The drawable is started after it is set on the target, and
                                    // onReleaseImage later stops it.
                                    if(succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable){
                                        ((AnimatedImageDrawable)succPhenixEvent.getDrawable()).start();
                                    }
                                }
                            }
                        }
                    });
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                public transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        return (boolean) $ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent});
                    }
                    H.post(new RunnableEx() {
                        public transient volatile IpChange $ipChange;

                        @Override
                        public void safeRun() throws Exception {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                                return;
                            }
                            if(!cancelled){
                                ImageTarget target1 = target;
                                if(target1 != null && target1.getTag() == Task.this){
                                    // The failure is reported only to a target that still belongs
                                    // to this Task.
                                    target1.loadImageFail();
                                }
                            }
                        }
                    });
                    return true;
                }
            });

            // Applies the same positive width and height rule as the URL choice above.
            if(target1.getWidth() > 0 && target1.getHeight() > 0) {
                creator.limitSize(null,target1.getWidth(), target1.getHeight());
            }

            // The ticket is kept so cancel can abort the in-flight Phenix request.
            ticket = creator.fetch();
        }

        /**
         * Calls after the first do nothing because of the cancelled check.
         */
        @MainThread
        private void cancel(){
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
                return;
            }
            if(!cancelled) {
                cancelled = true;
                if(ticket != null){
                    ticket.cancel();
                    ticket = null;
                }
                // Clearing target makes every later callback of this Task see null and skip the
                // view.
                target = null;
            }
        }
    }

    static {
        // Registers two ids with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-1124300309);
        ReportUtil.addClassCallTime(-1122423478);
    }
}
