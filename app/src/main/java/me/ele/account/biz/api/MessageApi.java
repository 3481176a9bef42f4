/*
 * Declares user-scoped message calls for unread count, paged listing, deletion and marking read,
 * each filling the {user_id} path placeholder from its userId argument. The two listing methods
 * use the same path; messagesWithCursor only adds cursor and last_timestamp to the page_index and
 * page_size query values.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.DeletePath;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;

import retrofit2.ab;

import me.ele.MessageCount;
import me.ele.account.biz.model.MessageList;

@ApiService
public interface MessageApi {

    /**
     * Names markRead's path parameter, so its value has to stay equal to the {user_id} placeholder
     * in that path.
     */
    String USER_ID = "user_id";

    @ApiPath("/keeper/users/{user_id}/messages/unread_count")
    ab<MessageCount> unreadCount(@PathParam("user_id") String userId);

    @ApiPath("/keeper/users/{user_id}/messages")
    ab<MessageList> messages(
            @PathParam("user_id") String userId,
            @QueryParam("page_index") int pageIndex,
            @QueryParam("page_size") int pageSize
    );

    @ApiPath("/keeper/users/{user_id}/messages")
    ab<MessageList> messagesWithCursor(
            @PathParam("user_id") String userId,
            @QueryParam("page_index") int pageIndex,
            @QueryParam("page_size") int pageSize,
            @QueryParam("cursor") String cursor,
            @QueryParam("last_timestamp") String lastTimestamp
    );

    @DeletePath("/keeper/users/{user_id}/messages/{msg_id}")
    ab<Void> deleteMessage(
            @PathParam("user_id") String userId,
            @PathParam("msg_id") String msgId
    );

    @POST("/keeper/users/{user_id}/messages/read")
    ab<Void> markRead(
            @PathParam(USER_ID) String userId,
            @Body ReadMessagesBody body
    );

    class ReadMessagesBody {

        /**
         * Set only by the constructor and sent under the key last_timestamp.
         */
        @SerializedName("last_timestamp")
        private String lastTimestamp;

        public ReadMessagesBody(String lastTimestamp) {
            this.lastTimestamp = lastTimestamp;
        }
    }
}
