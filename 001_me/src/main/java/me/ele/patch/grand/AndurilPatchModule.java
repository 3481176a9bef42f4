/*
 * Registers the patch SDK as a GrandModule whose ValueProvider receives outgoing requests and
 * version strings. The provider serializes the adapter's patch type and the last known patch
 * version as JSON. It asks for the current value only when an adapter is set and the request URL
 * does not match PatchEnv. When a version different from getLastVersion arrives, it calls
 * onRequest. Subclasses decide how the last version is stored and what requesting a new one does.
 */
package me.ele.patch.grand;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import me.ele.mt.grand.GrandModule;
import me.ele.mt.grand.ValueProvider;
import me.ele.patch.AutoPatchAdapter;
import me.ele.patch.manager.PatchEnv;

import okhttp3.Request;

public abstract class AndurilPatchModule extends GrandModule {

    private AutoPatchAdapter adapter;
    private final Gson gson;
    private Context context;

    private ValueProvider valueProvider = new ValueProvider() {
        @Override
        public String provideValue() {
            // Reads adapter.type(), so setAutoPatchAdapter must have been called before a value is
            // requested.
            return gson.toJson(Entity.from(adapter, getLastVersion()));
        }

        @Override
        public boolean needCurrent(@NonNull Request request) {
            return adapter != null && !PatchEnv.match(request.url());
        }

        @Override
        public void onVersion(@NonNull String s) {
            // An equal version does nothing; only a changed version triggers onRequest.
            if (!s.equals(getLastVersion())) {
                onRequest();
            }
        }
    };

    public AndurilPatchModule(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    @NonNull
    @Override
    public ValueProvider provider() {
        return valueProvider;
    }

    @NonNull
    @Override
    public String name() {
        return "me.ele.sdk.andurilpatch";
    }

    @NonNull
    @Override
    public String version() {
        return "1.0.13";
    }

    @NonNull
    @Override
    public Context context() {
        return context;
    }

    @Override
    public boolean acceptConfig() {
        return true;
    }

    public void setAutoPatchAdapter(AutoPatchAdapter autoPatchAdapter) {
        adapter = autoPatchAdapter;
    }

    protected abstract String getLastVersion();

    protected abstract void onRequest();

    public AutoPatchAdapter getAdapter() {
        return adapter;
    }

    public static class Entity {
        @SerializedName("type")
        public int type;

        @SerializedName("ver")
        public String ver;

        public static Entity from(AutoPatchAdapter adapter, String version) {
            Entity entity = new Entity();
            // Sends the enum ordinal, so reordering the patch type constants changes the number
            // reported for each type.
            entity.type = adapter.type().ordinal();
            entity.ver = version;
            return entity;
        }

    }
}
