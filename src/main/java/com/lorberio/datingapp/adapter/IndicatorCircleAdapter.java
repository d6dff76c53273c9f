/*
 * Shows size indicator images in a RecyclerView, one per position, drawing blue_square at the
 * selected position and the configured resource everywhere else. Callers move the highlight with
 * setSelected and change the count with setSize. Each of these calls rebinds every item, and
 * setSize also resets the highlight to position 0.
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

public class IndicatorCircleAdapter extends RecyclerView.Adapter<IndicatorCircleAdapter.ViewHolder> {

    private int size;
    private int selected;
    private int layout=R.layout.indicator_item;
    private int resource=R.drawable.white_square;

    public IndicatorCircleAdapter(int size) {
        this.size = size;
    }

    public IndicatorCircleAdapter(int size, int layout, int resource) {
        this.size = size;
        this.layout = layout;
        this.resource = resource;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflater ignores the layout_ attributes on the item layout's
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // There is no range check: if selected is outside 0..size-1, for example 5 with size 3,
        // every item shows resource.
        holder.item.setImageResource(selected==position? R.drawable.blue_square:resource);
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
