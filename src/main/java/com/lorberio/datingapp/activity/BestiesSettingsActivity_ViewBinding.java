/*
 * Binds BestiesSettingsActivity's eight view fields from a root view, failing fast if a required
 * view is missing or of the wrong type. The save button and the select-things row also get click
 * listeners that forward to the activity's onViewClicked, which tells them apart by id. unbind can
 * run only once: it nulls every field, removes both click listeners and drops the reference to the
 * activity, so the views no longer hold on to it.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.custom.AvenirEditTextHeavy;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.suke.widget.SwitchButton;

public class BestiesSettingsActivity_ViewBinding implements Unbinder {
    private BestiesSettingsActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View btnSaveView;
    private View btnSelectThingsView;

    public BestiesSettingsActivity_ViewBinding(BestiesSettingsActivity target) {
        // Searches from the window's decor view, which holds the content view set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public BestiesSettingsActivity_ViewBinding(final BestiesSettingsActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a failed lookup reports every
        // binding that depends on this id.
        view = Utils.findRequiredView(source, R.id.btnSaveBestieSettings, "field 'btnSaveBestieSettings' and method 'onViewClicked'");
        target.btnSaveBestieSettings = Utils.castView(view, R.id.btnSaveBestieSettings, "field 'btnSaveBestieSettings'", ImageView.class);
        btnSaveView = view;
        // ButterKnife's debouncing listener drops a second click that arrives in quick succession,
        // so a fast double tap does not save twice or open the selection screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The final target parameter lets this inner class call the activity without going
                // through the field that unbind sets to null.
                target.onViewClicked(clickedView);
            }
        });
        target.switchActive = Utils.findRequiredViewAsType(source, R.id.switchActive, "field 'switchActive'", SwitchButton.class);
        target.ageHint = Utils.findRequiredViewAsType(source, R.id.age_hint, "field 'ageHint'", TextView.class);
        target.rangeSeekBarAge = Utils.findRequiredViewAsType(source, R.id.rangeSeekBarAge, "field 'rangeSeekBarAge'", RangeSeekBar.class);
        target.etBestieAbout = Utils.findRequiredViewAsType(source, R.id.etBestieAbout, "field 'etBestieAbout'", AvenirEditTextHeavy.class);
        target.nextic = Utils.findRequiredViewAsType(source, R.id.nextic, "field 'nextic'", TextView.class);
        target.txtBestieThings = Utils.findRequiredViewAsType(source, R.id.txtBestieThings, "field 'txtBestieThings'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnSelectThings, "field 'btnSelectThings' and method 'onViewClicked'");
        target.btnSelectThings = Utils.castView(view, R.id.btnSelectThings, "field 'btnSelectThings'", RelativeLayout.class);
        btnSelectThingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BestiesSettingsActivity target = this.target;
        // Guards against a second unbind, after which the stored target and views are already
        // gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSaveBestieSettings = null;
        target.switchActive = null;
        target.ageHint = null;
        target.rangeSeekBarAge = null;
        target.etBestieAbout = null;
        target.nextic = null;
        target.txtBestieThings = null;
        target.btnSelectThings = null;

        // Removing the listeners releases the anonymous classes that refer to the activity.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnSelectThingsView.setOnClickListener(null);
        btnSelectThingsView = null;
    }
}
