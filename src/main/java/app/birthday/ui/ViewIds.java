/*
 * Names the view ids looked up in layouts. The fields from nameText to postponeButtonId are int
 * literals that BirthdayPageFragment passes to findViewById on the inflated fragmentPageLayout,
 * and it casts several results to TextView, Button or ImageView. The block from rootView on reads
 * com.pritevel.birthdaylist.R.id at class initialisation. No field is final, so none is a
 * compile-time constant and none can be a switch case label.
 */
package app.birthday.ui;

public abstract class ViewIds {

    /**
     * The literal fields are not in numeric order, and named ones sit among the view-prefixed
     * ones, so look a field up by name rather than by position.
     */
    public static int view7f090056 = 2131296342;
    public static int view7f09009c = 2131296412;
    public static int view7f090057 = 2131296343;
    public static int view7f09009d = 2131296413;
    public static int view7f090058 = 2131296344;
    public static int view7f09009e = 2131296414;
    public static int view7f090059 = 2131296345;
    public static int view7f09009f = 2131296415;
    public static int view7f09005f = 2131296351;
    public static int view7f0900a0 = 2131296416;
    public static int view7f090060 = 2131296352;
    public static int view7f0900b4 = 2131296436;
    /**
     * Receives Birthday.getName() in onCreateView and is cast to TextView there, so the layout's
     * view must be one.
     */
    public static int nameText = 2131296353;
    public static int view7f090062 = 2131296354;
    public static int view7f090063 = 2131296355;
    /**
     * Gets the age text for type 1 entries, the today label for type 2, and otherwise the entry's
     * note.
     */
    public static int messageText = 2131296356;
    /**
     * Looked up as a plain View; it is made INVISIBLE on page 0, and otherwise its click sends
     * onCountChanged(-1).
     */
    public static int previousButton = 2131296359;
    /**
     * Made INVISIBLE when mPageIndex + 1 >= mPageCount, for example index 4 of 5; otherwise its
     * click sends onCountChanged(1).
     */
    public static int nextButton = 2131296361;
    /**
     * Shows pageCounterFormat with the 1-based page number and the page count.
     */
    public static int pageIndicatorText = 2131296364;
    /**
     * Shown only when days left is not 0, and its click opens websiteUrl; otherwise it is GONE
     * with no listener.
     */
    public static int shareButton = 2131296368;
    public static int view7f090071 = 2131296369;
    public static int view7f090072 = 2131296370;
    public static int view7f090073 = 2131296371;
    public static int view7f090074 = 2131296372;
    public static int view7f090075 = 2131296373;
    public static int view7f090076 = 2131296374;
    public static int view7f090077 = 2131296375;
    public static int view7f090078 = 2131296376;
    public static int view7f090079 = 2131296377;
    public static int view7f09007a = 2131296378;
    public static int view7f09007b = 2131296379;
    public static int view7f09007c = 2131296380;
    public static int view7f090026 = 2131296294;
    public static int view7f09007d = 2131296381;
    public static int view7f090027 = 2131296295;
    public static int view7f09007e = 2131296382;
    public static int view7f090028 = 2131296296;
    public static int view7f09007f = 2131296383;
    public static int view7f09002b = 2131296299;
    public static int view7f090080 = 2131296384;
    public static int view7f09002c = 2131296300;
    public static int view7f090081 = 2131296385;
    public static int view7f09002d = 2131296301;
    public static int view7f090082 = 2131296386;
    public static int view7f09002e = 2131296302;
    public static int view7f090083 = 2131296387;
    public static int view7f09002f = 2131296303;
    public static int view7f090084 = 2131296388;
    public static int view7f090033 = 2131296307;
    public static int view7f090085 = 2131296389;
    public static int view7f090039 = 2131296313;
    public static int view7f090086 = 2131296390;
    public static int view7f09003a = 2131296314;
    public static int view7f090087 = 2131296391;
    public static int view7f09003b = 2131296315;
    public static int view7f090088 = 2131296392;
    public static int view7f09003c = 2131296316;
    public static int view7f090089 = 2131296393;
    public static int view7f09003d = 2131296317;
    public static int view7f09008a = 2131296394;
    /**
     * Its click calls onDismiss on the host activity.
     */
    public static int closeButton = 2131296319;
    /**
     * Cast to ImageView on the UI thread after the background photo load, or set GONE when photos
     * are turned off.
     */
    public static int photoImage = 2131296395;
    /**
     * Shown only when days left is 0. Its click opens the contact-option dialog, or the
     * no-contacts toast when there are no options.
     */
    public static int notifyButton = 2131296320;
    public static int view7f09008c = 2131296396;
    public static int view7f090041 = 2131296321;
    public static int view7f09008d = 2131296397;
    public static int view7f090042 = 2131296322;
    /**
     * Kept in mPostponeButton so that onToggled can enable or disable it after the view exists.
     */
    public static int postponeButtonId = 2131296398;
    public static int view7f090043 = 2131296323;
    public static int view7f090092 = 2131296402;
    /**
     * Receives MyApp.formatDateNoYear of the birthdate in onCreateView.
     */
    public static int ageText = 2131296326;
    public static int view7f090093 = 2131296403;
    /**
     * Receives MyApp.formatDaysLeft of the days until the birthday, or an empty string when that
     * count is -1.
     */
    public static int dateText = 2131296327;
    public static int view7f090094 = 2131296404;
    public static int view7f09004a = 2131296330;
    public static int view7f090095 = 2131296405;
    public static int view7f09004b = 2131296331;
    public static int view7f090096 = 2131296406;
    public static int view7f09004c = 2131296332;
    public static int view7f090097 = 2131296407;
    public static int view7f090054 = 2131296340;
    public static int view7f090098 = 2131296408;
    public static int view7f090055 = 2131296341;
    public static int view7f090099 = 2131296409;
    /**
     * Refers to R.id.appWidgetContainerLayout; it is a different thing from the local rootView
     * that onCreateView inflates.
     */
    public static int rootView = com.pritevel.birthdaylist.R.id.appWidgetContainerLayout;
    /**
     * rowName, rowAge and rowDate point at the person1 ids, while the slotN fields below point at
     * person N+1: for example, slot3Name is person4Name, up to slot7 and person8.
     */
    public static int rowName = com.pritevel.birthdaylist.R.id.person1Name;
    public static int rowAge = com.pritevel.birthdaylist.R.id.person1Age;
    public static int rowDate = com.pritevel.birthdaylist.R.id.person1Days;
    public static int slot1Name = com.pritevel.birthdaylist.R.id.person2Name;
    public static int slot1Age = com.pritevel.birthdaylist.R.id.person2Age;
    public static int slot1Date = com.pritevel.birthdaylist.R.id.person2Days;
    public static int slot2Name = com.pritevel.birthdaylist.R.id.person3Name;
    public static int slot2Age = com.pritevel.birthdaylist.R.id.person3Age;
    public static int slot2Date = com.pritevel.birthdaylist.R.id.person3Days;
    public static int slot3Name = com.pritevel.birthdaylist.R.id.person4Name;
    public static int slot3Age = com.pritevel.birthdaylist.R.id.person4Age;
    public static int slot3Date = com.pritevel.birthdaylist.R.id.person4Days;
    public static int slot4Name = com.pritevel.birthdaylist.R.id.person5Name;
    public static int slot4Age = com.pritevel.birthdaylist.R.id.person5Age;
    public static int slot4Date = com.pritevel.birthdaylist.R.id.person5Days;
    public static int slot5Name = com.pritevel.birthdaylist.R.id.person6Name;
    public static int slot5Age = com.pritevel.birthdaylist.R.id.person6Age;
    public static int slot5Date = com.pritevel.birthdaylist.R.id.person6Days;
    public static int slot6Name = com.pritevel.birthdaylist.R.id.person7Name;
    public static int slot6Age = com.pritevel.birthdaylist.R.id.person7Age;
    public static int slot6Date = com.pritevel.birthdaylist.R.id.person7Days;
    public static int slot7Name = com.pritevel.birthdaylist.R.id.person8Name;
    public static int slot7Age = com.pritevel.birthdaylist.R.id.person8Age;
    public static int slot7Date = com.pritevel.birthdaylist.R.id.person8Days;
    /**
     * Zero-based names over one-based ids: photoSlot0 is appWidgetPhoto1, up to photoSlot3, which
     * is appWidgetPhoto4.
     */
    public static int photoSlot0 = com.pritevel.birthdaylist.R.id.appWidgetPhoto1;
    public static int photoSlot1 = com.pritevel.birthdaylist.R.id.appWidgetPhoto2;
    public static int photoSlot2 = com.pritevel.birthdaylist.R.id.appWidgetPhoto3;
    public static int photoSlot3 = com.pritevel.birthdaylist.R.id.appWidgetPhoto4;
    /**
     * Points at person1Date, a different id from rowDate, which points at person1Days.
     */
    public static int daysUntilText = com.pritevel.birthdaylist.R.id.person1Date;
    /**
     * From here on, each field takes the R.id entry of the same name, read when ViewIds is first
     * initialised.
     */
    public static int birthdayList = com.pritevel.birthdaylist.R.id.birthdayList;
    public static int listPhoto = com.pritevel.birthdaylist.R.id.listPhoto;
    public static int listName = com.pritevel.birthdaylist.R.id.listName;
    public static int listDate = com.pritevel.birthdaylist.R.id.listDate;
    public static int listDaysLeft = com.pritevel.birthdaylist.R.id.listDaysLeft;
    public static int adContainer = com.pritevel.birthdaylist.R.id.adContainer;
    public static int appSettings = com.pritevel.birthdaylist.R.id.appSettings;
    public static int congratulationSubject = com.pritevel.birthdaylist.R.id.congratulationSubject;
    public static int congratulationText = com.pritevel.birthdaylist.R.id.congratulationText;
    public static int contactsWarning = com.pritevel.birthdaylist.R.id.contactsWarning;
    public static int dialogInput = com.pritevel.birthdaylist.R.id.dialogInput;
    public static int downloadBackup = com.pritevel.birthdaylist.R.id.downloadBackup;
    public static int exportBackup = com.pritevel.birthdaylist.R.id.exportBackup;
    public static int importBackup = com.pritevel.birthdaylist.R.id.importBackup;
    public static int insertIntoSubject = com.pritevel.birthdaylist.R.id.insertIntoSubject;
    public static int insertIntoText = com.pritevel.birthdaylist.R.id.insertIntoText;
    public static int pager = com.pritevel.birthdaylist.R.id.pager;
    public static int saveSubject = com.pritevel.birthdaylist.R.id.saveSubject;
    public static int saveText = com.pritevel.birthdaylist.R.id.saveText;
    public static int shareAction = com.pritevel.birthdaylist.R.id.shareAction;
    public static int shareProgress = com.pritevel.birthdaylist.R.id.shareProgress;
    public static int shareSecret = com.pritevel.birthdaylist.R.id.shareSecret;
    public static int shareStatus = com.pritevel.birthdaylist.R.id.shareStatus;
    public static int shareTitle = com.pritevel.birthdaylist.R.id.shareTitle;
    public static int uploadBackup = com.pritevel.birthdaylist.R.id.uploadBackup;
}
