// Stand-in for the IM library's conversation, as the conversation list reads it: the latest
// message's content and that message's expansion.
package io.rong.imlib.model;

import java.util.Map;

public class Conversation {
    private final MessageContent latestMessage;
    private final Map<String, String> latestExpansion;

    public Conversation(MessageContent latestMessage, Map<String, String> latestExpansion) {
        this.latestMessage = latestMessage;
        this.latestExpansion = latestExpansion;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public Map<String, String> getLatestExpansion() {
        return latestExpansion;
    }
}
