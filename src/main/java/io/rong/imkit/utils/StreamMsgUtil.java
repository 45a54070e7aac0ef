package io.rong.imkit.utils;

import android.text.TextUtils;
import android.util.Pair;

import io.rong.imlib.model.Message;
import io.rong.message.StreamMessage;

import java.util.Map;

public class StreamMsgUtil {
    // Expansion keys the server sets on a stream message: the text streamed so far, and "true"
    // once the stream has ended.
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_COMPLETE = "complete";
    // Longer content is cut so that one message stays quick to render.
    private static final int MAX_CONTENT_LENGTH = 10000;

    public static Pair<String, Boolean> getStreamMessageSummary(Message message) {
        return getStreamMessageSummary(message.getExpansion());
    }

    /** first: the summary (null when none); second: whether the stream is marked complete. */
    public static Pair<String, Boolean> getStreamMessageSummary(Map<String, String> expansion) {
        if (expansion == null) {
            return new Pair<>(null, false);
        }
        return new Pair<>(
                expansion.get(KEY_SUMMARY), Boolean.parseBoolean(expansion.get(KEY_COMPLETE)));
    }

    /**
     * The text to show: the summary while the content has not all arrived here and there is one,
     * else the message's own content.
     */
    public static String getStreamMessageShowContent(
            StreamMessage message, Pair<String, Boolean> summary) {
        if (!message.isSync() && !TextUtils.isEmpty(summary.first)) {
            return limitContentLength(summary.first);
        }
        return limitContentLength(message.getContent());
    }

    public static String limitContentLength(String content) {
        if (content == null) {
            return "";
        }
        return content.substring(0, Math.min(MAX_CONTENT_LENGTH, content.length()));
    }
}
