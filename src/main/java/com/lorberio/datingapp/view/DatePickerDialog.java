/*
 * Shows a birth-date picker as a fragment. newInstance stores the starting day, 1-based month,
 * year and callback in fields. onCreateView loads them into the DatePicker, shifting the month to
 * the widget's 0-based count. OK reads the picker back, shifts the month up again, passes day,
 * month and year to AgeCallback.setAge and pops the back stack. Cancel only pops it.
 */
package com.lorberio.datingapp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.AgeCallback;

/**
 * Birth date picker shown over the screen. Months are 1-based in and out (as SELECTED_MONTH);
 * OK hands the date to the AgeCallback and removes the picker.
 */
public class DatePickerDialog extends Fragment {

    private int day;
    private int month;
    private int year;
    private AgeCallback ageCallback;

    /**
     * The values go straight into fields on the new instance; for example, 15, 3, 1990 opens the
     * picker on 15 March 1990.
     */
    public static DatePickerDialog newInstance(int day, int month, int year, AgeCallback ageCallback) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.day = day;
        dialog.month = month;
        dialog.year = year;
        dialog.ageCallback = ageCallback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
        DatePicker datePicker = view.findViewById(R.id.datePicker);
        // DatePicker counts months from 0.
        datePicker.updateDate(year, month - 1, day);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // getMonth() is 0-based, so March comes back as 2 and is passed on as 3, the same form
            // newInstance takes.
            ageCallback.setAge(datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear());
            // popBackStack removes this fragment only if the host added it with addToBackStack.
            getParentFragmentManager().popBackStack();
        });
        return view;
    }
}
