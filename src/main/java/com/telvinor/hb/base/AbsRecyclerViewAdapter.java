/*
 * Base adapter for RecyclerView lists whose rows report taps to one optional listener. Subclasses
 * create ClickableViewHolder rows and find child views with its generic $ lookup. Only rows bound
 * through this class's onBindViewHolder get a click handler, so an override must call super.
 */
package com.telvinor.hb.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView 适配器基类，带条目点击 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    protected final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ClickableViewHolder holder, final int position) {
        // The lambda captures the position at bind time. The listener field is read when the click
        // happens, so a listener set after binding is still used.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, holder);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }

    public static class ClickableViewHolder extends RecyclerView.ViewHolder {
        private final View parentView;

        public ClickableViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * at the caller's assignment, not inside this method.
         */
        @SuppressWarnings("unchecked")
        protected <T extends View> T $(int id) {
            return (T) parentView.findViewById(id);
        }
    }
}
