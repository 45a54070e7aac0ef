/*
 * Renders a streamed message inside a conversation bubble and builds its one-line preview for the
 * conversation list. Binding picks one of four display states from the message's sync flag, its
 * content length and a summary pair from StreamMsgUtil. It then shows either the HTML view or the
 * marked view, along with the matching loading, retry or expand controls. Clicks on retry or
 * expand, and every unsynced bind in the loading or partial states, send code -11 to the listener.
 * An item business state of "CONNECT_ERROR" switches each state to its error variant. The same
 * private predicates drive the conversation preview, so the list text follows the bubble's state.
 */
package io.rong.imkit.streammessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.common.rlog.RLog;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.StreamMsgUtil;
import io.rong.imkit.widget.LoadingTextView;
import io.rong.imkit.widget.MarkedView;
import io.rong.imkit.widget.ReferenceMessageView;
import io.rong.imkit.widget.StreamHtmlView;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.StreamMessage;

import java.util.List;
import java.util.Objects;

public class StreamMessageItemProvider extends BaseMessageItemProvider<StreamMessage> {
    private static final String TAG = StreamMessageItemProvider.class.getSimpleName();

    /**
     * Every stream message bubble is drawn without read receipts and with the content bubble
     * enabled.
     */
    public StreamMessageItemProvider() {
        mConfig.showReadState = false;
        mConfig.showContentBubble = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adapter attaches the returned view itself.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rc_item_stream_message, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder holder,
            ViewHolder parentHolder,
            StreamMessage content,
            UiMessage item,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // The reference bar is bound before the validity check, so it is updated even when the
        // bind stops early.
        ReferenceMessageView referenceView = holder.getView(R.id.rc_stream_reference);
        referenceView.bind(item, content.getReferMsg());
        MarkedView streamMarkedView = holder.getView(R.id.rc_stream_content);
        StreamHtmlView htmlView = holder.getView(R.id.rc_stream_content_html);
        // The type string must equal "html" exactly. Any other value, including null, renders
        // through the marked view.
        boolean isHtml =
                TextUtils.equals(content.getType(), StreamMessageType.TYPE_HTML.getValue());
        LoadingTextView startLoadingTextView = holder.getView(R.id.rc_stream_start_loading);
        View stateContainer = holder.getView(R.id.rc_state_container);
        View overlayView = holder.getView(R.id.rc_gradient_overlay);
        TextView retryTextView = holder.getView(R.id.rc_stream_retry);
        TextView expandTextView = holder.getView(R.id.rc_stream_expand);
        TextView loadingTextView = holder.getView(R.id.rc_stream_loading);

        // When checkViewsValid rejects the views, the bind returns after logging, before any
        // listener, visibility or content is set on this holder.
        if (!checkViewsValid(
                streamMarkedView,
                htmlView,
                startLoadingTextView,
                stateContainer,
                overlayView,
                retryTextView,
                expandTextView,
                loadingTextView)) {
            RLog.e(TAG, "checkViewsValid error," + item.getObjectName());
            return;
        }

        // A long press on either content view is forwarded to the parent holder's rc_content view.
        // It returns false (not consumed) when that holder or view is absent.
        View.OnLongClickListener longClickListener =
                v -> {
                    if (parentHolder == null
                            || parentHolder.getView(io.rong.imkit.R.id.rc_content) == null) {
                        return false;
                    }
                    return parentHolder.getView(io.rong.imkit.R.id.rc_content).performLongClick();
                };
        streamMarkedView.setOnLongClickListener(longClickListener);
        htmlView.setOnLongClickListener(longClickListener);

        // Both retry and expand request the remaining stream content again (-11 = pull request)
        retryTextView.setOnClickListener(
                v -> {
                    // Controls are swapped for the overlay and loading label at once, before the
                    // listener responds.
                    retryTextView.setVisibility(View.GONE);
                    expandTextView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                    loadingTextView.setVisibility(View.VISIBLE);
                    // A new UiMessage around the same Message carries "RETRY_PULL", so the bound
                    // item's own business state is left as it was.
                    UiMessage uiMessage = new UiMessage(item.getMessage());
                    uiMessage.setBusinessState("RETRY_PULL");
                    listener.onViewClick(-11, uiMessage);
                });

        View.OnClickListener expandClickListener =
                v -> {
                    retryTextView.setVisibility(View.GONE);
                    expandTextView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                    loadingTextView.setVisibility(View.VISIBLE);
                    UiMessage uiMessage = new UiMessage(item.getMessage());
                    uiMessage.setBusinessState("RETRY_PULL");
                    listener.onViewClick(-11, uiMessage);
                };
        // Expand runs the same steps as retry: it hides the controls, shows loading and sends a
        // "RETRY_PULL" copy with code -11.
        expandTextView.setOnClickListener(expandClickListener);

        // pair.first is used as the summary text, and pair.second as a flag that, when true,
        // forces the complete content.
        Pair<String, Boolean> pair = StreamMsgUtil.getStreamMessageSummary(item.getMessage());
        // The branches are tested in order and the first match wins: complete (flag set or
        // synced), summary (unsynced, non-empty summary, flag false), loading (unsynced, content
        // empty or at most 20 chars), and otherwise partial content. Example: an unsynced message
        // with an empty summary and 15 chars of content goes to loading. With 50 chars it falls
        // through to the last branch.
        if (isShowCompleteContent(content, pair)) {
            startLoadingTextView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            String showContent = StreamMsgUtil.getStreamMessageShowContent(content, pair);
            if (isHtml) {
                streamMarkedView.setVisibility(View.GONE);
                htmlView.setVisibility(View.VISIBLE);
                htmlView.setContent(showContent, content.getType());
            } else {
                htmlView.setVisibility(View.GONE);
                streamMarkedView.setVisibility(View.VISIBLE);
                streamMarkedView.setContent(showContent, content.getType());
            }
        } else if (isShowMsgSummary(content, pair)) {
            // isShowMsgSummary already ensured pair.first is non-empty. An 800-char summary shows
            // its first 500 chars, and a 120-char one is shown whole.
            String summary = pair.first.substring(0, Math.min(500, pair.first.length()));
            if (isHtml) {
                streamMarkedView.setVisibility(View.GONE);
                htmlView.setVisibility(View.VISIBLE);
                htmlView.setContent(summary, content.getType());
            } else {
                htmlView.setVisibility(View.GONE);
                streamMarkedView.setVisibility(View.VISIBLE);
                streamMarkedView.setContent(summary, content.getType());
            }
            stateContainer.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            startLoadingTextView.setVisibility(View.GONE);
            // On a connection error only retry is offered; otherwise expand is offered. The
            // loading label stays hidden until one of them is clicked.
            if (Objects.equals(item.getBusinessState(), "CONNECT_ERROR")) {
                retryTextView.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.GONE);
                expandTextView.setVisibility(View.GONE);
            } else {
                retryTextView.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
                expandTextView.setVisibility(View.VISIBLE);
            }
        } else if (isShowLoading(content)) {
            // On error, the HTML view keeps the message's type, while the marked view is given the
            // text type for the error string.
            if (Objects.equals(item.getBusinessState(), "CONNECT_ERROR")) {
                if (isHtml) {
                    streamMarkedView.setVisibility(View.GONE);
                    htmlView.setVisibility(View.VISIBLE);
                    htmlView.setContent(
                            holder.getContext().getString(R.string.rc_error_incomplete_load_retry),
                            content.getType());
                } else {
                    htmlView.setVisibility(View.GONE);
                    streamMarkedView.setVisibility(View.VISIBLE);
                    streamMarkedView.setContent(
                            holder.getContext().getString(R.string.rc_error_incomplete_load_retry),
                            StreamMessageType.TYPE_TEXT.getValue());
                }
                startLoadingTextView.setVisibility(View.GONE);
            } else {
                streamMarkedView.setVisibility(View.GONE);
                htmlView.setVisibility(View.GONE);
                startLoadingTextView.setVisibility(View.VISIBLE);
            }
            stateContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            // This branch is only reached for unsynced messages, so every bind here sends another
            // -11 request.
            if (!content.isSync()) {
                listener.onViewClick(-11, item);
            }
        } else {
            startLoadingTextView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            String showContent;
            // On a connection error, the network notice is appended after a blank line to the
            // util-derived content. Otherwise the raw content is passed through
            // limitContentLength.
            if (Objects.equals(item.getBusinessState(), "CONNECT_ERROR")) {
                showContent =
                        StreamMsgUtil.getStreamMessageShowContent(content, pair)
                                + "\n\n"
                                + holder.getContext().getString(R.string.rc_error_network_partial);
            } else {
                showContent = StreamMsgUtil.limitContentLength(content.getContent());
            }
            if (isHtml) {
                streamMarkedView.setVisibility(View.GONE);
                htmlView.setVisibility(View.VISIBLE);
                htmlView.setContent(showContent, content.getType());
            } else {
                htmlView.setVisibility(View.GONE);
                streamMarkedView.setVisibility(View.VISIBLE);
                streamMarkedView.setContent(showContent, content.getType());
            }
            // As with loading, reaching this branch implies the message is unsynced, so each bind
            // sends -11.
            if (!content.isSync()) {
                listener.onViewClick(-11, item);
            }
        }
    }

    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            StreamMessage data,
            UiMessage item,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // Every click returns false, so this provider never consumes a tap.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof StreamMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, Conversation conversation) {
        // The pair comes from the conversation's latest expansion rather than from the message.
        if (conversation.getLatestMessage() instanceof StreamMessage) {
            StreamMessage streamMessage = (StreamMessage) conversation.getLatestMessage();
            Pair<String, Boolean> pair =
                    StreamMsgUtil.getStreamMessageSummary(conversation.getLatestExpansion());
            // The loading text appears only when the bubble itself would be in the loading state.
            // The complete and summary states both fall through to the show content.
            if (!isShowCompleteContent(streamMessage, pair)
                    && !isShowMsgSummary(streamMessage, pair)
                    && isShowLoading(streamMessage)) {
                return new SpannableString(context.getString(R.string.rc_loading_in_progress));
            }
            String summary = StreamMsgUtil.getStreamMessageShowContent(streamMessage, pair);
            // The preview is cut to 100 chars and newlines become spaces, so "a\nb" reads "a b".
            summary = summary.substring(0, Math.min(100, summary.length())).replace("\n", " ");
            return new SpannableString(summary);
        } else {
            return super.getSummarySpannable(context, conversation);
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, StreamMessage data) {
        // Null content yields an empty preview; otherwise the first 100 chars are used with
        // newlines flattened.
        if (data.getContent() == null) {
            return new SpannableString("");
        }
        String summary =
                data.getContent()
                        .substring(0, Math.min(100, data.getContent().length()))
                        .replace("\n", " ");
        return new SpannableString(summary);
    }

    private boolean isShowCompleteContent(
            StreamMessage streamMessage, Pair<String, Boolean> pair) {
        // Because a synced message always counts as complete, synced messages never reach the
        // later branches.
        return pair.second || streamMessage.isSync();
    }

    private boolean isShowMsgSummary(StreamMessage streamMessage, Pair<String, Boolean> pair) {
        return !streamMessage.isSync() && !TextUtils.isEmpty(pair.first) && !pair.second;
    }

    private boolean isShowLoading(StreamMessage streamMessage) {
        // The threshold is inclusive: 20 chars still counts as loading, while 21 does not.
        return !streamMessage.isSync()
                && (TextUtils.isEmpty(streamMessage.getContent())
                        || streamMessage.getContent().length() <= 20);
    }
}
