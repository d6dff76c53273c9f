/*
 * Feeds a RecyclerView a fixed count of indicator images that mark the current page. Every change
 * calls notifyDataSetChanged, whether setSelected moves the highlight or setSize changes the
 * count, so all items are rebound with no per-item diff.
 */
package com.lorberio.datingapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;

/**
 * Shows one indicator per page. The item at index selected uses select and every other item uses
 * resource, normal unless the constructor is given another.
 */
public class IndicatorLineAdapter extends RecyclerView.Adapter<IndicatorLineAdapter.ViewHolder> {

    private int size;
    private int selected;
    private int layout = R.layout.indicator_item_line;
    private int resource = R.drawable.normal;

    public IndicatorLineAdapter(int size) {
        this.size = size;
    }

    public IndicatorLineAdapter(int size, int layout, int resource) {
        this.size = size;
        this.layout = layout;
        this.resource = resource;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout_ attributes set on the item root.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Example: with size 4 and selected 2, items 0, 1 and 3 show resource and item 2 shows
        // select; a selected value outside 0..3 highlights none.
        holder.item.setImageResource(selected==position ? R.drawable.select:resource);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setSize(int size) {
        this.size = size;
        // Resetting to 0 keeps the highlight in range when the count shrinks.
        this.selected = 0;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item)
        ImageView item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
