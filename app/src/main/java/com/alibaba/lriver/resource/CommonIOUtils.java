/*
 * Deletes, copies and moves files and directories through java.nio.file.Files, which is why the
 * class requires API level O. Each operation first runs require* checks that throw
 * IllegalArgumentException, FileNotFoundException or IOException on bad arguments. deleteDirectory
 * and doCopyDirectory walk a tree recursively using listFiles, which turns a null listing into an
 * IOException. moveDirectory tries a rename first and, when it fails, falls back to copyDirectory
 * followed by deleteDirectory. Every method starts by asking AndroidInstantRuntime.support and,
 * when it returns true, passes its arguments to $ipChange.ipc$dispatch instead of running its
 * body.
 */
package com.alibaba.lriver.resource;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.util.Objects;

@RequiresApi(api = Build.VERSION_CODES.O)
public class CommonIOUtils {

    private static transient IpChange $ipChange;

    public static File delete(final File file) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58844")) {
            return (File) $ipChange.ipc$dispatch("58844",new Object[]{file});
        }
        Objects.requireNonNull(file, "file");
        // Files.delete throws when the path is missing or is a non-empty directory, so callers
        // must empty a directory first; the same File is returned.
        Files.delete(file.toPath());
        return file;
    }

    public static void deleteDirectory(final File directory) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58852")) {
            $ipChange.ipc$dispatch("58852",new Object[]{directory});
            return;
        }
        Objects.requireNonNull(directory, "directory");
        // A missing directory counts as already deleted and raises nothing.
        if (!directory.exists()) {
            return;
        }
        // Entries are removed depth-first so every directory is empty by the time delete reaches
        // it; the directory itself is removed last.
        File[] files = listFiles(directory, (FileFilter)null);
        File[] entries = files;
        int count = files.length;

        for(int index = 0; index < count; ++index) {
            File file = entries[index];
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                delete(file);
            }
        }

        delete(directory);
    }

    private static File[] listFiles(final File directory, final FileFilter fileFilter) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58873")) {
            return (File[]) $ipChange.ipc$dispatch("58873",new Object[]{directory, fileFilter});
        }
        requireDirectoryExists(directory, "directory");
        // File.listFiles returns null when the path is not a directory or cannot be read; the
        // check above excludes the first case, so null here means an I/O failure.
        File[] files = fileFilter == null ? directory.listFiles() : directory.listFiles(fileFilter);
        if (files == null) {
            throw new IOException("Unknown I/O error listing contents of directory: " + directory);
        } else {
            return files;
        }
    }

    private static File requireDirectoryExists(final File directory, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58919")) {
            return (File) $ipChange.ipc$dispatch("58919",new Object[]{directory, name});
        }
        // Existence is checked before type so a missing path reports "does not exist" rather than
        // "is not a directory".
        requireExists(directory, name);
        requireDirectory(directory, name);
        return directory;
    }

    private static File requireDirectory(final File directory, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58913")) {
            return (File) $ipChange.ipc$dispatch("58913",new Object[]{directory, name});
        }
        Objects.requireNonNull(directory, name);
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException("Parameter '" + name + "' is not a directory: '" + directory + "'");
        } else {
            return directory;
        }
    }

    private static File requireExists(final File file, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58932")) {
            return (File) $ipChange.ipc$dispatch("58932",new Object[]{file, name});
        }
        Objects.requireNonNull(file, name);
        if (!file.exists()) {
            throw new IllegalArgumentException("File system element for parameter '" + name + "' does not exist: '" + file + "'");
        } else {
            return file;
        }
    }

    private static File getParentFile(final File file) {
        if (AndroidInstantRuntime.support($ipChange, "58868")) {
            return (File) $ipChange.ipc$dispatch("58868",new Object[]{file});
        }
        return file == null ? null : file.getParentFile();
    }

    private static File mkdirs(final File directory) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58882")) {
            return (File) $ipChange.ipc$dispatch("58882",new Object[]{directory});
        }
        // mkdirs returns false when the directory already exists, so the isDirectory check keeps
        // that case from failing; a null directory is returned untouched, as for the parent of a
        // bare name like "a.txt".
        if (directory != null && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Cannot create directory '" + directory + "'.");
        } else {
            return directory;
        }
    }

    private static void requireCanWrite(final File file, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58899")) {
            $ipChange.ipc$dispatch("58899",new Object[]{file, name});
            return;
        }
        Objects.requireNonNull(file, "file");
        if (!file.canWrite()) {
            throw new IllegalArgumentException("File parameter '" + name + " is not writable: '" + file + "'");
        }
    }

    public static File createParentDirectories(final File file) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58835")) {
            return (File) $ipChange.ipc$dispatch("58835",new Object[]{file});
        }
        // For "/x/y/z.txt" this creates "/x/y" and any missing ancestors and returns "/x/y".
        return mkdirs(getParentFile(file));
    }

    private static File requireFileIfExists(final File file, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58946")) {
            return (File) $ipChange.ipc$dispatch("58946",new Object[]{file, name});
        }
        Objects.requireNonNull(file, name);
        // A path that does not exist is accepted; an existing one must be a regular file, so an
        // existing directory at the destination is rejected.
        return file.exists() ? requireFile(file, name) : file;
    }

    private static File requireFile(final File file, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58936")) {
            return (File) $ipChange.ipc$dispatch("58936",new Object[]{file, name});
        }
        Objects.requireNonNull(file, name);
        if (!file.isFile()) {
            throw new IllegalArgumentException("Parameter '" + name + "' is not a file: " + file);
        } else {
            return file;
        }
    }

    public static void copyFile(final File srcFile, final File destFile, final CopyOption... copyOptions) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58814")) {
            $ipChange.ipc$dispatch("58814",new Object[]{srcFile, destFile, copyOptions});
            return;
        }
        // The order matters: the source must exist and be a regular file, and it must not resolve
        // to the destination. Only then are the destination's parents created, and an existing
        // destination must be a writable regular file.
        requireFileCopy(srcFile, destFile);
        requireFile(srcFile, "srcFile");
        requireCanonicalPathsNotEquals(srcFile, destFile);
        createParentDirectories(destFile);
        requireFileIfExists(destFile, "destFile");
        if (destFile.exists()) {
            requireCanWrite(destFile, "destFile");
        }
        // Without StandardCopyOption.REPLACE_EXISTING among copyOptions, Files.copy throws
        // FileAlreadyExistsException for an existing destination.
        Files.copy(srcFile.toPath(), destFile.toPath(), copyOptions);
    }

    private static File requireExistsChecked(final File file, final String name) throws FileNotFoundException {
        if (AndroidInstantRuntime.support($ipChange, "58933")) {
            return (File) $ipChange.ipc$dispatch("58933",new Object[]{file, name});
        }
        Objects.requireNonNull(file, name);
        if (!file.exists()) {
            throw new FileNotFoundException("File system element for parameter '" + name + "' does not exist: '" + file + "'");
        } else {
            return file;
        }
    }

    private static void requireCanonicalPathsNotEquals(final File file1, final File file2) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58905")) {
            $ipChange.ipc$dispatch("58905",new Object[]{file1, file2});
            return;
        }
        // Canonical paths resolve "." and ".." segments and symbolic links, so "/d/./f" and "/d/f"
        // count as the same file and are rejected.
        String canonicalPath = file1.getCanonicalPath();
        if (canonicalPath.equals(file2.getCanonicalPath())) {
            throw new IllegalArgumentException(String.format("File canonical paths are equal: '%s' (file1='%s', file2='%s')", canonicalPath, file1, file2));
        }
    }

    private static void requireFileCopy(final File source, final File destination) throws FileNotFoundException {
        if (AndroidInstantRuntime.support($ipChange, "58943")) {
            $ipChange.ipc$dispatch("58943",new Object[]{source, destination});
            return;
        }
        // A missing source raises the checked FileNotFoundException here, unlike the
        // IllegalArgumentException from requireExists.
        requireExistsChecked(source, "source");
        Objects.requireNonNull(destination, "destination");
    }

    public static void copyDirectory(final File srcDir, final File destDir, final CopyOption... copyOptions) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58802")) {
            $ipChange.ipc$dispatch("58802",new Object[]{srcDir, destDir, copyOptions});
            return;
        }
        requireFileCopy(srcDir, destDir);
        requireDirectory(srcDir, "srcDir");
        requireCanonicalPathsNotEquals(srcDir, destDir);
        // Arguments are validated only once here; the recursive walk below does not repeat the
        // canonical-path check for subdirectories.
        doCopyDirectory(srcDir, destDir, copyOptions);
    }

    private static void doCopyDirectory(final File sourceDir, final File destinationDir, final CopyOption... copyOptions) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58857")) {
            $ipChange.ipc$dispatch("58857",new Object[]{sourceDir, destinationDir, copyOptions});
            return;
        }
        // The source is listed before destinationDir is created, so a destination made directly
        // inside sourceDir is not part of this level's list.
        File[] files = listFiles(sourceDir, null);
        requireDirectoryIfExists(destinationDir, "destDir");
        mkdirs(destinationDir);
        // Write access is checked after creation because a directory that did not exist cannot be
        // tested before it is made.
        requireCanWrite(destinationDir, "destDir");
        File[] fileArr = files;
        int length = fileArr.length;
        for (int i = 0; i < length; i++) {
            File sourceFile = fileArr[i];
            // Each entry keeps its name under the destination; subdirectories recurse, and files
            // go through every check in copyFile.
            File destinationFile = new File(destinationDir, sourceFile.getName());
            if (sourceFile.isDirectory()) {
                doCopyDirectory(sourceFile, destinationFile, copyOptions);
            } else {
                copyFile(sourceFile, destinationFile, copyOptions);
            }
        }
    }

    private static File requireDirectoryIfExists(final File directory, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "58927")) {
            return (File) $ipChange.ipc$dispatch("58927",new Object[]{directory, name});
        }
        Objects.requireNonNull(directory, name);
        // A destination that does not exist yet is allowed here and is created by mkdirs in
        // doCopyDirectory.
        if (directory.exists()) {
            requireDirectory(directory, name);
        }
        return directory;
    }

    public static void moveDirectory(final File srcDir, final File destDir) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58886")) {
            $ipChange.ipc$dispatch("58886",new Object[]{srcDir, destDir});
            return;
        }
        // The source must exist and be a directory, and the destination must not exist, or an
        // exception is thrown before anything moves.
        validateMoveParameters(srcDir, destDir);
        requireDirectory(srcDir, "srcDir");
        requireAbsent(destDir, "destDir");
        // renameTo returns false instead of throwing, for example when source and destination lie
        // on different file systems, which triggers the copy-and-delete fallback.
        if (!srcDir.renameTo(destDir)) {
            // With source "/a" and destination "/a/b", the canonical destination starts with
            // "/a/", so an IOException is thrown; the trailing separator keeps a sibling like
            // "/ab" from matching.
            if (!destDir.getCanonicalPath().startsWith(srcDir.getCanonicalPath() + File.separator)) {
                copyDirectory(srcDir, destDir);
                deleteDirectory(srcDir);
                // If the source is still present after copying, the copy remains in destDir when
                // this exception is thrown.
                if (srcDir.exists()) {
                    throw new IOException("Failed to delete original directory '" + srcDir + "' after copy to '" + destDir + "'");
                }
            } else {
                throw new IOException("Cannot move directory: " + srcDir + " to a subdirectory of itself: " + destDir);
            }
        }
    }

    private static void validateMoveParameters(final File source, final File destination) throws FileNotFoundException {
        if (AndroidInstantRuntime.support($ipChange, "58952")) {
            $ipChange.ipc$dispatch("58952",new Object[]{source, destination});
            return;
        }
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(destination, "destination");
        if (!source.exists()) {
            throw new FileNotFoundException("Source '" + source + "' does not exist");
        }
    }

    private static void requireAbsent(final File file, final String name) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "58889")) {
            $ipChange.ipc$dispatch("58889",new Object[]{file, name});
            return;
        }
        if (file.exists()) {
            throw new IOException(String.format("File element in parameter '%s' already exists: '%s'", name, file));
        }
    }
}
