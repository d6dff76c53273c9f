/*
 * Receives a picked date as separate day, month and year numbers.
 */
package com.lorberio.datingapp.listener;

public interface AgeCallback {
    void setAge(int selectedDay, int selectedMonth, int selectedYear);
}
