/*
 * Fifth tutorial page; withText stores its fixed text about exploring people in the page
 * arguments.
 */
package com.lorberio.datingapp.fragment.pagerfragment;

public class FiveTutorialFragment extends TutorialPageFragment {

    public static FiveTutorialFragment newInstance(String title) {
        return withText(new FiveTutorialFragment(), "Explore the most eligible, recently online and nearby people.");
    }
}
