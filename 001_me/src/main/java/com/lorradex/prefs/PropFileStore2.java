/*
 * Chooses a storage format per file, delegating to sibling store classes built with the same
 * session and readOnly flag. Loading prefers .prop data, then XML, else an empty map; saving
 * always writes .prop, so saved data shadows the original name on the next load.
 */
package com.lorradex.prefs;

import com.lorradex.meta.VersionInfo;
import com.lorradex.session.Item2;
import com.lorradex.storage4.MapLoader;
import com.lorradex.storage4.MapSaver;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo({0, 1, 246, 39})
public class PropFileStore2 implements MapLoader, MapSaver {
    public final Item2 session;
    public final boolean readOnly;

    public PropFileStore2(Item2 session) {
        this.session = session;
        readOnly = false;
    }

    @Override
    public Map<String, Object> load(File x) {
        // Data is stored as a .prop file
        if (x.getName().endsWith(".prop")) {
            return new PropFileStore(session, readOnly).load(x);
        }

        // Prefer a non-empty .prop file next to the requested one
        File propFile = new File(x.getParent(), x.getName() + ".prop");
        // A zero-length .prop is skipped so it cannot hide the XML file; "a.xml" with an empty
        // "a.xml.prop" loads from "a.xml".
        if (propFile.exists() && propFile.length() > 0L) {
            return new PropFileStore(session, readOnly).load(propFile);
        }

        // Fall back to the XML formats
        if (x.getName().endsWith("xml")) {
            if (FastXmlStore.isAvailable()) {
                return new FastXmlStore(session, readOnly).load(x);
            }
            return new XmlStore(session, readOnly).load(x);
        }

        // Unrecognised names give an empty mutable map, not null.
        return new ConcurrentHashMap<>();
    }

    @Override
    public void save(Map<String, Object> map, File x) throws IOException {
        // Always save as a .prop file
        if (!x.getName().endsWith(".prop")) {
            // "a.xml" becomes "a.xml.prop", the sibling that load checks first.
            x = new File(x.getParent(), x.getName() + ".prop");
        }

        x.setReadable(true, false);
        new PropFileStore(session, readOnly).save(map, x);
    }
}
