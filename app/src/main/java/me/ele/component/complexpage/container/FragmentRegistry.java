/*
 * Maps tab type strings to Fragment classes in one static table that every instance shares, and
 * builds fragments by reflection.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class FragmentRegistry implements FragmentFactory {

    protected static HashMap<String, Class<? extends Fragment>> fragmentClasses = new HashMap<>();

    public static void register(@NonNull String type, Class<? extends Fragment> fragmentClass) {
        // Registering a type again replaces its earlier class.
        fragmentClasses.put(type, fragmentClass);
    }

    public static void unregister(@NonNull String type) {
        fragmentClasses.remove(type);
    }

    @NonNull
    @Override
    public Fragment createFragment(TabItem tab) {
        try {
            String type = tab.getType();
            Class<? extends Fragment> fragmentClass = fragmentClasses.get(type);
            if (fragmentClass != null) {
                // The class needs a public no-argument constructor. Any reflective failure is
                // printed and falls through to return null, and so does an unregistered type.
                return fragmentClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasFragment(String type) {
        if (fragmentClasses == null) {
            return false;
        }
        if (fragmentClasses.containsKey(type)) {
            return true;
        }
        return false;
    }
}
