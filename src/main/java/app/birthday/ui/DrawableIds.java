/*
 * Holds four int literals named for primary, secondary, share and photo icons.
 */
package app.birthday.ui;

public abstract class DrawableIds {

    public static int iconPrimary = 2131230748;
    public static int iconSecondary = 2131230765;
    public static int iconShare = 2131230790;
    public static int iconPhoto = 2131230791;
}
