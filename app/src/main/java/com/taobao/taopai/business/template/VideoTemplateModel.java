/*
 * Abstract base for a video template: subclasses load a template from the path given to
 * setTemplateInfo and expose the clips the user fills through the ParameterizedVideo accessors,
 * and callers then fill those clips with videos and tags. beforeModifyBackgroundMusic,
 * beforeModifyVideoFilter and commit check the clips and return one of the ERROR_ codes. On
 * success they call preparePreview, which collects clip paths, an optional tag timeline and the
 * subclass's animation tracks, and passes them through ProjectCompat into the shared Project.
 * setTemplateInfo must run before loadData, because subclasses read the data path while loading,
 * and load results come back through Client.onLoadFinish.
 */
package com.taobao.taopai.business.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class VideoTemplateModel implements Serializable{

    static
    {
        ReportUtil.addClassCallTime(-1208745792);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Instant-patch hook used at the top of every method: when AndroidInstantRuntime reports
     * support for that method's id, the call is forwarded to it and the body below is skipped.
     */
    private static transient  IpChange $ipChange;

    private static final String TAG = "VideoTemplateModel";
    
    /**
     * Used by subclasses, for example to reach the app assets while parsing a template.
     */
    protected final Context context;
    protected final Client client;
    /**
     * Project that filter, cut and preview setup write into through ProjectCompat; subclasses
     * reach it only through those base methods.
     */
    private final Project project;

    public VideoTemplateModel(Context context, Client client, Project project)
    {
        this.context = context;
        this.client = client;
        this.project = project;
    }

    /**
     * Receives the loadData result; VideoTemplateModel2 passes ERROR_NONE (0) on success or
     * ERROR_NOT_FOUND (1) when the document has no producers.
     */
    public interface Client 
    {
        void onLoadFinish(VideoTemplateModel template, int error);
    }

    private String templatePath;
    private String tid;
    /**
     * Stays null until setTemplateInfo runs; a non-null category name is what turns on the tag
     * check in commit.
     */
    private String category = null;
    public String categoryId;

    public abstract void loadData();

    /**
     * A template counts as category-based when either the name or the id is set, so an id filled
     * from the lookup table alone is enough.
     */
    public boolean isCateGoryTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136257")) {
            return (Boolean) change.ipc$dispatch("136257", new Object[]{this});
        }
        return category != null || categoryId != null;
    }

    public final String getCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136171")) {
            return (String) change.ipc$dispatch("136171", new Object[]{this});
        }
        return category;
    }

    public String getTemplateName()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136193")) {
            return (String) change.ipc$dispatch("136193", new Object[]{this});
        }
        return category;
    }

    protected final String getDataPath()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136177")) {
            return (String) change.ipc$dispatch("136177", new Object[]{this});
        }
        return templatePath;
    }

    @Nullable
    public abstract ParameterizedVideo getParameterizedVideo(int index);
    public abstract int getParameterizedVideoCount();
    /**
     * VideoTemplateModel2 treats duration as microseconds and turns firstFramePath into a file URL
     * for the thumbnail.
     */
    public abstract void setParameterizedVideo(int index, String path
                                    , int width, int height, long duration
                                    , String firstFramePath);
    public abstract void setParameterizedVideoTag(int index, String tag);
    public final String getTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136183")) {
            return (String) change.ipc$dispatch("136183", new Object[]{this});
        }
        return tid;
    }
    /**
     * An empty or null categoryId falls back to looking up category in getCateMap; for example
     * category 男装 with an empty id gives "30", while an unlisted or null category leaves
     * categoryId null.
     */
    public final void setTemplateInfo(String dataPath, String tid, String category, String categoryId)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136299")) {
            change.ipc$dispatch("136299", new Object[]{this, dataPath, tid, category, categoryId});
            return;
        }
        this.templatePath = dataPath;
        this.tid = tid;
        this.category = category;
        if (TextUtils.isEmpty(categoryId)){
            this.categoryId = getCateMap().get(category);
        } else{
            this.categoryId = categoryId;
        }
    }

    /**
     * A null filter is ignored and leaves the project unchanged.
     */
    public final void updateVideoFilter(FilterRes1 filter){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136361")) {
            change.ipc$dispatch("136361", new Object[]{this, filter});
            return;
        }
        if (filter != null) {
            ProjectCompat.setFilter(project, filter);
        }
    }

    /**
     * Returns ERROR_NOT_FOUND when there are no clips and ERROR_MISSING_VIDEO while any clip has
     * no path; otherwise it rebuilds the preview with no tag timeline (only "preview" builds tags)
     * and returns ERROR_NONE.
     */
    public final int beforeModifyBackgroundMusic() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136094")) {
            return (Integer) change.ipc$dispatch("136094", new Object[]{this});
        }
        if (getParameterizedVideoCount() <= 0) {
            return 1;
        }
        if (hasMissingUserVideo()) {
            return 2;
        }
        preparePreview("music");
        return 0;
    }

    /**
     * Same checks and codes as beforeModifyBackgroundMusic, with the clip-count check going
     * through hasParameterizedVideo.
     */
    public final int beforeModifyVideoFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136105")) {
            return (Integer) change.ipc$dispatch("136105", new Object[]{this});
        }
        if (!hasParameterizedVideo()) {
            return 1;
        }
        if (hasMissingUserVideo()) {
            return 2;
        }
        preparePreview("filter");
        return 0;
    }


    /**
     * Returns the first failing code in order: no clips 1, a clip without video 2, a category
     * template with an untagged clip 3, total over MAX_DURATION_SECONDS 4. Only when every check
     * passes does it build the tagged preview; for example two filled, tagged 35 s clips total 70
     * s and return 4.
     */
    public final int commit()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136120")) {
            return (Integer) change.ipc$dispatch("136120", new Object[]{this});
        }
        if (!hasParameterizedVideo()) return 1;
        if (hasMissingUserVideo()) return 2;
        if (hasMissingVideoTag()) return 3;
        if (getTotalDuration() > MAX_DURATION_SECONDS) return 4;
        preparePreview("preview");
        return 0;
    }

    /**
     * Called by preparePreview as soon as one clip lacks a tag, so tags are kept either for every
     * clip or for none.
     */
    protected final void clearTags()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136110")) {
            change.ipc$dispatch("136110", new Object[]{this});
            return;
        }
        int n = getParameterizedVideoCount();
        for (int i=0; i<n; ++i){
            setParameterizedVideoTag(i, null);
        }
    }

    /**
     * Returns ERROR_NOT_FOUND when the subclass has no clip at index, otherwise sets the project
     * up to cut that clip.
     */
    public final int beforeCutSlice(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136082")) {
            return (Integer) change.ipc$dispatch("136082", new Object[]{this, index});
        }
        ParameterizedVideo clip = getParameterizedVideo(index);
        if (clip == null) {
            return 1;
        }
        ProjectCompat.setUpVideoCut(project, clip);
        return 0;
    }

    /**
     * True as soon as any clip has been given a video path.
     */
    public final boolean isModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136264")) {
            return (Boolean) change.ipc$dispatch("136264", new Object[]{this});
        }
        int n = getParameterizedVideoCount();
        for (int i=0; i<n; ++i){
            ParameterizedVideo clip = getParameterizedVideo(i);
            if (clip.getPath() != null) return true;
        }
        return false;
    }

    /*    validation   */

    private boolean hasParameterizedVideo() {
        // Used by beforeModifyVideoFilter and commit as the ERROR_NOT_FOUND check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136253")) {
            return (Boolean) change.ipc$dispatch("136253", new Object[]{this});
        }
        return getParameterizedVideoCount() > 0;
    }

    /**
     * A clip counts as missing while its path is null, that is until setParameterizedVideo fills
     * it.
     */
    private boolean hasMissingUserVideo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136235")) {
            return (Boolean) change.ipc$dispatch("136235", new Object[]{this});
        }
        int n = getParameterizedVideoCount();
        for (int i=0; i<n; ++i){
            ParameterizedVideo clip = getParameterizedVideo(i);
            if (clip.getPath() == null) return true;
        }
        return false;
    }

    private boolean hasMissingVideoTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136243")) {
            return (Boolean) change.ipc$dispatch("136243", new Object[]{this});
        }
        // Only the category name is checked here, so a template that has just a categoryId never
        // reports a missing tag.
        if (getCategory() == null) return false;
        int n = getParameterizedVideoCount();
        for (int i=0; i<n; ++i){
            ParameterizedVideo clip = getParameterizedVideo(i);
            if (clip.getTag() == null) return true;
        }
        return false;
    }

    /*   utility       */

    public final float getTotalDuration() {
        // Sums clip durations in seconds, counting only clips that have a video, so an unfilled
        // clip adds nothing to the limit check in commit.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136229")) {
            return (Float) change.ipc$dispatch("136229", new Object[]{this});
        }
        float duration = 0.f;
        int n = getParameterizedVideoCount();
        for (int i=0; i<n; ++i){
            ParameterizedVideo clip = getParameterizedVideo(i);
            if (clip.getPath() != null){
                duration += clip.getDuration();
            }
        }
        return duration;
    }

    /**
     * Returns the setIndex-th child of the clip's parameter-set list, or null when the subclass
     * has no clip at videoIndex.
     */
    public AnimationTrack getAnimationParameterSet(int videoIndex, int setIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136143")) {
            return (AnimationTrack) change.ipc$dispatch("136143", new Object[]{this, videoIndex, setIndex});
        }
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (video == null) return null;
        return (AnimationTrack) video.getAnimationParameterSetList().getChildNodes().item(setIndex);
    }

    public String getTextParameter(int videoIndex, int setIndex, int parameterIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136204")) {
            return (String) change.ipc$dispatch("136204", new Object[]{this, videoIndex, setIndex, parameterIndex});
        }
        // Reads the value without the type check that setTextParameter performs, so the caller
        // must name a String parameter on an existing clip and set.
        return (String) getAnimationParameterSet(videoIndex, setIndex).getParameter(parameterIndex);
    }

    /**
     * Silently ignores a missing clip, a set index past the compiled animation list, an unknown
     * parameter or a parameter that is not of String type. Only then does it write into the
     * parameter-set track at the same index, since the compiled list and the track list are paired
     * by position.
     */
    public void setTextParameter(int videoIndex, int setIndex, int parameterIndex, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136311")) {
            change.ipc$dispatch("136311", new Object[]{this, videoIndex, setIndex, parameterIndex, value});
            return;
        }
        final ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (video == null) return;
        final AnimationTemplateModel[] list = video.getAnimationList();
        if (list.length <= setIndex) return;
        final AnimationParameter parameter = list[setIndex].getParameter(parameterIndex);
        if (parameter == null) return;
        if (AnimationParameter.Type.String != parameter.type) return;
        final AnimationTrack parameterSet = (AnimationTrack) video.getAnimationParameterSetList().getChildNodes().item(setIndex);
        parameterSet.setParameter(parameterIndex, value);
    }

    /**
     * An index with no clip counts as unmodified.
     */
    public boolean isParameterizedVideoModified(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136275")) {
            return (Boolean) change.ipc$dispatch("136275", new Object[]{this, i});
        }
        ParameterizedVideo video = getParameterizedVideo(i);
        if (video == null) return false;
        return video.getPath() != null;
    }

    /*   modification    */

    protected void setUpVideoPreview(String[] videoList, int width, int height, ArrayList<VideoTagInfo> tagList, TrackGroup animationList)
    {
        // Hands everything preparePreview gathered to ProjectCompat, which configures the shared
        // project.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136323")) {
            change.ipc$dispatch("136323", new Object[]{this, videoList, width, height, tagList, animationList});
            return;
        }
        ProjectCompat.setUpVideoPreview(project, videoList, width, height, tagList, animationList);
    }


    /**
     * In seconds, matching getTotalDuration.
     */
    public static final float MAX_DURATION_SECONDS = 60;
    /**
     * Codes returned by the before* checks, beforeCutSlice and commit.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_MISSING_VIDEO = 2;
    public static final int ERROR_MISSING_TAG =  3;
    public static final int ERROR_MAX_DURATION_EXCEEDED = 4;

    /**
     * Collects every clip's path in order and builds a tag timeline only when from is "preview".
     * The preview is then sized from the first clip's width and height; the early return with no
     * clips ensures index 0 exists.
     */
    protected void preparePreview(String from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136292")) {
            change.ipc$dispatch("136292", new Object[]{this, from});
            return;
        }
        int n = getParameterizedVideoCount();
        if (n == 0) return;

        String[] videoList = new String[n];
        for (int i=0; i<n; ++i) {
            videoList[i] = getParameterizedVideo(i).getPath();
        }

        ArrayList<VideoTagInfo> tagList;
        if (TextUtils.equals("preview", from)){
            // setup preview projects
            tagList = new ArrayList<>(n);
            for (int i=0; i<n; ++i){
                final ParameterizedVideo clip = getParameterizedVideo(i);
                final String tag = clip.getTag();

                if (TextUtils.isEmpty(tag)){
                    // a clip without tag drops all tags
                    clearTags();
                    // Tags built so far are dropped together with the clip tags.
                    tagList = null;
                    break;
                }

                VideoTagInfo info = new VideoTagInfo();
                info.tag = tag;
                info.mainCateId = categoryId;
                // Tag times are in milliseconds, rounded from the clip duration in seconds, and
                // each tag starts where the previous one ended; clips of 2.5 s and 4.2 s give tags
                // 0–2500 and 2500–6700.
                final int duration = Math.round(clip.getDuration() * 1000);
                if (i == 0){
                    // first clip
                    info.startTime = 0;
                    info.endTime = duration;
                } else {
                    info.startTime = tagList.get(i - 1).endTime;
                    info.endTime = info.startTime + duration;
                }
                tagList.add(info);
            }
        } else{
            tagList = null;
        }
        ParameterizedVideo clip = getParameterizedVideo(0);
        // The base getAnimationList returns null; subclasses supply the merged animation tracks
        // here.
        setUpVideoPreview(videoList, clip.getWidth(), clip.getHeight(), tagList, getAnimationList());
    }



    /**
     * True when the clip is no longer than the set's in point, that is the animation would start
     * after the video ends; for a 3 s clip and an in point of 3.5 it returns true.
     */
    public boolean targetEndsBefore(int videoIndex, int setIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136336")) {
            return (Boolean) change.ipc$dispatch("136336", new Object[]{this, videoIndex, setIndex});
        }
        AnimationTrack set = getAnimationParameterSet(videoIndex, setIndex);
        ParameterizedVideo clip = getParameterizedVideo(videoIndex);
        return clip.getDuration() <= set.getInPoint();
    }

    private static final AnimationTrack[] EMPTY_ANIMATION_TRACK_ARRAY = new AnimationTrack[0];

    /**
     * Built lazily by getCateMap and then reused.
     */
    private HashMap<String, String> cateMap;

    /**
     * Builds the category-name to id table on the first call and returns the same mutable instance
     * afterwards; setTemplateInfo uses it to fill a missing categoryId.
     */
    public HashMap<String,String> getCateMap()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136158")) {
            return (HashMap) change.ipc$dispatch("136158", new Object[]{this});
        }
        if (this.cateMap == null) {
            this.cateMap = new HashMap<>();
            this.cateMap.put("女装/女士精品","16");
            this.cateMap.put("男装","30");
            this.cateMap.put("童装/婴儿装/亲子装","50008165");
            this.cateMap.put("女鞋","50006843");
            this.cateMap.put("女士内衣/男士内衣/家居服","1625");
            this.cateMap.put("彩妆/香水/美妆工具","50010788");
            this.cateMap.put("美容护肤/美体/精油","1801");
            this.cateMap.put("箱包皮具/热销女包/男包","50006842");
            this.cateMap.put("零食/坚果/特产","50002766");
            this.cateMap.put("宠物/宠物食品及用品","29");
            this.cateMap.put("厨房/烹饪用具","50016349");
            this.cateMap.put("饰品/流行首饰/时尚饰品新","50013864");
            this.cateMap.put("汽车/用品/配件/改装","26");
            this.cateMap.put("厨房电器","50012082");
            this.cateMap.put("玩具/童车/益智/积木/模型","25");
            this.cateMap.put("家庭/个人清洁工具","50016348");
            this.cateMap.put("餐饮具","122952001");
            this.cateMap.put("住宅家具","50008164");
            this.cateMap.put("3C数码配件","50008090");
        }
        return this.cateMap;
    }




    /**
     * Turns a local path into a file URI string; path must not be null, since File rejects null.
     */
    protected static String toURL(String path)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136347")) {
            return (String) change.ipc$dispatch("136347", new Object[]{path});
        }
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * Null means the template contributes no animation tracks to the preview.
     */
    @Nullable
    protected TrackGroup getAnimationList(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136135")) {
            return (TrackGroup) change.ipc$dispatch("136135", new Object[]{this});
        }
        return null;
    }
}
