// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file.proxy): the kernel is not had here.
// Local files are handed to the page under local ids that this tool remembers for the run.
package com.alibaba.ariver.commonability.file.proxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LocalIdTool {
    private static final String PREFIX = "ariver://localfile/";
    private static final LocalIdTool INSTANCE = new LocalIdTool();

    private final Map<String, String> mPathById = new HashMap<>();
    private final Map<String, String> mIdByPath = new HashMap<>();

    public static LocalIdTool get() {
        return INSTANCE;
    }

    /** The local id of a file path; the same path keeps the same id. */
    public synchronized String encodeToLocalId(String path) {
        if (path == null) {
            return null;
        }
        String id = mIdByPath.get(path);
        if (id == null) {
            id = PREFIX + UUID.randomUUID().toString().replace("-", "");
            mIdByPath.put(path, id);
            mPathById.put(id, path);
        }
        return id;
    }

    /** The file path of a local id; a string that is no local id comes back as given, an unknown local id as null. */
    public synchronized String decodeToPath(String localId) {
        if (localId == null || !localId.startsWith(PREFIX)) {
            return localId;
        }
        return mPathById.get(localId);
    }
}
