/*
 * Repacks incoming audio samples into output buffers of whatever size the other side supplies.
 * Samples come in through writeSample and empty buffers through addSampleBuffer. Both are
 * dispatched to doInput and doOutput, which queue them and run doExchange to copy bytes from the
 * oldest input into the oldest output. Filled outputs are written to sourcePortLink, drained
 * inputs are released to sinkPortLink, and an upstream end-of-stream is carried into the last
 * packet.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AudioSampleExchange extends AbstractHandlerNode
		implements TypedWriterPort<MediaSample<ByteBuffer>>, UseBufferSourcePort<ByteBuffer> {
	private static final String TAG = "ByteBufferSampleXCHG";

	/**
	 * STATUS_BIT_EOS records that upstream ended, and STATUS_BIT_EOS_SIGNALED records that the
	 * flag has been attached or sent, which stops doCheckedEndOfStream from acting again.
	 */
	private static final int STATUS_BIT_EOS = 0x01;
	private static final int STATUS_BIT_EOS_SIGNALED = 0x02;

	private ArrayDeque<MediaSample<ByteBuffer>> inQueue = new ArrayDeque<>();
	private ArrayDeque<MediaSample<ByteBuffer>> outQueue = new ArrayDeque<>();

	private TypedWriterPort<MediaSample<ByteBuffer>> sourcePortLink;
	private IndexedSampleSourcePort sinkPortLink;

	private int status;

	/**
	 * Counts the sample frames already copied out of the head input, used to time-stamp the next
	 * output.
	 */
	private int packetSampleCount;
	private int sampleRate;
	private int sampleByteSize;

	public AudioSampleExchange(MediaNodeHost host, Looper handler) {
		super(host, handler);
	}

	void setSourcePortLink(TypedWriterPort<MediaSample<ByteBuffer>> port) {
		sourcePortLink = port;
	}

	@Override
	public void setSourcePortLink(int portIndex, ConsumerPort port) {
		if (portIndex != 0) {
			throw new IndexOutOfBoundsException();
		}
		setSourcePortLink((TypedWriterPort<MediaSample<ByteBuffer>>) port);
	}

	void setSinkPortLink(IndexedSampleSourcePort port) {
		sinkPortLink = port;
	}

	@Override
	public void setSinkPortLink(int portIndex, ProducerPort port) {
		if (portIndex != 0) {
			throw new IndexOutOfBoundsException();
		}
		setSinkPortLink((IndexedSampleSourcePort) port);
	}

	/**
	 * Must run before samples flow, because sampleRate and sampleByteSize are integer divisors and
	 * a zero value would throw ArithmeticException.
	 */
	public void configure(MediaFormat format) {
		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(format);
	}

	@Override
	protected int onBeforeStart() {
		// Returns -1 unless both links are connected, since the exchange writes to one and
		// releases to the other.
		if (null == sourcePortLink) {
			Log.fi(TAG, "Node(%d, %s): source port not connected", host.getID(), host.getName());
			return -1;
		}

		if (null == sinkPortLink) {
			Log.fi(TAG, "Node(%d, %s): sink port not connected", host.getID(), host.getName());
			return -1;
		}

		return 0;
	}

	@Override
	public boolean writeSample(MediaSample<ByteBuffer> data) {
		sendOrDispatchInput(0, 0, data);
		return true;
	}

	@Override
	public void addSampleBuffer(int portIndex, ByteBuffer item) {
		sendOrDispatchOutput(portIndex, 0, item);
	}

	@Override
	public void recycleSample(MediaSample<ByteBuffer> data) {

	}

	@Override
	protected void doSinkPortLinkEndOfStream(int endIndex) {
		status |= STATUS_BIT_EOS;
		doCheckedEndOfStream();
	}

	@Override
	protected void doInput(int in, int sub, Object item) {
		inQueue.addLast((MediaSample<ByteBuffer>) item);
		Log.fv(TAG, "Node(%d, %s): doInput in=%d", host.getID(), host.getName(), inQueue.size());
		doExchange();
	}

	@Override
	protected void doOutput(int port, int sub, Object item) {
		// Each buffer is wrapped with the port index as id and cleared, so filling starts at
		// position 0.
		MediaSample<ByteBuffer> sample = new MediaSample<>();
		sample.id = port;
		sample.buffer = (ByteBuffer) item;
		((Buffer) sample.buffer).clear();
		outQueue.addLast(sample);
		Log.fv(TAG, "Node(%d, %s): doOutput out=%d", host.getID(), host.getName(), outQueue.size());
		doExchange();
	}

	private long getPacketTimestampOffset() {
		// At 44,100 Hz with 4,410 frames consumed, the offset is 4,410 * 1,000,000 / 44,100 =
		// 100,000 microseconds.
		return this.packetSampleCount * 1000000L / this.sampleRate;
	}

	private void doExchange() {
		while (!inQueue.isEmpty() && !outQueue.isEmpty()) {
			doExchangeOnce();
		}

		doCheckedEndOfStream();
	}

	private void doExchangeOnce() {
		MediaSample<ByteBuffer> in = inQueue.peekFirst();
		MediaSample<ByteBuffer> out = outQueue.peekFirst();

		// Only an empty output gets timestamps, taken from the head input plus its consumed
		// frames. A partly filled output keeps the stamp of its first input.
		if (0 == out.buffer.position()) {
			out.pts = in.pts + getPacketTimestampOffset();
			out.dts = in.dts + getPacketTimestampOffset();
		}
		out.flags = in.flags;

		int inputSize = in.buffer.remaining();
		int outSize = out.buffer.remaining();

		// When the input is smaller than the free space, all of it is copied, it is released and
		// the counter restarts. The output stays queued unless the input carried end-of-stream, in
		// which case it is sent partly filled.
		if (inputSize < outSize) {
			out.buffer.put(in.buffer);
			Log.fv(TAG, "Node(%d, %s): partial packet size=%d flags=%d pts=%d ", host.getID(), host.getName(), inputSize,
					out.flags, out.pts);

			out = (out.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? out : null;
			inQueue.removeFirst();
			packetSampleCount = 0;
		} else {
			// The limit is narrowed so put copies exactly outSize bytes and is then restored,
			// which keeps the rest of the input readable.
			int oldLimit = in.buffer.limit();
			((Buffer) in.buffer).limit(in.buffer.position() + outSize);
			out.buffer.put(in.buffer);
			((Buffer) in.buffer).limit(oldLimit);

			((Buffer) out.buffer).rewind();
			Log.fv(TAG, "Node(%d, %s): send packet size=%d flags=%d pts=%d ", host.getID(), host.getName(), outSize,
					out.flags, out.pts);

			outQueue.removeFirst();

			// Leftover input stays at the head unreleased, and e.g. 4,096 bytes at 4 bytes per
			// frame adds 1,024 frames. With equal sizes both samples are consumed.
			if (inputSize > outSize) {
				this.packetSampleCount += outSize / this.sampleByteSize;

				in = null;
			} else {
				inQueue.removeFirst();
			}
		}

		if (null != in) {
			Log.fv(TAG, "Node(%d, %s): releasing one in sample", host.getID(), host.getName());
			sinkPortLink.releaseSample(in.id, Long.MAX_VALUE);
		}

		if (null != out) {
			Log.fv(TAG, "Node(%d, %s): releasing one out sample", host.getID(), host.getName());
			if ((out.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				// note in.pts of the last sample does not have the same
				// semantic
				// to out.pts of the last packet!
				status |= STATUS_BIT_EOS_SIGNALED;
			}
			sourcePortLink.writeSample(out);
		}
	}

	private void doCheckedEndOfStream() {
		// Acts only between the upstream end and its signalling, and is retried after every later
		// input or output.
		if ((status & STATUS_BIT_EOS) == 0) {
			return;
		}
		if ((status & STATUS_BIT_EOS_SIGNALED) != 0) {
			return;
		}

		// With input queued, the flag goes on the last input and reaches the final packet through
		// out.flags = in.flags. With only free buffers, an empty rewound buffer carries the flag
		// alone. With neither, it waits for the next arrival.
		if (!inQueue.isEmpty()) {
			MediaSample<ByteBuffer> in = inQueue.getLast();
			in.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
			status |= STATUS_BIT_EOS_SIGNALED;
		} else if (!outQueue.isEmpty()) {
			MediaSample<ByteBuffer> out = outQueue.removeFirst();
			((Buffer) out.buffer).rewind();
			out.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
			sourcePortLink.writeSample(out);
			status |= STATUS_BIT_EOS_SIGNALED;
		}
	}

	@Override
	public TypedWriterPort<MediaSample<ByteBuffer>> getSinkPort(int portIndex) {
		if (portIndex == 0) {
			return this;
		} else {
			return null;
		}
	}

	@Override
	public UseBufferSourcePort<ByteBuffer> getSourcePort(int portIndex) {
		if (portIndex == 0) {
			return this;
		} else {
			return null;
		}
	}
}
