/*
 * Sixth and last tutorial page; withText stores its fixed closing text about Besties in the
 * arguments.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class SixTutorialFragmentr extends TutorialPageFragment {

    public static SixTutorialFragmentr newInstance(String title) {
        return withText(new SixTutorialFragmentr(), "Turn on Besties to find friends for things to do. You're all set!");
    }
}
