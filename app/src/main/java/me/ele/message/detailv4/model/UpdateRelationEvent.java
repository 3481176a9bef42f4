/*
 * Event pairing a message id with its RelationDetail, both passed to the constructor and exposed
 * as public fields.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

@Keep
public class UpdateRelationEvent {

	public String msgId;

	public RelationDetail mRelationDetail;

	public UpdateRelationEvent(String msgId, RelationDetail relationDetail){
		this.msgId = msgId;
		mRelationDetail = relationDetail;
	}

}
