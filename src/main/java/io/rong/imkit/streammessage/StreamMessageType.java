/*
 * Maps each stream content format to the string compared against a StreamMessage's type.
 */
package io.rong.imkit.streammessage;

public enum StreamMessageType {
    TYPE_MARKDOWN("markdown"),
    TYPE_TEXT("text"),
    TYPE_HTML("html");

    private final String value;

    StreamMessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
