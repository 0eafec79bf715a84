/*
 * Holds four int fields named for fade and slide animations, as literals.
 */
package app.birthday.ui;

public abstract class AnimIds {

    public static int fadeIn = 2131623936;
    public static int fadeOut = 2131623937;
    public static int slideIn = 2131623945;
    public static int slideOut = 2131623946;
}
