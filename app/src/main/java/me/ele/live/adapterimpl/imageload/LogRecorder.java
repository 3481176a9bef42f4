package me.ele.live.adapterimpl.imageload;

import com.gardelix.adapter.uikit.TLiveBlurProcesser;
import com.gardelix.adapter.uikit.TLiveCropCircleProcessor;
import com.gardelix.adapter.uikit.TLiveRoundedCornersProcessor;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveBitmapProcesser;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * One live-room image fetch on a Phenix request, built by {@link PhenixImageLoader}. The live
 * processors are turned into the matching Phenix processors; the listener gets the drawable on
 * success and the failure event on error. Without a Phenix request every call does nothing.
 */
public class LogRecorder implements ITLiveImageCreator {
    private final String url;
    private final PhenixCreator creator;

    public LogRecorder() {
        this(null, null);
    }

    public LogRecorder(String url, PhenixCreator creator) {
        this.url = url;
        this.creator = creator;
    }

    @Override
    public ITLiveImageCreator addBitmapProcessors(ITLiveBitmapProcesser... processors) {
        if (creator == null || processors == null) {
            return this;
        }
        List<BitmapProcessor> list = new ArrayList<>();
        for (ITLiveBitmapProcesser processor : processors) {
            if (processor instanceof TLiveCropCircleProcessor) {
                list.add(new CropCircleBitmapProcessor());
            } else if (processor instanceof TLiveBlurProcesser) {
                TLiveBlurProcesser blur = (TLiveBlurProcesser) processor;
                list.add(new BlurBitmapProcessor(blur.getContext(), blur.getRadius(), blur.getSampling()));
            } else if (processor instanceof TLiveRoundedCornersProcessor) {
                TLiveRoundedCornersProcessor rounded = (TLiveRoundedCornersProcessor) processor;
                RoundedCornersBitmapProcessor.CornerType type = rounded.getCornerType() != null
                        ? RoundedCornersBitmapProcessor.CornerType.valueOf(rounded.getCornerType().name())
                        : RoundedCornersBitmapProcessor.CornerType.ALL;
                list.add(new RoundedCornersBitmapProcessor(rounded.getTargetWidth(), rounded.getTargetHeight(),
                        rounded.getRadius(), rounded.getMargin(), type));
            }
        }
        creator.bitmapProcessors(list.toArray(new BitmapProcessor[0]));
        return this;
    }

    @Override
    public ITLiveImageCreator setImageLoadListener(final ITImageLoadListener listener) {
        if (creator == null || listener == null) {
            return this;
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                listener.onSuccess(event.getDrawable());
                return false;
            }
        });
        creator.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                listener.onError(event);
                return false;
            }
        });
        return this;
    }

    @Override
    public void fetch() {
        if (creator != null) {
            creator.fetch();
        }
    }
}
