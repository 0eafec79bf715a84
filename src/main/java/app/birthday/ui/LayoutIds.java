/*
 * Holds one int literal, fragmentLayout, as a non-final public static field.
 */
package app.birthday.ui;

public abstract class LayoutIds {

    public static int fragmentLayout = 2130903041;
}
