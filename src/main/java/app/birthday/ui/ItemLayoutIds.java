/*
 * Maps names to layout ids. Some fields hold int literals, others read
 * com.pritevel.birthdaylist.R.layout, and several simply copy another field. BirthdayPageFragment
 * inflates fragmentPageLayout for each page. The fields are public, static and not final, so each
 * copy takes its source's value once, when the class is initialised.
 */
package app.birthday.ui;

public abstract class ItemLayoutIds {

    public static int layout7f0b0001 = 2131427329;
    public static int layout7f0b0002 = 2131427330;
    public static int layout7f0b0003 = 2131427331;
    public static int layout7f0b0004 = 2131427332;
    public static int layout7f0b0005 = 2131427333;
    public static int layout7f0b0006 = 2131427334;
    public static int layout7f0b0007 = 2131427335;
    public static int layout7f0b0008 = 2131427336;
    public static int layout7f0b0009 = 2131427337;
    public static int layout7f0b000f = 2131427343;
    public static int layout7f0b0012 = 2131427346;
    /**
     * Inflated by BirthdayPageFragment.onCreateView with attachToRoot false. The layout must
     * contain every view id that method looks up, such as photoImage, postponeButtonId and the
     * previous and next buttons.
     */
    public static int fragmentPageLayout = 2131427347;
    public static int layout7f0b0019 = 2131427353;
    public static int layout7f0b001a = 2131427354;
    public static int layout7f0b001b = 2131427355;
    public static int widget4x2 = com.pritevel.birthdaylist.R.layout.widget_4x2;
    public static int widget4x1 = com.pritevel.birthdaylist.R.layout.widget_4x1;
    public static int widget3x1 = com.pritevel.birthdaylist.R.layout.widget_3x1;
    public static int textLayout = com.pritevel.birthdaylist.R.layout.widget_text;
    /**
     * These copies are declared after the fields they read, since a forward simple-name reference
     * in a static initialiser does not compile. Reassigning widget4x2 later leaves layout4x2 and
     * photoGridLayout unchanged.
     */
    public static int layout4x2 = widget4x2;
    public static int layout4x1 = widget4x1;
    public static int layout3x1 = widget3x1;
    public static int layoutText = textLayout;
    /**
     * photoGridLayout, photoPairLayout and photoStripLayout reuse the same three widget layouts as
     * layout4x2, layout4x1 and layout3x1.
     */
    public static int photoGridLayout = widget4x2;
    public static int photoPairLayout = widget4x1;
    public static int photoStripLayout = widget3x1;
    public static int mainLayout = com.pritevel.birthdaylist.R.layout.main_list;
    public static int birthdayRow = com.pritevel.birthdaylist.R.layout.birthday_row;
    public static int boilerplates = com.pritevel.birthdaylist.R.layout.boilerplates;
    public static int editDialog = com.pritevel.birthdaylist.R.layout.edit_dialog;
    public static int notificationLayout = com.pritevel.birthdaylist.R.layout.notification_click;
    public static int shareBackup = com.pritevel.birthdaylist.R.layout.share_backup;
    public static int syncOverview = com.pritevel.birthdaylist.R.layout.sync_overview;
}
