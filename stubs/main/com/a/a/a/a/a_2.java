/*
 * Stand-in for the list-adapter base library that RechargeNumberAdapter extends, which no registry
 * here serves under this name: one row layout, a list of items, and an item-click listener.
 */
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class a_2<T, VH extends b_2> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private final List<T> data;
    private OnItemClickListener listener;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /** Binds one item to its row. */
    protected abstract void a(VH helper, T item);

    public void a(OnItemClickListener listener) {
        this.listener = listener;
    }

    public T a(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return (VH) new b_2(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        a(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(a_2.this, view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(a_2<?, ?> adapter, View view, int position);
    }
}
