package io.rong.imkit.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/** Shows message text by its type: markdown rendered, html as html, anything else as it is. */
public class MarkedView extends TextView {
    private static final Parser PARSER = Parser.builder().build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().build();

    public MarkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content, String type) {
        if ("markdown".equals(type)) {
            setText(fromHtml(RENDERER.render(PARSER.parse(content))));
        } else if ("html".equals(type)) {
            setText(fromHtml(content));
        } else {
            setText(content);
        }
    }

    // Without the blank lines that html's closing paragraph leaves at the end.
    private static CharSequence fromHtml(String html) {
        Spanned text = Html.fromHtml(html);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
