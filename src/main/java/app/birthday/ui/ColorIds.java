/*
 * Holds three int literals named for primary, accent and text colours.
 */
package app.birthday.ui;

public abstract class ColorIds {

    public static int colorPrimary = 2131099651;
    public static int colorAccent = 2131099676;
    public static int colorText = 2131099682;
}
