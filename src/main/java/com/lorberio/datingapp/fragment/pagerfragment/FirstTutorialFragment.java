/*
 * First tutorial page; withText stores its fixed welcome line for TutorialPageFragment to show.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class FirstTutorialFragment extends TutorialPageFragment {

    public static FirstTutorialFragment newInstance(String title) {
        return withText(new FirstTutorialFragment(), "Welcome! Here is a quick tour of the app.");
    }
}
