package io.rong.imkit.widget.adapter;

/** Gets the clicks and requests of a provider's views; type tells which (e.g. -11 = pull). */
public interface IViewProviderListener<T> {
    void onViewClick(int type, T data);
}
