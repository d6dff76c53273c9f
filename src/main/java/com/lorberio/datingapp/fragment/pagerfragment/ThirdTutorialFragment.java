/*
 * Third tutorial page; withText stores its fixed text about liking and commenting in the
 * arguments.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class ThirdTutorialFragment extends TutorialPageFragment {

    public static ThirdTutorialFragment newInstance(String title) {
        return withText(new ThirdTutorialFragment(), "Like a photo or a prompt, and add a comment to stand out.");
    }
}
