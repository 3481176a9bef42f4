/*
 * Adapts either a wukong text content or an AIM struct content to the EIM text-content interface.
 * Each constructor sets one backing field and leaves the other null. Both getters check the wukong
 * field first, then the struct field, and fall back to a default.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgStructContent;
import com.alibaba.dingpaas.aim.AIMMsgStructElement;
import com.alibaba.dingpaas.aim.AIMMsgStructElementType;
import com.alibaba.wukong.im.MessageContent;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.utils.CollectionUtils;

public class EIMStructContentImpl implements EIMMessageContent.EIMTextContent {

  private MessageContent.TextContent wkTextContent;

  private AIMMsgStructContent aimMsgStructContent;

  public EIMStructContentImpl(MessageContent.TextContent wkTextContent) {
    this.wkTextContent = wkTextContent;
  }

  public EIMStructContentImpl(AIMMsgStructContent aimMsgStructContent) {
    this.aimMsgStructContent = aimMsgStructContent;
  }

  @Override
  public EIMMessage.ContentType getType() {
    if (wkTextContent != null) {
      // The type is not fixed: the wukong content's numeric type is mapped through forNumber.
      return EIMMessage.ContentType.forNumber(wkTextContent.type());
    }
    if (aimMsgStructContent != null) {
      return EIMMessage.ContentType.STRUCT;
    }
    // Reached only when the constructor was given null.
    return EIMMessage.ContentType.UNDEF;
  }

  @Override
  public String getContent() {
    String text = "";
    if (wkTextContent != null) {
      text = wkTextContent.text();
    } else if (aimMsgStructContent != null) {
      // A null or empty element list yields the empty string.
      if (CollectionUtils.isEmpty(aimMsgStructContent.elements)) {
        return text;
      }
      // the first text element carries the content
      for (AIMMsgStructElement aimMsgStructElement : aimMsgStructContent.elements) {
        // Non-text elements and text elements without content are skipped. If none match, the loop
        // ends and the empty string is returned.
        if (aimMsgStructElement.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT
            && aimMsgStructElement.textContent != null) {
          return aimMsgStructElement.textContent.text;
        }
      }
    }
    return text;
  }
}
