/*
 * Inflates its layout once, then bind fills a quoted message's sender, text, file name and image
 * from a StreamMessage.ReferMsg. Each part is shown only when it has a value, and a null quote
 * hides the whole view.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.message.StreamMessage;

/** The message a message quotes: its sender, then its text, image or file name. */
public class ReferenceMessageView extends FrameLayout {
    public ReferenceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rc_reference_message_view, this, true);
    }

    /** Hides itself when the message quotes nothing. */
    public void bind(UiMessage uiMessage, StreamMessage.ReferMsg referMsg) {
        if (referMsg == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set on both paths, so a view hidden by an earlier bind with no quote shows
        // again.
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.rc_sender_name)).setText(referMsg.getSenderName());
        show(findViewById(R.id.rc_tv_content), referMsg.getContent());
        show(findViewById(R.id.rc_tv_file_name), referMsg.getFileName());
        String imageUri = referMsg.getImageUri();
        ImageView imageView = findViewById(R.id.rc_iv_image);
        imageView.setVisibility(TextUtils.isEmpty(imageUri) ? GONE : VISIBLE);
        // Setting a null URI when there is no image clears any image an earlier bind left.
        imageView.setImageURI(TextUtils.isEmpty(imageUri) ? null : Uri.parse(imageUri));
    }

    /**
     * The text is set even when the view is hidden, so a hidden view holds the empty or null text
     * rather than an old one.
     */
    private static void show(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        view.setText(text);
    }
}
