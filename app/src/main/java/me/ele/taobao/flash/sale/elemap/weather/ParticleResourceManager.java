/*
 * Tracks two resource URLs, one for the animation and one for the particles, each in a Slot that
 * keeps the requested URL, the last loaded URL and at most one outstanding LoadToken. updateUrls
 * issues a token when a slot's URL changes. A loader claims the token with takePending, then
 * settles it with commit or cancelLoad. Both do nothing unless isCurrent still finds that token
 * pending at the slot's current version. Each URL change bumps the version, so a token from an
 * older request can no longer commit. Separate flags gate isReady, and reset marks the manager
 * released, after which updates, tokens and most setters are refused.
 */
package me.ele.taobao.flash.sale.elemap.weather;

import java.util.Map;
import java.util.Objects;

public final class ParticleResourceManager {

    static final class ResourceUrls {
        final String animationUrl;
        final String particleUrl;

        ResourceUrls(String animationUrl, String particleUrl) {
            this.animationUrl = animationUrl;
            this.particleUrl = particleUrl;
        }
    }

    /**
     * The version is the slot's version when the token was issued. The consumed flag makes
     * takePending hand each token out at most once.
     */
    static final class LoadToken {
        final boolean particle;
        final String url;
        final long version;
        boolean consumed;

        LoadToken(boolean particle, String url, long version) {
            this.particle = particle;
            this.url = url;
            this.version = version;
        }
    }

    /**
     * pending stays non-null while a load of requestedUrl is outstanding. loadedUrl and loaded are
     * set only by commit.
     */
    private static final class Slot {
        long version;
        String requestedUrl;
        String loadedUrl;
        boolean loaded;
        LoadToken pending;
    }

    private final Slot animationSlot = new Slot();
    private final Slot particleSlot = new Slot();
    private boolean released;
    private boolean ready;
    private boolean paused;
    private boolean stopped;
    private boolean hidden;
    private boolean locked;
    private boolean animationEnabled = true;
    private boolean particleEnabled = true;

    ParticleResourceManager() {}

    /**
     * The fallback key is read only when the primary key is absent or maps to null, and both
     * results must be Strings. For example, {"lottie":"a","particleUrl":"b"} gives ("a","b"),
     * while a number under "animationUrl" gives null.
     */
    static ResourceUrls parseUrls(Map<?, ?> payload) {
        if (payload == null) {
            return null;
        }

        Object animationUrl = payload.get("animationUrl");
        Object particleUrl = payload.get("particleUrl");
        if (animationUrl == null) {
            animationUrl = payload.get("lottie");
        }
        if (particleUrl == null) {
            particleUrl = payload.get("particle");
        }

        if (animationUrl instanceof String && particleUrl instanceof String) {
            return new ResourceUrls((String) animationUrl, (String) particleUrl);
        }
        return null;
    }

    /**
     * Null URLs are refused, but an empty string is accepted and clears that slot. The animation
     * slot is updated before the particle slot.
     */
    boolean updateUrls(String animationUrl, String particleUrl) {
        if (released || animationUrl == null || particleUrl == null) {
            return false;
        }

        updateSlot(animationSlot, false, animationUrl);
        updateSlot(particleSlot, true, particleUrl);
        return true;
    }

    /**
     * A consumed token stays in slot.pending, so isCurrent still recognises it, but a second call
     * returns null.
     */
    LoadToken takePending(boolean particle) {
        Slot slot = slotFor(particle);
        LoadToken token = slot.pending;
        if (released || token == null || token.consumed) {
            return null;
        }
        token.consumed = true;
        return token;
    }

    /**
     * Fails once a newer updateSlot replaced the pending token, or once commit, cancelLoad or
     * reset cleared it.
     */
    boolean isCurrent(LoadToken token) {
        if (released || token == null) {
            return false;
        }
        Slot slot = slotFor(token.particle);
        return slot.pending == token && slot.version == token.version;
    }

    /**
     * Clearing pending lets a later update to the same URL return early through the loadedUrl
     * check in updateSlot.
     */
    boolean commit(LoadToken token) {
        if (!isCurrent(token)) {
            return false;
        }
        Slot slot = slotFor(token.particle);
        slot.pending = null;
        slot.loadedUrl = token.url;
        slot.loaded = true;
        return true;
    }

    void cancelLoad(LoadToken token) {
        if (!isCurrent(token)) {
            return;
        }
        slotFor(token.particle).pending = null;
    }

    String getUrl(boolean particle) {
        return slotFor(particle).requestedUrl;
    }

    boolean isReady() {
        return !released && ready && animationEnabled && particleEnabled && !paused && !stopped
                && !hidden && !locked;
    }

    /**
     * Unlike isReady, ignores the pause, stop, hide, lock and enable flags.
     */
    boolean isActive() {
        return !released && ready;
    }

    /**
     * Reports false whenever isReady is false, even if the slot has finished loading.
     */
    boolean isLoaded(boolean particle) {
        return isReady() && slotFor(particle).loaded;
    }

    /**
     * Not gated by released, and reset also sets paused while resume is refused after release, so
     * a released manager stays paused.
     */
    void pause() {
        paused = true;
    }

    void resume() {
        if (!released) {
            paused = false;
        }
    }

    void setStopped(boolean value) {
        if (!released) {
            stopped = value;
        }
    }

    void setHidden(boolean value) {
        if (!released) {
            hidden = value;
        }
    }

    void setLocked(boolean value) {
        if (!released) {
            locked = value;
        }
    }

    void setAnimationEnabled(boolean enabled) {
        if (!released) {
            animationEnabled = enabled;
        }
    }

    void setParticleEnabled(boolean enabled) {
        if (!released) {
            particleEnabled = enabled;
        }
    }

    void setReady() {
        if (!released) {
            ready = true;
        }
    }

    void clearReady() {
        ready = false;
    }

    /**
     * Bumping both versions makes every outstanding token fail isCurrent. requestedUrl is left in
     * place, so getUrl still returns the last request.
     */
    void reset() {
        released = true;
        ready = false;
        paused = true;
        animationSlot.version++;
        particleSlot.version++;
        animationSlot.pending = null;
        particleSlot.pending = null;
        animationSlot.loaded = false;
        particleSlot.loaded = false;
        animationSlot.loadedUrl = null;
        particleSlot.loadedUrl = null;
    }

    // An empty url clears the slot; a new url issues a fresh load token unless it is already pending or loaded.
    private void updateSlot(Slot slot, boolean particle, String url) {
        if (url.isEmpty()) {
            // The version is bumped only if the slot held something; repeated empty updates leave
            // it unchanged.
            boolean wasAbsent = Objects.equals(slot.requestedUrl, "")
                    && slot.pending == null && !slot.loaded;
            if (!wasAbsent) {
                slot.version++;
            }
            slot.requestedUrl = "";
            slot.pending = null;
            slot.loadedUrl = null;
            slot.loaded = false;
            return;
        }

        // requestedUrl is recorded even when no new token is issued below.
        slot.requestedUrl = url;
        if (slot.pending != null && url.equals(slot.pending.url)) {
            return;
        }
        if (slot.pending == null && url.equals(slot.loadedUrl)) {
            return;
        }

        // The pre-increment gives the token and the slot the same version. For example, a slot at
        // version 3 becomes 4 and so does the token. Any earlier pending token, even one already
        // consumed, is replaced and can no longer commit.
        slot.pending = new LoadToken(particle, url, ++slot.version);
    }

    private Slot slotFor(boolean particle) {
        return particle ? particleSlot : animationSlot;
    }
}
