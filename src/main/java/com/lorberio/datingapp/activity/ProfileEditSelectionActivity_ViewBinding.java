/*
 * Fills the activity's view fields by looking up each id in a root view, and clears them again.
 * The one-argument constructor uses the window's decor view as the root. Each lookup throws if the
 * view is missing or has another type, naming the field in the message. unbind nulls every field
 * and works only once.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class ProfileEditSelectionActivity_ViewBinding implements Unbinder {
    private ProfileEditSelectionActivity target;

    public ProfileEditSelectionActivity_ViewBinding(ProfileEditSelectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileEditSelectionActivity_ViewBinding(ProfileEditSelectionActivity target, View source) {
        this.target = target;

        // The ten assignments here match the activity's ten @BindView fields one for one, and
        // unbind clears the same ten; a new bound field needs a line in both places.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.chooseLimit = Utils.findRequiredViewAsType(source, R.id.choose_limit, "field 'chooseLimit'", TextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", ImageView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txtHint, "field 'txtHint'", TextView.class);
        target.careerLayout = Utils.findRequiredViewAsType(source, R.id.careerLayout, "field 'careerLayout'", LinearLayout.class);
        target.etCareer = Utils.findRequiredViewAsType(source, R.id.etCareer, "field 'etCareer'", EditText.class);
        target.btnDone1 = Utils.findRequiredViewAsType(source, R.id.btnDone1, "field 'btnDone1'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProfileEditSelectionActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.chooseLimit = null;
        target.btnDone = null;
        target.listview = null;
        target.fragmentContainer = null;
        target.btnBack = null;
        target.txtHint = null;
        target.careerLayout = null;
        target.etCareer = null;
        target.btnDone1 = null;
    }
}
