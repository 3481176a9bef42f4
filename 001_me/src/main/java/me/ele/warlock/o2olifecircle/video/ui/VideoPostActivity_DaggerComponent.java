package me.ele.warlock.o2olifecircle.video.ui;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

/**
 * Builds its graph from VideoPostActivity_DaggerModule. inject fills the injected members of
 * VideoPostActivity, and the registration is keyed by that class.
 */
@Component(modules = {VideoPostActivity_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = VideoPostActivity.class, module = "ok_components")
public interface VideoPostActivity_DaggerComponent {

    /**
     * Injects VideoPostActivity class members into {@code target}.
     *
     * @param target the instance into which to inject members
     */
    void inject(VideoPostActivity target);
}
