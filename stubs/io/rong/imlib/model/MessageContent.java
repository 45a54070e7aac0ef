// Stand-in for the IM library's message content base type: the body of a message (text, stream,
// ...). Here it only names the type the kit's providers pick messages by.
package io.rong.imlib.model;

public abstract class MessageContent {}
