/*
 * Turns user actions in the video recording, editing, template, music, import and publishing
 * screens into analytics hits sent through the UT tracker. Most public methods build a CommonMap
 * of string properties, which starts with the current global biz_scene, and pass it to the
 * four-argument commit. That commit copies the map, adds a "Page_" prefix to the page name when it
 * is missing and sends a control hit; utExposure and customStat send custom hits instead.
 * Screen-resume methods rename the tracked page for an Activity and attach page properties, while
 * getCommonUtParams gathers shared project and mission fields for the edit and publish hits.
 * FaceSwap keeps static start times so that paired start and stop calls can report elapsed
 * durations.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TPUTUtil {

    /**
     * Base for the video share error codes; VideoShare adds a small offset, so
     * ERROR_NULL_VIDEO_COVER_SOURCE_PATH is 65536 + 1 = 65537.
     */
    static final int ERROR_VIDEO_SHARE_BASE = 65536;

    /**
     * Values sent under the "spm-cnt" property: EDIT_SPM_CNT by onVideoEditToNext and
     * VideoPreview.onResume, PUBLISH_SPM_CNT by onVideoShareActivityResume and
     * VideoShare.onPublish.
     */
    public static final String EDIT_SPM_CNT = "a2141.9076461";
    public static final String PUBLISH_SPM_CNT = "a211fk.10471558";
    public static final String VIDEO_MUSIC_SPM_CNT = "a211fk.10471557";
    public static final String VIDEO_CLASS_MUSIC_SPM_CNT = "a211fk.12543974";
    public static final String IMPORT_VIDEO_SPM_CNT = "a211fk.12544057";
    /**
     * Immutable empty property map for hits with no properties; it is never handed to the tracker
     * as is, because commit copies it into a new CommonMap first.
     */
    private static final Map<String, String> EMPTY = Collections.emptyMap();

    /**
     * Property map that starts with biz_scene, read from the static field when the map is
     * constructed, so a map built before biz_scene changes keeps the old value. The type
     * parameters play no part; keys and values are always strings.
     */
    public static class CommonMap<K,V> extends HashMap<String, String>  {
        public CommonMap() {
            put("biz_scene", biz_scene);
        }
    }

    /**
     * Global scene label copied into each CommonMap at construction; setting it affects only maps
     * created afterwards, and getCommonUtParams overrides it per hit from TaopaiParams.
     */
    public static String biz_scene = "";
    /**
     * Property keys shared by the template, home and goods list hits.
     */
    private static String TEMPLATE_ID = "templet_id";
    private static String USER_ID = "userId";

    /**
     * Flattens a map into "key=value" strings, skipping any entry whose key or value is null. A
     * null map gives null and an empty map gives an empty array; for {a=1, b=null} the result is
     * ["a=1"]. The order follows the map's iteration order, which for a HashMap is not defined.
     */
    public static String[] map2UtParamString(Map<String,String> map) {
        if(null==map) return null;

        final List<String> args=new ArrayList<>();
        final StringBuilder b=new StringBuilder();
        for(Map.Entry<String,String> e:map.entrySet()){
            if(null==e.getKey() || null==e.getValue()) continue;
            // One builder is reused across entries; clearing its length keeps the previous pair
            // from leaking into the next string.
            b.setLength(0);
            b.append(e.getKey()).append('=').append(e.getValue());
            args.add(b.toString());
        }
        return args.toArray(new String[args.size()]);
    }

    /**
     * Builds the shared edit and publish properties: query parameters of params.uri first, then
     * mission fields, music and topic fields, and a record type. Keys set later overwrite those
     * from the URI, so a query parameter named missionID is replaced by params.missionId. params
     * must be non-null here, since its fields are read directly.
     */
    public static CommonMap<String, String> getCommonUtParams(TaopaiParams params, AudioTrack audioTrack){
        CommonMap<String, String> map = createPageArguments(params);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        // Music fields are added only when the audio track has a non-empty track id, so a project
        // without music sends neither music_id nor music_name.
        String musicId = ProjectCompat.getTrackTid(audioTrack);
        if (!TextUtils.isEmpty(musicId)) {
            map.put("music_id", musicId);
            map.put("music_name", ProjectCompat.getMetadata(audioTrack).name);
        }

        // Topic fields appear only when a topic id is set; topicType is turned into text by string
        // concatenation.
        if (!TextUtils.isEmpty(params.topicId)) {
            map.put("topic_id", params.topicId);
            map.put("topic_name", params.topicTitle);
            map.put("topic_type", params.topicType + "");
        }

        // The checks run in order and the first match wins: a music mock gives "1" even if the
        // topic flags are also set, a topic mock gives "2", a QnA topic gives "3", and otherwise
        // "0".
        String recordType = params.isMusicMock() ?
                "1" : (params.isTopicMock() ? "2" : (params.isQnaTopic() ? "3" : "0"));
        map.put("record_type", recordType);

        return map;
    }

    /**
     * Shortcut for a Button hit with no properties; eventLabel is used as the page name, so
     * commit("VideoRecording", "VideoRecording_Countdown") sends control VideoRecording_Countdown
     * on page Page_VideoRecording.
     */
    static void commit(String eventLabel, String controlArg) {
        commit(eventLabel, controlArg, EMPTY);
    }

    /**
     * Shortcut that fixes the control type to "Button" and keeps the given properties.
     */
    static void commit(String eventLabel, String controlArg, @NonNull Map<String, String> properties) {
        commit(eventLabel, "Button", controlArg, properties);
    }

    /**
     * @param pageName pageName
     * @param controlType Button
     * @param controlName eventLabel
     * @param properties properties
     */
    public static void commit(String pageName, String controlType, String controlName, @NonNull Map<String, String> properties) {
        // Any null among the three names drops the hit silently; properties is not checked and
        // must be non-null because putAll reads it.
        if (pageName == null || controlType ==null || controlName == null) {
            return;
        }
        // Copying into a fresh CommonMap means the caller's map, including the immutable EMPTY, is
        // not the one handed to the tracker. The current biz_scene is filled in unless the
        // properties carry their own biz_scene, which putAll then writes over it.
        Map<String, String> shallowCopy = new CommonMap<>();
        shallowCopy.putAll(properties);
        String fullPageName = pageName;
        // Names are normalised so callers may pass either form: "VideoShare" becomes
        // "Page_VideoShare", while "Page_VideoWatch" is kept unchanged, so both spellings land on
        // the same page.
        if(!pageName.startsWith("Page_")){
            fullPageName="Page_"+pageName;
        }
        // The control name is the CT value for controlType joined to controlName with a hyphen.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(fullPageName, CT.valueOf(controlType) + "-" + controlName);
        builder.setProperties(shallowCopy);
        // The built hit goes to the default tracker, looked up again on each call.
        UTAnalytics.getInstance().getDefaultTracker().send(
                builder.build());

        // The log line uses the page name as passed, before the "Page_" prefix is added.
        TPLogUtils.info("commit UT : " + pageName + " : " + controlType + " : " + controlName);
    }

    /**
     * Sends a custom exposure hit for the given page and event name with a fixed _field_event_id
     * property added. Unlike commit, the map is passed through without copying, so biz_scene is
     * present only if the caller passed a CommonMap.
     */
    public static void utExposure(String pageName, String name, @NonNull Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
        builder.setEventPage(pageName);
        builder.setProperties(properties);
        builder.setProperty("_field_event_id", "2201");

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Like utExposure but without the event id; a null params map simply sends the hit with no
     * properties set.
     */
    public static void customStat(String pageName, String name, Map<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
        builder.setEventPage(pageName);
        if(params!=null) {
            builder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Reports a finished upload as an exposure on Page_Taopai; all six values go in as given,
     * nulls included, next to the biz_scene from CommonMap.
     */
    public static void uploadSucceedExposure(String videoId, String fileId, String srcScene, String templateId, String itemId, String bizScene) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("videoId", videoId);
        properties.put("fileId", fileId);
        properties.put("srcScene", srcScene);
        properties.put("templateId", templateId);
        properties.put("itemId", itemId);
        properties.put("bizScene", bizScene);

        utExposure("Page_Taopai", "Page_Taopai_upload-succeed", properties);
    }

    public static void qnShopEntryExposure(){
        utExposure("Page_Index", "ShopAlbum", new CommonMap());
    }

    public static void qnShopEntryClick(){
        // The page name already has the "Page_" prefix, so commit does not add another; the raw
        // CommonMap selects the three-argument overload, giving a Button hit named ShopAlbum.
        commit("Page_Index","ShopAlbum", new CommonMap());
    }

    /**
     * Thin wrappers over the default tracker; pageObj is the object the tracker keys the page by,
     * and in this class the callers pass an Activity.
     */
    static void updatePageName(Object pageObj, String pageNameString) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObj,pageNameString);
    }

    static void updatePageProperties(Object pageObj, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, properties);
    }

    /**
     * Tells the tracker not to record the given page; VideoExport uses it when its Activity is
     * created.
     */
    static void skipPage(Object pageObj) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(pageObj);
    }

    static void pageDisAppear(Object pageObj) {
    }

    ///////////////////////////////////////////////////////////////

    public static void onVideoRecordingCountdown() {
        // Uses the two-argument commit, so this becomes a Button hit on Page_VideoRecording.
        commit("VideoRecording", "VideoRecording_Countdown");
    }

    public static void onVideoRecordingPreview() {
        commit("VideoRecording", "VideoRecording_Preview");
    }

    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("VideoRecording", "VideoRecording_Delete");
    }

    public static void onVideoRecordingEmojiExposure() {

    }

    /**
     * Attaches the template id to the properties of the next page the tracker records, not the
     * current one; an empty or null id sends nothing.
     */
    public static void onVideoTemplateUpdateNextPageTemplateId(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        Map<String, String> properties = new CommonMap<>();
        properties.put(TEMPLATE_ID, tid);
        // Any Throwable from the tracker is caught here, so a failure in tracking does not reach
        // the caller.
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        }catch (Throwable throwable){}
    }

    /**
     * The next page is tagged with the template id before the click hit is sent. The user id is
     * added only when a login adapter is installed; otherwise the key is absent rather than empty.
     */
    public static void onVideoTemplateChooseBackgroundMusic(String tid) {
        onVideoTemplateUpdateNextPageTemplateId(tid);
        Map<String, String> renderParams = new CommonMap<>();
        if (TPAdapterInstance.mLoginAdapter != null) {
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
        }
        renderParams.put(TEMPLATE_ID, tid);
        commit("TempletEdit", "BackgroundMusic", renderParams);
    }

    public static void onVideoTemplateToRecorder(String tid) {
        Map<String, String> renderParams = new CommonMap<>();
        if (TPAdapterInstance.mLoginAdapter != null) {
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
        }
        renderParams.put(TEMPLATE_ID, tid);
        commit("TempletEdit", "Record", renderParams);
    }

    /**
     * Both calls key on the same Activity: the page is renamed to Page_TempletEdit, then the user
     * id, when a login adapter exists, and the template id are attached as its properties.
     */
    public static void onVideoTemplateActivityResume(Activity activity, String tid) {
        updatePageName(activity, "Page_TempletEdit");

        Map<String, String> renderParams = new CommonMap<>();
        if (TPAdapterInstance.mLoginAdapter != null) {
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
        }
        renderParams.put(TEMPLATE_ID, tid);
        updatePageProperties(activity, renderParams);
    }

    public static void onVideoTemplateEditFilter(String tid) {
        Map<String, String> renderParams = new CommonMap<>();
        if (TPAdapterInstance.mLoginAdapter != null) {
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
        }
        renderParams.put(TEMPLATE_ID, tid);
        commit("TempletEdit", "Fliter", renderParams);
    }

    public static void onVideoTemplateActivityPause(Activity activity) {}

    public static void onVideoTemplatePreview(String tid) {
        Map<String, String> renderParams = new CommonMap<>();
        if (TPAdapterInstance.mLoginAdapter != null) {
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
        }
        renderParams.put(TEMPLATE_ID, tid);
        commit("TempletEdit", "Preview", renderParams);
    }

    public static void onVideoTemplateEditSubtitle() {
        commit("TempletEdit", "Edit_Subtitle");
    }

    public static void onVideoTemplateEditSubtitleAborted() {
        commit("TempletEdit", "Edit_Subtitle_Error");
    }

    /**
     * Sends the chosen sticker id and its classification; both values go in unchecked, nulls
     * included.
     */
    public static void onVideoRecordingSelected(String tid, String emojiClassification) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("EmojiID", tid);
        properties.put("Emojiclassify", emojiClassification);
        commit("VideoRecording", "VideoRecording_EmojiSelected",properties);
    }

    public static void onVideoEditFilterCommit(int position){
        commit("VideoWatch", "Button", "VideoWatch_FilterSure", new CommonMap());
    }

    /**
     * Page_itemlist already carries the prefix, so it is sent unchanged.
     */
    public static void onGoodItemClicked(String itemId){
        Map<String, String> properties = new CommonMap<>();
        properties.put("item_id", itemId);
        commit("Page_itemlist", "Button", "item", properties);
    }

    /**
     * Starts from getCommonUtParams, so URI query values, mission, music, topic and record_type
     * are included, then adds the edit details. cut and cutDelete both come from the same
     * getCutDelete flag, "1" for true and "0" for false, and duang lists the effect tracks as
     * formatted by formatEffectTrack.
     */
    public static void onVideoEditToNext(Project project, TaopaiParams params) {
        CommonMap<String, String> properties = getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
        properties.put("spm-cnt", EDIT_SPM_CNT);
        // record_time is the value from getDurationMillis as decimal text.
        properties.put("record_time", ProjectCompat.getDurationMillis(project)+"");
        properties.put("filter", ProjectCompat.getEditorFilterName(project));
        properties.put("cut", ProjectCompat.getCutDelete(project) ? "1" : "0");
        properties.put("cutDelete", ProjectCompat.getCutDelete(project) ? "1" : "0");
        properties.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
        commit("VideoWatch", "Button", "VideoWatch_Next", properties);
    }

    /**
     * params must be non-null. Sets page properties rather than sending a hit: the Activity is
     * renamed Page_VideoShare and the business type, scene, mission fields and publish spm-cnt are
     * attached to it.
     */
    public static void onVideoShareActivityResume(Activity activity,TaopaiParams params){
        updatePageName(activity, "Page_VideoShare");

        Map<String, String> properties = new CommonMap<>();
        properties.put("biztype", params.bizType);
        properties.put("bizScene", params.bizScene);
        properties.put("umiPubSession", params.umiMissionId);
        properties.put("missionID", params.missionId);
        properties.put("spm-cnt", PUBLISH_SPM_CNT);

        updatePageProperties(activity, properties);
    }

    public static void onVideoShareActivityPause(Activity activity) {}

    /**
     * The flag only chooses the control name; true reports VideoWatch_MusicReplace and false
     * reports VideoWatch_Music, the same name MusicEntryClick sends.
     */
    public static void onToSelectMusic(boolean isReplace) {
        CommonMap properties = new CommonMap();
        if (isReplace) {
            commit("VideoWatch", "Button", "VideoWatch_MusicReplace", properties);
        } else {
            commit("VideoWatch", "Button", "VideoWatch_Music", properties);
        }
    }

    public static void onMusicAdd(){
        commit("VideoWatch", "Button", "VideoWatch_MusicAdd", new CommonMap());
    }

    /**
     * music_type is the MusicInfo type turned into text; musicInfo must be non-null since its
     * fields are read directly.
     */
    public static void editMusicSelected(@NonNull MusicInfo musicInfo) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("music_id", musicInfo.musicId);
        properties.put("music_type", musicInfo.type+"");

        commit("VideoWatch", "Button", "VideoWatch_MusicSelected", properties);
    }

    /**
     * Two overloads report the same deletion hit, one reading the id from an audio track and one
     * taking it directly.
     */
    public static void onDeleteMusic(AudioTrack audioTrack) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", properties);
    }

    public static void onDeleteMusic(String tid) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("MusicID", tid);
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", properties);
    }

    public static void onEditVoiceMusic() {
        commit("VideoWatch", "Button", "VideoWatch_Voicemusic", new CommonMap());
    }

    public static void editMusicReplaced() {
        commit("VideoWatch", "Button", "VideoWatch_Replacemusic", new CommonMap());
    }

    public static void onCutdelete() {
        commit("VideoWatch", "Button", "VideoWatch_Cutdelete", new CommonMap());
    }

    /**
     * The flag is inverted for the report: raw audio on sends videoswitch "0", raw audio off sends
     * "1".
     */
    public static void rawAudioClick(boolean isAudioRaw) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("videoswitch", isAudioRaw? "0" :"1");
        commit("VideoWatch", "Button", "VideoWatch_Voice", properties);
    }

    public static void fontEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Subtitle", new CommonMap());
    }

    public static void MusicEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Music", new CommonMap());
    }

    public static void effectEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Duang", new CommonMap());
    }

    public static void filterEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Filter", new CommonMap());
    }

    public static void cutEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Cut", new CommonMap());
    }

    /**
     * Copies each query parameter of the URI into params. Uri.getQueryParameter returns the first
     * value of a name, so for a query "a=1&a=2&b=3" the map gets a=1 and b=3. Existing keys are
     * overwritten, biz_scene included. Android's Uri throws for a non-hierarchical URI, which is
     * why the method declares Exception.
     */
    private static void insertQuery(Map<String, String> params, String uri) throws Exception{
        Uri parsedUri = Uri.parse(uri);
        Set<String> keys = parsedUri.getQueryParameterNames();
        for (String key : keys) {
            params.put(key, parsedUri.getQueryParameter(key));
        }
    }

    /**
     * Returns a CommonMap seeded from the URI query in params; with null params, a null uri or a
     * URI that throws while parsing, the map holds only biz_scene. The empty catch keeps a bad URI
     * from stopping the hit.
     */
    private static CommonMap<String, String> createPageArguments(@Nullable TaopaiParams params) {
        CommonMap<String, String> props = new CommonMap<>();

        if (params != null && params.uri != null) {
            try {
                insertQuery(props, params.uri);
            } catch (Exception e) {
            }
        }

        return props;
    }

    /**
     * mode is passed through as given.
     */
    public static void onSwitchMode(String type) {
        Map<String, String> properties = new CommonMap<>();
        properties.put("mode", type);
        commit("VideoRecording", "Button", "Switch", properties);
    }

    /**
     * Reports the int version as decimal text, so 21 becomes "21".
     */
    public static void onUnsupportedSystemVersion(int version){
        Map<String, String> properties = new CommonMap<>();
        properties.put("system_version", version +"");
        commit("VideoEntry", "Button", "Not_Support_System",properties);
    }

    /**
     * Encodes the effect tracks as one semicolon-terminated entry per child, in child order. Codes
     * 402, 401 and 403 get labels; any other code leaves an empty entry, so children with codes
     * 402, 7 and 403 give "Heartbeat;;Doodle;". A null group gives "", as does a group with no
     * children.
     */
    static String formatEffectTrack(@Nullable TrackGroup trackGroup) {
        if (null == trackGroup) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (Node node : trackGroup.getChildNodes()) {
            // Each child is cast to EffectTrack, so a child of another node type would throw
            // ClassCastException.
            EffectTrack track = (EffectTrack)node;

            // The default keeps a bare separator for unmapped codes, so the number of entries
            // still equals the number of children.
            String item = ";";
            switch (track.getEffect()) {
                case 402:
                    item = "Heartbeat;";
                    break;
                case 401:
                    item = "404;";
                    break;
                case 403 :
                    item = "Doodle;";
                    break;
            }
            builder.append(item);
        }
        return builder.toString();
        
    }

    public static class TestUt {
        /**
         * A stop press shorter than 100 is flagged as mistaken: 99 gives "true", 100 gives
         * "false". The currentThreshold property repeats the literal, so both must change together
         * for the report to match the check.
         */
        public static void onRecordStopPress(long pressDuration) {
            Map<String, String> properties = new CommonMap<>();
            if (pressDuration < 100) {
                properties.put("isMistakenPress", "true");
            } else {
                properties.put("isMistakenPress", "false");
            }
            properties.put("currentThreshold", "100");
            commit("VideoRecording", "Button", "VideoRecording_onRecordStopPress", properties);
        }
    }

    /**
     * Hits for the share and publish page; most use the two-argument commit, which yields Button
     * hits on Page_VideoShare.
     */
    public static class VideoShare {
        public static final String PAGE = "Page_VideoShare";

        public static final int ERROR_NULL_VIDEO_COVER_SOURCE_PATH = ERROR_VIDEO_SHARE_BASE + 1;

        /**
         * Builds the publish hit from getCommonUtParams plus project details; template, sticker,
         * face and item fields are added only when present, so their keys are absent rather than
         * empty. duang and magic hold the same formatEffectTrack string. save_local is "0" when
         * saving is enabled and "1" when it is not, and publish_model is "1" when
         * getFromLocalToPublish is true.
         */
        public static void onPublish(Project project, TaopaiParams params, PublishModel publishModel) {
            boolean saveLocal = publishModel.isSaveEnabled();
            boolean weitao = publishModel.isPublishWeitao();
            // The shared properties are reused, and spm-cnt then gives this hit the publish value.
            CommonMap<String, String> properties = getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
            properties.put("spm-cnt", PUBLISH_SPM_CNT);

            String templateId = ProjectCompat.getTemplateId(project);
            if (null != templateId) {
                properties.put("TemplateID", templateId);
            }

            // Sticker id and name are added only when the project has a sticker track.
            StickerTrack emojiTrack = ProjectCompat.getStickerTrack(project);
            if (null != emojiTrack) {
                properties.put("EmojiID", ProjectCompat.getTrackTid(emojiTrack));
                properties.put("EmojiName", ProjectCompat.getMetadata(emojiTrack).name);
            }

            // The speed level is sent as its decimal text.
            properties.put("variable", ProjectCompat.getVideoSpeedLevel(project) + "");
            // getFaceInfo is read twice; face is set only when it returns non-null.
            if (ProjectCompat.getFaceInfo(project) != null) {
                properties.put("face", ProjectCompat.getFaceInfo(project).name);
            }

            properties.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
            properties.put("cutDelete", ProjectCompat.getCutDelete(project)? "1" : "0");
            properties.put("FilterName", ProjectCompat.getEditorFilterName(project));
            properties.put("magic", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
            properties.put("weitao",weitao+"");
            String skuList = publishModel.getSkuList();
            if (!TextUtils.isEmpty(skuList)) {
                properties.put("item_id", skuList);
            }
            properties.put("publish_model", ProjectCompat.getFromLocalToPublish(project)? "1" : "0");
            properties.put("save_local", saveLocal ? "0" : "1");
            commit("VideoShare", "Button", "VideoShare_NextSure", properties);
        }

        public static void onChooseCover() {
            commit("VideoShare", "Button", "VideoShare_CoverChoice", new CommonMap());
        }

        public static void materialSave() {
            commit("VideoShare", "SaveVideo");
        }

        public static void onGoToCut() {
            commit("VideoShare", "VideoShare_Cut");
        }
        public static void onGoToEffect() {
            commit("VideoShare", "VideoShare_Duang");
        }
        public static void onGoToFilter() {
            commit("VideoShare", "VideoShare_Filter");
        }
        public static void onGoToMusic() {
            commit("VideoShare", "VideoShare_Music");
        }

        public static void onGoToSubtitle() {
            commit("VideoShare", "VideoShare_Subtitle");
        }

        public static void onSaveCheckedChanged() {
            commit("VideoShare", "VideoShare_Storage");
        }

        public static void onWeitaoCheckedChanged() {
            commit("VideoShare", "VideoShare_Weitao");
        }

        public static void onSetLocation() {
            commit("VideoShare", "VideoShare_Position");
        }

        public static void onToAIcommend() {
            commit("VideoShare", "VideoShare_AIcommend");
        }

        public static void onToAddition() {
            commit("VideoShare", "VideoShare_Addition");
        }

        public static void onAddTags() {
            commit("VideoShare", "VideoShare_Label");
        }

        public static void onInternalError(int code) {

        }

        public static void onLinkGoods() {
            commit("VideoShare", "VideoShare_Item");
        }
    }

    /**
     * Times two phases with static uptime stamps, where 0 means no phase is running: face capture,
     * from onFaceCaptureStart to onFaceCaptureStop, and image commit, from onImageCommitStart to
     * an abort or download success. The stamps are shared by all callers, so only one run of each
     * phase can be timed at a time.
     */
    public static class FaceSwap {
        /**
         * uptimeMillis is monotonic but does not count deep sleep, so durations leave out time the
         * device spent asleep.
         */
        private static long faceCaptureStartTimeMillis;
        private static long imageCommitStartTimeMillis;

        public static void onActivityPause(Activity activity) {}

        /**
         * Renames the page for this Activity and attaches the URI query values, the business type
         * when params is given, a fixed spm-cnt and the user id when a login adapter is installed;
         * params may be null here.
         */
        public static void onActivityResume(Activity activity, TaopaiParams params) {
            updatePageName(activity,"Page_VideoRecording");

            CommonMap<String, String> properties = createPageArguments(params);
            if (params != null) {
                properties.put("biztype", params.bizType);
            }
            properties.put("spm-cnt", "a211iz.11439306");

            if (TPAdapterInstance.mLoginAdapter != null) {
                properties.put("userId", TPAdapterInstance.mLoginAdapter.getUserId());
            }

            updatePageProperties(activity, properties);
        }

        public static void onPreview(String id) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("bridge_id",id);
            commit("VideoChange", "VideoChoice", properties);
        }

        public static void onRequestFaceCapture() {
            commit("VideoChange", "VideoBeginShot");
        }

        /**
         * Starting again before a stop just moves the start stamp forward; the earlier start is
         * not reported.
         */
        static void onFaceCaptureStart() {
            faceCaptureStartTimeMillis = SystemClock.uptimeMillis();
            commit("VideoChange", "VideoBeginDistinguish");
        }

        /**
         * Without a pending start the call sends nothing, and clearing the stamp makes a second
         * stop a no-op. For a start at 10000 and a stop at 12500 the hit carries times "2500".
         */
        static void onFaceCaptureStop() {
            if (0 == faceCaptureStartTimeMillis) {
                return;
            }

            long duration = SystemClock.uptimeMillis() - faceCaptureStartTimeMillis;
            faceCaptureStartTimeMillis = 0;

            Map<String, String> properties = new CommonMap<>();
            properties.put("times", duration + "");
            commit("VideoChange", "VideoEndDistinguish", properties);
        }

        static void onImageCommitStart() {
            imageCommitStartTimeMillis = SystemClock.uptimeMillis();
            commit("VideoChange", "VideoBeginSynthesis");
        }

        /**
         * Sends VideoStopSynthesis only if a commit was being timed, then clears the stamp; no
         * duration is reported on abort.
         */
        static void onImageCommitAbort() {
            if (0 == imageCommitStartTimeMillis) {
                return;
            }

            imageCommitStartTimeMillis = 0;
            commit("VideoChange", "VideoStopSynthesis");
        }

        /**
         * Expects onImageCommitStart to have run first: times is current uptime minus the stored
         * start. The stamp is cleared afterwards, so a later abort sends nothing.
         */
        public static void onVideoDownloadSuccess() {
            long duration = SystemClock.uptimeMillis() - imageCommitStartTimeMillis;
            imageCommitStartTimeMillis = 0;

            Map<String, String> properties = new CommonMap<>();
            properties.put("times", duration + "");
            commit("VideoChange", "VideoEndSynthesis", properties);
        }

        public static void onImageExportError(Exception exception) {

        }

        /**
         * The end of capture starts the commit phase: the capture duration is reported, then
         * commit timing begins.
         */
        public static void onFaceCaptureSuccess() {
            onFaceCaptureStop();
            onImageCommitStart();
        }

        /**
         * On a commit error the capture phase gets a new start stamp and the pending commit is
         * aborted, so the next capture is timed from this point.
         */
        public static void onImageCommitError(Throwable reason) {
            onFaceCaptureStart();
            onImageCommitAbort();
        }

        /**
         * Resume starts capture timing; pause stops capture timing and abandons any pending
         * commit, and each of those sends a hit only if its phase was running.
         */
        public static void onFaceCaptureFragmentResume() {
            onFaceCaptureStart();
        }

        public static void onFaceCaptureFragmentPause() {
            onFaceCaptureStop();
            onImageCommitAbort();
        }

    }

    public static class VideoExport {
        public static void onConfirmPublish() {
            // EMPTY is copied inside commit, so the hit still carries biz_scene.
            commit("VideoShare", "Button", "Publish", EMPTY);
        }

        public static void onActivityCreate(Activity activity) {
            skipPage(activity);
        }
    }

    public static class VideoImport {
        /**
         * if_cut is "0" when the kept span afterEnd minus afterStart equals the full video
         * duration and "1" otherwise; aftertime is that span divided by 1000 as a double. With
         * afterStart 2000 and afterEnd 7500 the span is 5500, so aftertime is "5.5", and a span of
         * 5000 gives "5.0".
         */
        public static void onConfirmImport(VideoInfo video, long afterEnd, long afterStart) {
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put("if_cut", ""+(afterEnd - afterStart == video.getDuration() ? 0 : 1));
            iProperties.put("aftertime", "" + (afterEnd - afterStart) * 1.0 / 1000.0);
            commit("VideoImportCut", "Button", "VideoImportCut_Sure", iProperties);
        }

        /**
         * The scene goes under "channel" here, not biz_scene; with null params only the default
         * biz_scene is sent.
         */
        public static void onImportNext(TaopaiParams params) {
            Map<String, String> iProperties = new CommonMap<>();
            if(params!=null) {
                iProperties.put("channel", params.bizScene);
                iProperties.put("umiPubSession", params.umiMissionId);
                iProperties.put("missionID", params.missionId);
            }
            commit("Import_Video", "Button", "Import_next", iProperties);
        }
        public static void onImportDelete(TaopaiParams params) {
            Map<String, String> iProperties = new CommonMap<>();
            if(null!=params){
                iProperties.put("channel", params.bizScene);
                iProperties.put("umiPubSession", params.umiMissionId);
                iProperties.put("missionID", params.missionId);
            }

            commit("Import_Video", "Button", "Import_delete", iProperties);
        }
    }

    public static class VideoTag {
        /**
         * labels is sent as its decimal count under labelnum.
         */
        public static void onConfirm(int labels) {
            Map<String,String> iProperties = new CommonMap<>();
            iProperties.put("labelnum", "" + labels);
            commit("VideoShare", "Button", "VideoShare_LabelSure", iProperties);
        }
    }

    public static class VideoCover {
        /**
         * Any positive type reports cover "1" and zero or negative reports "0";
         * onConfirmLocalCover uses "2" for the same key.
         */
        public static void onConfirmCover(int type) {
            String cover = (type > 0)? "1": "0";
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put("cover", cover);
            commit("VideoShare", "Button", "VideoShare_CoverReplacementSure", iProperties);
        }

        public static void onConfirmLocalCover() {
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put("cover", "2");
            commit("VideoShare", "Button", "VideoShare_Cover", iProperties);
        }

        public static void onUploadCover() {
            commit("VideoShare", "Button","upload", new CommonMap());
        }
    }

    public static class QNBindGoods{
        public static void onPageAppear(Activity activity){
        }
        public static void onPageDisAppear(Activity activity){
        }
        /**
         * Joins the item ids with commas, skipping null models; the first flag keeps a leading
         * comma off, so models A, null and B give "A,B" and an empty list gives "". itemIds itself
         * must be non-null, since the for-each loop throws NullPointerException on a null list.
         */
        public static void btnOKClicked(ArrayList<GoodsListItemModel> itemIds){
            Map<String, String> iProperties = new CommonMap<>();

            StringBuilder ids = new StringBuilder();
            boolean first = true;
            for(GoodsListItemModel model:itemIds){
                if(model==null){
                    continue;
                }
                if(first){
                    first = false;
                    ids.append(model.itemId);
                }else{
                    ids.append(",").append(model.itemId);
                }
            }

            // Concatenating with "" turns the builder into its string.
            iProperties.put("item_id",""+ids);

            commit("itemlist", "Button", "item-sure", iProperties);
        }
    }

    public static class QNHome{
        /**
         * Page properties are set only when a login adapter exists, so without one the page is
         * renamed but carries no user id.
         */
        public static void onPageAppear(Activity activity){
            updatePageName(activity, "Page_Index");

            if (TPAdapterInstance.mLoginAdapter != null) {
                Map<String, String> properties = new CommonMap<>();
                properties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");

                updatePageProperties(activity, properties);
            }
        }
        public static void onPageDisAppear(Activity activity){
        }

        /**
         * The user id falls back to "" when there is no login adapter, while the template edit
         * methods above leave the key out instead.
         */
        public static void bannerClicked(){
            Map<String, String> iProperties = new CommonMap<>();

            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");

            commit("Index", "Button", "Case", iProperties);
        }

        public static void weitaoEntryClicked(){
            Map<String, String> iProperties = new CommonMap<>();

            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");

            commit("Index", "Button", "Weitao", iProperties);
        }
        public static void itemEntryClicked(){
            Map<String, String> iProperties = new CommonMap<>();

            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");

            commit("Index", "Button", "DetailVideo", iProperties);
        }
        public static void fileManagerClicked(){
            Map<String, String> iProperties = new CommonMap<>();

            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");

            commit("Index", "Button", "Video_Manage", iProperties);
        }
        public static void materialEntryClicked(){
            commit("Index", "Button", "MaterialCollect", new CommonMap<>());
        }
    }

    public static class VideoManager {
        public static void onConfirmCancelUpload() {
            commit("VideoManage", "Cancel_Upload");
        }

        public static void onVideoPathMissing() {

        }

    }

    public static class QNA {
        public static void onChangeQClicked() {
            commit("VideoRecord", "Button", "Problemchange", new CommonMap());
        }
    }

    public static class TemplateDetail{
        /**
         * Template detail hits send both ids, with "" for the user when no login adapter is
         * installed.
         */
        public static void onDownloadStart(String id){
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
            iProperties.put(TEMPLATE_ID, id);
            commit("TempletDetail", "Button", "TempletDownload", iProperties);
        }

        public static void onUse(String id){
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
            iProperties.put(TEMPLATE_ID, id);
            commit("TempletDetail", "Button", "TempletApply", iProperties);
        }

        public static void onActivityResume(Activity activity,String tid){
            updatePageName(activity, "Page_TempletDetail");

            Map<String, String> renderParams = new CommonMap<>();
            if (TPAdapterInstance.mLoginAdapter != null) {
                renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter.getUserId());
            }
            renderParams.put(TEMPLATE_ID, tid);
            updatePageProperties(activity, renderParams);
        }

        public static void onActivityPause(Activity activity) {}
    }


    public static class GoodsList{
        /**
         * The goods list page sends the fixed template id "0" next to the user id.
         */
        public static void onActivityResume(Activity activity){
            updatePageName(activity, "Page_Item");

            Map<String, String> renderParams = new CommonMap<>();
            renderParams.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
            renderParams.put(TEMPLATE_ID, "0");
            updatePageProperties(activity, renderParams);
        }

        public static void onActivityPause(Activity activity) {}
        /**
         * item_id is added only for a non-null item.
         */
        public static void onPublishClick(GoodsListItemModel item) {
            Map<String, String> iProperties = new CommonMap<>();
            if (item!=null) {
                iProperties.put("item_id", item.itemId);
            }
            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
            iProperties.put(TEMPLATE_ID, "0");
            commit("Item", "Button", "Publish",iProperties);
        }
        public static void onUploadClick() {
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put(USER_ID, TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
            iProperties.put(TEMPLATE_ID, "0");
            commit("Item", "Button", "Save", iProperties);
        }
    }

    public static class VideoSelect {
        public static void onNavToVideoManager() {
            commit("VideoSelect", "VideoSelect_Manage");
        }

        public static void onNavToRecord() {
            commit("VideoSelect", "VideoSelect_Record");

        }

        public static void onPickVideo(VideoInfo video) {
            Map<String, String> properties = new CommonMap<String, String>();

            // time is the duration divided by 1000 as a double, so 12345 becomes "12.345".
            properties.put("time", "" + video.getDuration() * 1.0 / 1000.0);

            // ratio type codes as reported by VideoInfo.getRatioType()
            switch (video.getRatioType()) {
                case 4:
                    properties.put("frame", "0");
                    break;
                case 1:
                    properties.put("frame", "1");
                    break;
                case 2:
                    properties.put("frame", "2");
                    break;
            }

            commit("VideoSelect", "VideoSelect_Click", properties);
        }

        /**
         * videonumber is passed through as given, while is_ok_number is the size of the videos
         * list, or 0 when it is null.
         */
        private static void updatePageTrackParams(Activity activity, int videoNumber, List<VideoInfo> videos) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("videonumber", "" + videoNumber);
            properties.put("is_ok_number", "" + (videos != null ? videos.size() : 0));

            updatePageProperties(activity, properties);
        }

        public static void onVideoScannerFinish(Activity activity, int videoNumber, List<VideoInfo> videos) {
            updatePageTrackParams(activity, videoNumber, videos);

        }

        /**
         * Uses getUserId, so the user id is "" when no login adapter is installed.
         */
        public static void onTemplateClick(String tid){
            Map<String, String> iProperties = new CommonMap<>();
            iProperties.put(TEMPLATE_ID, tid);
            iProperties.put(USER_ID, TPUTUtil.getUserId());
            commit("VideoSelect","Button", "ClickTemplet", iProperties);
        }
    }

    /**
     * Shared user id lookup; returns "" instead of null when no login adapter is set.
     */
    static String getUserId() {
        return TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "";
    }

    /**
     * Edit page hits use either PAGE, which already carries the prefix, or "VideoWatch", which
     * commit prefixes; both reach Page_VideoWatch.
     */
    public static class VideoEdit {
        public static final String PAGE = "Page_VideoWatch";

        public static final String EFFECT_END_NO_OVERLAY = "EffectEnd/NoOverlay";

        public static final String EFFECT_END_EARLY_OUT = "EffectEnd/EarlyOut";
        public static final String EFFECT_END_NOT_READY = "EffectEnd/NotReady";

        public static final String EFFECT_INSERT_VALIDATION = "EffectInsert/Validation";

        public static void onConfirmDeleteClip() {
            commit(PAGE, "Button", "VideoWatch_Cutdelete", new CommonMap());
        }

        /**
         * Reports the load failure to the app monitor with fixed arguments rather than to the UT
         * tracker.
         */
        public static void onProjectLoadFailure() {
            TPAppMonitorUtil.commitVideoImprotFail("", "3", "fail to record null video");
        }

        public static void bug(String string) {
        }

        /**
         * Exposures for the edit page's filter tab and its entries; filterName is sent as given.
         */
        public static void filterTabExposure() {
            utExposure("Page_VideoWatch", "Page_VideoWatch_Filter_Exposure", new CommonMap());
        }

        public static void filterContentExposure(String filterName){
            Map<String, String> p = new CommonMap<>();
            p.put("FilterName", filterName);
            utExposure("Page_VideoWatch", "Page_VideoWatch_Filter_content_Exposure", p);
        }

        public static void specificFilterSelected(String filterName){
            Map<String, String> p = new CommonMap<>();
            p.put("FilterName", filterName);
            commit("Page_VideoWatch", "Button", "Filter_Click", p);
        }

        /**
         * Reports undoing the last effect with a fixed revoke label under the control name
         * VideoWatch_Duangmagic, the same name onActivateVideoEffect sends without the label.
         */
        public static void onRemoveLastVideoEffect() {
            Map<String, String> effectParams = new CommonMap<>();
            effectParams.put("revoke", "撤销");
            commit(PAGE, "Button", "VideoWatch_Duangmagic",effectParams);
        }

        public static void onApplyVideoEffect(EffectRes effectRes) {
            Map<String, String> effectParams = new CommonMap<>();
            String magic = "";
            switch (effectRes.effect) {
                case 402:
                    magic = "Heartbeat";
                    break;
                case 401:
                    magic = "404";
                    break;
                case 403 :
                    magic = "Doodle";
                    break;
            }
            effectParams.put("magic", magic);
        }

        public static void onActivateVideoEffect() {
            commit("VideoWatch", "Button", "VideoWatch_Duangmagic", new CommonMap());
        }

        public static void onConfirmCut() {
            commit(PAGE, "Button", "VideoWatch_CutSure", new CommonMap());
        }
    }

    /**
     * Hits for the music category page, sent on VideoClassMusic; SelectMusic sends the same
     * properties on VideoMusic.
     */
    public static class SelectOtherMusic {
        /**
         * Mission fields are added only with non-null params; the biz_scene put here replaces the
         * default from CommonMap, even when params.bizScene is null.
         */
        public static void musicItemClicked(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            commit("VideoClassMusic", "Auditions", renderParams);
        }

        /**
         * state is the flipped favourite flag: favor "0" sends "1" and "1" sends "0". A favor
         * containing any non-digit character leaves state out.
         */
        public static void musicFavorClicked(String tid, String type, String favor, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            if(TextUtils.isDigitsOnly(favor)) {
                renderParams.put("state", String.valueOf(1 - Integer.valueOf(favor)));
            }
            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            commit("VideoClassMusic", "Button", "Collection", renderParams);
        }

        public static void musicScrollExposure(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }

            // The map is passed straight through as an exposure, so the page name is given here
            // with its prefix already in place.
            TPUTUtil.utExposure("Page_VideoClassMusic", "Page_VideoClassMusic_Music_Exposure", renderParams);
        }

        public static void specificMusicSelected(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            TPUTUtil.commit("VideoClassMusic", "MusicSelected", renderParams);
        }
    }

    public static class SelectMusic {
        public static void musicItemClicked(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            commit("VideoMusic", "Auditions", renderParams);
        }

        /**
         * Same flip as in SelectOtherMusic: state is 1 minus the numeric favor, so "1" becomes
         * "0".
         */
        public static void musicFavorClicked(String tid, String type, String favor, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            if(TextUtils.isDigitsOnly(favor)) {
                renderParams.put("state", String.valueOf(1 - Integer.valueOf(favor)));
            }
            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            commit("VideoMusic", "Button", "Collection", renderParams);
        }

        public static void musicScrollExposure(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }

            TPUTUtil.utExposure("Page_VideoMusic", "Page_VideoMusic_Music_Exposure", renderParams);
        }

        public static void specificMusicSelected(String tid, String type, String pageName, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);
            renderParams.put("MusicID", tid);
            renderParams.put("page", pageName);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }
            TPUTUtil.commit("VideoMusic", "MusicSelected", renderParams);
        }

        /**
         * Reports a category tap with only the category and the mission fields.
         */
        public static void musicTypeClick(String type, TaopaiParams params) {
            Map<String,String> renderParams = new CommonMap<>();
            renderParams.put("Musicclassify", type);

            if (params != null) {
                renderParams.put("biz_type", params.bizType);
                renderParams.put("biz_scene", params.bizScene);
                renderParams.put("umiPubSession", params.umiMissionId);
                renderParams.put("missionID", params.missionId);
            }

            commit("VideoMusic", "MusiClass", renderParams);
        }
    }

    /**
     * Preview page hits; the methods that take params read its fields without a check, so params
     * must be non-null.
     */
    public static class VideoPreview {
        private static final String PAGE = "Page_VideoPreview";
        public static void filterContentExposure(String filterName){
            Map<String, String> properties = new CommonMap<>();
            properties.put("FilterName", filterName);
            utExposure("Page_VideoPreview", "Page_VideoPreview_Filter_content_Exposure", properties);
        }

        /**
         * The same four mission properties as the other preview hits, plus the filter name.
         */
        public static void filterSelected(TaopaiParams params, String filterName){
            Map<String, String> properties = new CommonMap<>();
            properties.put("FilterName", filterName);
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "Filter_Click", properties);
        }

        public static void musicAdd(TaopaiParams params){
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_MusicAdd", properties);
        }

        public static void musicDelete(TaopaiParams params, String id) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            properties.put("MusicID", id);
            commit("VideoPreview", "Button", "VideoWatch_Musicdelete", properties);
        }

        public static void musicChange(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Replacemusic", properties);
        }

        public static void customTab(TaopaiParams params, String tabName) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            
            // tabName is sent under groupName.
            properties.put("groupName", tabName);
            commit("VideoPreview", "Button", "VideoWatch_Custom", properties);
        }

        public static void fontTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_zimu", properties);
        }

        public static void filterTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            
            commit("VideoPreview", "Button", "VideoWatch_Filter", properties);
        }

        public static void coverTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            
            commit("VideoPreview", "Button", "VideoWatch_cover", properties);
        }

        public static void effectTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Duang", properties);
        }

        public static void cutTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            
            commit("VideoPreview", "Button", "VideoWatch_Cut", properties);
        }

        public static void musicTab(TaopaiParams params) {
            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Music", properties);
        }

        /**
         * MusicID and FilterName are added only when the project has an audio track or a filter; a
         * null project sends just the mission fields.
         */
        public static void next(TaopaiParams params, Project project) {
            Map<String, String> properties = new CommonMap<>();
            if (project != null) {
                AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
                if (audioTrack != null) {
                    properties.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
                }

                FilterRes1 filterRes = ProjectCompat.getFilter(project);
                if (filterRes != null) {
                    properties.put("FilterName", filterRes.name);
                }
            }

            properties.put("biztype", params.bizType);
            properties.put("bizScene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);

            commit("VideoPreview", "Button", "VideoWatch_Next", properties);
        }

        /**
         * Renames the page to Page_VideoPreview and attaches page properties; the scene goes under
         * "channel" here, while the preview hits use "bizScene", and spm-cnt reuses EDIT_SPM_CNT.
         */
        public static void onResume(Activity activity,TaopaiParams params) {
            updatePageName(activity, PAGE);

            Map<String, String> properties = new CommonMap<>();
            properties.put("biztype",params.bizType);
            properties.put("spm-cnt",EDIT_SPM_CNT);
            properties.put("channel", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
            updatePageProperties(activity,properties);
        }

        public static void onPause(Activity activity) {
        }
    }
}
