/*
 * Builds and owns the editors for one editing session, choosing which ones exist from the
 * compositor context's condition: effect and decoration always; video, audio and player control
 * for VIDEO; video, audio, camera and record for RECORD; image for IMAGE. Property changes from
 * the editors, the recorder model and the image compositor become string tags that are sent to
 * every registered IObserver, along with player state and progress events and plugin command
 * results. commit asks each created editor to commit and then hands the live project to the
 * data-operation callback, while rollback hands over the copy taken at construction. destroy
 * detaches the session's listeners and drops the observers, after which no event reaches any
 * observer.
 */
package com.taobao.taopai.container.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.IMediaEditor;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.util.CloneUtils;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseObservable, but the events it relays go to its own IObserver list, not through
 * data-binding notifications on this object.
 */
public class MediaEditorSession extends BaseObservable {
    /**
     * Every method first asks AndroidInstantRuntime.support whether a handler exists for its id;
     * if so, the arguments are forwarded to this field's ipc$dispatch and the method's own body is
     * skipped.
     */
    private transient static IpChange $ipChange;

    static {
        // Runs once when the class loads, registering it with ReportUtil.
        ReportUtil.addClassCallTime(-683308874);
    }

    /**
     * Receives the live project after commit and the copy taken at construction after rollback.
     */
    public interface  IDataOperationCallback{
        /***
         * 执行commit或rollback的时候回调这个方法
         * @param project 回流的数据
         */
        void onDataOperationChange(Project project);
    }


    /**
     * Each editor field stays null unless the constructor's condition branch creates it, so
     * callers of the getters must allow for null.
     */
    private VideoEditor videoEditor;
    private AudioEditor audioEditor;
    private DecorationEditor decorationEditor;
    private EffectEditor effectEditor;
    private PlayerController playerController;
    private RecordEditor recordEditor;
    private ImageEditor imageEditor;
    private CameraEditor cameraEditor;
    //mediaplayer
    private CompositingPlayerWrap mPlayer;


    /**
     * Passed only to the VideoEditor.
     */
    private SessionClient mSessionClient;
    /**
     * Its condition picks the editors, and its getComposotor result is cast to a type that depends
     * on that condition.
     */
    private CompositorContext mCompositor;
    /**
     * Shared by reference with the audio, video, effect and decoration editors and the player
     * controller.
     */
    private Project project;
    /**
     * Taken before any editor is built, so it reflects the project as it was when the session
     * opened; rollback hands out this same object on every call.
     */
    private Project cloneProject;   //原始数据的拷贝

    /**
     * Searched by name in checkPlugin, so it must be non-null whenever a command is posted or run.
     */
    private List<IPlugin> pluginList;
    /**
     * Set to null by destroy; the deliver methods check for this, but addObserver does not.
     */
    private List<IObserver> observerList;

    //实现对于操作数据的回流控制
    IDataOperationCallback dataOperationCallback;

    //代表可编辑对象
    private List<IMediaEditor> mediaEditorList;

    /**
     * Condition-specific casts are preconditions: under VIDEO getComposotor must return a
     * CompositingPlayerWrap, under RECORD a RecorderModelCompat, under IMAGE an ImageEditCompat,
     * or a ClassCastException is thrown. For RECORD the editor list ends up ordered [effect,
     * decoration, video, audio, camera, record], which is also the commit order.
     */
    public MediaEditorSession(SessionClient sessionClient, Project project, CompositorContext composotor, List<IPlugin> pluginList){
        this.mCompositor = composotor;
        this.mSessionClient = sessionClient;
        this.pluginList = pluginList;
        observerList = new ArrayList<>();
        mediaEditorList = new ArrayList<>();
        this.project = project;
        // Must come before the init calls so the copy is taken before any editor can change the
        // project.
        cloneProject = CloneUtils.clone(this.project);   //原始数据的拷贝
        //所有的都有
        initEffectEditor();
        initDecorationEditor();
        // The player controller is not an IMediaEditor, so it is never added to mediaEditorList
        // and commit does not reach it.
        if(mCompositor.getCondition() == ProviderCondition.Condition.VIDEO){
            initVideoEditor();
            initAudioEditor();
            initPlayerController();
        }
        // The recorder model listener registered here is removed in destroy under the same
        // condition check.
        if(mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
            initVideoEditor();
            initAudioEditor();
            initCameraEditor();
            initRecordEditor();
            ((RecorderModelCompat) mCompositor.getComposotor())
                .getmRecorderModel().addOnPropertyChangedCallback(onModelPropertyChanged);
        }
        // The image compositor itself is observed here, while the ImageEditor gets no listener of
        // its own.
        if(mCompositor.getCondition() == ProviderCondition.Condition.IMAGE){
            initImageEditor();
            ((ImageEditCompat)mCompositor.getComposotor()).
                addOnPropertyChangedCallback(onImagePropertyChanged);
        }
    }

