/*
 * Fourth tutorial page; withText stores its fixed text about matches and chat in the arguments.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class FourthTutorialFragment extends TutorialPageFragment {

    public static FourthTutorialFragment newInstance(String title) {
        return withText(new FourthTutorialFragment(), "When someone likes you back, it's a match. Chat in the Matches tab.");
    }
}
