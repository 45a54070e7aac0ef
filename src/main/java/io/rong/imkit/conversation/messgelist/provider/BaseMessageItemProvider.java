package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * Shows one kind of message in the message list. The list creates an item through
 * onCreateViewHolder, a frame whose content view (rc_content) holds the provider's own view, and
 * binds each message to it through bindViewHolder.
 */
public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected final MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout contentView = new FrameLayout(context);
        contentView.setId(R.id.rc_content);
        if (mConfig.showContentBubble) {
            contentView.setBackgroundResource(R.drawable.rc_content_bubble);
        }
        ViewHolder contentHolder = onCreateMessageContentViewHolder(contentView, viewType);
        contentView.addView(contentHolder.getConvertView());
        FrameLayout itemView = new FrameLayout(context);
        itemView.addView(contentView);
        return new MessageViewHolder(context, itemView, contentHolder);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(
            ViewHolder holder,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        ViewHolder contentHolder = ((MessageViewHolder) holder).contentHolder;
        T content = (T) uiMessage.getMessage().getContent();
        View.OnClickListener clickListener =
                v -> onItemClick(contentHolder, content, uiMessage, position, list, listener);
        holder.getView(R.id.rc_content).setOnClickListener(clickListener);
        bindMessageContentViewHolder(
                contentHolder, holder, content, uiMessage, position, list, listener);
    }

    /**
     * The conversation list's line for a conversation: by default its latest message's, or empty
     * when this provider does not show that kind of message.
     */
    @SuppressWarnings("unchecked")
    public Spannable getSummarySpannable(Context context, Conversation conversation) {
        MessageContent latest = conversation.getLatestMessage();
        if (!isMessageViewType(latest)) {
            return new SpannableString("");
        }
        return getSummarySpannable(context, (T) latest);
    }

    public abstract Spannable getSummarySpannable(Context context, T data);

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(
            ViewHolder holder,
            ViewHolder parentHolder,
            T t,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(
            ViewHolder holder,
            T t,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    /** Whether the layout holds every view the provider looks up. */
    protected boolean checkViewsValid(View... views) {
        for (View view : views) {
            if (view == null) {
                return false;
            }
        }
        return true;
    }

    public static class MessageItemProviderConfig {
        /** Whether read receipts show; this item frame has none to show yet. */
        public boolean showReadState = true;
        /** Draw the content on a bubble. */
        public boolean showContentBubble = true;
    }

    private static class MessageViewHolder extends ViewHolder {
        private final ViewHolder contentHolder;

        MessageViewHolder(Context context, View itemView, ViewHolder contentHolder) {
            super(context, itemView);
            this.contentHolder = contentHolder;
        }
    }
}
