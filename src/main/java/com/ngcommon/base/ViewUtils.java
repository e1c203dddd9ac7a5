package com.ngcommon.base;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Shows a count with the locale's digit grouping, for example 12 345.
 */
public class ViewUtils {

    public static void setNumber(TextView view, long number) {
        view.setText(NumberFormat.getIntegerInstance().format(number));
    }
}
