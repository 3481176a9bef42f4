/*
 * Builds and holds the object graph for one video-recording screen, using Dagger's
 * generated-component pattern. A caller gets a Builder from builder(), supplies all seven external
 * objects (activity, camera client, audio device, project, viewfinder margin array, compositor,
 * media recorder), and calls get(). That constructor runs initialize(), which wires a chain of
 * providers in dependency order. The RecorderComponent getters and inject() then pull objects from
 * those providers, so scoped objects such as the RecorderModel are created on first request and
 * shared by every later caller. Every method first checks the static $ipChange hook and, when one
 * is installed, hands the call to it instead.
 */
package com.taobao.taopai.business;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

public final class DaggerRecorderComponent implements RecorderComponent {
    /**
     * Hot-patch hook checked at the top of every method. While it is null, the code in this class
     * runs; once set, each method returns whatever ipc$dispatch returns for its key string.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Provider fields are assigned only in initialize(). A provider left unassigned there would
     * leave later factories holding null, which would fail on the first get().
     */
    private Provider<BeautyFilterManager> beautyFilterManagerProvider;
    private Provider<DataService> dataServiceProvider;
    private Provider<FaceTemplateManager> faceTemplateManagerProvider;
    private Provider<Composition0> getCompositionProvider;
    private Provider<View> getContentViewProvider;
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;
    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;
    private Provider<View> getFilterPanelProvider;
    private Provider<TaopaiParams> getParamsProvider;
    private Provider<File> getProjectDirProvider;
    private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;
    private Provider<VideoOutputExtension> getVideoSourceProvider;
    private Provider<MusicPlayerManager> musicPlayerManagerProvider;
    private Provider<FilterManager> newFilterManagerProvider;
    private Provider<RecordTemplateParser> recordTemplateParserProvider;
    private Provider<RecorderModel> recorderModelProvider;
    private Provider<BaseActivity> setActivityProvider;
    private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;
    private Provider<Compositor> setCompositorProvider;
    private Provider<CompositionRecorder> setMediaRecorderProvider;
    private Provider<Project> setProjectProvider;
    private Provider<int[]> setViewfinderMarginTopProvider;
    private Provider<TPClipManager> tPClipManagerProvider;
    /**
     * Kept as plain fields rather than providers because the getters return them as given, with no
     * factory in between.
     */
    private final CameraClient setCameraClient;
    private final Project setProject;

    static {
        ReportUtil.addClassCallTime(499679660);
        ReportUtil.addClassCallTime(1598232918);
    }

    /**
     * Private so instances come only from Builder.get(), which has already checked that all seven
     * arguments are non-null.
     */
    private DaggerRecorderComponent(BaseActivity baseActivity, CameraClient cameraClient, AudioCaptureDevice audioCaptureDevice, Project project, int[] viewfinderMarginTop, Compositor compositor, CompositionRecorder compositionRecorder) {
        this.setCameraClient = cameraClient;
        this.setProject = project;
        initialize(baseActivity, cameraClient, audioCaptureDevice, project, viewfinderMarginTop, compositor, compositionRecorder);
    }

