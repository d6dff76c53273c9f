/*
 * Backs a list of matches with conversations, where each row shows the match image, name and last
 * message, plus a tag when friendship is 1. addData replaces the whole list, and a row tap calls
 * the callback set by setItemClickCallback with the match and its position. Rows for unseen
 * matches get a thick image border and black message text, and the border is cleared a second
 * after a tap.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.MessagedMatches;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MatchListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty so that getCount returns 0 before addData; passing null to addData would make
     * getCount throw.
     */
    private ArrayList<MessagedMatches> messagedMatchesArrayList=new ArrayList<>();
    private OnClickCallback<MessagedMatches,Integer,String,Activity> mSingleCallback;

    public MatchListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(ArrayList<MessagedMatches> messagedMatchesArrayList) {
        this.messagedMatchesArrayList = messagedMatchesArrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return messagedMatchesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return messagedMatchesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and convertView is never reused.
        View row = mInflater.inflate(R.layout.verticle_item_view, parent, false);
        final CircleImageView circleImageView=row.findViewById(R.id.circleImageView);
        final TextView titleText=row.findViewById(R.id.txtTitle);
        final TextView messageText =row.findViewById(R.id.txtMsg);
        final TextView bestieTag =row.findViewById(R.id.btnBestieTag);

        RequestOptions requestOptions=new RequestOptions();
        // Images are scaled to fit a 200 by 200 pixel target before being shown.
        requestOptions.fitCenter().override(200,200);
        Glide.with(activity)
                .asBitmap()
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(messagedMatchesArrayList.get(position).getImage())
                .into(circleImageView);

        titleText.setText(messagedMatchesArrayList.get(position).getName());
        messageText.setText(messagedMatchesArrayList.get(position).getLast_message());

        if(messagedMatchesArrayList.get(position).getFriendship()!=null && messagedMatchesArrayList.get(position).getFriendship().equals("1")){
            bestieTag.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE keeps the tag's space in the row, unlike GONE.
            bestieTag.setVisibility(View.INVISIBLE);
        }

        // A seen value of 0 marks an unseen match, which gets a 15 px border and black text; any
        // other value gives no border and silver text.
        if(messagedMatchesArrayList.get(position).getSeen()==0){
            circleImageView.setBorderWidth(15);
            messageText.setTextColor(activity.getResources().getColor(R.color.black));
        }else {
            circleImageView.setBorderWidth(0);
            messageText.setTextColor(activity.getResources().getColor(R.color.silver));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The border is cleared one second after the tap if the tapped match was unseen,
                // even when the list has been replaced by then.
                final MessagedMatches tapped = messagedMatchesArrayList.get(position);
                // new Handler() needs the calling thread's looper; click listeners run on the main
                // thread, which has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(tapped.getSeen()==0) {
                            circleImageView.setBorderWidth(0);
                        }
                    }
                }, 1000);
                // The callback must be set before a tap. It receives whatever match is stored at
                // this row's position when the tap happens.
                mSingleCallback.onClickCallBack(messagedMatchesArrayList.get(position),position,"",activity);

            }
        });

        return row;
    }

    public void setItemClickCallback(OnClickCallback mSingleCallback)
    {
        this.mSingleCallback= mSingleCallback;
    }


}
