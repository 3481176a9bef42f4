// Stand-in for the Flutter container library's fragment (com.idlefish.flutterboost.containers.FlutterFragment): only the members that the program calls.
// Kept in pending because it extends androidx Fragment, which the stubs module cannot see.
package com.idlefish.flutterboost.containers;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    public FlutterFragment() {
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> subclass) {
            this.fragmentClass = subclass;
        }
    }
}
