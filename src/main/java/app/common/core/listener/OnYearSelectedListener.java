/*
 * Receives a chosen year as an int.
 */
package app.common.core.listener;

public interface OnYearSelectedListener {
    void onYearSelected(int year);
}
