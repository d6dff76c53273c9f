/*
 * Binds the users who liked the current user into a RecyclerView grid. onBindViewHolder shows each
 * author's name and first photo, and a tap starts ViewUserActivity with the user id plus flags
 * telling it to reload the profile and treat the user as one who liked the current user.
 * onItemDismiss removes an entry from the list and animates it out. getTotalRecord reports how
 * many remain.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

/**
 * Grid of the users who liked the current user. It removes from the list it was given, which the
 * slider shares; a tap opens the profile to be fetched by id.
 */
public class WhoLikeMeAdapter extends RecyclerView.Adapter<WhoLikeMeAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list reference, not a copy, so removals made here and elsewhere affect both
     * views.
     */
    private ArrayList<WhoLikeMe> whoLikeMes;

    public WhoLikeMeAdapter(Activity activity, ArrayList<WhoLikeMe> whoLikeMes) {
        this.activity = activity;
        this.whoLikeMes = whoLikeMes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wholikeme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WhoLikeMe whoLikeMe = whoLikeMes.get(position);
        // With no author, the name and photo are left unset for this row.
        if (whoLikeMe.getAuthor() != null) {
            holder.txtName.setText(whoLikeMe.getAuthor().getName());
            // Only the first profile image is loaded. The placeholder shows while loading and on a
            // failed load, and the photo is centre-cropped into the thumbnail.
            if (whoLikeMe.getAuthor().getProfile_images() != null && whoLikeMe.getAuthor().getProfile_images().size() > 0) {
                Glide.with(activity).load(whoLikeMe.getAuthor().getProfile_images().get(0).getImage_url())
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .centerCrop()
                        .into(holder.imgThumb);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ViewUserActivity.class);
            intent.putExtra("USER_ID", whoLikeMe.getUser_id());
            intent.putExtra("RELOAD_USER_INFO", true);
            // Read at tap time, not captured at bind time, so it reflects items removed after this
            // row was bound.
            intent.putExtra("POS", holder.getBindingAdapterPosition());
            intent.putExtra(Constant.IS_WHOLIKE_ME_USER, true);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return whoLikeMes.size();
    }

    /**
     * The position must be between 0 and size minus 1, or ArrayList throws
     * IndexOutOfBoundsException. notifyItemRemoved then animates only that row out.
     */
    public void onItemDismiss(int position) {
        whoLikeMes.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Same count as getItemCount, read from the shared list.
     */
    public int getTotalRecord() {
        return whoLikeMes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumb;
        private TextView txtName;

        ViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            txtName = view.findViewById(R.id.txtName);
        }
    }
}
