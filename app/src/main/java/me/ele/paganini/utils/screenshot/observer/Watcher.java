/*
 * Shared contract of DirectoryWatcher and ContentObserverWatcher: two no-argument methods and one
 * that takes a ScreenshotListener.
 */
package me.ele.paganini.utils.screenshot.observer;

public interface Watcher {

    public void a();

    public void a(ScreenshotListener listener);

    public void b();
}
