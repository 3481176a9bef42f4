/*
 * Assembles an audio filter graph as an ordered list of nodes and renders it as one text
 * description in the libavfilter graph syntax. addNode numbers nodes by insertion order, and
 * connect records each edge on both of its endpoints. The typed add methods only fill in a node's
 * fields before delegating to addNode. getString walks the nodes in that order and writes, for
 * each one, its input pad labels, filter name, optional instance suffix, the key=value pairs from
 * getArguments, and its output pad labels. Every connected node must also be added, because the
 * pad labels use the index that addNode assigns.
 */
package com.taobao.taopai.media.ff.lavfi;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class AVFilterGraphBuilder {

    /**
     * Insertion order is both the order getString writes nodes in and the source of each node's
     * index.
     */
    private final ArrayList<NodeCreateInfo> nodeList = new ArrayList<>();

    /**
     * When set, each filter name gets an @ suffix made of the node's id, or of its index when the
     * id is null.
     */
    private boolean appendSuffix;

    static {
        ReportUtil.addClassCallTime(2134224515);
    }

    public <T extends NodeCreateInfo> T addNode(T info) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177098")){
        return (T) ipChange.ipc$dispatch("177098",new Object[]{this, info});
      }
        // The index is the list size before the add, so indices run 0, 1, 2 and so on; adding the
        // same object twice leaves it listed twice with the later index.
        info.index = nodeList.size();
        nodeList.add(info);
        return info;
    }

    public void connect(NodeCreateInfo from, NodeCreateInfo to) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177105")){
        ipChange.ipc$dispatch("177105",new Object[]{this, from, to});
        return;
      }
        // Both ends are updated, so the source prints the edge as an output pad and the target
        // prints it as an input pad with the same label.
        from.addOut(to);
        to.addIn(from);
    }

    public void setAppendSuffix(boolean appendSuffix) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177133")){
        ipChange.ipc$dispatch("177133",new Object[]{this, appendSuffix});
        return;
      }
        this.appendSuffix = appendSuffix;
    }

    /**
     * Builds the filter graph description, linking nodes with pads named [P{from}_{to}].
     */
    public String getString() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177113")){
        return (String) ipChange.ipc$dispatch("177113",new Object[]{this});
      }
        // Starts as null so that the comma goes only between nodes and never before the first one.
        StringBuilder stringBuilder = null;
        for (NodeCreateInfo info : nodeList) {
            if (null == stringBuilder) {
                stringBuilder = new StringBuilder();
            } else {
                stringBuilder.append(",");
            }
            for (NodeCreateInfo inTo : info.inList) {
                // An input label puts the upstream index first to match what that node emits: an
                // edge from node 0 to node 2 appears as [P0_2] after node 0 and again before node
                // 2, which links the two pads.
                stringBuilder.append("[P" + inTo.index + "_" + info.index + "]");
            }
            stringBuilder.append(info.name);
            if (appendSuffix) {
                stringBuilder.append("@");
                if (null != info.id) {
                    stringBuilder.append(info.id);
                } else {
                    stringBuilder.append(info.index);
                }
            }
            stringBuilder.append("=");
            Object array[] = info.getArguments();
            if (null != array) {
                // getArguments returns a flat array of alternating keys and values, so the loop
                // steps by 2, with the key at i and the value at i+1.
                for (int i = 0; i < array.length; i += 2) {
                    String key = (String) array[i];
                    Object value = array[i + 1];
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    // An array value is written element by element, each followed by a space; for
                    // example, int[]{44100, 48000} becomes "44100 48000 ".
                    if (value.getClass().isArray()) {
                        int count = Array.getLength(value);
                        for (int k = 0; k < count; ++k) {
                            stringBuilder.append(Array.get(value, k));
                            stringBuilder.append(" ");
                        }
                    } else {
                        stringBuilder.append(value);
                    }
                    // Each pair ends with a colon, so rate 44100 and 2 channels render as
                    // sample_rate=44100:channels=2:.
                    stringBuilder.append(":");
                }
            }
            for (NodeCreateInfo outTo : info.outList) {
                stringBuilder.append("[P" + info.index + "_" + outTo.index + "]");
            }
        }
        return stringBuilder.toString();
    }

    public AudioBufferSource addAudioSource(int sampleRate, int isampleFormat, long ichannelLayout, int channelCount) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177042")){
        return (AudioBufferSource) ipChange
            .ipc$dispatch("177042",new Object[]{this, sampleRate, isampleFormat, ichannelLayout, channelCount});
      }
        // The integer format and layout go into the fields with the i prefix, which
        // AudioBufferSource emits in preference to its string fields.
        AudioBufferSource audioFilter = new AudioBufferSource();
        audioFilter.sampleRate = sampleRate;
        audioFilter.isampleFormat = isampleFormat;
        audioFilter.ichannelLayout = ichannelLayout;
        audioFilter.channelCount = channelCount;
        return addNode(audioFilter);
    }

    public AudioBufferSource addAudioSource(MediaFormat format) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177070")){
        return (AudioBufferSource) ipChange.ipc$dispatch("177070",new Object[]{this, format});
      }
        int sampleEncoding = MediaFormatSupport.getAudioSampleEncoding(format);
        MediaFormatSupport.getAudioChannelMask(format);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // The Android sample encoding is mapped to an integer sample format and the channel count
        // to a default channel layout, then the numeric overload builds the node.
        return addAudioSource(sampleRate, AVSupport.fromAndroidSampleFormat(sampleEncoding), AVSupport.getDefaultChannelLayout(channelCount), channelCount);
    }

    public AudioOutputFormat addAudioOutputFormat(int isampleRate, int isampleFormat, long ichannelLayout) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177002")){
        return (AudioOutputFormat) ipChange
            .ipc$dispatch("177002",new Object[]{this, isampleRate, isampleFormat, ichannelLayout});
      }
        AudioOutputFormat audioFormat = new AudioOutputFormat();
        // A rate of 0, a format of -1 and a layout of 0 mean no constraint: the matching list
        // stays null and AudioOutputFormat leaves that option out.
        if (0 != isampleRate) {
            audioFormat.sampleRateList = new int[]{isampleRate};
        }
        if (-1 != isampleFormat) {
            audioFormat.isampleFormatList = new int[]{isampleFormat};
        }
        if (0L != ichannelLayout) {
            audioFormat.ichannelLayoutList = new long[]{ichannelLayout};
        }
        return addNode(audioFormat);
    }

    public AudioBufferSink addAudioSink() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177029")){
        return (AudioBufferSink) ipChange.ipc$dispatch("177029",new Object[]{this});
      }
        return addNode(new AudioBufferSink());
    }

    public AudioMix addAudioMix(@Nullable String duration) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176986")){
        return (AudioMix) ipChange.ipc$dispatch("176986",new Object[]{this, duration});
      }
        AudioMix audioMix = new AudioMix();
        // A null duration leaves the duration option out of the amix arguments.
        audioMix.duration = duration;
        return addNode(audioMix);
    }

    public AudioVolume addAudioVolume(float volume) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"177075")){
        return (AudioVolume) ipChange.ipc$dispatch("177075",new Object[]{this, volume});
      }
        AudioVolume audioVolume = new AudioVolume();
        audioVolume.setVolume(volume);
        return addNode(audioVolume);
    }

    public AudioNullSource addAudioNullSource(int sampleRate, int channelLayout) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176993")){
        return (AudioNullSource) ipChange
            .ipc$dispatch("176993",new Object[]{this, sampleRate, channelLayout});
      }
        // Fields left at 0 are omitted from the anullsrc arguments.
        AudioNullSource audioNullSource = new AudioNullSource();
        audioNullSource.sampleRate = sampleRate;
        audioNullSource.channelLayout = channelLayout;
        return addNode(audioNullSource);
    }

  private static transient IpChange $ipChange;
}
