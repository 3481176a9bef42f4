/*
 * Template model that reads an MLT document asynchronously from the data path, uses
 * ParameterizedItemFinder to pull out the video clips the user fills, and reports the result to
 * the client. The clip array starts empty and is replaced on each load, so counts and lookups see
 * zero clips until a load succeeds. getAnimationList merges every clip's animation tracks onto one
 * timeline, which the base preview setup passes to the project.
 */
package com.taobao.taopai.business.template;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import io.reactivex.functions.Consumer;

public class VideoTemplateModel2 extends VideoTemplateModel {

    static
    {
        ReportUtil.addClassCallTime(1183586162);
    }

    private static transient  IpChange $ipChange;

    public VideoTemplateModel2(Context context, Client client, Project project) {
        super(context, client, project);
    }

    @Override
    public void loadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136090")) {
            change.ipc$dispatch("136090", new Object[]{this});
            return;
        }
        // When the loader delivers the document, setData's code (0 or 1) is passed to
        // Client.onLoadFinish.
        final TemplateLoader loader = new TemplateLoader(getDataPath());
        loader.readModel2Async(new Consumer<MLTDocumentElement>() {
            @Override
            public void accept(MLTDocumentElement mlt) {
                final int error = setData(mlt);
                VideoTemplateModel2.this.client.onLoadFinish(VideoTemplateModel2.this, error);
            }
        });
    }

    private int setData(MLTDocumentElement mlt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136096")) {
            return (Integer) change.ipc$dispatch("136096", new Object[]{this, mlt});
        }
        // Resetting first means an empty or failed load leaves zero clips rather than those of an
        // earlier template.
        userVideoList = EMPTY_USER_VIDEO_ARRAY;
        if (mlt == null || mlt.mlt.length == 0) {
            return 1;
        }
        // The last producer in the document is the root the finder searches from.
        final MLTProducer head = mlt.mlt[mlt.mlt.length - 1];
        AssetProvider assetProvider = new AssetProvider(context.getAssets());
        final ParameterizedItemFinder finder = new ParameterizedItemFinder(assetProvider);
        userVideoList = finder.find(mlt, head);
        return 0;
    }

    @Override
    public void setParameterizedVideo(int index, String path, int width, int height, long duration, String firstFramePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136103")) {
            change.ipc$dispatch("136103", new Object[]{this, index, path, width, height, duration, firstFramePath});
            return;
        }
        // index must lie within the clip list; unlike getParameterizedVideo there is no range
        // check here.
        VideoClip clip = userVideoList[index];
        clip.video = path;
        clip.videoWidth = width;
        clip.videoHeight = height;
        // microseconds to seconds
        clip.duration = duration / 1e6f;
        // firstFramePath must be a non-null file path; it is stored as a file URI.
        clip.thumbnailURL = toURL(firstFramePath);
    }

    @Override
    public void setParameterizedVideoTag(int index, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136122")) {
            change.ipc$dispatch("136122", new Object[]{this, index, tag});
            return;
        }
        // An index past the end gives null here, so the caller must pass a valid index.
        VideoClip clip = getParameterizedVideo(index);
        clip.tag = tag;
    }

    @Override
    public int getParameterizedVideoCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136087")) {
            return (Integer) change.ipc$dispatch("136087", new Object[]{this});
        }
        return userVideoList.length;
    }

    @Override
    public VideoClip getParameterizedVideo(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136075")) {
            return (VideoClip) change.ipc$dispatch("136075", new Object[]{this, index});
        }
        // Indexes at or past the end give null, which the base class reports as ERROR_NOT_FOUND.
        if (index >= userVideoList.length) return null;
        return userVideoList[index];
    }


    /**
     * Clips found in the loaded template; their order is both the index order and the timeline
     * order.
     */
    private VideoClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;

    /**
     * Builds a fresh document with one group spanning 0 to infinity, tracking gTime, each clip's
     * start on the merged timeline. Each parameter-set track pairs by position with its compiled
     * model; sets starting at or after the clip end are dropped, and the rest are cloned, filled,
     * cut at the clip end and shifted by gTime. With clips of 4 s and 6 s, a second-clip set from
     * 1 to 8 becomes 5 to 10.
     */
    @Override
    protected TrackGroup getAnimationList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136068")) {
            return (TrackGroup) change.ipc$dispatch("136068", new Object[]{this});
        }
        Document document = ProjectCompat.createDocument();
        final TrackGroup generatedAnimationList = document.createNode(TrackGroup.class);
        generatedAnimationList.setInPoint(0);
        generatedAnimationList.setOutPoint(Float.POSITIVE_INFINITY);

        float gTime = 0.f;
        for (VideoClip clip : userVideoList) {
            TrackGroup animationList = clip.getAnimationParameterSetList();
            AnimationTemplateModel[] compiledModels = clip.getAnimationList();

            int index = 0;
            for (Node item1 : animationList.getChildNodes()) {
                final AnimationTemplateModel model = compiledModels[index++];
                final AnimationTrack instance = (AnimationTrack) item1;

                if (clip.duration <= instance.getInPoint()) {
                    continue;
                }
                final float o = Math.min(clip.duration, instance.getOutPoint());
                // Cloning leaves the clip's own track untouched, so each call shifts from the
                // original times.
                final AnimationTrack gInstance = document.adoptNode((AnimationTrack) instance.cloneNode(true));
                model.fillTrack(document, gInstance);
                gInstance.setInPoint(instance.getInPoint() + gTime);
                gInstance.setOutPoint(o + gTime);
                generatedAnimationList.appendChild(gInstance);
            }
            // Advances by the full clip duration even when none of its sets were kept.
            gTime += clip.duration;
        }
        return generatedAnimationList;
    }

    @NonNull
    private final static VideoClip[] EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];

}
