/*
 * Builds patch model objects from the text metadata. Each so entry is resolved to an on-disk file
 * through FileStorageProxy, and the resulting patches are gathered into a group that carries the
 * zip's version and the given mode.
 */
package com.taobao.android.sopatch.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.util.List;

public class SoPatchFactory {

    @Nullable
    public static SoPatch createSoPatchFromSoText(SoPatchSoText zeroPatchSoText) {
        // A null file means the library is not stored locally, and the method then returns null
        // instead of a patch.
        File patchFile = FileStorageProxy.getSoFile(zeroPatchSoText);
        if (patchFile == null) {
            return null;
        }
        return new SoPatch(zeroPatchSoText.name(),
                patchFile.getAbsolutePath(),
                zeroPatchSoText.md5(),
                zeroPatchSoText.patchVersion());
    }

    public
    @NonNull
    static SoPatchSoText createSoPatchSoText(String name, String md5, long size, int patchVersion) {
        // The constructor takes the version second, so the factory reorders its (name, md5, size,
        // version) arguments.
        return new SoPatchSoText(name, patchVersion, md5, size);
    }


    public
    @NonNull
    static SoPatchGroup createSoPatchGroup(SoPatchZipText zeroPatchZipText, String mode) {
        // The group's version comes from the zip entry, not from the individual so entries.
        List<SoPatchSoText> patchSoTexts = zeroPatchZipText.getSoTexts();
        SoPatchGroup soPatchGroup = new SoPatchGroup(zeroPatchZipText.patchVersion(), mode);
        if (patchSoTexts != null) {
            for (SoPatchSoText soText : patchSoTexts) {
                // Entries with no stored file produce null, which addPatch drops, so the group can
                // be smaller than the list.
                soPatchGroup.addPatch(createSoPatchFromSoText(soText));
            }
        }
        return soPatchGroup;
    }
}
