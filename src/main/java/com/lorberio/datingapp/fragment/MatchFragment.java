/*
 * Shows the user's matches in two lists: a horizontal strip of matches that can start with a
 * like-you tile, and a vertical list of messaged matches, plus a second-look badge. onCreateView
 * binds the views, registers three broadcast receivers and starts loading. Cached JSON from
 * preferences fills the vertical list at once while MatchesApi fetches fresh data; msgSuccess then
 * rebuilds both lists and rewrites the cache. LikeYouSecondLookupApi callbacks drive the like-you
 * tile and the second-look count, sharing state through Constant.whoLikeMeData and Constant's
 * remembered messaged match. Tapping a match in either list marks it seen on the server if needed
 * and opens ChatActivity.
 */
package com.lorberio.datingapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ChatActivity;
import com.lorberio.datingapp.activity.SecondLookActivity;
import com.lorberio.datingapp.activity.WhoLikeMeActivity;
import com.lorberio.datingapp.adapter.MatchListAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.MatchesData;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.api.LikeYouSecondLookupApi;
import com.lorberio.datingapp.retrofit.api.MatchesApi;
import com.lorberio.datingapp.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * shows a list of profiles. Chat with matched profiles
 */
public class MatchFragment extends Fragment implements MatchesApi.CallBackListener , LikeYouSecondLookupApi.CallBackListener{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.matchListView)
    ListView matchListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnSecondLook)
    ImageView btnSecondLook;

    @BindView(R.id.layoutSecondLook)
    RelativeLayout layoutSecondLook;

    @BindView(R.id.txtSecondLookCount)
    TextView txtSecondLookCount;

    private MatchListAdapter matchListAdapter;
    /**
     * Backs the horizontal strip; msgSuccess and setWhoLikeMeData both replace its list, so the
     * one that runs last decides whether a like-you tile is shown.
     */
    private HorizontalAdapter horizontalAdapter;
    private static final String TAG = "MatchFragment";

    /**
     * The name argument is not used; each call returns a new fragment with no arguments set.
     */
    public static Fragment newInstance(String name) {
        return new MatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.matchlistfragment, container, false);
        // Fills the @BindView fields from rootView; every use of recyclerView, matchListView,
        // progressBar or the second-look views below depends on this running first.
        ButterKnife.bind(this,rootView);
        // Both API objects report back to this fragment through its CallBackListener methods, and
        // the receivers, click callbacks and getMatchList all dereference them.
        likeYouSecondLookupApi = new LikeYouSecondLookupApi(this);
        matchesApi = new MatchesApi(this);
        // Registered once, after the API objects the receivers use; screens opened on top send
        // these while this one is paused. Action strings must match those used by the
        // broadcasting code.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("REFRESH_MATCH_LIST"));
        getActivity().registerReceiver(mMessageReceiver,
                new IntentFilter("RECV_MSG_BROADCAST"));

        getActivity().registerReceiver(refresh_secondlook_likeyou_count,
                new IntentFilter("refresh_secondlook_likeyou_count"));

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        horizontalAdapter = new HorizontalAdapter(getActivity());
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setAdapter(horizontalAdapter);


        matchListAdapter = new MatchListAdapter(getActivity());
        matchListView.setAdapter(matchListAdapter);
        // Handles taps in the vertical list. An unseen match (seen 0) is first reported with
        // setSeenMatch, whose success reaches seenSuccess and reloads the lists. The tapped match
        // is then stored in Constant so that msgSuccess keeps showing it as seen until onResume
        // clears it.
        matchListAdapter.setItemClickCallback(new OnClickCallback<MessagedMatches, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(MessagedMatches data, Integer position, String mAction, Activity context) {
                if (data.getSeen() == 0)
                {
                    matchesApi.setSeenMatch(context, data.getM_id());
                }
                Constant.setMessagedMatches(data);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("USERNAME", data.getName());
                intent.putExtra("IMAGE", data.getImage());
                intent.putExtra("MATCHID",data.getM_id());
                intent.putExtra("UID",data.getUid());
                intent.putExtra("MSG_TYPE","MATCH_LIST");
                context.startActivity(intent);
            }
        });


        getMatchList();

        layoutSecondLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(),SecondLookActivity.class));
            }
        });

        // The result comes back through secondLookSuccess or secondLookFail, which show or hide
        // the badge.
        likeYouSecondLookupApi.getSecondLookCount(getActivity());

        return rootView;
    }

    /**
     * Shows the cached match list straight away when there is one, then always asks the server for
     * fresh data; msgSuccess replaces what was shown.
     */
    private void getMatchList() {
        // An empty string means no list has been cached yet, or the last response had no messaged
        // matches and the cache was cleared.
        String matches = PreferenceConnector.readString(getActivity(),"MATCHLIST_DATA","");
        if (matches !=null && !matches.equals(""))
        {
            PreferenceConnector.readString(getActivity(),"MATCHLIST_DATA",matches);
            // The TypeToken keeps the element type, so Gson builds MessagedMatches objects instead
            // of generic maps.
            Type token = new TypeToken<ArrayList<MessagedMatches>>() {
            }.getType();
            ArrayList<MessagedMatches> messagedMatches = new Gson().fromJson(matches, token);
            if (messagedMatches !=null && messagedMatches.size() >0 )
            {
                matchListAdapter.addData(messagedMatches);
            }
        }else
        {
            // The spinner appears only when there is nothing cached to show; msgSuccess and
            // msgFail hide it again.
            progressBar.setVisibility(View.VISIBLE);
        }
        matchesApi.getMatchesList(getActivity());
    }

    //BroadCast for matchlist in real time
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: getMatchList 1");
            if (intent != null) {
                Log.e(TAG, "onReceive: getMatchList 2");
                // The refetched data arrives in msgSuccess, which rebuilds both lists.
                matchesApi.getMatchesList(getActivity());
            }
        }
    };

    /**
     * Reloads the match data on every RECV_MSG_BROADCAST, without looking at the intent's extras.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            matchesApi.getMatchesList(getActivity());
        }
    };

    /**
     * Rebuilds the horizontal strip from the stored likes plus the new matches, then the vertical
     * list from the messaged matches, and caches the latter.
     */
    @Override
    public void msgSuccess(MatchesData matchesData) {
        progressBar.setVisibility(View.GONE);

        ArrayList<MessagedMatches> messagedMatchesTemp = new ArrayList<MessagedMatches>();
        // Uses the likes stored by the last setWhoLikeMeData. For example, 3 stored likes and 2
        // matches give a strip of 3 items: the tile, then both matches.
        if (Constant.whoLikeMeData.size() > 0)
        {
            MessagedMatches  messagedMatches = new MessagedMatches();
            messagedMatches.setIdLikeYouCount(true);
            messagedMatches.setWhoLikeMes(Constant.whoLikeMeData);
            messagedMatchesTemp.add(messagedMatches);
        }
        if (matchesData.getMatches() != null && matchesData.getMatches().size() >0)
        {
            messagedMatchesTemp.addAll(matchesData.getMatches());
            horizontalAdapter.addData(messagedMatchesTemp);
        }else
        {
            // With no matches, the strip gets the tile alone or an empty list.
            horizontalAdapter.addData(messagedMatchesTemp);
        }
        // The answer goes to setWhoLikeMeData, which refreshes or removes the tile that was just
        // placed.
        likeYouSecondLookupApi.getWhoLikeMeCount(getActivity());

        if (matchesData.getMessaged_matches() != null && matchesData.getMessaged_matches().size() > 0)
        {

            ArrayList<MessagedMatches> messagedMatches = matchesData.getMessaged_matches();
            // While a match opened from this screen is still remembered, its entry is forced to
            // seen = 1 by matching on uid, so the list doesn't show it as unseen again. Only the
            // first entry with that uid is changed.
            if (Constant.getMessagedMatches() !=null)
            {
                MessagedMatches msMatches = Constant.getMessagedMatches();

                for (int i=0;i<messagedMatches.size();i++){
                    MessagedMatches obj = messagedMatches.get(i);
                    if (obj.getUid().equals(msMatches.getUid())){
                        obj.setSeen(1);
                        messagedMatches.set(i,obj);
                        break;
                    }
                }
            }

            matchListAdapter.addData(messagedMatches);

            // Stores the list as JSON under MATCHLIST_DATA; getMatchList reads it back to fill the
            // list before the next response arrives.
            String matches = new Gson().toJson(messagedMatches);
            PreferenceConnector.writeString(getActivity(),"MATCHLIST_DATA",matches);
        }
        else
        {
            ArrayList<MessagedMatches> messagedMatches = new ArrayList<>();
            matchListAdapter.addData(messagedMatches);
            // Clearing the cache makes the next getMatchList show the spinner instead of stale
            // entries.
            PreferenceConnector.writeString(getActivity(),"MATCHLIST_DATA","");
        }
    }

    @Override
    public void msgFail(String fail) {
        // The lists keep whatever they showed before the failed request.
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "msgFail: "+fail);
    }

    @Override
    public void seenSuccess(boolean success) {
        if (success)
        {
            // Tells listeners of Constant.UNREAD_MSG_COUNT that a match was marked seen, then
            // redraws from the cache and refetches.
            Intent intent = new Intent(Constant.UNREAD_MSG_COUNT);
            getActivity().sendBroadcast(intent);
            getMatchList();
        }
    }

    @Override
    public void seenFail(String fail) {
        Log.e(TAG, "seenFail: "+fail );
    }

    @Override
    public void secondLookSuccess(int secondLookCount, String success) {
        // For example, a count of 5 shows "5" on the badge. INVISIBLE hides a zero count or a
        // failure but keeps the badge's space in the layout.
        if (secondLookCount >0)
        {
            txtSecondLookCount.setText(secondLookCount+"");
            layoutSecondLook.setVisibility(View.VISIBLE);
        }else
        {
            layoutSecondLook.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void secondLookFail(String secondLookFail) {
        layoutSecondLook.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps at most one like-you tile at the head of the horizontal list. With likes, a new tile
     * goes in front of the remaining matches. With none, the stored likes are cleared and the list
     * is rebuilt from matches only, which drops any tile.
     */
    @Override
    public void setWhoLikeMeData(ArrayList<WhoLikeMe> whoLikeMes) {
        ArrayList<MessagedMatches> messagedMatchesTemp = new ArrayList<MessagedMatches>();
        if (whoLikeMes.size() > 0)
        {
            // Keeps a copy of the likes so that msgSuccess can rebuild the tile on its next
            // response.
            Constant.whoLikeMeData = new ArrayList<>(whoLikeMes);

            MessagedMatches  messagedMatches = new MessagedMatches();
            messagedMatches.setIdLikeYouCount(true);
            messagedMatches.setWhoLikeMes(whoLikeMes);
            messagedMatchesTemp.add(messagedMatches);

            // Each getMatchesArrayList call takes like-you tiles out of the adapter's own list as
            // it scans, so these checks run against the list after that removal.
            if (horizontalAdapter.getMatchesArrayList().size() > 0)
            {
                if (horizontalAdapter.getMatchesArrayList().get(0).isIdLikeYouCount())
                {
                    // Replaces the existing tile in place and redraws only position 0, with the
                    // new tile as the payload.
                    horizontalAdapter.getMatchesArrayList().set(0,messagedMatches);
                    horizontalAdapter.notifyItemChanged(0, messagedMatches);
                }
                else
                {
                    // Puts the new tile in front of the matches by swapping in a fresh list, which
                    // redraws the whole strip.
                    messagedMatchesTemp.addAll(horizontalAdapter.getMatchesArrayList());
                    horizontalAdapter.setMatchesArrayList(messagedMatchesTemp);
                }
            }
            else
            {
                messagedMatchesTemp.addAll(horizontalAdapter.getMatchesArrayList());
                horizontalAdapter.setMatchesArrayList(messagedMatchesTemp);
            }
        }
        else
        {
            Constant.whoLikeMeData = new ArrayList<>();
            messagedMatchesTemp.addAll(horizontalAdapter.getMatchesArrayList());
            horizontalAdapter.setMatchesArrayList(messagedMatchesTemp);
        }
    }

    /**
     * Assigned in onCreateView; they are null until that runs.
     */
    private LikeYouSecondLookupApi likeYouSecondLookupApi;
    private MatchesApi matchesApi;
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the like-you tile each time the fragment comes back, for example after
        // WhoLikeMeActivity or ChatActivity closes.
        likeYouSecondLookupApi.getWhoLikeMeCount(getActivity());
        // Forgets the match opened from this screen, so later msgSuccess calls no longer force it
        // to seen.
        Constant.setMessagedMatches(null);
    }

    BroadcastReceiver refresh_secondlook_likeyou_count = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "onReceive: refresh_secondlook_likeyou_count");
                String type = intent.getStringExtra("ClickType");
                // Only the ClickType value "SecondLookCount" triggers a new count request; any
                // other value is ignored.
                if (type.equals("SecondLookCount"))
                {
                    likeYouSecondLookupApi.getSecondLookCount(getActivity());
                }
            }
        }
    };

    /**
     * Pairs with the registrations made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered on the same activity it was registered on in onCreateView.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(mMessageReceiver);
        getActivity().unregisterReceiver(refresh_secondlook_likeyou_count);
    }



    /**
     * Shows matches in the horizontal strip. An item is either a like-you tile (isIdLikeYouCount
     * true), showing how many people liked the user and one liker's photo, or a match with its
     * name and picture.
     */
    public class HorizontalAdapter  extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * Starts empty, so getItemCount returns 0 until data is set.
         */
        private ArrayList<MessagedMatches> matchesArrayList = new ArrayList<>();
        private  Activity activity;
        public HorizontalAdapter(Activity activity) {
            this.activity = activity;
        }
        public void addData(ArrayList<MessagedMatches> matchesArrayList)
        {
            // Takes the caller's list itself, without copying it, and redraws every row.
            this.matchesArrayList = matchesArrayList;
            notifyDataSetChanged();
        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view
                            , parent, false);
            return new HorizontalAdapter.MyViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The same center-crop options apply to the liker thumbnail and to the match picture.
            RequestOptions options =  new RequestOptions().centerCrop();

            if (matchesArrayList.get(position).isIdLikeYouCount())
            {
                if (matchesArrayList.get(position).getWhoLikeMes().size() > 0)
                {
                    holder.profilePictureContainer
                            .setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.layout_side_shadow_empty));
                    // The thumbnail comes from the first liker: the author's first profile image
                    // when an author is present, otherwise the liker's own profile image. The URL
                    // stays empty when neither exists.
                    String image_url = "";
                    holder.likeYouCountView.setVisibility(View.VISIBLE);
                    if (matchesArrayList.get(position).getWhoLikeMes().get(0).getAuthor() !=null )
                    {
                        if (matchesArrayList.get(position).getWhoLikeMes().get(0).getAuthor().getProfile_images() != null && matchesArrayList.get(position).getWhoLikeMes().get(0).getAuthor().getProfile_images().size() > 0)
                        {
                            image_url = matchesArrayList.get(position).getWhoLikeMes().get(0).getAuthor().getProfile_images().get(0).getImage_url();
                        }
                    }else
                    {
                        if (matchesArrayList.get(position).getWhoLikeMes().get(0).getProfile_image() != null)
                        {
                            image_url = matchesArrayList.get(position).getWhoLikeMes().get(0).getProfile_image().getImage_url();
                        }
                    }


                    holder.txtName.setVisibility(View.INVISIBLE);
                    // For example, a tile holding 3 likes shows "3 Likes".
                    holder.txtCount.setText( matchesArrayList.get(position).getWhoLikeMes().size() +" Likes");

                    // DiskCacheStrategy.ALL makes Glide keep both the original download and the
                    // resized result on disk.
                    Glide.with(activity).asBitmap().apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).load(image_url).into(holder.likeyouThumb);

                    holder.likeYouCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), WhoLikeMeActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            else
            {
                holder.likeYouCountView.setVisibility(View.GONE);

                // Unseen matches (seen 0) get the shadowed frame; seen ones get the plain frame.
                if (matchesArrayList.get(position).getSeen() == 0)
                {
                    holder.profilePictureContainer
                            .setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.layout_side_shadow));
                }else
                {
                    holder.profilePictureContainer
                            .setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.layout_side_shadow_empty));
                }

                holder.txtName.setVisibility(View.VISIBLE);
                String username = matchesArrayList.get(position).getName();
                holder.txtName.setText(username);
                Glide.with(activity).asBitmap().apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).load(matchesArrayList.get(position).getImage()).into(holder.profilePicture);
            }
            // Position is captured at bind time. Tapping a match here does the same as tapping it
            // in the vertical list; a like-you tile is no match (its count view opens the likes).
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (matchesArrayList.get(position).isIdLikeYouCount()) return;
                    if (matchesArrayList.get(position).getSeen() == 0 )
                    {
                        matchesApi.setSeenMatch(activity, matchesArrayList.get(position).getM_id());
                    }
                    Constant.setMessagedMatches(matchesArrayList.get(position));
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("USERNAME", matchesArrayList.get(position).getName());
                    intent.putExtra("IMAGE", matchesArrayList.get(position).getImage());
                    intent.putExtra("MATCHID",matchesArrayList.get(position).getM_id());
                    intent.putExtra("UID",matchesArrayList.get(position).getUid());
                    intent.putExtra("MSG_TYPE","MATCH_LIST");
                    activity.startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return matchesArrayList.size();
        }

        /**
         * Removes like-you tiles from the adapter's own list while scanning, then returns that
         * same list. Callers get the matches without the tile, and the adapter's data is changed
         * without a notify call.
         */
        public ArrayList<MessagedMatches> getMatchesArrayList() {
            for (int i =0;i <matchesArrayList.size();i++)
            {
                if (matchesArrayList.get(i).isIdLikeYouCount())
                {
                    matchesArrayList.remove(matchesArrayList.get(i));
                }
            }
            return matchesArrayList;
        }

        /**
         * Like addData, keeps the given list as is and redraws every row.
         */
        public void setMatchesArrayList(ArrayList<MessagedMatches> matchesArrayList) {
            this.matchesArrayList = matchesArrayList;
            notifyDataSetChanged();
        }

        /**
         * Looks up each child view once, when an item layout is inflated, so binding doesn't
         * repeat the findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView profilePicture;
            public ImageView likeyouThumb;
            public RelativeLayout likeYouCountView;
            public TextView txtName, txtCount;
            public LinearLayout main;
            public LinearLayout profilePictureContainer;
            public View rootView;

            public MyViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                profilePicture = itemView.findViewById(R.id.profilePicture);
                likeyouThumb = itemView.findViewById(R.id.likeyouThumb);
                likeYouCountView = itemView.findViewById(R.id.likeYouCountView);
                txtName = itemView.findViewById(R.id.txtName);
                txtCount = itemView.findViewById(R.id.txtCount);
                main = itemView.findViewById(R.id.main);
                profilePictureContainer = itemView.findViewById(R.id.profilePictureContainer);
            }
        }
    }
}
