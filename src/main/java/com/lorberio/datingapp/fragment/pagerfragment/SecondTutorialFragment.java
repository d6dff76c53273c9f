/*
 * Second tutorial page; withText stores its fixed text on tapping profile sides in the page
 * arguments.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class SecondTutorialFragment extends TutorialPageFragment {

    public static SecondTutorialFragment newInstance(String title) {
        return withText(new SecondTutorialFragment(), "Tap the right or left side of a profile to see more photos and prompts.");
    }
}
