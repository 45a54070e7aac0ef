package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/** A message as the message list shows it, with the list's own state of it (e.g. CONNECT_ERROR). */
public class UiMessage {
    private final Message message;
    private String businessState;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }
}
