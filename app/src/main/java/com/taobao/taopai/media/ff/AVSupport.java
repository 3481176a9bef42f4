/*
 * Static helpers translate integer codec, sample-format and channel-layout codes into strings and
 * Android MediaFormat objects. Each scalar converter maps a few known codes and falls back to
 * null, an empty string, 0, 1 or -1, and the array overloads call the scalar ones element by
 * element. The two MediaFormat builders read size, pixel format, codec ID and extradata from a
 * VideoEncoderContext. Every public method first asks AndroidInstantRuntime whether a patch is
 * registered for its id; if one is, it returns the patch's result and skips its own body.
 */
package com.taobao.taopai.media.ff;

import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

/**
 * Ffmpeg 统一接口
 */
public class AVSupport{
  // hot-patch dispatch hook, assigned by the runtime
  private static transient IpChange $ipChange;

  static{
    ReportUtil.addClassCallTime(1723199932);
  }

  /**
   * Only three codes have a MIME type: 86018 gives AAC audio, 28 gives AVC video and 174 gives
   * HEVC video. Any other code returns null, and createOutputFormat hands that null straight to
   * MediaFormat.createVideoFormat.
   */
  public static String toCodecMIME(int ffmpegCodecID){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176940")){
      return (String)change.ipc$dispatch("176940",new Object[]{ffmpegCodecID});
    }
    String mime;
    switch(ffmpegCodecID){
    case 86018:
      mime= MediaFormat.MIMETYPE_AUDIO_AAC;
      break;
    case 28:
      mime=MediaFormat.MIMETYPE_VIDEO_AVC;
      break;
    case 174:
      mime=MediaFormat.MIMETYPE_VIDEO_HEVC;
      break;
    default:
      mime=null;
      break;
    }
    return mime;
  }

  /**
   * Only code 1 has a name, "s16". Every other code yields an empty string rather than null, so
   * the result is never null.
   */
  public static String toSampleFormatName(int sampleFormat){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176959")){
      return (String)change.ipc$dispatch("176959",new Object[]{sampleFormat});
    }
    String name;
    switch(sampleFormat){
    case 1:
      name="s16";
      break;
    default:
      name="";
      break;
    }
    return name;
  }

  /**
   * Layout 3 is named "stereo" and 4 is named "mono", which are the values getDefaultChannelLayout
   * returns for 2 and 1 channels. Any other value gives an empty string, including the 0 that
   * method returns for other counts.
   */
  public static String toChannelLayoutName(long channelLayout){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176924")){
      return (String)change.ipc$dispatch("176924",new Object[]{channelLayout});
    }
    String name;
    if(3==channelLayout){
      name="stereo";
    }else if(4==channelLayout){
      name="mono";
    }else{
      name="";
    }
    return name;
  }

  /**
   * Builds an array of the same length by calling the scalar overload for each element, so unknown
   * codes become empty strings. An empty input gives an empty array, and a null input throws
   * NullPointerException at length.
   */
  public static String[] toSampleFormatName(int[]sampleFormatArray){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176998")){
      return (String[])change.ipc$dispatch("176998",new Object[]{sampleFormatArray});
    }
    String[] names=new String[sampleFormatArray.length];
    for(int i=0;i<sampleFormatArray.length;++i){
      names[i]=toSampleFormatName(sampleFormatArray[i]);
    }
    return names;
  }

  /**
   * Uses the same per-element scheme, so {3, 4, 5} becomes {"stereo", "mono", ""}.
   */
  public static String[] toChannelLayoutName(long[]channelLayoutArray){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176930")){
      return (String[])change.ipc$dispatch("176930",new Object[]{channelLayoutArray});
    }
    String[] names=new String[channelLayoutArray.length];
    for(int i=0;i<channelLayoutArray.length;++i){
      names[i]=toChannelLayoutName(channelLayoutArray[i]);
    }
    return names;
  }

  /**
   * Maps encoding 3 to 0 and 4 to 3, and everything else falls to 1, so this method never signals
   * an unknown encoding. getSampleFormatFromAndroid differs only in that fallback: encoding 7
   * gives 1 here and -1 there, while 2 gives 1 in both.
   */
  public static int fromAndroidSampleFormat(int encoding){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176880")){
      return (Integer)change.ipc$dispatch("176880",new Object[]{encoding});
    }
    int sampleFormat;
    switch(encoding){
    case 3:
      sampleFormat=0;
      break;
    case 4:
      sampleFormat=3;
      break;
    default:
      sampleFormat=1;
      break;
    }
    return sampleFormat;
  }

  /**
   * Describes the raw frames fed to the encoder. The color-format key is 35 only when the
   * context's pixel format is 25, and 0 otherwise. The unmapped pixel format is carried alongside
   * under the ff-pixel-format key.
   */
  public static MediaFormat createInputFormat(VideoEncoderContext videoEncoderContext){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176860")){
      return (MediaFormat)change.ipc$dispatch("176860",new Object[]{videoEncoderContext});
    }
    MediaFormat mediaFormat=MediaFormat.createVideoFormat("video/raw",videoEncoderContext.getWidth(),videoEncoderContext.getHeight());
    int pixelFormat=videoEncoderContext.getPixelFormat();
    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,pixelFormat==25?35:0);
    mediaFormat.setInteger("ff-pixel-format",pixelFormat);
    return mediaFormat;
  }

  public static MediaFormat createOutputFormat(VideoEncoderContext videoEncoderContext){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176871")){
      return (MediaFormat)change.ipc$dispatch("176871",new Object[]{videoEncoderContext});
    }
    int videoWidth=videoEncoderContext.getWidth();
    int videoHeight=videoEncoderContext.getHeight();
    int codecID=videoEncoderContext.getCodecID();
    MediaFormat mediaFormat=MediaFormat.createVideoFormat(toCodecMIME(codecID),videoWidth,videoHeight);
    ByteBuffer extradata=videoEncoderContext.getExtraData();
    // Only codec 28 gets codec-specific data. csd-0 is the whole extradata buffer, and csd-1 is a
    // slice starting at its position with limit 0, so csd-1 has zero length and shares memory with
    // csd-0. This branch needs the context to report non-zero extradata, because getExtraData
    // returns null when the size is 0.
    if(28==codecID){
      mediaFormat.setByteBuffer("csd-0",extradata);
      ByteBuffer sps=extradata.slice();
      sps.limit(0);
      mediaFormat.setByteBuffer("csd-1",sps);
    }
    return mediaFormat;
  }

  /**
   * Reverses toChannelLayoutName for the two counts it knows: 1 channel gives 4 ("mono") and 2
   * give 3 ("stereo"). Zero, negative or higher counts give 0, which has no name.
   */
  public static long getDefaultChannelLayout(int channelCount){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176899")){
      return (Long)change.ipc$dispatch("176899",new Object[]{channelCount});
    }
    long channelLayout;
    switch(channelCount){
    case 1:
      channelLayout=4L;
      break;
    case 2:
      channelLayout=3L;
      break;
    default:
      channelLayout=0L;
      break;
    }
    return channelLayout;
  }

  /**
   * Maps 2 to 1, 3 to 0 and 4 to 3. Unlike fromAndroidSampleFormat, it returns -1 for any other
   * encoding, so an unsupported encoding can be told apart from a supported one.
   */
  public static int getSampleFormatFromAndroid(int encoding){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176913")){
      return (Integer)change.ipc$dispatch("176913",new Object[]{encoding});
    }
    int sampleFormat;
    switch(encoding){
    case 2:
      sampleFormat=1;
      break;
    case 3:
      sampleFormat=0;
      break;
    case 4:
      sampleFormat=3;
      break;
    default:
      sampleFormat=-1;
      break;
    }
    return sampleFormat;
  }
}
