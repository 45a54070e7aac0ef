package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Shows an html stream message as a page. */
public class StreamHtmlView extends WebView {
    public StreamHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type is the message's, always html here. */
    public void setContent(String content, String type) {
        loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
