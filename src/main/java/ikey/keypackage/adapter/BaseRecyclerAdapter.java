/*
 * Inflates one layout per row, leaves holder creation and binding to subclasses, and passes row
 * taps to an optional listener. The list is held as given, so its size is the item count. A tap
 * reports the row's position at the moment of the tap.
 */
package ikey.keypackage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of items, each shown with the given item layout; a tap on an item goes to the listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy.
     */
    private final List<T> data;
    private final int layoutRes;
    private final OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(List<T> data, int layoutRes) {
        this(data, layoutRes, null);
    }

    public BaseRecyclerAdapter(List<T> data, int layoutRes, OnItemClickListener<T> listener) {
        this.data = data;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    public abstract RecyclerView.ViewHolder newViewHolder(View itemView);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int pos);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        return newViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T item = data.get(position);
        onBindViewHolder(holder, item, position);
        // Each bind sets a new listener, replacing the one left from the row's previous item. item
        // is the item bound now, while the position is read at click time with getAdapterPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int pos);
    }
}
