/*
 * Gson target for a message response whose list sits under the JSON key "data"; getMessages
 * returns null when that key is absent.
 */
package se.syrenor.dto.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Model class holding a list of messages</p>
 */
public class MessageList {

    @SerializedName("data")
    List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return "MessageList{" +
                "messages=" + messages +
                '}';
    }
}
