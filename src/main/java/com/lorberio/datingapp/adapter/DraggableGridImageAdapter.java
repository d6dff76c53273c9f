/*
 * Backs the profile editor's photo grid: a list of URLs in which "" marks an empty slot, with the
 * filled slots at the front. The drag library asks the adapter whether a drag may start and within
 * which range, then calls onMoveItem, which reorders the URLs and their stable ids together and
 * marks that positions changed. Taps are reported through OnImageActionListener, with the photo's
 * index in the order it had on arrival so the caller can tell which photo is being replaced.
 */
package com.lorberio.datingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.R;
import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo slots of the profile editor ("" is an empty slot). The filled slots come first and can be
 * reordered among themselves by dragging; getImages gives the current order.
 */
public class DraggableGridImageAdapter extends RecyclerView.Adapter<DraggableGridImageAdapter.ViewHolder>
        implements DraggableItemAdapter<DraggableGridImageAdapter.ViewHolder> {

    /**
     * addPhoto gets the slot's current position, the index to act on and whether a filled photo is
     * being replaced; removeItem gets the slot's current position and its URL.
     */
    public interface OnImageActionListener {
        void addPhoto(int pos, int clickPos, boolean change);

        void removeItem(int pos, String url);
    }

    private Context context;
    /**
     * The caller's list itself; drags reorder it in place, so the caller sees the new order too.
     */
    private List<String> images;
    // The photos in their order on arrival: a replaced photo is named by its index there.
    private List<String> originalImages;
    /**
     * One id per slot at construction, moved with its photo on each drag, so a photo keeps the
     * same id wherever it is dragged.
     */
    private List<Long> ids = new ArrayList<>();
    /**
     * The number of filled slots at the front; only these can be dragged, and only among
     * themselves.
     */
    private int availablePhoto;
    private OnImageActionListener listener;
    /**
     * Set by the first real move and never reset by this class, so it reports whether the order
     * changed at any point since the adapter was created.
     */
    private boolean changePos;

    public DraggableGridImageAdapter(Context context, List<String> images, int availablePhoto, OnImageActionListener listener) {
        this.context = context;
        this.images = images;
        // A copy, so drags that reorder images leave this snapshot as it was.
        this.originalImages = new ArrayList<>(images);
        this.availablePhoto = availablePhoto;
        this.listener = listener;
        for (int i = 0; i < images.size(); i++) {
            ids.add((long) i);
        }
        // The drag manager needs stable ids.
        setHasStableIds(true);
    }

    public boolean isChangePos() {
        return changePos;
    }

    public List<String> getImages() {
        return images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_draggable_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = images.get(position);
        if (url.equals("")) {
            holder.imgPhoto.setImageDrawable(null);
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.btnDelete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.imgPhoto);
            holder.imgAdd.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because drags move the holder after it was bound.
            int pos = holder.getAdapterPosition();
            String image = images.get(pos);
            // A filled slot is replaced, an empty one adds a photo.
            if (image.equals("")) {
                listener.addPhoto(pos, pos, false);
            } else {
                // Example: photos arrive as [a, b, ""], and dragging gives [b, a, ""]; a tap on
                // slot 0 calls addPhoto(0, 1, true), since b had index 1. A URL not in the
                // snapshot gives -1, and a repeated URL gives its first index.
                listener.addPhoto(pos, originalImages.indexOf(image), true);
            }
        });
        holder.btnDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            listener.removeItem(pos, images.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public long getItemId(int position) {
        // Comes from ids, not from the position, which keeps each photo's id steady while it
        // moves.
        return ids.get(position);
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull ViewHolder holder, int position, int x, int y) {
        // Only the front slots, those below availablePhoto, start a drag.
        return position < availablePhoto;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull ViewHolder holder, int position) {
        // Both ends are inclusive: with 3 filled photos, dragging stays within slots 0 to 2 and
        // can never reach an empty slot.
        return new ItemDraggableRange(0, availablePhoto - 1);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert shifts the slots between: moving from 0 to 2 turns [a, b, c] into [b,
        // c, a].
        images.add(toPosition, images.remove(fromPosition));
        // Moved the same way as images so ids and URLs stay paired by position.
        ids.add(toPosition, ids.remove(fromPosition));
        changePos = true;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop is accepted; the range above already keeps drops within the filled slots.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    static class ViewHolder extends AbstractDraggableItemViewHolder {
        ImageView imgPhoto;
        ImageView imgAdd;
        ImageView btnDelete;

        ViewHolder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.imgPhoto);
            imgAdd = view.findViewById(R.id.imgAdd);
            btnDelete = view.findViewById(R.id.btnDelete);
        }
    }
}