    public static RecorderComponent.Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RecorderComponent.Builder) ipChange.ipc$dispatch("c8acc16", new Object[0]);
        }
        return new Builder();
    }

    /**
     * Not scoped: each call builds a new RecorderBinding. Its clip manager, model and params come
     * from double-checked providers, so successive bindings share those objects.
     */
    private RecorderBinding getRecorderBinding() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new RecorderBinding(this.getContentViewProvider.get(), this.tPClipManagerProvider.get(), this.recorderModelProvider.get(), this.getParamsProvider.get()) : (RecorderBinding) ipChange.ipc$dispatch("d38533d7", new Object[]{this});
    }

    /**
     * Order matters here. Each provider must be assigned before it is passed to a later factory,
     * for example recorderModelProvider before beautyFilterManagerProvider.
     */
    private void initialize(BaseActivity baseActivity, CameraClient cameraClient, AudioCaptureDevice audioCaptureDevice, Project project, int[] viewfinderMarginTop, Compositor compositor, CompositionRecorder compositionRecorder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e153f20f", new Object[]{this, baseActivity, cameraClient, audioCaptureDevice, project, viewfinderMarginTop, compositor, compositionRecorder});
            return;
        }
        // InstanceFactory wraps an object that already exists, so each get() returns exactly the
        // instance passed to the builder.
        Provider<BaseActivity> activityProvider = InstanceFactory.create(baseActivity);
        this.setActivityProvider = activityProvider;
        // DoubleCheck memoizes with locking, so the params are read from the activity once per
        // component and the same object is returned to every consumer.
        Provider<TaopaiParams> paramsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(activityProvider));
        this.getParamsProvider = paramsProvider;
        Provider<Project> projectProvider = InstanceFactory.create(project);
        this.setProjectProvider = projectProvider;
        // Depends on both the activity and the project, so both of their providers must exist
        // before this line.
        this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create((Provider) this.setActivityProvider, projectProvider));
        this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(this.setProjectProvider));
        // Left unscoped, so each get() on this provider calls the module factory again instead of
        // reusing a stored result.
        this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) this.setActivityProvider);
        // SingleCheck memoizes without locking. Under concurrent first access the factory may run
        // more than once, but callers after that see one stored instance.
        Provider<DataService> dataService = SingleCheck.provider(DataService_Factory.create());
        this.dataServiceProvider = dataService;
        // The filter manager consumes the unscoped content-cache provider and the single-checked
        // data service created just above.
        this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider) this.setActivityProvider, this.getParamsProvider, this.getDownloadableContentCacheProvider, dataService));
        Provider<AudioCaptureDevice> audioCaptureDeviceProvider = InstanceFactory.create(audioCaptureDevice);
        this.setAudioCaptureDeviceProvider = audioCaptureDeviceProvider;
        this.setViewfinderMarginTopProvider = InstanceFactory.create(viewfinderMarginTop);
        this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) this.setActivityProvider, this.dataServiceProvider, this.getDownloadableContentCacheProvider, this.getParamsProvider));
        Provider<CompositionRecorder> mediaRecorderProvider = InstanceFactory.create(compositionRecorder);
        this.setMediaRecorderProvider = mediaRecorderProvider;
        this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(this.setProjectProvider));
        this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider) this.setActivityProvider));
        this.setCompositorProvider = InstanceFactory.create(compositor);
        // The composition and video-source providers are both derived from the same compositor
        // instance. They are unscoped, so each get() asks the module factory again.
        this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(this.setCompositorProvider);
        this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(this.setCompositorProvider);
        // The central model takes twelve providers, so every one of them must already be assigned.
        // DoubleCheck makes this the single RecorderModel shared by the binding, the activity and
        // BeautyFilterManager.
        this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(this.getParamsProvider, audioCaptureDeviceProvider, this.tPClipManagerProvider, this.setProjectProvider, this.setViewfinderMarginTopProvider, this.getDownloadableContentCatalogProvider, mediaRecorderProvider, this.musicPlayerManagerProvider, this.faceTemplateManagerProvider, this.newFilterManagerProvider, this.getCompositionProvider, this.getVideoSourceProvider));
        // The content view is obtained through the activity and memoized. The filter panel on the
        // next line is derived from this view, so it follows the same order.
        Provider<View> contentViewProvider = DoubleCheck.provider(ActivityModule_GetContentViewFactory.create((Provider) this.setActivityProvider));
        this.getContentViewProvider = contentViewProvider;
        Provider<View> filterPanelProvider = DoubleCheck.provider(RecorderModule_GetFilterPanelFactory.create(contentViewProvider));
        this.getFilterPanelProvider = filterPanelProvider;
        // Needs recorderModelProvider and newFilterManagerProvider from earlier lines. It is
        // scoped, so the activity receives one shared instance.
        this.beautyFilterManagerProvider = DoubleCheck.provider(BeautyFilterManager_Factory.create(filterPanelProvider, this.getParamsProvider, this.recorderModelProvider, this.newFilterManagerProvider));
        // Unscoped: each get() yields a parser from a fresh factory call, unlike the memoized
        // topic-action creator built from it below.
        Provider<RecordTemplateParser> templateParserProvider = RecordTemplateParser_Factory.create((Provider) this.setActivityProvider, this.getDownloadableContentCatalogProvider);
        this.recordTemplateParserProvider = templateParserProvider;
        // SingleCheck caches the creator function after its first get(). That first call also
        // pulls one parser from templateParserProvider.
        this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(templateParserProvider, this.dataServiceProvider, this.getDownloadableContentCatalogProvider));
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public TaopaiParams getParams() {
        IpChange ipChange = $ipChange;
        // With no hook installed, returns the memoized params; the first call triggers reading
        // them from the activity.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.getParamsProvider.get() : (TaopaiParams) ipChange.ipc$dispatch("bc99e725", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public CameraClient getCameraClient() {
        IpChange ipChange = $ipChange;
        // Returns the camera client exactly as passed to the builder, with no provider involved.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.setCameraClient : (CameraClient) ipChange.ipc$dispatch("cb9f7ccb", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public Project getProject() {
        IpChange ipChange = $ipChange;
        // Same object that setProjectProvider wraps, so consumers injected through providers see
        // this instance too.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.setProject : (Project) ipChange.ipc$dispatch("f71f9241", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public File getProjectDir() {
        IpChange ipChange = $ipChange;
        // Derived lazily. The directory value is computed on the first request and then cached for
        // the life of the component.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.getProjectDirProvider.get() : (File) ipChange.ipc$dispatch("a6f0067c", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public TPClipManager getClipManager() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.tPClipManagerProvider.get() : (TPClipManager) ipChange.ipc$dispatch("d5eb51ef", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public FilterManager getFilterManager() {
        IpChange ipChange = $ipChange;
        // The same FilterManager instance is injected into the activity and used by RecorderModel
        // and BeautyFilterManager.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.newFilterManagerProvider.get() : (FilterManager) ipChange.ipc$dispatch("735b694", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public RecorderModel getModel() {
        IpChange ipChange = $ipChange;
        // Calling this before inject() creates the model early. inject() later receives that same
        // instance.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.recorderModelProvider.get() : (RecorderModel) ipChange.ipc$dispatch("b7c3ceb5", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public MusicPlayerManager getMusicManager() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.musicPlayerManagerProvider.get() : (MusicPlayerManager) ipChange.ipc$dispatch("de00f1bb", new Object[]{this});
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public void inject(TPRecordVideoActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            injectTPRecordVideoActivity(activity);
        } else {
            ipChange.ipc$dispatch("8da19633", new Object[]{this, activity});
        }
    }

    @Override // com.taobao.taopai.business.RecorderComponent
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
        IpChange ipChange = $ipChange;
        // Returns the cached creator function. Each apply on it is left to the module's function,
        // not to this component.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.getTopicMediaActionCreatorProvider.get() : (Function) ipChange.ipc$dispatch("6bdd5c33", new Object[]{this});
    }

    /**
     * Fills the activity's injected members one by one. Each scoped provider returns the instance
     * shared with the rest of the graph, while the binding is freshly built.
     */
    private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TPRecordVideoActivity) ipChange.ipc$dispatch("97070643", new Object[]{this, activity});
        }
        TPRecordVideoActivity_MembersInjector.injectMClipManager(activity, this.tPClipManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(activity, this.musicPlayerManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectModelRecorder(activity, this.recorderModelProvider.get());
        // getRecorderBinding() constructs a new binding here, taking the content view on its first
        // access if nothing requested it earlier.
        TPRecordVideoActivity_MembersInjector.injectBindingRecorder(activity, getRecorderBinding());
        TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(activity, this.faceTemplateManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(activity, this.beautyFilterManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectFilterManger(activity, this.newFilterManagerProvider.get());
        // Returns the same activity it was given, after filling its fields.
        return activity;
    }

    /**
     * Collects the seven external objects. Each setter rejects null, and get() fails if any of
     * them was never set. Calling a setter again replaces the earlier value.
     */
    public static final class Builder implements RecorderComponent.Builder {
        public static transient volatile IpChange $ipChange;
        private BaseActivity setActivity;
        private AudioCaptureDevice setAudioCaptureDevice;
        private CameraClient setCameraClient;
        private Compositor setCompositor;
        private CompositionRecorder setMediaRecorder;
        private Project setProject;
        private int[] setViewfinderMarginTop;

        static {
            ReportUtil.addClassCallTime(-61281149);
            ReportUtil.addClassCallTime(-155305427);
        }

        private Builder() {
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setActivity(BaseActivity baseActivity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("15718f16", new Object[]{this, baseActivity});
            }
            // checkNotNull throws a NullPointerException at the setter, so a null never reaches
            // the component.
            this.setActivity = Preconditions.checkNotNull(baseActivity);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setCameraClient(CameraClient cameraClient) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("f96175c7", new Object[]{this, cameraClient});
            }
            this.setCameraClient = Preconditions.checkNotNull(cameraClient);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setAudioCaptureDevice(AudioCaptureDevice audioCaptureDevice) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("bdcb510e", new Object[]{this, audioCaptureDevice});
            }
            this.setAudioCaptureDevice = Preconditions.checkNotNull(audioCaptureDevice);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setProject(Project project) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("6214578f", new Object[]{this, project});
            }
            this.setProject = Preconditions.checkNotNull(project);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setViewfinderMarginTop(int[] viewfinderMarginTop) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("49668073", new Object[]{this, viewfinderMarginTop});
            }
            // The array reference itself is stored, so the component sees any later writes to its
            // elements.
            this.setViewfinderMarginTop = Preconditions.checkNotNull(viewfinderMarginTop);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setCompositor(Compositor compositor) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("ccb21901", new Object[]{this, compositor});
            }
            this.setCompositor = Preconditions.checkNotNull(compositor);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public Builder setMediaRecorder(CompositionRecorder compositionRecorder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("44dbc61c", new Object[]{this, compositionRecorder});
            }
            this.setMediaRecorder = Preconditions.checkNotNull(compositionRecorder);
            return this;
        }

        @Override // com.taobao.taopai.business.RecorderComponent.Builder
        public RecorderComponent get() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (RecorderComponent) ipChange.ipc$dispatch("f47953b2", new Object[]{this});
            }
            // Each requirement check throws an IllegalStateException naming the class when that
            // field is still null, so a missing setter is reported before any wiring happens.
            Preconditions.checkBuilderRequirement(this.setActivity, BaseActivity.class);
            Preconditions.checkBuilderRequirement(this.setCameraClient, CameraClient.class);
            Preconditions.checkBuilderRequirement(this.setAudioCaptureDevice, AudioCaptureDevice.class);
            Preconditions.checkBuilderRequirement(this.setProject, Project.class);
            Preconditions.checkBuilderRequirement(this.setViewfinderMarginTop, int[].class);
            Preconditions.checkBuilderRequirement(this.setCompositor, Compositor.class);
            Preconditions.checkBuilderRequirement(this.setMediaRecorder, CompositionRecorder.class);
            // Passes the fields in the constructor's parameter order. Reordering them would hand
            // objects to the wrong parameters wherever the types happen to match.
            return new DaggerRecorderComponent(this.setActivity, this.setCameraClient, this.setAudioCaptureDevice, this.setProject, this.setViewfinderMarginTop, this.setCompositor, this.setMediaRecorder);
        }
    }
}
