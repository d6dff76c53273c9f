/*
 * Fills a ListView adapter with a single row that describes up to two likes exchanged with one
 * match. getView reads the MessagedMatches held in the adapter and fills two slots: slot 1 is
 * worded as the match's action on the user's content, and slot 2 as the user's own action on the
 * match. In each slot, a like on a profile image is shown as a photo card; otherwise a like on a
 * prompt answer is shown as a question with a quoted answer. A comment line is added when a
 * comment exists. addData swaps in a new match and redraws the row.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.custom.RoundedImageView;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.utils.Constant;
import com.bumptech.glide.Glide;

public class LikeAdapter extends BaseAdapter {

    private static final String TAG = LikeAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater;
    private MessagedMatches messagedMatches;

    public LikeAdapter(Activity activity, MessagedMatches messagedMatches) {
        this.activity = activity;
        this.messagedMatches = messagedMatches;
        // The inflater is taken once from the activity and reused for the row.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is always one row, even when messagedMatches is null; getView then leaves both
        // slots hidden.
        return 1;
    }

    @Override
    public Object getItem(int location) {
        // Returns the one match for any location, since the whole list is a single row.
        return messagedMatches;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the match rather than appending, and redraws the single row with it.
     */
    public void addData(MessagedMatches messagedMatches) {
        this.messagedMatches = messagedMatches;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // A recycled row is reused as is, so every view whose state differs between cases has to
        // be set again below.
        if (convertView == null) {
            row = inflater.inflate(R.layout.like_comment_list_row, null);
        }

        RelativeLayout layoutCommentView1 = row.findViewById(R.id.layoutCommentView1);

        FrameLayout promptView1 = row.findViewById(R.id.promptView1);
        TextView txtQuestion1 = row.findViewById(R.id.txtQuestion1);
        TextView txtAns1 = row.findViewById(R.id.txtAns1);
        TextView txtType1 = row.findViewById(R.id.txtType1);
        TextView txtComment1 = row.findViewById(R.id.txtComment1);

        FrameLayout photoLike1 = row.findViewById(R.id.photoLike1);
        TextView txtUserName1 = row.findViewById(R.id.txtUserName1);
        RoundedImageView imageProfile1 = row.findViewById(R.id.profileImage1);
        TextView txtPhotoLikeComment1 = row.findViewById(R.id.txtPhotoLikeComment1);

        ImageView view11 = row.findViewById(R.id.view11);
        ImageView view12 = row.findViewById(R.id.view12);

        // Slot 2 has the same set of views as slot 1, with ids ending in 2 and the dividers view21
        // and view22.
        RelativeLayout layoutCommentView2 = row.findViewById(R.id.layoutCommentView2);

        FrameLayout promptView2 = row.findViewById(R.id.promptView2);
        TextView txtQuestion2 = row.findViewById(R.id.txtQuestion2);
        TextView txtAns2 = row.findViewById(R.id.txtAns2);
        TextView txtType2 = row.findViewById(R.id.txtType2);
        TextView txtComment2 = row.findViewById(R.id.txtComment2);

        FrameLayout photoLike2 = row.findViewById(R.id.photoLike2);
        TextView txtUserName2 = row.findViewById(R.id.txtUserName2);
        RoundedImageView imageProfile2 = row.findViewById(R.id.profileImage2);
        TextView txtPhotoLikeComment2 = row.findViewById(R.id.txtPhotoLikeComment2);

        ImageView view21 = row.findViewById(R.id.view21);
        ImageView view22 = row.findViewById(R.id.view22);

        // Both slots start hidden, so a reused row shows no likes when the match, its likes or a
        // slot is missing.
        layoutCommentView1.setVisibility(View.GONE);
        layoutCommentView2.setVisibility(View.GONE);
        if (messagedMatches != null && messagedMatches.getLikes() != null) {
            // Slot 1 reads like_1 and words it from the match's side, using the match's name.
            if (messagedMatches.getLikes().getLike_1() != null) {
                layoutCommentView1.setVisibility(View.VISIBLE);

                // A photo like takes priority and needs a profile image with a non-null id. Only
                // if that test fails is the prompt answer tried, and it also needs a non-null id.
                if (messagedMatches.getLikes().getLike_1().getProfile_image() != null
                        && messagedMatches.getLikes().getLike_1().getProfile_image().getId() != null) {

                    promptView1.setVisibility(View.GONE);
                    photoLike1.setVisibility(View.VISIBLE);
                    // Glide loads the liked picture's URL asynchronously into the rounded image
                    // view.
                    Glide.with(activity).load(messagedMatches.getLikes().getLike_1().getProfile_image().getUrl()).into(imageProfile1);
                    if (messagedMatches.getLikes().getLike_1().getComment() != null) {
                        txtUserName1.setText(messagedMatches.getName());
                        // Example: for a match named N with the comment Nice, the text reads: N
                        // commented on your picture: “Nice”.
                        txtPhotoLikeComment1.setText(messagedMatches.getName() + " commented on your picture: " + "\u201C" + messagedMatches.getLikes().getLike_1().getComment() + "\u201D");
                        // Both photo branches give view12 the same divider_normal image.
                        view12.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_normal));
                    } else {
                        txtUserName1.setText(messagedMatches.getName());
                        txtPhotoLikeComment1.setText(messagedMatches.getName() + " liked your picture");
                        view12.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_normal));
                    }

                } else if (messagedMatches.getLikes().getLike_1().getPrompt_answer() != null
                        && messagedMatches.getLikes().getLike_1().getPrompt_answer().getId() != null) {
                    photoLike1.setVisibility(View.GONE);
                    promptView1.setVisibility(View.VISIBLE);
                    // The question text is looked up from the prompt id through
                    // Constant.getPrompQuestion, and the answer below is wrapped in curly quotes.
                    txtQuestion1.setText(Constant.getPrompQuestion(activity, messagedMatches.getLikes().getLike_1().getPrompt_answer().getPrompt_id()));
                    txtAns1.setText("\u201C" + messagedMatches.getLikes().getLike_1().getPrompt_answer().getAnswer() + "\u201D");
                    // A prompt comment shows the comment view and uses divider_normal; a plain
                    // like hides the comment view and uses divider_selected instead.
                    if (messagedMatches.getLikes().getLike_1().getComment() != null) {
                        txtType1.setText(messagedMatches.getName() + " commented -");
                        txtComment1.setVisibility(View.VISIBLE);
                        txtComment1.setText(messagedMatches.getLikes().getLike_1().getComment());
                        view11.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_normal));
                    } else {
                        txtType1.setText(messagedMatches.getName() + " Liked this");
                        txtComment1.setVisibility(View.GONE);
                        view11.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_selected));
                    }

                }
            }
            // Slot 2 is filled from like_2 independently of slot 1, and its texts refer to the
            // user as You.
            if (messagedMatches.getLikes().getLike_2() != null) {
                layoutCommentView2.setVisibility(View.VISIBLE);

                if (messagedMatches.getLikes().getLike_2().getProfile_image() != null
                        && messagedMatches.getLikes().getLike_2().getProfile_image().getId() != null) {
                    promptView2.setVisibility(View.GONE);
                    photoLike2.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(messagedMatches.getLikes().getLike_2().getProfile_image().getUrl()).into(imageProfile2);
                    if (messagedMatches.getLikes().getLike_2().getComment() != null) {
                        txtUserName2.setText("You");
                        // Example: with the comment Hi and a match named N, the text reads: You
                        // commented on N's picture: “Hi”.
                        txtPhotoLikeComment2.setText("You commented on " + messagedMatches.getName() + "'s picture: " + "\u201C" + messagedMatches.getLikes().getLike_2().getComment() + "\u201D");
                        // Unlike slot 1, both photo branches here set divider_selected on view22.
                        view22.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_selected));
                    } else {
                        txtUserName2.setText("You");
                        txtPhotoLikeComment2.setText("You liked " + messagedMatches.getName() + " picture");
                        view22.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_selected));
                    }

                } else if (messagedMatches.getLikes().getLike_2().getPrompt_answer() != null
                        && messagedMatches.getLikes().getLike_2().getPrompt_answer().getId() != null) {
                    photoLike2.setVisibility(View.GONE);
                    promptView2.setVisibility(View.VISIBLE);
                    txtQuestion2.setText(Constant.getPrompQuestion(activity, messagedMatches.getLikes().getLike_2().getPrompt_answer().getPrompt_id()));
                    txtAns2.setText("\u201C" + messagedMatches.getLikes().getLike_2().getPrompt_answer().getAnswer() + "\u201D");
                    // As in slot 1, a comment shows txtComment2 with divider_normal, while a plain
                    // like hides it and uses divider_selected.
                    if (messagedMatches.getLikes().getLike_2().getComment() != null) {
                        txtType2.setText("You commented -");
                        txtComment2.setVisibility(View.VISIBLE);
                        txtComment2.setText(messagedMatches.getLikes().getLike_2().getComment());
                        view21.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_normal));
                    } else {
                        txtType2.setText("You Liked this");
                        txtComment2.setVisibility(View.GONE);
                        view21.setImageDrawable(activity.getResources().getDrawable(R.drawable.divider_selected));
                    }

                }
            }
        }
        // The same row view is returned whether it was reused or newly inflated.
        return row;
    }


}
