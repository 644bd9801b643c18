/*
 * Shared index constants for reading fields out of positional parameter lists, plus a separator
 * string and a seconds-to-milliseconds factor; MipsHigeoStatus uses indices 0 to 5 to pick its six
 * fields.
 */
package com.huawei.ncdft.gnss;

public class HwGnssUtilParams {
    /**
     * Each constant's value is the list index it selects, running from 0 up to 17.
     */
    public static final int PARAMETER_LIST_ZERO = 0;

    public static final int PARAMETER_LIST_FIRST = 1;

    public static final int PARAMETER_LIST_SECOND = 2;

    public static final int PARAMETER_LIST_THIRD = 3;

    public static final int PARAMETER_LIST_FOURTH = 4;

    public static final int PARAMETER_LIST_FIFTH = 5;

    public static final int PARAMETER_LIST_SIXTH = 6;

    public static final int PARAMETER_LIST_SEVENTH = 7;

    public static final int PARAMETER_LIST_EIGHTH = 8;

    public static final int PARAMETER_LIST_NINTH = 9;

    public static final int PARAMETER_LIST_TEN = 10;

    public static final int PARAMETER_LIST_ELEVEN = 11;

    public static final int PARAMETER_LIST_TWENTIN = 12;

    public static final int PARAMETER_LIST_THIRTEENTH = 13;

    public static final int PARAMETER_LIST_FOURTEEH = 14;

    public static final int PARAMETER_LIST_FIFTEEH = 15;

    public static final int PARAMETER_LIST_SEVENTEEN = 16;

    public static final int PARAMETER_LIST_EIGHTEEN = 17;

    /**
     * The Java literal is a backslash followed by a comma, so as a regular expression, for example
     * with String.split, it matches one literal comma.
     */
    public static final String VERTICAL_ESC_SEPARATE = "\\,";

    public static final int SECOND_TRUN_MILLIS = 1000;

    public static final int TYPE_WIFI = 100;
}
