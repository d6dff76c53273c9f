/*
 * Lists categories, each as one row holding a horizontal strip of user thumbnails, built from
 * BestieModel objects. Each user view is created afresh at every bind and gets its own click
 * listener. A tap stores the user in the static Constant.userData and opens ViewUserActivity with
 * the login and bestie flags set. addData replaces the data and redraws every row.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.model.BestieModel;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

/**
 * One row per "things to do" category with a scrolling strip of its users. A tap opens the user
 * in bestie mode (FRAGMENTTYPE 7), which tells BestiesActivity to drop the user after acting.
 */
public class BestieAdapter extends RecyclerView.Adapter<BestieAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty, so the list shows no rows until addData is called.
     */
    private ArrayList<BestieModel> bestieModels = new ArrayList<>();

    public BestieAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(ArrayList<BestieModel> bestieModels) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it show on the next redraw.
        this.bestieModels = bestieModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bestie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BestieModel bestieModel = bestieModels.get(position);
        holder.txtCategoryName.setText(bestieModel.getCategoryName());
        // A recycled holder still holds the user views of the row it showed before; without
        // clearing them, strips would keep growing on each bind.
        holder.userList.removeAllViews();
        for (UserData userData : bestieModel.getUserData()) {
            // Inflated without attaching to the strip so the strip's layout parameters apply;
            // addView at the end of the loop adds it to the strip.
            View userView = LayoutInflater.from(activity).inflate(R.layout.item_bestie_user, holder.userList, false);
            ((TextView) userView.findViewById(R.id.txtName)).setText(userData.getName());
            // A user with no photos keeps the layout's default image; as the view is newly
            // inflated, no image from another user can show through.
            if (userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
                Glide.with(activity).load(userData.getProfile_images().get(0).getImage_url())
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .centerCrop()
                        .into((ImageView) userView.findViewById(R.id.imgThumb));
            }
            userView.setOnClickListener(v -> {
                // The user travels through this static field; the intent carries only flags.
                Constant.userData = userData;
                Intent intent = new Intent(activity, ViewUserActivity.class);
                // The key is written out as text here rather than taken from Constant.
                intent.putExtra("FRAGMENTTYPE", 7);
                intent.putExtra(Constant.isLoginUser, true);
                intent.putExtra(Constant.isBestieUser, true);
                activity.startActivity(intent);
            });
            holder.userList.addView(userView);
        }
    }

    @Override
    public int getItemCount() {
        return bestieModels.size();
    }

    /**
     * Holds only the category name and the strip container; the strip's children are rebuilt on
     * each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCategoryName;
        private LinearLayout userList;

        ViewHolder(View view) {
            super(view);
            txtCategoryName = view.findViewById(R.id.txtCategoryName);
            userList = view.findViewById(R.id.userList);
        }
    }
}
