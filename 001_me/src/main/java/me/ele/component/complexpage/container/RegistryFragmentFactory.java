/*
 * Builds fragments by page id from a static map of fragment classes that every factory instance
 * shares. An id must be registered before create can build anything for it, and each create call
 * makes a new instance.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class RegistryFragmentFactory implements FragmentFactory {
    protected static HashMap<String, Class<? extends Fragment>> registry = new HashMap<>();

    public static void register(@NonNull String pageId, Class<? extends Fragment> fragment) {
        // Registering an id again replaces the class stored earlier.
        registry.put(pageId, fragment);
    }

    public static void unregister(@NonNull String pageId) {
        registry.remove(pageId);
    }

    @NonNull
    @Override
    public Fragment create(String pageId) {
        try {
            // An unregistered id, or a class without a public no-argument constructor, leads to
            // the null return; a failed construction prints its stack trace first.
            Class clazz = registry.get(pageId);
            if (clazz != null) {
                return (Fragment) clazz.getConstructor().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean contains(String pageId) {
        return registry != null && registry.containsKey(pageId);
    }

}
