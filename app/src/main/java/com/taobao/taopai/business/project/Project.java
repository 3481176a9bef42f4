package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.Serializable;

/**
 * An editing project: the document being edited, its root track and the directories where its
 * work files go.
 */
public interface Project extends Serializable {

    TixelDocument getDocument();

    TrackGroup getRootTrack();

    void setRootTrack(TrackGroup trackGroup);

    void setProjectDir(File dir);

    File getProjectDir();

    /** Whether the project directory is set and exists. */
    boolean hasProjectDir();

    File getProjectCacheDir();

    String getProjectName();

    int getWidth();

    int getHeight();

    int getAudioSampleRate();

    /** Creates the project directory; true when it is there afterwards. */
    boolean setUpWorkspace();

    void setVideoEncodeQuality(int quality);

    int getVideoEncodeQuality();
}
