/*
 * Drives a pick list in the profile editor. addData sets the items, the caller's list of picked
 * items, the most that may be picked and whether a country or a cultural flag map is used. Each
 * tap updates the picked list in place, redraws and reports the item, "select" or "unselect" and
 * the position; getSelection joins the current picks for display.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A pick list: up to maxSelect items ticked (a tap on another item replaces the pick when only one
 * is allowed), optionally with each item's flag. The callback's third argument is "1" while
 * something is picked and "-1" when nothing is.
 */
public class ProfileEditProfileSelectionAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> items = new ArrayList<>();
    /**
     * The caller's list itself, changed in place by taps, so the caller sees the picks without
     * asking.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxSelect;
    /**
     * Null when flags are hidden; otherwise maps each item's text to a flag drawable.
     */
    private LinkedHashMap<String, Integer> flagMap;
    private OnClickCallback<String, String, String, Integer> mSingleCallback;

    public ProfileEditProfileSelectionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(ArrayList<String> items, ArrayList<String> selected, int maxSelect, boolean showFlag, boolean culturalFlag, boolean followSignupSteps) {
        this.items = items;
        this.selected = selected;
        this.maxSelect = maxSelect;
        // culturalFlag matters only when showFlag is true.
        this.flagMap = showFlag ? (culturalFlag ? Constant.culturalMap() : Constant.countryMap()) : null;
        notifyDataSetChanged();
    }

    public String getSelection() {
        // Example: picks [A, B] give "A, B"; no picks give an empty string.
        return TextUtils.join(", ", selected);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing convertView.
        View row = activity.getLayoutInflater().inflate(R.layout.item_profile_edit_selection, parent, false);
        ImageView imgFlag = row.findViewById(R.id.imgFlag);
        TextView txtName = row.findViewById(R.id.txtName);
        ImageView imgCheck = row.findViewById(R.id.imgCheck);
        String item = items.get(position);
        txtName.setText(item);
        if (flagMap != null) {
            imgFlag.setVisibility(View.VISIBLE);
            imgFlag.setImageResource(flagMap.get(item));
        }
        imgCheck.setImageResource(selected.contains(item) ? R.drawable.ic_selected : R.drawable.ic_unselected);
        row.setOnClickListener(v -> {
            // A tap on a picked item unpicks it. Otherwise: with maxSelect 1 the new item replaces
            // the old pick; with room left it is added; with the limit reached, such as 3 of 3,
            // the tap returns without a redraw or a callback.
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (maxSelect == 1) {
                selected.clear();
                selected.add(item);
            } else if (selected.size() < maxSelect) {
                selected.add(item);
            } else {
                return;
            }
            notifyDataSetChanged();
            // The second argument reads the list after the change: "select" if the item is now
            // picked and "unselect" if not.
            mSingleCallback.onClickCallBack(item, selected.contains(item) ? "select" : "unselect", selected.size() > 0 ? "1" : "-1", position);
        });
        return row;
    }

    public void setItemClickCallback(OnClickCallback<String, String, String, Integer> mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }
}
