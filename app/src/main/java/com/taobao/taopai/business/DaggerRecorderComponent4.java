/*
 * Dagger component that builds the recording screen's object graph from eight values supplied
 * through its Builder, and hands shared recorder objects to the fragment. Builder setters reject
 * null, and get() checks that all eight were set before calling the private constructor. That
 * constructor stores the camera client and project directly, then has initialize wire one Provider
 * per dependency. Providers wrapped in DoubleCheck or SingleCheck keep one instance per component,
 * so the accessors and inject return the same TPClipManager, MusicPlayerManager and RecorderModel
 * on every call. The unwrapped providers build a fresh object on each get. Most methods first
 * consult $ipChange and, when AndroidInstantRuntime.support accepts the method's key, forward the
 * call through ipc$dispatch and skip their own body.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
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

public final class DaggerRecorderComponent4 implements RecorderComponent4 {
    /**
     * Static hook read at the start of most methods; while support reports nothing for a method's
     * key, that method runs its own body.
     */
    private static transient IpChange $ipChange;
    private Provider<DataService> dataServiceProvider;
    private Provider<FaceTemplateManager> faceTemplateManagerProvider;
    /**
     * Unscoped, so each get asks the compositor again instead of reusing an earlier composition.
     */
    private Provider<Composition0> getCompositionProvider;
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;
    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;
    private Provider<TaopaiParams> getParamsProvider;
    private Provider<File> getProjectDirProvider;
    /**
     * Holds the factory function that turns a TopicCallback into a TopicMediaAction; SingleCheck
     * keeps one function per component.
     */
    private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;
    private Provider<VideoOutputExtension> getVideoSourceProvider;
    private Provider<MusicPlayerManager> musicPlayerManagerProvider;
    private Provider<FilterManager> newFilterManagerProvider;
    private Provider<RecordTemplateParser> recordTemplateParserProvider;
    private Provider<RecorderModel> recorderModelProvider;
    private Provider<SocialRecordVideoFragment> setActivityProvider;
    private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;
    /**
     * Kept as a plain field rather than a provider because only getCameraClient reads it.
     */
    private final CameraClient setCameraClient;
    private Provider<Compositor> setCompositorProvider;
    private Provider<CompositionRecorder> setMediaRecorderProvider;
    /**
     * The project is held twice, raw here for getProject and wrapped in setProjectProvider for the
     * factories built in initialize.
     */
    private final Project setProject;
    private Provider<Project> setProjectProvider;
    private Provider<int[]> setViewfinderMarginTopProvider;
    private Provider<TPClipManager> tPClipManagerProvider;
    private Provider<Context> toContextProvider;

    static {
        // Reports the class's first use to ReportUtil; the numeric keys are passed as given.
        ReportUtil.addClassCallTime(-1689799672);
        ReportUtil.addClassCallTime(-1994387042);
    }

    /**
     * Collects the eight values the component requires. Each setter returns this for chaining, and
     * a repeated call to the same setter replaces the earlier value.
     */
    public static final class Builder implements RecorderComponent4.Builder {
        private static transient IpChange $ipChange;
        private SocialRecordVideoFragment setActivity;
        private AudioCaptureDevice setAudioCaptureDevice;
        private CameraClient setCameraClient;
        private Compositor setCompositor;
        private CompositionRecorder setMediaRecorder;
        private Project setProject;
        private RecordActionCallback setRecordActionCallback;
        private int[] setViewfinderMarginTop;

        static {
            ReportUtil.addClassCallTime(824050399);
            ReportUtil.addClassCallTime(-2090702219);
        }

        /**
         * Private, so instances come only from DaggerRecorderComponent4.builder().
         */
        private Builder() {
        }

        @Override
        public DaggerRecorderComponent4.Builder setActivity(SocialRecordVideoFragment socialRecordVideoFragment) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138157")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138157", new Object[]{this, socialRecordVideoFragment});
            }
            // checkNotNull throws on null, so a required field can stay null only if its setter is
            // never called, which get() then reports.
            Preconditions.checkNotNull(socialRecordVideoFragment);
            this.setActivity = socialRecordVideoFragment;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setRecordActionCallback(RecordActionCallback recordActionCallback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138198")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138198", new Object[]{this, recordActionCallback});
            }
            Preconditions.checkNotNull(recordActionCallback);
            this.setRecordActionCallback = recordActionCallback;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setCameraClient(CameraClient cameraClient) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138174")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138174", new Object[]{this, cameraClient});
            }
            Preconditions.checkNotNull(cameraClient);
            this.setCameraClient = cameraClient;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setAudioCaptureDevice(AudioCaptureDevice audioCaptureDevice) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138169")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138169", new Object[]{this, audioCaptureDevice});
            }
            Preconditions.checkNotNull(audioCaptureDevice);
            this.setAudioCaptureDevice = audioCaptureDevice;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setProject(Project project) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138194")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138194", new Object[]{this, project});
            }
            Preconditions.checkNotNull(project);
            this.setProject = project;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setViewfinderMarginTop(int[] viewfinderMarginTop) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138205")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138205", new Object[]{this, viewfinderMarginTop});
            }
            Preconditions.checkNotNull(viewfinderMarginTop);
            this.setViewfinderMarginTop = viewfinderMarginTop;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setCompositor(Compositor compositor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138180")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138180", new Object[]{this, compositor});
            }
            Preconditions.checkNotNull(compositor);
            this.setCompositor = compositor;
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setMediaRecorder(CompositionRecorder compositionRecorder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138188")) {
                return (DaggerRecorderComponent4.Builder) change.ipc$dispatch("138188", new Object[]{this, compositionRecorder});
            }
            Preconditions.checkNotNull(compositionRecorder);
            this.setMediaRecorder = compositionRecorder;
            return this;
        }

        @Override
        public RecorderComponent4 get() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138148")) {
                return (RecorderComponent4) change.ipc$dispatch("138148", new Object[]{this});
            }
            // Each check throws IllegalStateException naming the missing type. For example, if
            // setCompositor was never called, get() fails at the Compositor check and no component
            // is built.
            Preconditions.checkBuilderRequirement(this.setActivity, SocialRecordVideoFragment.class);
            Preconditions.checkBuilderRequirement(this.setRecordActionCallback, RecordActionCallback.class);
            Preconditions.checkBuilderRequirement(this.setCameraClient, CameraClient.class);
            Preconditions.checkBuilderRequirement(this.setAudioCaptureDevice, AudioCaptureDevice.class);
            Preconditions.checkBuilderRequirement(this.setProject, Project.class);
            Preconditions.checkBuilderRequirement(this.setViewfinderMarginTop, int[].class);
            Preconditions.checkBuilderRequirement(this.setCompositor, Compositor.class);
            Preconditions.checkBuilderRequirement(this.setMediaRecorder, CompositionRecorder.class);
            // Every call creates a new FragmentModule and a separate component, so objects cached
            // by one component are not shared with another.
            return new DaggerRecorderComponent4(new FragmentModule(), this.setActivity, this.setRecordActionCallback, this.setCameraClient, this.setAudioCaptureDevice, this.setProject, this.setViewfinderMarginTop, this.setCompositor, this.setMediaRecorder);
        }
    }

    /**
     * Entry point for building the component; each call returns an empty Builder.
     */
    public static RecorderComponent4.Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132403")) {
            return (RecorderComponent4.Builder) change.ipc$dispatch("132403", new Object[0]);
        }
        return new Builder();
    }

    /**
     * The camera client and project are stored before initialize runs, so getCameraClient and
     * getProject return exactly the builder's values.
     */
    private DaggerRecorderComponent4(FragmentModule fragmentModule, SocialRecordVideoFragment socialRecordVideoFragment, RecordActionCallback recordActionCallback, CameraClient cameraClient, AudioCaptureDevice audioCaptureDevice, Project project, int[] viewfinderMarginTop, Compositor compositor, CompositionRecorder compositionRecorder) {
        this.setCameraClient = cameraClient;
        this.setProject = project;
        initialize(fragmentModule, socialRecordVideoFragment, recordActionCallback, cameraClient, audioCaptureDevice, project, viewfinderMarginTop, compositor, compositionRecorder);
    }

    /**
     * Order matters here: each create call captures the provider fields as they stand at that
     * moment. A line moved above the providers it takes would pass null, for example
     * getProjectDirProvider needs toContextProvider and setProjectProvider, which are assigned
     * just before it.
     */
    private void initialize(FragmentModule fragmentModule, SocialRecordVideoFragment socialRecordVideoFragment, RecordActionCallback recordActionCallback, CameraClient cameraClient, AudioCaptureDevice audioCaptureDevice, Project project, int[] viewfinderMarginTop, Compositor compositor, CompositionRecorder compositionRecorder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132511")) {
            change.ipc$dispatch("132511", new Object[]{this, fragmentModule, socialRecordVideoFragment, recordActionCallback, cameraClient, audioCaptureDevice, project, viewfinderMarginTop, compositor, compositionRecorder});
            return;
        }
        // Wraps the fragment as a Provider so the factories below can take it like any other
        // dependency.
        this.setActivityProvider = InstanceFactory.create(socialRecordVideoFragment);
        // DoubleCheck computes the params from the fragment on first use and returns that same
        // object afterwards.
        this.getParamsProvider = DoubleCheck.provider(BaseFragmentModule_GetParamsFactory.create(this.setActivityProvider));
        // The raw Provider cast lets the fragment provider match the factory's parameter type. The
        // context provider is unscoped, so every get asks the module again.
        this.toContextProvider = FragmentModule_ToContextFactory.create(fragmentModule, (Provider) this.setActivityProvider);
        this.setProjectProvider = InstanceFactory.create(project);
        this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(this.toContextProvider, this.setProjectProvider));
        this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(this.setProjectProvider));
        // Unscoped: the filter manager and the content catalog each get their cache from a
        // separate get call.
        this.getDownloadableContentCacheProvider = BusinessFragmentModule_GetDownloadableContentCacheFactory.create(this.toContextProvider);
        // SingleCheck keeps one DataService for this component, shared by the filter manager, the
        // content catalog and the topic action creator.
        this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
        this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create(this.toContextProvider, this.getParamsProvider, this.getDownloadableContentCacheProvider, this.dataServiceProvider));
        this.setAudioCaptureDeviceProvider = InstanceFactory.create(audioCaptureDevice);
        this.setViewfinderMarginTopProvider = InstanceFactory.create(viewfinderMarginTop);
        this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessFragmentModule_GetDownloadableContentCatalogFactory.create(this.toContextProvider, this.dataServiceProvider, this.getDownloadableContentCacheProvider, this.getParamsProvider));
        this.setMediaRecorderProvider = InstanceFactory.create(compositionRecorder);
        this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(this.setProjectProvider));
        this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create(this.toContextProvider));
        this.setCompositorProvider = InstanceFactory.create(compositor);
        // Composition and video source both come from the same compositor and are re-read on every
        // get.
        this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(this.setCompositorProvider);
        this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(this.setCompositorProvider);
        // The model depends on twelve providers, several of them cached above. Its DoubleCheck
        // builds the model once, on the first getModel or inject, and returns it from then on.
        this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(this.getParamsProvider, this.setAudioCaptureDeviceProvider, this.tPClipManagerProvider, this.setProjectProvider, this.setViewfinderMarginTopProvider, this.getDownloadableContentCatalogProvider, this.setMediaRecorderProvider, this.musicPlayerManagerProvider, this.faceTemplateManagerProvider, this.newFilterManagerProvider, this.getCompositionProvider, this.getVideoSourceProvider));
        // Unscoped, so each get builds a new parser from context and the shared catalog.
        this.recordTemplateParserProvider = RecordTemplateParser_Factory.create(this.toContextProvider, this.getDownloadableContentCatalogProvider);
        this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(this.recordTemplateParserProvider, this.dataServiceProvider, this.getDownloadableContentCatalogProvider));
    }

    @Override
    public TaopaiParams getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132488")) {
            return (TaopaiParams) change.ipc$dispatch("132488", new Object[]{this});
        }
        // Returns the same TaopaiParams object on every call, taken from the fragment on the first
        // one.
        return this.getParamsProvider.get();
    }

    @Override
    public CameraClient getCameraClient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132429")) {
            return (CameraClient) change.ipc$dispatch("132429", new Object[]{this});
        }
        // Returns the builder's camera client itself, with no provider involved.
        return this.setCameraClient;
    }

    @Override
    public Project getProject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132491")) {
            return (Project) change.ipc$dispatch("132491", new Object[]{this});
        }
        return this.setProject;
    }

    @Override
    public File getProjectDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132494")) {
            return (File) change.ipc$dispatch("132494", new Object[]{this});
        }
        // The directory is derived from context and project on the first call and cached
        // afterwards.
        return this.getProjectDirProvider.get();
    }

    @Override
    public TPClipManager getClipManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132442")) {
            return (TPClipManager) change.ipc$dispatch("132442", new Object[]{this});
        }
        return this.tPClipManagerProvider.get();
    }

    @Override
    public FilterManager getFilterManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132444")) {
            return (FilterManager) change.ipc$dispatch("132444", new Object[]{this});
        }
        return this.newFilterManagerProvider.get();
    }

    @Override
    public RecorderModel getModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132455")) {
            return (RecorderModel) change.ipc$dispatch("132455", new Object[]{this});
        }
        // The first call constructs the model together with every cached dependency it still
        // lacks; later calls return that instance.
        return this.recorderModelProvider.get();
    }

    @Override
    public MusicPlayerManager getMusicManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132478")) {
            return (MusicPlayerManager) change.ipc$dispatch("132478", new Object[]{this});
        }
        return this.musicPlayerManagerProvider.get();
    }

    @Override
    public void inject(SocialRecordVideoFragment socialRecordVideoFragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132535")) {
            change.ipc$dispatch("132535", new Object[]{this, socialRecordVideoFragment});
            return;
        }
        // Delegates to injectSocialRecordVideoFragment and drops its return value.
        injectSocialRecordVideoFragment(socialRecordVideoFragment);
    }

    @Override
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132510")) {
            return (Function) change.ipc$dispatch("132510", new Object[]{this});
        }
        // Returns the one cached creator function; calling it with different callbacks yields
        // actions built by that same function.
        return this.getTopicMediaActionCreatorProvider.get();
    }

    /**
     * Sets the fragment's clip manager, music manager and recorder model to the same cached
     * instances the accessors return, overwriting any values already there. The fragment is
     * returned for chaining.
     */
    private SocialRecordVideoFragment injectSocialRecordVideoFragment(SocialRecordVideoFragment socialRecordVideoFragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132556")) {
            return (SocialRecordVideoFragment) change.ipc$dispatch("132556", new Object[]{this, socialRecordVideoFragment});
        }
        SocialRecordVideoFragment_MembersInjector.injectMClipManager(socialRecordVideoFragment, this.tPClipManagerProvider.get());
        SocialRecordVideoFragment_MembersInjector.injectMMusicManager(socialRecordVideoFragment, this.musicPlayerManagerProvider.get());
        SocialRecordVideoFragment_MembersInjector.injectModelRecorder(socialRecordVideoFragment, this.recorderModelProvider.get());
        return socialRecordVideoFragment;
    }
}