    /**
     * Shared by the video, audio, effect and decoration editors, so a tag says what changed but
     * not which editor fired it. For example, id 8 from any of them becomes "state_data_videocut"
     * in each observer's onEditorDataChanged.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {


        @Override
        public void onPropertyChanged(Observable observable, int i) {
            if(AndroidInstantRuntime.support(  $ipChange,"139662")){
                $ipChange.ipc$dispatch("139662",new Object[]{this, observable, new Integer(i) });
                return;
            }
            // There is no default branch, so any id not listed is dropped without notice.
            switch (i) {
                case 1:
                    deliverEditorDataChange("state_data_externalsource");
                    break;
                case 6:
                    deliverEditorDataChange("state_data_internalvolume");
                    break;
                case 7:
                    deliverEditorDataChange("state_data_externalvolume");
                    break;
                case 8:
                    deliverEditorDataChange("state_data_videocut");
                    break;
                case 9:
                    deliverEditorDataChange("state_data_filterchange");
                    break;
                case 10:
                    deliverEditorDataChange("state_data_speffectchange");
                    break;
                case 11:
                    deliverEditorDataChange("state_data_fontchange");
                    break;
                case 12:
                    deliverEditorDataChange("state_data_imagechange");
                    break;
                case 14:
                    deliverEditorDataChange("state_data_stickerchange");
                    break;
                case 35:
                    deliverEditorDataChange("state_data_beautychange");
                    break;
                case 36:
                    deliverEditorDataChange("state_data_beautyshapechange");
                    break;
            }
        }
    };

    /**
     * Registered only under RECORD, on the recorder model rather than on an editor. For example,
     * id 30 becomes "state_data_recordStateChange" for every observer; unlisted ids are ignored.
     */
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback(){

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if(AndroidInstantRuntime.support(  $ipChange,"139082")){
                $ipChange.ipc$dispatch("139082",new Object[]{this, sender, new Integer(propertyId) });
                return;
            }
            switch (propertyId){
                case 16:
                    deliverEditorDataChange("state_data_videoSpeedChange");
                    break;
                case 18:
                    deliverEditorDataChange("state_data_videoAspectratiochange");
                    break;
                case 22:
                    deliverEditorDataChange("state_data_flashlightStateChange");
                    break;
                case 23:
                    deliverEditorDataChange("state_data_flashlightEnableChange");
                    break;
                case 25:
                    deliverEditorDataChange("state_data_cameraFacingChange");
                    break;
                case 26:
                    deliverEditorDataChange("state_data_hasFontCameraFacing");
                    break;
                case 27:
                    deliverEditorDataChange("state_data_timerModeChange");
                    break;
                case 29:
                    deliverEditorDataChange("state_data_recordModeChange");
                    break;
                case 30:
                    deliverEditorDataChange("state_data_recordStateChange");
                    break;
                case 31:
                    deliverEditorDataChange("state_data_recordMaxTimeChange");
                    break;
                case 32:
                    deliverEditorDataChange("state_data_recordListChange");
                    break;
                case 33:
                    deliverEditorDataChange("state_data_cameraStateChange");
                    break;
            }
        }
    };

    /**
     * Registered only under IMAGE; of all property ids, only 42 and 43 produce a tag.
     */
    private Observable.OnPropertyChangedCallback onImagePropertyChanged = new Observable.OnPropertyChangedCallback() {



        @Override
        public void onPropertyChanged(Observable observable, int i) {
            if(AndroidInstantRuntime.support(  $ipChange,"139680")){
                $ipChange.ipc$dispatch("139680",new Object[]{this, observable, new Integer(i) });
                return;
            }
            switch (i){
                case 42:
                    deliverEditorDataChange("state_data_image_page_change");
                    break;
                case 43:
                    deliverEditorDataChange("state_data_image_state_change");
                    break;
            }
        }
    };

    /**
     * Appending to mediaEditorList fixes this editor's place in commit order, and subscribing
     * feeds its property ids into the shared listener.
     */
    private void initAudioEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139380")){
            $ipChange.ipc$dispatch("139380",new Object[]{this });
            return;
        }
        audioEditor = new AudioEditor(project, mCompositor);
        mediaEditorList.add(audioEditor);
        audioEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    /**
     * The only editor that also receives the session client.
     */
    private void initVideoEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139463")){
            $ipChange.ipc$dispatch("139463",new Object[]{this });
            return;
        }
        videoEditor = new VideoEditor(mSessionClient, project, mCompositor);
        mediaEditorList.add(videoEditor);
        videoEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initEffectEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139408")){
            $ipChange.ipc$dispatch("139408",new Object[]{this });
            return;
        }
        effectEditor = new EffectEditor(project, mCompositor);
        mediaEditorList.add(effectEditor);
        effectEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initDecorationEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139402")){
            $ipChange.ipc$dispatch("139402",new Object[]{this });
            return;
        }
        decorationEditor = new DecorationEditor(project, mCompositor);
        mediaEditorList.add(decorationEditor);
        decorationEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    /**
     * Reuses the compositor object as the player wrapper, so under VIDEO getComposotor must return
     * a CompositingPlayerWrap. The controller wraps the underlying CompositingPlayer together with
     * the project. The three lambdas forward player events to the private handlers below.
     */
    private void initPlayerController(){
        if(AndroidInstantRuntime.support(  $ipChange,"139438")){
            $ipChange.ipc$dispatch("139438",new Object[]{this });
            return;
        }
        mPlayer = (CompositingPlayerWrap)mCompositor.getComposotor();
        CompositingPlayer compositingPlayer = mPlayer.getPlayer();
        playerController = new PlayerController(compositingPlayer, project);
        mPlayer.addOnStateChangedCallback((mp, state, ext) -> onPlayerStateChanged(mp, state, ext));
        mPlayer.addOnCompletionCallback(mp -> onPrimaryCompletion(mp));
        mPlayer.addOnProgressCallback((mp, progress) -> onPlayerProgress(mp, progress));

    }

    /**
     * Unlike the project editors, no property listener is attached here; RECORD-mode tags come
     * from the recorder model listener instead.
     */
    private void initCameraEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139391")){
            $ipChange.ipc$dispatch("139391",new Object[]{this });
            return;
        }
        cameraEditor = new CameraEditor(mCompositor);
        mediaEditorList.add(cameraEditor);
    }

    /**
     * Built from the compositor alone and, like the camera editor, joins the commit list without a
     * property listener.
     */
    private void initRecordEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139452")){
            $ipChange.ipc$dispatch("139452",new Object[]{this });
            return;
        }
        recordEditor = new RecordEditor(mCompositor);
        mediaEditorList.add(recordEditor);
    }

    /**
     * Built from the compositor alone, without the project; its commit still runs as part of
     * commit.
     */
    private void initImageEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139425")){
            $ipChange.ipc$dispatch("139425",new Object[]{this });
            return;
        }
        imageEditor = new ImageEditor(mCompositor);
        mediaEditorList.add(imageEditor);
    }




    /**
     * Returns null unless the condition was VIDEO or RECORD.
     */
    public VideoEditor getVideoEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139371")){
            return (VideoEditor)$ipChange.ipc$dispatch("139371",new Object[]{this });
        }
        return videoEditor;
    }

    /**
     * Returns null unless the condition was VIDEO or RECORD.
     */
    public AudioEditor getAudioEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139245")){
            return (AudioEditor)$ipChange.ipc$dispatch("139245",new Object[]{this });
        }
        return audioEditor;
    }

    /**
     * Created under every condition, so this is non-null after construction.
     */
    public EffectEditor getEffectEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139287")){
            return (EffectEditor)$ipChange.ipc$dispatch("139287",new Object[]{this });
        }
        return effectEditor;
    }

    /**
     * Created under every condition, so this is non-null after construction.
     */
    public DecorationEditor getDecorationEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139262")){
            return (DecorationEditor)$ipChange.ipc$dispatch("139262",new Object[]{this });
        }
        return decorationEditor;
    }

    /**
     * Non-null only under VIDEO.
     */
    public PlayerController getPlayController(){
        if(AndroidInstantRuntime.support(  $ipChange,"139305")){
            return (PlayerController)$ipChange.ipc$dispatch("139305",new Object[]{this });
        }
        return playerController;
    }

    /**
     * Non-null only under RECORD.
     */
    public CameraEditor getCameraEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139251")){
            return (CameraEditor)$ipChange.ipc$dispatch("139251",new Object[]{this });
        }
        return cameraEditor;
    }

    /**
     * Non-null only under RECORD.
     */
    public RecordEditor getRecordEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139320")){
            return (RecordEditor)$ipChange.ipc$dispatch("139320",new Object[]{this });
        }
        return recordEditor;
    }

    /**
     * Non-null only under IMAGE.
     */
    public ImageEditor getImageEditor(){
        if(AndroidInstantRuntime.support(  $ipChange,"139299")){
            return (ImageEditor)$ipChange.ipc$dispatch("139299",new Object[]{this });
        }
        return imageEditor;
    }


    /**
     * There is no duplicate check, so adding the same observer twice delivers each event to it
     * twice. Must not be called after destroy, because the list is then null.
     */
    public void addObserver(IObserver observer) {
        if(AndroidInstantRuntime.support(  $ipChange,"139113")){
            $ipChange.ipc$dispatch("139113",new Object[]{this, observer });
            return;
        }
        observerList.add(observer);
    }

    /**
     * List.remove(Object) drops only the first matching entry, so an observer added twice needs
     * two removals.
     */
    public void removeObserver(IObserver observer) {
        if(AndroidInstantRuntime.support(  $ipChange,"139604")){
            $ipChange.ipc$dispatch("139604",new Object[]{this, observer });
            return;
        }
        observerList.remove(observer);
    }


    /**
     * 释放资源
     */
    public void destroy(){
        if(AndroidInstantRuntime.support(  $ipChange,"139215")){
            $ipChange.ipc$dispatch("139215",new Object[]{this });
            return;
        }
        // Nulling the list is what makes every deliver method a no-op from here on.
        if(observerList != null){
            observerList.clear();
            observerList = null;
        }
        // Detaches the shared listener from each of the four project editors that the constructor
        // created.
        if(onPropertyChanged != null && videoEditor != null){
            videoEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if(onPropertyChanged != null && audioEditor != null){
            audioEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if(onPropertyChanged != null && decorationEditor != null) {
            decorationEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if(onPropertyChanged != null && effectEditor != null) {
            effectEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        // Uses the same condition tests as the constructor so that only listeners that were
        // actually registered get removed.
        if(mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
            ((RecorderModelCompat) mCompositor.getComposotor()).getmRecorderModel().
                removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        if(mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            ((ImageEditCompat) mCompositor.getComposotor()).
                removeOnPropertyChangedCallback(onImagePropertyChanged);
        }
        //只有视频编辑时才有播放器
        if(mPlayer != null) {
            mPlayer.removeOnStateChangedCallback(((mp, state, ext) -> onPlayerStateChanged(mp, state, ext)));
            mPlayer.removeOnCompletionCallback(mp -> onPrimaryCompletion(mp));
            mPlayer.removeOnProgressCallback((mp, progress) -> onPlayerProgress(mp, progress));
        }

    }


    /***
     * 提交数据
     */
    public void commit(){
        if(AndroidInstantRuntime.support(  $ipChange,"139137")){
            $ipChange.ipc$dispatch("139137",new Object[]{this });
            return;
        }
        // Commits in creation order, then hands over the project. With no callback set, the
        // editors still commit but nothing is handed back.
        for(IMediaEditor mediaEditor : mediaEditorList){
            mediaEditor.commit();
        }
        //数据回流
        if(dataOperationCallback != null){
            dataOperationCallback.onDataOperationChange(project);
        }
    }


    /***
     * 不提交数据
     */
    public void rollback(){
        if(AndroidInstantRuntime.support(  $ipChange,"139609")){
            $ipChange.ipc$dispatch("139609",new Object[]{this });
            return;
        }
        //数据回流
        if(dataOperationCallback != null){
            dataOperationCallback.onDataOperationChange(cloneProject);
        }
    }




    /**
     * 向plugin传递相应值
     * @param name plugin名称
     * @param params 参数
     */
    public void postCommand(final String name, final Object params) {
        if(AndroidInstantRuntime.support(  $ipChange,"139572")){
            $ipChange.ipc$dispatch("139572",new Object[]{this, name, params });
            return;
        }
        // An unknown name means nothing happens and no observer is told.
        IPlugin plugin = checkPlugin(name);
        if(plugin != null){
            // Each call builds a new Rx stream: the plugin runs on an io thread, each result it
            // reports is emitted with onNext, and delivery to observers happens on the Android
            // main thread. A plugin that calls back several times produces one command response
            // per result.
            io.reactivex.Observable.create((ObservableEmitter<Object> e) -> {
                if(AndroidInstantRuntime.support(  $ipChange,"139491")){
                    $ipChange.ipc$dispatch("139491",new Object[]{plugin, params, e });
                    return;
                }
                plugin.excute(params, (result) -> {
                    if(AndroidInstantRuntime.support(  $ipChange,"139473")){
                        $ipChange.ipc$dispatch("139473",new Object[]{e, result });
                        return;
                    }
                    e.onNext(result);
                });
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if(AndroidInstantRuntime.support(  $ipChange,"139638")){
                        $ipChange.ipc$dispatch("139638",new Object[]{this, o });
                        return;
                    }
                    deliverCommandResponse(name, o);
                }
            });
        }
    }


    /***
     * 执行耗时比较小的
     * @param name plugin名称
     * @param params 参数
     */
    public void runCommand(final String name, final Object params){
        // Unlike postCommand, the plugin runs on the calling thread. Responses reach observers on
        // whatever thread the plugin uses for its callback, and null results are dropped.
        if(AndroidInstantRuntime.support(  $ipChange,"139621")){
            $ipChange.ipc$dispatch("139621",new Object[]{this, name, params });
            return;
        }
        IPlugin plugin = checkPlugin(name);
        if(plugin != null) {
            plugin.excute(params, new IPlugin.PluginCallback() {
                @Override
                public void callback(Object result) {
                    if(AndroidInstantRuntime.support(  $ipChange,"139053")){
                        $ipChange.ipc$dispatch("139053",new Object[]{this, result });
                        return;
                    }
                    if (result != null)
                        deliverCommandResponse(name, result);
                }
            });
        }
    }


    /***
     * 根据名称匹配plugin
     */
    private IPlugin checkPlugin(String name){
        // Scans the whole list with no early exit, so when several plugins share a name the last
        // one wins; for example, with two plugins both named "filter", the second is returned.
        // Each plugin's getName must be non-null.
        if(AndroidInstantRuntime.support(  $ipChange,"139127")){
            return (IPlugin)$ipChange.ipc$dispatch("139127",new Object[]{this, name });
        }
        IPlugin result = null;
        for(IPlugin plugin : pluginList){
            if(plugin.getName().equals(name))
                result = plugin;
        }
        return  result;
    }

    /***
     * 播放器状态变化
     */
    private void onPlayerStateChanged(MediaPlayer2 mp, int state, int extra){
        // The state and extra codes are ignored: the tag depends only on isPlaying at the moment
        // of the callback, and the payload is always null.
        if(AndroidInstantRuntime.support(  $ipChange,"139536")){
            $ipChange.ipc$dispatch("139536",new Object[]{this, mp, new Integer(state), new Integer(extra) });
            return;
        }
        String tag = mp.isPlaying() ? "state_player_play" : "state_player_pause";
        deliverPlayerStateChange(tag, null);
    }

    /**
     * Completion is reported with the "state_player_prepare" tag and a null payload.
     */
    private void onPrimaryCompletion(MediaPlayer2 mp){
        if(AndroidInstantRuntime.support(  $ipChange,"139559")){
            $ipChange.ipc$dispatch("139559",new Object[]{this, mp });
            return;
        }
        deliverPlayerStateChange("state_player_prepare", null);
    }

    /**
     * The progress argument is not used. Instead, mp is cast to CompositingPlayer, so the player
     * passed in must be one, and the current time is read for track index 0 and then index 1. This
     * yields two deliveries per tick, tagged video first and then audio.
     */
    private void onPlayerProgress(MediaPlayer2 mp, long progress){
        if(AndroidInstantRuntime.support(  $ipChange,"139511")){
            $ipChange.ipc$dispatch("139511",new Object[]{this, mp, new Long(progress) });
            return;
        }
        CompositingPlayer compositingPlayer = (CompositingPlayer)mp;
        deliverPlayerStateChange("state_player_video_progress", compositingPlayer.getCurrentTimeMillis(0));
        deliverPlayerStateChange("state_player_audio_progress", compositingPlayer.getCurrentTimeMillis(1));

    }


    /****
     * 传递交互Command状态
     */
    private void deliverCommandResponse(String name, Object result){
        if(AndroidInstantRuntime.support(  $ipChange,"139154")){
            $ipChange.ipc$dispatch("139154",new Object[]{this, name, result });
            return;
        }
        // Observers must not add or remove observers from inside onCommandResponse, because the
        // loop walks the live ArrayList and it would fail with a ConcurrentModificationException.
        if(observerList != null && observerList.size() > 0){
            for (IObserver observer : observerList){
                observer.onCommandResponse(name, result);
            }
        }
    }


    /****
     * 传递播放器状态
     */
    private void deliverPlayerStateChange(String name, Object result){
        if(AndroidInstantRuntime.support(  $ipChange,"139171")){
            $ipChange.ipc$dispatch("139171",new Object[]{this, name, result });
            return;
        }
        // Called once per state change and twice per progress tick. The same rule applies here:
        // observers must not change the list from inside the callback.
        if(observerList != null && observerList.size() > 0){
            for (IObserver observer : observerList){
                observer.onPlayStateChanged(name, result);
            }
        }
    }

    private void deliverEditorDataChange(String name){
        if(AndroidInstantRuntime.support(  $ipChange,"139164")){
            $ipChange.ipc$dispatch("139164",new Object[]{this, name });
            return;
        }
        // Carries only a tag, with no payload, so observers must read the new values from the
        // editors or models themselves.
        if(observerList != null && observerList.size() > 0){
            for (IObserver observer : observerList){
                observer.onEditorDataChanged(name);
            }
        }
    }

    /****
     * 设置数据回流的回调
     */
    public void setDataOperationCallback(IDataOperationCallback dataOperationCallback){
        // Replaces any earlier callback; passing null turns off the hand-off in both commit and
        // rollback.
        if(AndroidInstantRuntime.support(  $ipChange,"139630")){
            $ipChange.ipc$dispatch("139630",new Object[]{this, dataOperationCallback });
            return;
        }
        this.dataOperationCallback = dataOperationCallback;
    }

}
