/*
 * Robolectric tests of how StreamMessageItemProvider renders a streamed message item and
 * summarises one for the conversation list. bind() wraps a StreamMessage with an expansion map and
 * a business state in a UiMessage, creates a holder on a fresh FrameLayout and binds it with a
 * listener that records every click type and message. Those records live in instance fields, so
 * within one test they add up across binds and clicks. The listed records let a test check both
 * user clicks and pulls the provider requests by itself during binding. The helpers read a view's
 * visibility, its text, or the HTML last loaded into the WebView through its shadow.
 */
package io.rong.imkit.streammessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.StreamMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StreamMessageItemProviderTest {
    /**
     * A business state that switches the provider to retry buttons and error texts.
     */
    private static final String CONNECT_ERROR = "CONNECT_ERROR";

    private final Context context = RuntimeEnvironment.getApplication();
    private final StreamMessageItemProvider provider = new StreamMessageItemProvider();
    /**
     * Click types and messages in the order the provider reported them; bound is the UiMessage of
     * the latest bind, which assertPullAsked compares against.
     */
    private final List<Integer> clickTypes = new ArrayList<>();
    private final List<UiMessage> clicked = new ArrayList<>();
    private UiMessage bound;

    // Creates the item and binds the message as the kit's message list does.
    private ViewHolder bind(StreamMessage content, Map<String, String> expansion, String state) {
        Message message = new Message(content, "app:stream");
        message.setExpansion(expansion);
        bound = new UiMessage(message);
        bound.setBusinessState(state);
        ViewHolder holder = provider.onCreateViewHolder(new FrameLayout(context), 0);
        // Binding is done with a one-element list holding the item at position 0, as for a single
        // row.
        provider.bindViewHolder(
                holder,
                bound,
                0,
                Collections.singletonList(bound),
                (type, data) -> {
                    clickTypes.add(type);
                    clicked.add(data);
                });
        return holder;
    }

    private static StreamMessage stream(String type, String content, boolean sync) {
        return new StreamMessage(type, content, sync, null);
    }

    private static Map<String, String> summary(String summary, boolean complete) {
        // Keys "summary" and "complete", with the flag as "true" or "false"; Map.of rejects null
        // values, so a summary must be non-null.
        return Map.of("summary", summary, "complete", String.valueOf(complete));
    }

    private static boolean shown(ViewHolder holder, int id) {
        return holder.getView(id).getVisibility() == View.VISIBLE;
    }

    private static String text(ViewHolder holder, int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }

    private static String html(ViewHolder holder) {
        WebView view = holder.getView(R.id.rc_stream_content_html);
        // The WebView's content is read from the last loadDataWithBaseURL call its shadow
        // recorded.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static String repeat(char c, int n) {
        return String.valueOf(c).repeat(n);
    }

    @Test
    public void completeShowsContentByType() {
        // Markdown is rendered: the asterisks disappear and a bold StyleSpan covers the first four
        // characters, "bold".
        ViewHolder holder = bind(stream("markdown", "**bold** and more text", true), null, null);
        CharSequence shown = ((TextView) holder.getView(R.id.rc_stream_content)).getText();
        assertEquals("bold and more text", shown.toString());
        StyleSpan[] spans = ((Spanned) shown).getSpans(0, 4, StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertTrue(shown(holder, R.id.rc_stream_content));
        assertFalse(shown(holder, R.id.rc_stream_content_html));
        assertFalse(shown(holder, R.id.rc_stream_start_loading));
        assertFalse(shown(holder, R.id.rc_state_container));
        assertFalse(shown(holder, R.id.rc_gradient_overlay));
        // A complete stream must not ask for more data, so no click is recorded during binding.
        assertTrue(clickTypes.isEmpty());

        // The "text" type shows the markdown markers exactly as typed.
        holder = bind(stream("text", "**kept as typed**", true), null, null);
        assertEquals("**kept as typed**", text(holder, R.id.rc_stream_content));

        // Not synced here, but the expansion marks the stream complete: its summary is the text.
        holder = bind(stream("html", "<p>sho", false), summary("<p>whole page</p>", true), null);
        assertTrue(shown(holder, R.id.rc_stream_content_html));
        assertFalse(shown(holder, R.id.rc_stream_content));
        assertEquals("<p>whole page</p>", html(holder));
        assertFalse(shown(holder, R.id.rc_gradient_overlay));
        assertTrue(clickTypes.isEmpty());
    }

    @Test
    public void incompleteSummaryOffersExpandThenPulls() {
        // 500 'a's followed by 700 'b's: while incomplete, only the first 500 characters of the
        // summary are shown.
        String longSummary = repeat('a', 500) + repeat('b', 700);
        ViewHolder holder = bind(stream("text", "", false), summary(longSummary, false), null);
        assertEquals(repeat('a', 500), text(holder, R.id.rc_stream_content));
        assertTrue(shown(holder, R.id.rc_state_container));
        assertTrue(shown(holder, R.id.rc_gradient_overlay));
        // The gradient overlay must have a background drawable so that it fades the truncated
        // text.
        assertNotNull(holder.getView(R.id.rc_gradient_overlay).getBackground());
        assertTrue(shown(holder, R.id.rc_stream_expand));
        assertFalse(shown(holder, R.id.rc_stream_retry));
        assertFalse(shown(holder, R.id.rc_stream_start_loading));
        assertTrue(clickTypes.isEmpty());

        // Pressing expand must hide both buttons and ask for the rest through the listener.
        holder.getView(R.id.rc_stream_expand).performClick();
        assertPullAsked(holder);
    }

    @Test
    public void incompleteSummaryAfterConnectErrorOffersRetryThenPulls() {
        // After a connection error the same incomplete-summary layout offers retry instead of
        // expand.
        ViewHolder holder =
                bind(stream("html", "", false), summary("<b>part</b>", false), CONNECT_ERROR);
        assertEquals("<b>part</b>", html(holder));
        assertTrue(shown(holder, R.id.rc_stream_retry));
        assertFalse(shown(holder, R.id.rc_stream_expand));

        holder.getView(R.id.rc_stream_retry).performClick();
        assertPullAsked(holder);
    }

    /**
     * The pull is reported once as type -11 with a new UiMessage that wraps the same Message and
     * carries RETRY_PULL; the bound item keeps its own state.
     */
    private void assertPullAsked(ViewHolder holder) {
        assertFalse(shown(holder, R.id.rc_stream_retry));
        assertFalse(shown(holder, R.id.rc_stream_expand));
        assertTrue(shown(holder, R.id.rc_gradient_overlay));
        assertTrue(shown(holder, R.id.rc_stream_loading));
        assertEquals(List.of(-11), clickTypes);
        UiMessage pull = clicked.get(0);
        assertNotSame(bound, pull);
        assertSame(bound.getMessage(), pull.getMessage());
        assertEquals("RETRY_PULL", pull.getBusinessState());
        assertNotEquals("RETRY_PULL", bound.getBusinessState());
    }

    @Test
    public void shortUnsyncedContentShowsLoadingAndPulls() {
        // 20 characters of unsynced content with no expansion count as too short to show, so the
        // loading text appears instead.
        ViewHolder holder = bind(stream("markdown", repeat('x', 20), false), null, null);
        assertTrue(shown(holder, R.id.rc_stream_start_loading));
        String loading = context.getString(R.string.rc_loading);
        assertEquals(loading, text(holder, R.id.rc_stream_start_loading));
        assertFalse(shown(holder, R.id.rc_stream_content));
        assertFalse(shown(holder, R.id.rc_stream_content_html));
        assertFalse(shown(holder, R.id.rc_state_container));
        // The pull is requested while binding, with no user click, and it hands over the bound
        // UiMessage itself rather than a copy.
        assertEquals(List.of(-11), clickTypes);
        assertSame(bound, clicked.get(0));

        // With null content and a connection error, the incomplete-load retry text takes the
        // content view, yet a second -11 pull is still requested.
        holder = bind(stream("markdown", null, false), null, CONNECT_ERROR);
        assertFalse(shown(holder, R.id.rc_stream_start_loading));
        assertTrue(shown(holder, R.id.rc_stream_content));
        assertEquals(
                context.getString(R.string.rc_error_incomplete_load_retry),
                text(holder, R.id.rc_stream_content));
        assertEquals(List.of(-11, -11), clickTypes);
    }

    @Test
    public void longerUnsyncedContentShowsPartAndPulls() {
        // 21 characters, one more than above, are enough to show the partial content while pulling
        // the rest.
        String part = repeat('y', 21);
        ViewHolder holder = bind(stream("text", part, false), null, null);
        assertEquals(part, text(holder, R.id.rc_stream_content));
        assertFalse(shown(holder, R.id.rc_stream_start_loading));
        assertFalse(shown(holder, R.id.rc_state_container));
        assertEquals(List.of(-11), clickTypes);

        holder = bind(stream("text", part, false), null, CONNECT_ERROR);
        // After a connection error the partial content is followed by a blank line and the
        // network-partial text.
        assertEquals(
                part + "\n\n" + context.getString(R.string.rc_error_network_partial),
                text(holder, R.id.rc_stream_content));
    }

    @Test
    public void longPressOnContentReachesItemContent() {
        ViewHolder holder = bind(stream("text", "done", true), null, null);
        List<View> pressed = new ArrayList<>();
        holder.getView(io.rong.imkit.R.id.rc_content)
                .setOnLongClickListener(
                        v -> {
                            pressed.add(v);
                            return true;
                        });
        // A long press on the stream's text must reach the long-click listener set on the item's
        // rc_content view.
        assertTrue(holder.getView(R.id.rc_stream_content).performLongClick());
        assertEquals(1, pressed.size());
    }

    private String line(MessageContent latest, Map<String, String> latestExpansion) {
        // Summarises a conversation whose latest message and expansion are the given ones.
        return provider.getSummarySpannable(context, new Conversation(latest, latestExpansion))
                .toString();
    }

    @Test
    public void summariesForTheConversationList() {
        // 6 + 7 + 120 = 133 characters; the summary keeps the first 100 and replaces each newline
        // with a space.
        String lines = "first\nsecond\n" + repeat('z', 120);
        String expected = lines.substring(0, 100).replace("\n", " ");
        assertEquals(expected, line(stream("text", lines, true), null));
        String loading = context.getString(R.string.rc_loading_in_progress);
        // Unsynced, empty and without an expansion, the line shows the loading-in-progress text;
        // with an expansion its summary is used, and other content types give an empty line.
        assertEquals(loading, line(stream("text", "", false), null));
        assertEquals("so far", line(stream("text", "", false), summary("so far", false)));
        assertEquals("", line(new MessageContent() {}, null));

        StreamMessage unsynced = stream("text", lines, false);
        // Given the StreamMessage directly, unsynced content is summarised from its text rather
        // than replaced by the loading text; null content gives an empty string.
        assertEquals(expected, provider.getSummarySpannable(context, unsynced).toString());
        StreamMessage empty = stream("text", null, true);
        assertEquals("", provider.getSummarySpannable(context, empty).toString());

        // The provider claims StreamMessage content and declines other content types.
        assertTrue(provider.isMessageViewType(stream("text", "", true)));
        assertFalse(provider.isMessageViewType(new MessageContent() {}));
    }

    @Test
    public void referencedMessageShowsAboveContent() {
        StreamMessage.ReferMsg refer =
                new StreamMessage.ReferMsg("Alice", "quoted words", null, null);
        ViewHolder holder = bind(new StreamMessage("text", "reply", true, refer), null, null);
        View reference = holder.getView(R.id.rc_stream_reference);
        assertTrue(shown(holder, R.id.rc_stream_reference));
        ViewGroup column = (ViewGroup) reference.getParent();
        // The reference must sit in the same parent as the content container and come before it.
        assertTrue(
                column.indexOfChild(reference)
                        < column.indexOfChild(holder.getView(R.id.rc_stream_content_container)));
        assertEquals("Alice", text(holder, R.id.rc_sender_name));
        assertEquals("quoted words", text(holder, R.id.rc_tv_content));
        assertFalse(shown(holder, R.id.rc_iv_image));
        assertFalse(shown(holder, R.id.rc_tv_file_name));

        holder = bind(stream("text", "reply", true), null, null);
        // Without a referenced message the reference view stays hidden.
        assertFalse(shown(holder, R.id.rc_stream_reference));
    }
}
