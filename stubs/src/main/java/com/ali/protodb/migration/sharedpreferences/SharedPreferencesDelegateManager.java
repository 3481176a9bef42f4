// Stand-in for the ProtoDB storage engine's SharedPreferences migration (com.ali.protodb.migration.sharedpreferences):
// only the members that the program calls. The engine is not had here, so preferences stay where they are.
package com.ali.protodb.migration.sharedpreferences;

import android.app.Application;

public class SharedPreferencesDelegateManager {

    public static void updateConfig(Application application) {
    }

    public static void doCompact() {
    }

    public static void migrateData(Application application) {
    }
}
