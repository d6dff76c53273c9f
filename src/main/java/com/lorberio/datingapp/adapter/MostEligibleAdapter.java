/*
 * Shows users in a grid, one cell each with the first photo and the name. addData swaps in a new
 * list and redraws all cells, remove drops one cell with a removal animation, and a tap hands the
 * user, its current position and the tag "ViewClick" to the callback set by setItemClickCallback.
 * SecondLookActivity uses it that way and removes cells when its broadcast arrives; NearbyAdapter
 * reuses it unchanged.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.UserData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cell per user: first photo and name. A tap reports the user and its position.
 */
public class MostEligibleAdapter extends RecyclerView.Adapter<MostEligibleAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The list passed in is used directly, so remove also deletes the user from the caller's list.
     */
    private ArrayList<UserData> userDataArrayList;
    /**
     * A tap uses this callback, so it has to be set before any cell can be tapped.
     */
    private OnClickCallback<UserData, Integer, String, Activity> mSingleCallback;

    public MostEligibleAdapter(Activity activity, ArrayList<UserData> userDataArrayList) {
        this.activity = activity;
        this.userDataArrayList = userDataArrayList;
    }

    public void setItemClickCallback(OnClickCallback<UserData, Integer, String, Activity> mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    public void addData(ArrayList<UserData> userDataArrayList) {
        this.userDataArrayList = userDataArrayList;
        notifyDataSetChanged();
    }

    /**
     * Drops the user at position after it was acted on in ViewUserActivity.
     */
    public void remove(int position, int removeType) {
        // A position at or past the end is ignored: with 3 users, position 3 changes nothing.
        if (position < userDataArrayList.size()) {
            userDataArrayList.remove(position);
            // Only the removed cell is animated out; cells after it move up one place, which is
            // why the click below asks for the position at tap time.
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_most_eligible, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserData userData = userDataArrayList.get(position);
        holder.txtName.setText(userData.getName());
        // Stays "" when the user has no photos, and that is what Glide is asked to load.
        String image = "";
        if (userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            image = userData.getProfile_images().get(0).getImage_url();
        }
        Glide.with(activity).load(image).centerCrop()
                .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.imgThumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since removals after binding may have moved the cell.
                int pos = holder.getAdapterPosition();
                mSingleCallback.onClickCallBack(userDataArrayList.get(pos), pos, "ViewClick", activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView txtName;

        ViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            txtName = view.findViewById(R.id.txtName);
        }
    }
}
