/*
 * Wraps one item view with its context; getView searches the view tree by id on every call,
 * keeping no cache, and T comes from the assignment at the caller.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;

public class ViewHolder {
    private final Context context;
    private final View convertView;

    public ViewHolder(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
    }

    public <T extends View> T getView(int viewId) {
        return convertView.findViewById(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public Context getContext() {
        return context;
    }
}
