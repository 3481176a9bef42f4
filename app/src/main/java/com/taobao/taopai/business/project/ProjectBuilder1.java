/*
 * Builds or reloads a version-1 project directory made of a JSON descriptor, copied video files
 * and an optional cover image. A builder starts empty for a new directory, or loadProject fills it
 * by parsing an existing descriptor. Callers then set size, duration and metadata and add video
 * segments, each of which is copied into the directory at once. commit must run afterwards to move
 * the collected segments and root track into the Project1 returned by get. abandon deletes the
 * whole directory.
 */
package com.taobao.taopai.business.project;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.project.json.Segment1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class build project in version 1
 */
public class ProjectBuilder1 {

    /**
     * These names are relative to the project directory; the path patterns are formatted with a
     * segment index.
     */
    public static final String COVER_FILENAME = "cover.jpg";
    public static final String VIDEO_PATH_PATTERN = "videos/video%d.mp4";
    public static final String AUDIO_PATH_PATTERN = "audios/audio%d.mp3";
    public static final String DESC_FILENAME = "project1.json";

    /**
     * Segments collect here and reach the project only when commit runs.
     */
    private final ArrayList<Segment1> videos = new ArrayList<>();
    private final File baseDir;
    /**
     * Absolute directory path ending in a separator; used to build the cover file path.
     */
    private final String basePath;
    private final Project1 project;
    /**
     * Held here until commit copies it into the project.
     */
    private Track rootTrack;

    public ProjectBuilder1(File baseDir) {
        this(baseDir, new Project1());
    }

    public ProjectBuilder1(File baseDir, Project1 project) {
        // Made absolute so that later file paths do not depend on the working directory.
        this.baseDir = baseDir.getAbsoluteFile();
        this.basePath = this.baseDir.getAbsolutePath() + File.separator;
        this.project = project;
    }

    public void setRootTrack(Track rootTrack) {
        this.rootTrack = rootTrack;
    }

    public static ProjectBuilder1 loadProject(File projectDir) throws Exception {
        final byte[] bin = FileUtil.readUnchecked(getDescFile(projectDir));
        final String contentJson = new String(bin, StandardCharsets.UTF_8);
        final String json = JsonCompat.fixTypeKey(contentJson);

        // UseBigDecimal is cleared, so decimal numbers are not parsed as BigDecimal.
        final int feature = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;
        final ParserConfig config = Sessions.newParserConfig();
        // Metadata values are deserialized by MetadataTypeResolver, which is registered on this
        // config.
        config.putDeserializer(Metadata.class, new MetadataTypeResolver());

        final Project1 project = JSON.parseObject(
                json,
                Project1.class,
                config,
                feature,
                new Feature[0]
        );
        // The loaded builder's segment list starts empty, so a later commit without new
        // addVideoSegment calls sets videoList to an empty array.
        return new ProjectBuilder1(projectDir, project);
    }

    public String saveCoverFile(Bitmap cover) {
        // Every call writes the same cover.jpg, replacing any earlier cover.
        final File coverFile = new File(basePath, COVER_FILENAME);
        MediaUtil.saveToFile(coverFile, cover);
        return coverFile.getAbsolutePath();
    }

    public void addVideoSegment(VideoTrack videoTrack) {
        // The index is the number of segments added so far: the first becomes videos/video0.mp4
        // and the second videos/video1.mp4. Locale.ROOT keeps the digits ASCII.
        final int index = videos.size();
        final Segment1 segment = new Segment1();
        segment.path = String.format(Locale.ROOT, VIDEO_PATH_PATTERN, index);
        segment.duration = (float) ProjectCompat.getContentDuration(videoTrack);
        segment.startTime = (float) videoTrack.getStartTime();
        segment.inPoint = (float) videoTrack.getInPoint();
        segment.outPoint = (float) videoTrack.getOutPoint();

        final File dstFile = new File(baseDir, segment.path);
        final File dstDir = dstFile.getParentFile();
        // Creates the videos folder on the first segment; the result of mkdirs is not checked.
        dstDir.mkdirs();

        final String srcPath = videoTrack.getPath();
        // The copy runs before the segment is recorded, so a copy that throws leaves the segment
        // out of the list.
        TPFileUtils.copyFile(srcPath, dstFile);
        videos.add(segment);
    }

    public File getDescFile() {
        return new File(baseDir, DESC_FILENAME);
    }

    public void setSize(int width, int height) {
        project.width = width;
        project.height = height;
    }

    public void setDuration(float duration) {
        project.duration = duration;
    }

    public void setMetadata(Metadata metadata) {
        project.metadata = metadata;
    }

    public void setEffectSetting(@NonNull TixelDocument effectSetting) {
        // Only the canvas width, height and metadata are taken from the document.
        setSize(effectSetting.getWidth(), effectSetting.getHeight());
        setMetadata(effectSetting.getMetadata());
    }

    public TixelDocument getDocument() {
        // Builds a fresh document from the project's current size and metadata; tracks and
        // segments are not added.
        TixelDocument document = (TixelDocument) ProjectCompat.createDocument();
        document.setCanvasSize(project.width, project.height);
        document.setMetadata(project.metadata);
        return document;
    }

    public Project1 get() {
        return project;
    }

    public void commit() {
        // Replaces any earlier videoList and rootTrack, so it belongs after the last
        // addVideoSegment call.
        project.videoList = videos.toArray(new Segment1[0]);
        project.rootTrack = rootTrack;
    }

    public void abandon() {
        // Removes the whole project directory, including the descriptor, the cover and the copied
        // videos.
        FileUtil.recursiveDelete(baseDir);
    }

    public static File getDescFile(File projectDir) {
        return new File(projectDir, DESC_FILENAME);
    }

    public static boolean isProjectDir(File rootDir) {
        // A directory counts as a project only if its descriptor exists as a regular file.
        return getDescFile(rootDir).isFile();
    }

    public static File getCoverFile(File rootDir) {
        return new File(rootDir, COVER_FILENAME);
    }
}
