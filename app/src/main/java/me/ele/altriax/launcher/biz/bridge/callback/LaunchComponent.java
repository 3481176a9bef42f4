/*
 * Declares five argument-free void component lifecycle hooks: create, destroy, attach, detach and
 * resume.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LaunchComponent {
    void onCreateComponent();

    void onDestroyComponent();

    void onAttachComponent();

    void onDetachComponent();

    void onResumeComponent();
}
