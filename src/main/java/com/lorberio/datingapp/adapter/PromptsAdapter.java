/*
 * Shows the user's prompt answers in a list. addData swaps in a new list and refreshes the view.
 * getView builds a fresh row for each answer, with the question text looked up by prompt id. The
 * Edit and Delete buttons report the row's model, position, action name and question text to the
 * callback set through setItemClickCallback.
 */
package com.lorberio.datingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.AllPromptAnswerModel;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

/**
 * The user's prompt answers, each under its question, with Edit and Delete. Both go to the
 * callback with the action name and the question text.
 */
public class PromptsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 and nothing is drawn until addData is called.
     */
    private ArrayList<AllPromptAnswerModel> promptArrayList = new ArrayList<>();
    private OnClickCallback<AllPromptAnswerModel, Integer, String, String> mSingleCallback;

    public PromptsAdapter(Context context) {
        this.context = context;
    }

    public void addData(ArrayList<AllPromptAnswerModel> promptArrayList) {
        // Stores the caller's list itself, so later changes the caller makes to it show on the
        // next refresh.
        this.promptArrayList = promptArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promptArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return promptArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View row = LayoutInflater.from(context).inflate(R.layout.item_prompts, parent, false);
        TextView txtQuestion = row.findViewById(R.id.txtQuestion);
        TextView txtAnswer = row.findViewById(R.id.txtAnswer);
        AllPromptAnswerModel model = promptArrayList.get(position);
        // The same looked-up string is both shown and passed to the callback, so the receiver gets
        // exactly the text the user saw.
        String question = Constant.getPrompQuestion(context, model.getPrompt_id());
        txtQuestion.setText(question);
        txtAnswer.setText(model.getAnswer());
        // The listener reads mSingleCallback at tap time, so setItemClickCallback must have been
        // called before the first tap.
        row.findViewById(R.id.btnEdit).setOnClickListener(v -> mSingleCallback.onClickCallBack(model, position, "Edit", question));
        row.findViewById(R.id.btnDelete).setOnClickListener(v -> mSingleCallback.onClickCallBack(model, position, "Delete", question));
        return row;
    }

    public void setItemClickCallback(OnClickCallback<AllPromptAnswerModel, Integer, String, String> mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }
}
