/*
 * Dagger factory for the storage directory File. Each get resolves a Context and a Project from
 * their providers and delegates to RecorderModule.getProjectDir. That method also creates the
 * directory on disk, so every get can touch the file system. A null return is rejected by
 * checkNotNull.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  private final Provider<Project> projectProvider;

  public RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider,
      Provider<Project> projectProvider) {
    this.contextProvider = contextProvider;
    this.projectProvider = projectProvider;
  }

  @Override
  public File get() {
    // Both providers are resolved on each call, in context-then-project order, before the
    // directory is built.
    return getProjectDir(contextProvider.get(), projectProvider.get());
  }

  public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider,
      Provider<Project> projectProvider) {
    return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
  }

  public static File getProjectDir(Context context, Project project) {
    return Preconditions.checkNotNull(RecorderModule.getProjectDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
  }
}
