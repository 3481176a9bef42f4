/*
 * Wraps a VideoPostActivity_DaggerModule as a Dagger Factory of Activity, and each get() call asks
 * the module's provideActivity() for the Activity. Callers obtain an instance through the static
 * create(). Like get(), create() dispatches to an IncrementalChange when InstantFixClassMap
 * returns one.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.internal.Factory;

public final class VideoPostActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public final VideoPostActivity_DaggerModule module;

    public VideoPostActivity_DaggerModule_ProvideActivityFactory(VideoPostActivity_DaggerModule videoPostActivity_DaggerModule) {
        InstantFixClassMap.get(8110, 41172);
        // The assert checks for null only when assertions are enabled. Otherwise a null module is
        // stored, and get() then fails with NullPointerException unless the call is dispatched.
        assert videoPostActivity_DaggerModule != null;
        this.module = videoPostActivity_DaggerModule;
    }

    @Override
    public Activity get() {
        IncrementalChange change = InstantFixClassMap.get(8110, 41173);
        return change != null ? (Activity) change._access$dispatch(41173, new Object[]{this}) : this.module.provideActivity();
    }

    public static Factory<Activity> create(VideoPostActivity_DaggerModule videoPostActivity_DaggerModule) {
        IncrementalChange change = InstantFixClassMap.get(8110, 41174);
        return change != null ? (Factory) change._access$dispatch(41174, new Object[]{videoPostActivity_DaggerModule}) : new VideoPostActivity_DaggerModule_ProvideActivityFactory(videoPostActivity_DaggerModule);
    }
}
