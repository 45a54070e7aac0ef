package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import io.rong.imkit.R;

/** Stands where a message's content will be while none of it has arrived. */
public class LoadingTextView extends TextView {
    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.rc_loading);
    }
}
