/*
 * Lists users who liked the current user in a RecyclerView; each card shows the first profile
 * photo, the distance in whole miles and the name. addData sorts the incoming list nearest first
 * and shows it. removeRecord drops one entry with an animation and later rebinds everything. Taps
 * on the card and on the like and dislike buttons go, with a tag string, to the callback set
 * through setItemClickCallback. Whether the photo is blurred depends on the app's subscription
 * tier at bind time.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.LruCache;
import com.github.mmin18.widget.RealtimeBlurView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LikeYouNewAdapter extends RecyclerView.Adapter<LikeYouNewAdapter.ViewHolder> {

    private Activity activity;
    private List<UserData> users = new ArrayList<>();
    private LruCache<String, Drawable> cache;
    private int removePos = -1;
    private int removeType = -1;
    private OnClickCallback<UserData, Integer, String, Activity> mSingleCallback;

    public LikeYouNewAdapter(Activity activity, List<UserData> users) {
        this.activity = activity;
        this.users = users;
        if (cache != null) {
            cache.clearMemory();
        }
        cache = new LruCache<>(8 * 1024 * 1024);
    }

    public void addData(List<UserData> users) {
        // Sorts by descending distance, and the reverse then puts the nearest first. Example: 5.0
        // sorts before 2.0, and after the reverse 2.0 leads.
        Collections.sort(users, new Comparator<UserData>() {
            @Override
            public int compare(UserData u1, UserData u2) {
                return Double.compare(u2.getDistance(), u1.getDistance());
            }
        });
        Collections.reverse(users);
        // The list is sorted in place, so the caller's own list is reordered and then kept as the
        // adapter's data.
        this.users = users;
        notifyDataSetChanged();
    }

    public void removeRecord(int position) {
        removePos = -1;
        removeType = -1;
        // Removal is by object: remove(Object) drops the first element equal to the one at
        // position. A position outside the list throws before anything changes.
        users.remove(users.get(position));
        // notifyItemRemoved animates the removal. The full refresh 400 ms later rebinds the rest
        // at their new positions.
        notifyItemRemoved(position);
        // new Handler() attaches to the calling thread's looper, so this method must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 400);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.likeyou_list_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Must be called before any tap, because each click listener calls mSingleCallback without a
     * null check.
     */
    public void setItemClickCallback(OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserData userData = users.get(position);
        // Only the first profile image is used. The placeholder shows while loading, on error, and
        // when the user has no images.
        if (userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            Glide.with(activity).load(userData.getProfile_images().get(0).getImage_url())
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imgThumb);
        } else {
            Glide.with(activity).load(R.drawable.place_holder).into(holder.imgThumb);
        }
        holder.userMiles.setVisibility(View.VISIBLE);

        // The cast truncates toward zero; for example, a distance of 3.9 shows as 3 mi.
        int distance = (int) userData.getDistance();
        holder.userMiles.setText(distance + " mi");
        holder.txtName.setText(userData.getName());

        // The blur is hidden only for tiers whose value is above Basic's; Basic and anything lower
        // stay blurred.
        if(((MyApp)activity.getApplication()).getSubscriptionTier().value > SubscriptionTier.Basic.value){
            holder.imageBlurContainer.setVisibility(View.GONE);
        }else{
            holder.imageBlurContainer.setVisibility(View.VISIBLE);
        }

        // A tap reports the holder's current position, which stays right while a removal shifts
        // the rows before the next rebind.
        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeYouNewAdapter.this.mSingleCallback.onClickCallBack(userData,
                        holder.getAdapterPosition(), "ViewClick",activity);
            }
        });

        // Like and dislike taps send the tags Like and DisLike, while the card tap sends
        // ViewClick.
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeYouNewAdapter.this.mSingleCallback.onClickCallBack(userData,
                        holder.getAdapterPosition(), "Like",activity);
            }
        });

        holder.btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeYouNewAdapter.this.mSingleCallback.onClickCallBack(userData,
                        holder.getAdapterPosition(), "DisLike",activity);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users != null ? users.size() : 0;
    }

    /**
     * Stores a position and a type and rebinds all rows; removeRecord resets both to -1.
     */
    public void showview(int pos, int type) {
        removePos = pos;
        removeType = type;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView itemCard;
        private ImageView imgThumb;
        private TextView txtName, userMiles;
        private RealtimeBlurView imageBlurContainer;
        private ImageView btnDislike, btnLike;

        /**
         * Views are looked up once per holder, so onBindViewHolder only sets their content.
         */
        public ViewHolder(View view) {
            super(view);
            itemCard = view.findViewById(R.id.item_card);
            imgThumb = view.findViewById(R.id.imgThumb);
            imageBlurContainer = view.findViewById(R.id.image_blur_container);
            txtName = view.findViewById(R.id.txtName);
            userMiles = view.findViewById(R.id.userMiles);
            btnDislike = view.findViewById(R.id.btnDislike);
            btnLike = view.findViewById(R.id.btnLike);
        }
    }
}
