/*
 * Maps each Java value type onto a small set of protected abstract encoder hooks, so a concrete
 * packer only has to supply the encoding for each kind of value. Each public write overload first
 * asks AndroidInstantRuntime whether $ipChange is supported. If it is, the overload forwards the
 * receiver and its arguments to ipc$dispatch and returns that result; otherwise it runs its own
 * body. Boxed, array, buffer, string and date overloads turn a null argument into writeNil before
 * reaching a hook. Every overload returns this, which allows chained calls such as
 * write(1).write("a").
 */
package com.selrovel.idl.msgpacklite.packer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public abstract class AbstractPacker implements Packer {
    /**
     * Static, so one value is shared by every instance; each method consults it before doing its
     * own work.
     */
    private static transient IpChange $ipChange;

    @Override
    public Packer write(boolean v) throws IOException {
    	// When support returns true, the dispatched call replaces the whole method, so none of the
    	// code below runs. The arguments array in each method carries this first, then the
    	// parameters in declaration order.
    	if (AndroidInstantRuntime.support($ipChange, "178340")) {
			return (Packer) $ipChange.ipc$dispatch("178340", new Object[]{this,v});
		}
        // Primitive overloads need no null check because a primitive cannot be null, so they go
        // straight to the matching hook.
        writeBoolean(v);
        return this;
    }

    @Override
    public Packer write(byte v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178355")) {
			return (Packer) $ipChange.ipc$dispatch("178355", new Object[]{this,v});
		}
        writeByte(v);
        return this;
    }

    @Override
    public Packer write(short v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178382")) {
			return (Packer) $ipChange.ipc$dispatch("178382", new Object[]{this,v});
		}
        writeShort(v);
        return this;
    }

    @Override
    public Packer write(int v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178396")) {
			return (Packer) $ipChange.ipc$dispatch("178396", new Object[]{this,v});
		}
        writeInt(v);
        return this;
    }

    @Override
    public Packer write(long v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178406")) {
			return (Packer) $ipChange.ipc$dispatch("178406", new Object[]{this,v});
		}
        writeLong(v);
        return this;
    }

    @Override
    public Packer write(float v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178422")) {
			return (Packer) $ipChange.ipc$dispatch("178422", new Object[]{this,v});
		}
        writeFloat(v);
        return this;
    }

    @Override
    public Packer write(double v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178435")) {
			return (Packer) $ipChange.ipc$dispatch("178435", new Object[]{this,v});
		}
        writeDouble(v);
        return this;
    }

    @Override
    public Packer write(Boolean v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178446")) {
			return (Packer) $ipChange.ipc$dispatch("178446", new Object[]{this,v});
		}
        // The null test must come before writeBoolean(v): passing v to a boolean parameter
        // auto-unboxes it, which throws NullPointerException for null. A null Boolean therefore
        // encodes as nil rather than false.
        if (v == null) {
            writeNil();
        } else {
            writeBoolean(v);
        }
        return this;
    }

    @Override
    public Packer write(Byte v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178463")) {
			return (Packer) $ipChange.ipc$dispatch("178463", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            writeByte(v);
        }
        return this;
    }

    @Override
    public Packer write(Short v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178477")) {
			return (Packer) $ipChange.ipc$dispatch("178477", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            writeShort(v);
        }
        return this;
    }

    @Override
    public Packer write(Integer v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178487")) {
			return (Packer) $ipChange.ipc$dispatch("178487", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            // Example: write((Integer) null) emits nil, while write(Integer.valueOf(7)) unboxes to
            // 7 and reaches the same writeInt hook as write(7).
            writeInt(v);
        }
        return this;
    }

    @Override
    public Packer write(Long v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178496")) {
			return (Packer) $ipChange.ipc$dispatch("178496", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            writeLong(v);
        }
        return this;
    }

    @Override
    public Packer write(BigInteger v)throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178502")) {
			return (Packer) $ipChange.ipc$dispatch("178502", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        }else{
            // BigInteger has no primitive counterpart, so it gets its own hook; which values it
            // can encode is left to the subclass.
            writeBigInteger(v);
        }
        return this;
    }

    @Override
    public Packer write(Float v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178509")) {
			return (Packer) $ipChange.ipc$dispatch("178509", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            writeFloat(v);
        }
        return this;
    }

    @Override
    public Packer write(Double v) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178517")) {
			return (Packer) $ipChange.ipc$dispatch("178517", new Object[]{this,v});
		}
        if (v == null) {
            writeNil();
        } else {
            writeDouble(v);
        }
        return this;
    }

    @Override
    public Packer write(byte[] bytes) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178524")) {
			return (Packer) $ipChange.ipc$dispatch("178524", new Object[]{this,bytes});
		}
        if (bytes == null) {
            writeNil();
        } else {
            // An empty array is not null, so it goes to writeByteArray as a zero-length value
            // rather than to nil.
            writeByteArray(bytes);
        }
        return this;
    }

    @Override
    public Packer write(byte[] bytes, int off, int len) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178531")) {
			return (Packer) $ipChange.ipc$dispatch("178531", new Object[]{this,bytes,off,len});
		}
        if (bytes == null) {
            writeNil();
        } else {
            // off and len are passed through without checks here, so bounds handling is up to the
            // subclass hook; a null array with any range still yields nil.
            writeByteArray(bytes, off, len);
        }
        return this;
    }

    @Override
    public Packer write(ByteBuffer bb) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178537")) {
			return (Packer) $ipChange.ipc$dispatch("178537", new Object[]{this,bb});
		}
        if (bb == null) {
            writeNil();
        } else {
            // The buffer is handed over as is; whether its position moves is decided by the
            // subclass's writeByteBuffer.
            writeByteBuffer(bb);
        }
        return this;
    }

    @Override
    public Packer write(String s) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178543")) {
			return (Packer) $ipChange.ipc$dispatch("178543", new Object[]{this,s});
		}
        if (s == null) {
            writeNil();
        } else {
            writeString(s);
        }
        return this;
    }

    @Override
    public Packer write(Date d) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178548")) {
			return (Packer) $ipChange.ipc$dispatch("178548", new Object[]{this,d});
		}
        if (d == null) {
            writeNil();
        } else {
            writeDate(d);
        }
        return this;
    }

    @Override
    public Packer writeArrayEnd() throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178553")) {
			return (Packer) $ipChange.ipc$dispatch("178553", new Object[]{this});
		}
        // Delegates to the boolean overload of writeArrayEnd with true, then returns this so the
        // call can be chained.
        writeArrayEnd(true);
        return this;
    }

    @Override
    public Packer writeMapEnd() throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178562")) {
			return (Packer) $ipChange.ipc$dispatch("178562", new Object[]{this});
		}
        // Same pattern as writeArrayEnd: calls the boolean overload with true and returns this.
        writeMapEnd(true);
        return this;
    }

    protected void writeByteArray(byte[] bytes) throws IOException {
    	if (AndroidInstantRuntime.support($ipChange, "178556")) {
			$ipChange.ipc$dispatch("178556", new Object[]{this,bytes});
			return;
		}
        // Expands to the full range: a 5-byte array becomes writeByteArray(bytes, 0, 5). bytes
        // must be non-null, since bytes.length is read before the hook runs; write(byte[]) ensures
        // this by sending null to writeNil first.
        writeByteArray(bytes, 0 ,bytes.length);
    }

    /**
     * The hooks below receive unboxed, non-null values from the public overloads; each subclass
     * picks the wire encoding for every kind.
     */
    protected abstract void writeBigInteger(BigInteger v) throws IOException;

    protected abstract void writeBoolean(boolean v) throws IOException;

    protected abstract void writeByte(byte v) throws IOException;

    protected abstract void writeShort(short v) throws IOException;

    protected abstract void writeInt(int v) throws IOException;

    protected abstract void writeLong(long v) throws IOException;

    protected abstract void writeFloat(float v) throws IOException;

    protected abstract void writeDouble(double v) throws IOException;

    /**
     * Receives both the whole-array case from writeByteArray(byte[]) and explicit ranges from
     * write(byte[], int, int). An implementation must therefore honour off and len rather than
     * read the whole array.
     */
    protected abstract void writeByteArray(byte[] bytes, int off, int len) throws IOException;

    protected abstract void writeString(String s) throws IOException;

    protected abstract void writeByteBuffer(ByteBuffer src) throws IOException;

    /**
     * Date values reach this hook only when non-null; their encoding is chosen by the subclass.
     */
    protected abstract void writeDate(Date v) throws IOException;

}
