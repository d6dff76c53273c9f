/*
 * Base of the tutorial pages. Each subclass factory calls withText, which stores the page text
 * under the key "text" in the fragment's arguments. onCreateView later reads that text back into
 * the inflated TextView.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorberio.datingapp.R;

/**
 * One page of TutorialActivity: shows the text its subclass put in the arguments.
 */
public class TutorialPageFragment extends Fragment {

    /**
     * The text goes into the arguments bundle rather than a field because the fragment manager
     * restores arguments when it recreates the fragment.
     */
    static <T extends TutorialPageFragment> T withText(T fragment, String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of the tutorial_page layout to be a TextView.
        TextView view = (TextView) inflater.inflate(R.layout.tutorial_page, container, false);
        // requireArguments throws if no arguments were set, so pages must be built through
        // withText.
        view.setText(requireArguments().getString("text"));
        return view;
    }
}
