/*
 * Holds two int literals, flagFirst and flagSecond, as non-final public statics.
 */
package app.birthday.ui;

public abstract class BoolIds {

    public static int flagFirst = 2131361792;
    public static int flagSecond = 2131361793;
}
