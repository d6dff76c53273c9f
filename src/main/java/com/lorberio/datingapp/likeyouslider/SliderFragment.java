/*
 * One card of the like-you slider. newInstance stores the user, the card position and the click
 * callback in fields. onCreateView fills in the author's name and first photo and makes a tap
 * report the user, position, tapped view and "ViewClick". slideUp animates the shown card away.
 */
package com.lorberio.datingapp.likeyouslider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.WhoLikeMe;

/**
 * The card of one user who liked the current user: photo and name.
 */
public class SliderFragment extends Fragment {

    /**
     * Held in plain fields rather than in the arguments bundle, so they are set only on instances
     * made by newInstance.
     */
    private WhoLikeMe whoLikeMe;
    private int position;
    private OnClickCallback<WhoLikeMe, Integer, View, String> itemClickCallback;

    public static SliderFragment newInstance(WhoLikeMe whoLikeMe, int position, OnClickCallback<WhoLikeMe, Integer, View, String> itemClickCallback) {
        SliderFragment sliderFragment = new SliderFragment();
        sliderFragment.whoLikeMe = whoLikeMe;
        sliderFragment.position = position;
        sliderFragment.itemClickCallback = itemClickCallback;
        return sliderFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slider_fragment, container, false);
        ImageView otheruserThumb = view.findViewById(R.id.otheruserThumb);
        TextView txtName = view.findViewById(R.id.txtName);
        // With no author, the card keeps the layout's empty name and default image.
        if (whoLikeMe.getAuthor() != null) {
            txtName.setText(whoLikeMe.getAuthor().getName());
            if (whoLikeMe.getAuthor().getProfile_images() != null && whoLikeMe.getAuthor().getProfile_images().size() > 0) {
                // Glide.with(this) ties the load to this fragment's lifecycle, so the request
                // stops when the fragment goes away. The placeholder covers loading and failure.
                Glide.with(this).load(whoLikeMe.getAuthor().getProfile_images().get(0).getImage_url())
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .centerCrop()
                        .into(otheruserThumb);
            }
        }
        view.setOnClickListener(v -> itemClickCallback.onClickCallBack(whoLikeMe, position, v, "ViewClick"));
        return view;
    }

    /**
     * Moves the card up and out of sight.
     */
    public void slideUp() {
        // getView is null before onCreateView and after the view is destroyed, so slideUp needs
        // the card's view to exist.
        View view = getView();
        // The card moves up by its own height while fading out. For example, a 600 px card ends at
        // translationY -600 and alpha 0 after 400 ms, and stays there, since nothing resets it.
        view.animate().translationY(-view.getHeight()).alpha(0f).setDuration(400).start();
    }
}
