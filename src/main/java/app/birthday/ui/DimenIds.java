/*
 * Holds three int literals named for small, medium and large dimensions.
 */
package app.birthday.ui;

public abstract class DimenIds {

    public static int dimenSmall = 2131165184;
    public static int dimenMedium = 2131165201;
    public static int dimenLarge = 2131165202;
}
