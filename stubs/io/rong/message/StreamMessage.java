// Stand-in for the IM library's stream message: content that arrives in pieces. type is
// "markdown", "text" or "html"; content is what has arrived so far; sync tells that all of it has
// arrived here. ReferMsg is the message it quotes, if any.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class StreamMessage extends MessageContent {
    private final String type;
    private final String content;
    private final boolean sync;
    private final ReferMsg referMsg;

    public StreamMessage(String type, String content, boolean sync, ReferMsg referMsg) {
        this.type = type;
        this.content = content;
        this.sync = sync;
        this.referMsg = referMsg;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isSync() {
        return sync;
    }

    public ReferMsg getReferMsg() {
        return referMsg;
    }

    /** The quoted message: its sender and its text, image or file (null where it has none). */
    public static class ReferMsg {
        private final String senderName;
        private final String content;
        private final String imageUri;
        private final String fileName;

        public ReferMsg(String senderName, String content, String imageUri, String fileName) {
            this.senderName = senderName;
            this.content = content;
            this.imageUri = imageUri;
            this.fileName = fileName;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getContent() {
            return content;
        }

        public String getImageUri() {
            return imageUri;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
