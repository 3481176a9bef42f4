/*
 * Describes one replaceable video slot in a template, built by ParameterizedItemFinder from a
 * video producer and its enclosing playlist. Callers may fill in video, duration, thumbnail and
 * size later. Until video is set, duration and thumbnail are taken from the template producer and
 * playlist instead.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoClip implements ParameterizedVideo {
    private static transient IpChange $ipChange;

    /**
     * Path of the video that fills this slot; while it is null, getDuration and getThumbnailURL
     * use template data.
     */
    public String video;
    public String thumbnailURL;
    public float duration;
    public int videoWidth;
    public int videoHeight;
    public String tag;

    public String resourceVideo;

    public MLTBasicProducerElement targetProducer;
    public MLTPlaylistElement targetPlaylist;

    /**
     * Start time and length in seconds within the template, computed by the finder from frame
     * offsets.
     */
    public float defaultInPoint;
    public float defaultDuration;

    public AnimationTemplateModel[] animationList;
    /**
     * Null when the clip has no animation filters; otherwise holds one parameter track per entry
     * of animationList.
     */
    @Nullable
    public TrackGroup animationParameterSetList;

    static {
        ReportUtil.addClassCallTime(1696751170);
        ReportUtil.addClassCallTime(-1693584914);
    }

    @Override
    public String getPath() {
        if (AndroidInstantRuntime.support($ipChange, "175142")) {
            return (String) $ipChange.ipc$dispatch("175142", new Object[]{this});
        }

        return video;
    }

    @Override
    public float getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "175132")) {
            return (float) $ipChange.ipc$dispatch("175132", new Object[]{this});
        }

        // Without a video, the length comes from the producer's frame range divided by a fixed 25,
        // for example in 0 and out 75 give 3.0 seconds.
        if (null != video) {
            return duration;
        } else {
            return (float) (targetProducer.out - targetProducer.in) / 25;
        }
    }

    @Override
    public String getSamplePath() {
        if (AndroidInstantRuntime.support($ipChange, "175146")) {
            return (String) $ipChange.ipc$dispatch("175146", new Object[]{this});
        }

        // The template's own video resource, resolved against the MLT document's path.
        return resourceVideo;
    }

    @Override
    public String getThumbnailURL() {
        if (AndroidInstantRuntime.support($ipChange, "175152")) {
            return (String) $ipChange.ipc$dispatch("175152", new Object[]{this});
        }

        // The cover fallback needs targetPlaylist, which the finder sets only when the producer's
        // parent is a playlist.
        if (null != video) {
            return thumbnailURL;
        } else {
            return targetPlaylist.getCover();
        }
    }

    @Override
    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "175127")) {
            return (String) $ipChange.ipc$dispatch("175127", new Object[]{this});
        }

        // Needs targetPlaylist to be set; the same holds for getGuideImage.
        return targetPlaylist.getDescription();
    }

    @Override
    public String getGuideImage() {
        if (AndroidInstantRuntime.support($ipChange, "175135")) {
            return (String) $ipChange.ipc$dispatch("175135", new Object[]{this});
        }

        return targetPlaylist.getGuideImage();
    }

    @Override
    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "175160")) {
            return (int) $ipChange.ipc$dispatch("175160", new Object[]{this});
        }

        return videoWidth;
    }

    @Override
    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "175139")) {
            return (int) $ipChange.ipc$dispatch("175139", new Object[]{this});
        }

        return videoHeight;
    }

    @Override
    public String getTag() {
        if (AndroidInstantRuntime.support($ipChange, "175150")) {
            return (String) $ipChange.ipc$dispatch("175150", new Object[]{this});
        }

        return tag;
    }

    @Override
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "175156")) {
            return (String) $ipChange.ipc$dispatch("175156", new Object[]{this});
        }

        // The title and the tag are the same value, taken from the enclosing playlist's tag.
        return tag;
    }

    @Override
    public AnimationTemplateModel[] getAnimationList() {
        if (AndroidInstantRuntime.support($ipChange, "175119")) {
            return (AnimationTemplateModel[]) $ipChange.ipc$dispatch("175119", new Object[]{this});
        }

        return animationList;
    }

    @Override
    public TrackGroup getAnimationParameterSetList() {
        if (AndroidInstantRuntime.support($ipChange, "175124")) {
            return (TrackGroup) $ipChange.ipc$dispatch("175124", new Object[]{this});
        }

        return animationParameterSetList;
    }
}
