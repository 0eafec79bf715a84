/*
 * Holds one int literal, monthNames, as a non-final public static field.
 */
package app.birthday.ui;

public abstract class StringArrayIds {

    public static int monthNames = 2131492864;
}
