/*
 * Wraps the RenderScript script named "rotate", built from 32-bit and 64-bit bitcode, and gives
 * Java access to its three globals and four image kernels. The setters write a value into the
 * script with setVar and keep a Java-side copy that the getters return, so a getter never reads
 * back from the script. Each forEach method checks that input and output both hold U8_4-compatible
 * elements and have identical shapes before it launches the kernel at a fixed slot. Each public
 * method first asks the $ipChange hook whether it handles the method's key, and if so hands off
 * the whole call.
 */
package com.taobao.camera.rsscript;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScriptC_rotate extends ScriptC {
    /**
     * Kernel slot numbers run from 1 to 4 and are assigned in the static block; the forEach and
     * createKernelID calls below pass the same numbers as literals rather than reading these
     * fields.
     */
    private static final int mExportForEachIdx_rotate_90_anticlockwise;
    private static final int mExportForEachIdx_rotate_90_anticlockwise_and_mirror;
    private static final int mExportForEachIdx_rotate_90_clockwise;
    private static final int mExportForEachIdx_rotate_90_clockwise_and_mirror;
    /**
     * Global variable slots are 0 for the image, 1 for width and 2 for height, matching the
     * literals passed to setVar and createFieldID.
     */
    private static final int mExportVarIdx_inHeight;
    private static final int mExportVarIdx_inImage;
    private static final int mExportVarIdx_inWidth;
    private static final String resourceName = "rotate";
    /**
     * A static hook checked at the top of every public method; when AndroidInstantRuntime.support
     * accepts it for the method's key, the arguments are packed into an Object[] with this first,
     * and ipc$dispatch's result is returned in place of the local body.
     */
    private static transient IpChange $ipChange;
    private FieldPacker fieldPackerAllocation;
    private FieldPacker fieldPackerI32;
    private Element elementAllocation;
    private Element elementI32;
    /**
     * Four unsigned 8-bit channels per cell; every kernel requires both of its allocations to be
     * compatible with this element.
     */
    private Element elementU8_4;
    /**
     * Cached copy of the last value given to set_inHeight; it stays 0 until a setter runs, even if
     * the script holds something else.
     */
    private int mExportVar_inHeight;
    private Allocation mExportVar_inImage;
    private int mExportVar_inWidth;

    public ScriptC_rotate(RenderScript rs) {
        // The element objects belong to the RenderScript context rs, so they are created here per
        // instance rather than shared statically.
        super(rs, resourceName, rotateBitCode.getBitCode32(), rotateBitCode.getBitCode64());
        this.elementAllocation = Element.ALLOCATION(rs);
        this.elementI32 = Element.I32(rs);
        this.elementU8_4 = Element.U8_4(rs);
    }

    static {
        mExportVarIdx_inImage = 0;
        mExportVarIdx_inWidth = 1;
        mExportVarIdx_inHeight = 2;
        mExportForEachIdx_rotate_90_anticlockwise_and_mirror = 1;
        mExportForEachIdx_rotate_90_clockwise_and_mirror = 2;
        mExportForEachIdx_rotate_90_anticlockwise = 3;
        mExportForEachIdx_rotate_90_clockwise = 4;
    }

    /**
     * Synchronized so that the push to the script and the cache update finish together relative to
     * other synchronized setters on this instance.
     */
    public synchronized void set_inImage(Allocation v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182701")) {
            ipChange.ipc$dispatch("182701", new Object[]{this, v});
            return;
        }
        // The script is updated before the cache, so if setVar throws, get_inImage still returns
        // the previous allocation.
        setVar(0, v);
        this.mExportVar_inImage = v;
    }

    public Allocation get_inImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182694")) {
            return (Allocation) ipChange.ipc$dispatch("182694", new Object[]{this});
        }
        return this.mExportVar_inImage;
    }

    /**
     * Returns a FieldID for slot 0, which lets the image global be used as a connection point in a
     * ScriptGroup.
     */
    public Script.FieldID getFieldID_inImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182676")) {
            return (Script.FieldID) ipChange.ipc$dispatch("182676", new Object[]{this});
        }
        return createFieldID(0, null);
    }

    public synchronized void set_inWidth(int v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182704")) {
            ipChange.ipc$dispatch("182704", new Object[]{this, Integer.valueOf(v)});
            return;
        }
        // Writes slot 1; an int is passed directly, so no FieldPacker is involved.
        setVar(1, v);
        this.mExportVar_inWidth = v;
    }

    public int get_inWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182697")) {
            // The dispatch result comes back as an Object and is unboxed to an int here, so the
            // hook must return an Integer.
            return ((Integer) ipChange.ipc$dispatch("182697", new Object[]{this})).intValue();
        }
        return this.mExportVar_inWidth;
    }

    public Script.FieldID getFieldID_inWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182679")) {
            return (Script.FieldID) ipChange.ipc$dispatch("182679", new Object[]{this});
        }
        return createFieldID(1, null);
    }

    /**
     * Same pattern as the other setters, using slot 2 for the height.
     */
    public synchronized void set_inHeight(int v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182700")) {
            ipChange.ipc$dispatch("182700", new Object[]{this, Integer.valueOf(v)});
            return;
        }
        setVar(2, v);
        this.mExportVar_inHeight = v;
    }

    public int get_inHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182689")) {
            return ((Integer) ipChange.ipc$dispatch("182689", new Object[]{this})).intValue();
        }
        return this.mExportVar_inHeight;
    }

    /**
     * FieldID for slot 2, for ScriptGroup wiring of the height global.
     */
    public Script.FieldID getFieldID_inHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182670")) {
            return (Script.FieldID) ipChange.ipc$dispatch("182670", new Object[]{this});
        }
        return createFieldID(2, null);
    }

    /**
     * KernelID for slot 1, for adding this kernel to a ScriptGroup instead of launching it
     * directly.
     */
    public Script.KernelID getKernelID_rotate_90_anticlockwise_and_mirror() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182683")) {
            return (Script.KernelID) ipChange.ipc$dispatch("182683", new Object[]{this});
        }
        // The second argument is the kernel signature passed through unchanged; all four kernels
        // use the same value.
        return createKernelID(1, 59, null, null);
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation ain, Allocation aout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182627")) {
            ipChange.ipc$dispatch("182627", new Object[]{this, ain, aout});
            return;
        }
        // A null LaunchOptions passes no launch restrictions to forEach.
        forEach_rotate_90_anticlockwise_and_mirror(ain, aout, null);
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182634")) {
            ipChange.ipc$dispatch("182634", new Object[]{this, ain, aout, sc});
        } else if (!ain.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.getType();
            Type t1 = aout.getType();
            // All six shape properties must match exactly. For example, a 640 by 480 input needs a
            // 640 by 480 output; a 480 by 640 output fails on getX (640 vs 480) and throws, even
            // though the kernel's name says it rotates.
            if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            // Launches slot 1 with no user data; sc goes through as given and may be null.
            forEach(1, ain, aout, null, sc);
        }
    }

    /**
     * KernelID for slot 2, used for ScriptGroup composition.
     */
    public Script.KernelID getKernelID_rotate_90_clockwise_and_mirror() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182687")) {
            return (Script.KernelID) ipChange.ipc$dispatch("182687", new Object[]{this});
        }
        return createKernelID(2, 59, null, null);
    }

    public void forEach_rotate_90_clockwise_and_mirror(Allocation ain, Allocation aout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182658")) {
            ipChange.ipc$dispatch("182658", new Object[]{this, ain, aout});
            return;
        }
        // Forwards to the three-argument version, which does all the checking.
        forEach_rotate_90_clockwise_and_mirror(ain, aout, null);
    }

    /**
     * Same validation as the anticlockwise-and-mirror launcher; only the slot number differs.
     */
    public void forEach_rotate_90_clockwise_and_mirror(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182663")) {
            ipChange.ipc$dispatch("182663", new Object[]{this, ain, aout, sc});
        } else if (!ain.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.getType();
            Type t1 = aout.getType();
            if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            // Launches slot 2 once both type checks and the shape check have passed.
            forEach(2, ain, aout, null, sc);
        }
    }

    /**
     * KernelID for slot 3.
     */
    public Script.KernelID getKernelID_rotate_90_anticlockwise() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182682")) {
            return (Script.KernelID) ipChange.ipc$dispatch("182682", new Object[]{this});
        }
        return createKernelID(3, 59, null, null);
    }

    public void forEach_rotate_90_anticlockwise(Allocation ain, Allocation aout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182602")) {
            ipChange.ipc$dispatch("182602", new Object[]{this, ain, aout});
            return;
        }
        // Delegates with null launch options.
        forEach_rotate_90_anticlockwise(ain, aout, null);
    }

    /**
     * Validates elements and shape exactly as the other launchers do, then runs slot 3.
     */
    public void forEach_rotate_90_anticlockwise(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182611")) {
            ipChange.ipc$dispatch("182611", new Object[]{this, ain, aout, sc});
        } else if (!ain.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.getType();
            Type t1 = aout.getType();
            // Same rule as above: a rotated output shape with X and Y swapped is rejected here.
            if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            forEach(3, ain, aout, null, sc);
        }
    }

    /**
     * KernelID for slot 4, the last kernel slot defined.
     */
    public Script.KernelID getKernelID_rotate_90_clockwise() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182685")) {
            return (Script.KernelID) ipChange.ipc$dispatch("182685", new Object[]{this});
        }
        return createKernelID(4, 59, null, null);
    }

    public void forEach_rotate_90_clockwise(Allocation ain, Allocation aout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182646")) {
            ipChange.ipc$dispatch("182646", new Object[]{this, ain, aout});
            return;
        }
        // Delegates to the full launcher with null options.
        forEach_rotate_90_clockwise(ain, aout, null);
    }

    /**
     * The hook keys for the two-argument and three-argument overloads differ, so the hook can
     * handle one overload and not the other.
     */
    public void forEach_rotate_90_clockwise(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "182650")) {
            ipChange.ipc$dispatch("182650", new Object[]{this, ain, aout, sc});
        } else if (!ain.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.getType().getElement().isCompatible(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.getType();
            Type t1 = aout.getType();
            // Count, X, Y, Z, faces and mipmaps of ain must equal those of aout; otherwise an
            // RSRuntimeException is thrown and no kernel runs.
            if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            // Launches kernel slot 4 with no user data and the given launch options.
            forEach(4, ain, aout, null, sc);
        }
    }
}
