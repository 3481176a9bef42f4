/*
 * Wraps one push message as a typed payload plus delivery metadata. Only type and content map to
 * JSON, under those keys. The id, taskProcessId and owning channel travel alongside and are
 * supplied through the package-private constructor and setChannel. reportStatus combines them into
 * a status update sent through PushManager, so the channel must be set before that call.
 */
package me.ele.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageEnvelope<T> {

    private static transient IpChange $ipChange;

  @SerializedName("type") String type;

  @SerializedName("content") T content;

  @Expose(serialize = false, deserialize = false) Long id;

  @Expose(serialize = false, deserialize = false) Long taskProcessId;

  /**
   * Set after construction by setChannel; left out of JSON written by GsonFactory's Gson because
   * its declared type is PushChannel.
   */
  @Expose(serialize = false, deserialize = false) PushChannel channel;

  static {
    ReportUtil.addClassCallTime(-847676582);
  }

  MessageEnvelope(Long id, Long taskProcessId, String type, T content) {
    this.id = id;
    this.taskProcessId = taskProcessId;
    this.type = type;
    this.content = content;
  }

  /**
   * Leaves id and taskProcessId null, so a status reported for such an envelope carries null
   * identifiers.
   */
  public MessageEnvelope(String type, T content) {
    this.type = type;
    this.content = content;
  }

  void setChannel(PushChannel channel) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63547")) {
      ipChange.ipc$dispatch("63547", new Object[]{this, channel});
      return ;
    }
    this.channel = channel;
  }

  public PushChannel getChannel () {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63534")) {
      return (PushChannel) ipChange.ipc$dispatch("63534", new Object[]{this});
    }
    return this.channel;
  }

  public T getContent() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63517")) {
      return (T) ipChange.ipc$dispatch("63517", new Object[]{this});
    }
    return content;
  }

  public Long getId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63528")) {
      return (Long) ipChange.ipc$dispatch("63528", new Object[]{this});
    }
    return id;
  }

  public Long getTaskProcessId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63541")) {
      return (Long) ipChange.ipc$dispatch("63541", new Object[]{this});
    }
    return taskProcessId;
  }

  public void reportStatus(MessageStatus status) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63557")) {
      ipChange.ipc$dispatch("63557", new Object[]{this, status});
      return ;
    }
    // Reads the priority from channel, so calling this before setChannel throws a
    // NullPointerException; id and taskProcessId are passed on as stored.
    PushManager.reportMessageStatus(this.id, this.taskProcessId, this.channel.getPriority(), status);
  }
}
