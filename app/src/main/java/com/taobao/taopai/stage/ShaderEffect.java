/*
 * Base for shader effects that one ShaderEffectElement owns at a time: the owner attaches the
 * effect, asks it to create a native instance through doCreate, and detaches it later, while
 * invalidate reports changes to the current owner.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

abstract public class ShaderEffect {
    private ShaderEffectElement owner;

    static {
        ReportUtil.addClassCallTime(-1442451571);
    }

    protected ShaderEffectElement getOwner() {
        return owner;
    }

    protected final void onAttach(final ShaderEffectElement owner) {
        if (null != this.owner) {
            // Any existing owner is rejected, even the one being attached again, so attach and
            // detach must alternate.
            throw new IllegalStateException("already owned by "+this.owner);
        }
        this.owner = owner;
    }

    protected final long newInstance(ShaderEffectElement owner) throws Exception {
        // Compared by identity, so only the element that attached this effect may create instances
        // from it.
        if (this.owner != owner) {
            throw new IllegalArgumentException("not owned by "+owner);
        }
        return doCreate();
    }

    /**
     * Returns the native handle for the element; a thrown exception is caught and logged by
     * ShaderEffectElement.setEffect.
     */
    protected abstract long doCreate() throws Exception;

    protected final void onDetach(final ShaderEffectElement owner) {
        if (this.owner != owner) {
            throw new IllegalArgumentException("not owned by "+owner);
        }
        this.owner = null;
    }

    protected final void invalidate() {
        if (null != owner) {
            owner.onShaderEffectChanged(this);
        }
        // else we can safely supress this call.
    }
}
