// Stand-in for the IM library's message: its content, its object name (the content's type name)
// and its expansion, the key/value map the server updates after sending.
package io.rong.imlib.model;

import java.util.Map;

public class Message {
    private final MessageContent content;
    private final String objectName;
    private Map<String, String> expansion;

    public Message(MessageContent content, String objectName) {
        this.content = content;
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return objectName;
    }

    public Map<String, String> getExpansion() {
        return expansion;
    }

    public void setExpansion(Map<String, String> expansion) {
        this.expansion = expansion;
    }
}
