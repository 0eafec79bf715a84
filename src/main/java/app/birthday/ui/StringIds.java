/*
 * Names the string resources the UI reads, as public static int fields that are not final. The
 * first block holds int literals, among them the labels, titles, formats and messages that
 * BirthdayPageFragment passes to getString, setTitle and Toast.makeText. The rest read
 * com.pritevel.birthdaylist.R.string at class initialisation, and a few copy another field.
 * Because no field is final, none is a compile-time constant: each use reads the field's current
 * value, and the fields cannot serve as switch case labels.
 */
package app.birthday.ui;

public abstract class StringIds {

    /**
     * The literal fields are not in numeric order, and named ones sit among the string-prefixed
     * ones, so look a field up by name rather than by position.
     */
    public static int string7f10002e = 2131755054;
    public static int string7f100086 = 2131755142;
    public static int string7f1000f4 = 2131755252;
    public static int string7f10015f = 2131755359;
    public static int string7f100030 = 2131755056;
    public static int string7f100087 = 2131755143;
    public static int string7f1000f5 = 2131755253;
    public static int string7f100160 = 2131755360;
    public static int string7f100031 = 2131755057;
    public static int string7f100088 = 2131755144;
    public static int string7f1000f8 = 2131755256;
    public static int string7f100161 = 2131755361;
    public static int string7f100032 = 2131755058;
    public static int string7f100089 = 2131755145;
    public static int string7f1000f9 = 2131755257;
    public static int string7f100162 = 2131755362;
    public static int string7f100033 = 2131755059;
    public static int string7f10008a = 2131755146;
    public static int string7f1000fa = 2131755258;
    public static int string7f100163 = 2131755363;
    public static int string7f100034 = 2131755060;
    public static int string7f10008b = 2131755147;
    /**
     * Title of the postpone dialog, passed as an id to AlertDialog.Builder.setTitle. The dialog's
     * three items are reminderFifteenMinutes, reminderOneHour and reminderSixHours, in that order.
     */
    public static int reminderDialogTitle = 2131755259;
    public static int string7f100164 = 2131755364;
    public static int string7f100035 = 2131755061;
    public static int string7f10008c = 2131755148;
    public static int string7f1000fc = 2131755260;
    public static int string7f100165 = 2131755365;
    public static int string7f100036 = 2131755062;
    public static int string7f10008d = 2131755149;
    public static int string7f1000fd = 2131755261;
    public static int string7f100167 = 2131755367;
    public static int string7f100037 = 2131755063;
    /**
     * Matched by text in the option dialog; a match opens MyApp.showTemplateDialog with the e-mail
     * addresses, congratulation text and subject. Both texts are emptied first when the days until
     * the birthday are not 0 at the moment of the tap.
     */
    public static int templateLabel = 2131755150;
    public static int string7f1000fe = 2131755262;
    public static int string7f100168 = 2131755368;
    public static int string7f100038 = 2131755064;
    public static int string7f100090 = 2131755152;
    public static int string7f1000ff = 2131755263;
    public static int string7f100169 = 2131755369;
    public static int string7f100039 = 2131755065;
    public static int string7f100091 = 2131755153;
    public static int string7f100107 = 2131755271;
    public static int string7f10016a = 2131755370;
    public static int string7f10003a = 2131755066;
    public static int string7f100092 = 2131755154;
    public static int string7f100108 = 2131755272;
    public static int string7f10016b = 2131755371;
    public static int string7f10003b = 2131755067;
    public static int string7f100094 = 2131755156;
    public static int string7f10010a = 2131755274;
    public static int string7f10016c = 2131755372;
    public static int string7f10003c = 2131755068;
    public static int string7f100095 = 2131755157;
    public static int string7f10010c = 2131755276;
    public static int string7f10016d = 2131755373;
    public static int string7f10003d = 2131755069;
    public static int string7f100096 = 2131755158;
    /**
     * Matched by text in the option dialog; a match opens MyApp.showSmsChooser with the phone
     * numbers and the congratulation text. That text is emptied when the days until the birthday
     * are not 0 at tap time.
     */
    public static int smsLabel = 2131755291;
    public static int string7f10016e = 2131755374;
    public static int string7f10003e = 2131755070;
    public static int string7f100097 = 2131755159;
    public static int string7f100122 = 2131755298;
    public static int string7f10016f = 2131755375;
    public static int string7f10003f = 2131755071;
    public static int string7f1000a1 = 2131755169;
    public static int string7f100124 = 2131755300;
    public static int string7f100170 = 2131755376;
    public static int string7f100040 = 2131755072;
    public static int string7f1000a8 = 2131755176;
    public static int string7f100125 = 2131755301;
    public static int string7f100171 = 2131755377;
    public static int string7f100041 = 2131755073;
    public static int string7f1000a9 = 2131755177;
    public static int string7f100127 = 2131755303;
    public static int string7f100172 = 2131755378;
    public static int string7f100042 = 2131755074;
    public static int string7f1000aa = 2131755178;
    public static int string7f10012c = 2131755308;
    public static int string7f100173 = 2131755379;
    public static int string7f100045 = 2131755077;
    public static int string7f1000ab = 2131755179;
    public static int string7f10012e = 2131755310;
    public static int string7f100174 = 2131755380;
    public static int string7f100047 = 2131755079;
    public static int string7f1000ad = 2131755181;
    public static int string7f10012f = 2131755311;
    public static int string7f100175 = 2131755381;
    public static int string7f100048 = 2131755080;
    public static int string7f1000ae = 2131755182;
    public static int string7f100130 = 2131755312;
    public static int string7f100176 = 2131755382;
    /**
     * Its text is parsed with Uri.parse and sent as an ACTION_VIEW intent when the share button is
     * tapped. If no activity handles it, ActivityNotFoundException is caught and the tap does
     * nothing visible.
     */
    public static int websiteUrl = 2131755081;
    public static int string7f1000b0 = 2131755184;
    public static int string7f100132 = 2131755314;
    public static int string7f100177 = 2131755383;
    /**
     * Title of the contact-option dialog, which opens only when MyApp.buildContactOptions returned
     * at least one item.
     */
    public static int dialogTitle = 2131755100;
    public static int string7f1000b1 = 2131755185;
    public static int string7f100133 = 2131755315;
    public static int string7f100178 = 2131755384;
    public static int string7f10005e = 2131755102;
    public static int string7f1000b3 = 2131755187;
    public static int string7f100134 = 2131755316;
    public static int string7f100179 = 2131755385;
    public static int string7f100002 = 2131755010;
    public static int string7f100064 = 2131755108;
    public static int string7f1000b7 = 2131755191;
    public static int string7f100136 = 2131755318;
    public static int string7f10017a = 2131755386;
    public static int string7f100003 = 2131755011;
    public static int string7f100065 = 2131755109;
    public static int string7f1000b8 = 2131755192;
    public static int string7f100137 = 2131755319;
    public static int string7f10017c = 2131755388;
    public static int string7f100004 = 2131755012;
    public static int string7f100066 = 2131755110;
    public static int string7f1000b9 = 2131755193;
    public static int string7f100138 = 2131755320;
    public static int string7f10017d = 2131755389;
    public static int string7f100006 = 2131755014;
    public static int string7f100068 = 2131755112;
    public static int string7f1000ba = 2131755194;
    public static int string7f100139 = 2131755321;
    public static int string7f10017e = 2131755390;
    public static int string7f100007 = 2131755015;
    public static int string7f10006a = 2131755114;
    public static int string7f1000bc = 2131755196;
    public static int string7f10013a = 2131755322;
    public static int string7f10017f = 2131755391;
    public static int string7f100008 = 2131755016;
    public static int string7f10006b = 2131755115;
    public static int string7f1000bf = 2131755199;
    /**
     * Filled by String.format with one int, the age at the next birthday. It is used only for type
     * 1 entries with an age of 1 or more, so a birth year of 1900, which forces the age to 0,
     * leaves the message empty. For example, an age of 30 is passed as the single argument 30.
     */
    public static int daysOldFormat = 2131755324;
    public static int string7f100180 = 2131755392;
    public static int string7f100009 = 2131755017;
    public static int string7f10006f = 2131755119;
    public static int string7f1000c3 = 2131755203;
    /**
     * Shown as the message for type 2 entries, whatever the age; types other than 1 and 2 show the
     * entry's note instead.
     */
    public static int birthdayTodayLabel = 2131755327;
    public static int string7f100181 = 2131755393;
    public static int string7f10000a = 2131755018;
    public static int string7f100070 = 2131755120;
    public static int string7f1000c4 = 2131755204;
    public static int string7f100140 = 2131755328;
    public static int string7f100182 = 2131755394;
    public static int string7f10000b = 2131755019;
    public static int string7f100071 = 2131755121;
    public static int string7f1000c5 = 2131755205;
    public static int string7f100142 = 2131755330;
    public static int string7f100183 = 2131755395;
    public static int string7f10000d = 2131755021;
    public static int string7f100072 = 2131755122;
    public static int string7f1000c6 = 2131755206;
    public static int string7f100146 = 2131755334;
    public static int string7f100184 = 2131755396;
    public static int string7f10000f = 2131755023;
    public static int string7f100073 = 2131755123;
    public static int string7f1000c7 = 2131755207;
    public static int string7f10014d = 2131755341;
    public static int string7f100185 = 2131755397;
    public static int string7f100012 = 2131755026;
    public static int string7f100074 = 2131755124;
    /**
     * Short toast shown through the application context when buildContactOptions returned no
     * items, so that the options button opens no dialog.
     */
    public static int noContactsMessage = 2131755208;
    public static int string7f10014e = 2131755342;
    public static int string7f100186 = 2131755398;
    public static int string7f100013 = 2131755027;
    public static int string7f100075 = 2131755125;
    public static int string7f1000d1 = 2131755217;
    public static int string7f10014f = 2131755343;
    public static int string7f100187 = 2131755399;
    public static int string7f100014 = 2131755028;
    public static int string7f100076 = 2131755126;
    public static int string7f1000d6 = 2131755222;
    public static int string7f100152 = 2131755346;
    public static int string7f100015 = 2131755029;
    public static int string7f100077 = 2131755127;
    /**
     * Read with getString(id, mPageIndex + 1, mPageCount), so its text takes two format arguments:
     * the 1-based page, then the total. For example, index 2 of 5 pages passes 3 and 5.
     */
    public static int pageCounterFormat = 2131755223;
    public static int string7f100153 = 2131755347;
    public static int string7f100016 = 2131755030;
    public static int string7f100078 = 2131755128;
    /**
     * Item 0 of the postpone dialog. The handler maps by position, so picking it sends 15 * 60 *
     * 1000 = 900000 ms to onTimeSelected whatever this text says.
     */
    public static int reminderFifteenMinutes = 2131755224;
    public static int string7f100154 = 2131755348;
    public static int string7f100017 = 2131755031;
    public static int string7f100079 = 2131755129;
    /**
     * Item 1 of the postpone dialog; picking it sends 60 * 60 * 1000 = 3600000 ms to
     * onTimeSelected.
     */
    public static int reminderOneHour = 2131755225;
    public static int string7f100155 = 2131755349;
    public static int string7f100019 = 2131755033;
    public static int string7f10007a = 2131755130;
    /**
     * Item 2 of the postpone dialog; picking it sends 6 * 60 * 60 * 1000 = 21600000 ms. A fourth
     * item would need its own case, since the switch has no default.
     */
    public static int reminderSixHours = 2131755226;
    public static int string7f100156 = 2131755350;
    public static int string7f10001c = 2131755036;
    public static int string7f10007b = 2131755131;
    public static int string7f1000e3 = 2131755235;
    public static int string7f100157 = 2131755351;
    /**
     * Matched by text in the option dialog; a match calls MyApp.showPhoneDialog with the phone
     * numbers. The branches test shareLabel, smsLabel, templateLabel and nicknameLabel in that
     * order, so if two resolve to the same text, the earlier one wins.
     */
    public static int shareLabel = 2131755038;
    public static int string7f10007c = 2131755132;
    public static int string7f1000e4 = 2131755236;
    public static int string7f100158 = 2131755352;
    /**
     * Neutral button of both the option dialog and the postpone dialog; with a null listener, the
     * button only closes its dialog.
     */
    public static int neutralLabel = 2131755046;
    public static int string7f10007d = 2131755133;
    public static int string7f1000ee = 2131755246;
    public static int string7f100159 = 2131755353;
    public static int string7f100027 = 2131755047;
    public static int string7f100081 = 2131755137;
    /**
     * Compared by text against the option items; it selects Social.openFacebookProfile.
     */
    public static int nicknameLabel = 2131755247;
    public static int string7f10015a = 2131755354;
    public static int string7f10002a = 2131755050;
    public static int string7f100082 = 2131755138;
    public static int string7f1000f0 = 2131755248;
    public static int string7f10015b = 2131755355;
    public static int string7f10002b = 2131755051;
    public static int string7f100083 = 2131755139;
    public static int string7f1000f1 = 2131755249;
    public static int string7f10015c = 2131755356;
    public static int string7f10002c = 2131755052;
    public static int string7f100084 = 2131755140;
    public static int string7f1000f2 = 2131755250;
    public static int string7f10015d = 2131755357;
    public static int string7f10002d = 2131755053;
    public static int string7f100085 = 2131755141;
    public static int string7f1000f3 = 2131755251;
    public static int string7f10015e = 2131755358;
    /**
     * From here on, each field reads the com.pritevel.birthdaylist.R.string entry of the same name
     * when StringIds is first initialised, apart from the copies of shareLabel, smsLabel,
     * templateLabel, nicknameLabel and neutralLabel. The twelve fields from CAPRICORN to
     * SAGITTARIUS, the twelve from RAT to PIG and the five from GREEN to BLUE each have a matching
     * _GLYPH field below.
     */
    public static int CAPRICORN = com.pritevel.birthdaylist.R.string.CAPRICORN;
    public static int AQUARIUS = com.pritevel.birthdaylist.R.string.AQUARIUS;
    public static int PISCES = com.pritevel.birthdaylist.R.string.PISCES;
    public static int ARIES = com.pritevel.birthdaylist.R.string.ARIES;
    public static int TAURUS = com.pritevel.birthdaylist.R.string.TAURUS;
    public static int GEMINI = com.pritevel.birthdaylist.R.string.GEMINI;
    public static int CANCER = com.pritevel.birthdaylist.R.string.CANCER;
    public static int LEO = com.pritevel.birthdaylist.R.string.LEO;
    public static int VIRGO = com.pritevel.birthdaylist.R.string.VIRGO;
    public static int LIBRA = com.pritevel.birthdaylist.R.string.LIBRA;
    public static int SCORPIO = com.pritevel.birthdaylist.R.string.SCORPIO;
    public static int SAGITTARIUS = com.pritevel.birthdaylist.R.string.SAGITTARIUS;
    public static int RAT = com.pritevel.birthdaylist.R.string.RAT;
    public static int OX = com.pritevel.birthdaylist.R.string.OX;
    public static int TIGER = com.pritevel.birthdaylist.R.string.TIGER;
    public static int RABBIT = com.pritevel.birthdaylist.R.string.RABBIT;
    public static int DRAGON = com.pritevel.birthdaylist.R.string.DRAGON;
    public static int SNAKE = com.pritevel.birthdaylist.R.string.SNAKE;
    public static int HORSE = com.pritevel.birthdaylist.R.string.HORSE;
    public static int SHEEP = com.pritevel.birthdaylist.R.string.SHEEP;
    public static int MONKEY = com.pritevel.birthdaylist.R.string.MONKEY;
    public static int ROOSTER = com.pritevel.birthdaylist.R.string.ROOSTER;
    public static int DOG = com.pritevel.birthdaylist.R.string.DOG;
    public static int PIG = com.pritevel.birthdaylist.R.string.PIG;
    public static int GREEN = com.pritevel.birthdaylist.R.string.GREEN;
    public static int RED = com.pritevel.birthdaylist.R.string.RED;
    public static int YELLOW = com.pritevel.birthdaylist.R.string.YELLOW;
    public static int WHITE = com.pritevel.birthdaylist.R.string.WHITE;
    public static int BLUE = com.pritevel.birthdaylist.R.string.BLUE;
    /**
     * The _GLYPH fields follow the same order as the plain names above: twelve, then twelve, then
     * five, ending with BLUE_GLYPH.
     */
    public static int CAPRICORN_GLYPH = com.pritevel.birthdaylist.R.string.CAPRICORN_GLYPH;
    public static int AQUARIUS_GLYPH = com.pritevel.birthdaylist.R.string.AQUARIUS_GLYPH;
    public static int PISCES_GLYPH = com.pritevel.birthdaylist.R.string.PISCES_GLYPH;
    public static int ARIES_GLYPH = com.pritevel.birthdaylist.R.string.ARIES_GLYPH;
    public static int TAURUS_GLYPH = com.pritevel.birthdaylist.R.string.TAURUS_GLYPH;
    public static int GEMINI_GLYPH = com.pritevel.birthdaylist.R.string.GEMINI_GLYPH;
    public static int CANCER_GLYPH = com.pritevel.birthdaylist.R.string.CANCER_GLYPH;
    public static int LEO_GLYPH = com.pritevel.birthdaylist.R.string.LEO_GLYPH;
    public static int VIRGO_GLYPH = com.pritevel.birthdaylist.R.string.VIRGO_GLYPH;
    public static int LIBRA_GLYPH = com.pritevel.birthdaylist.R.string.LIBRA_GLYPH;
    public static int SCORPIO_GLYPH = com.pritevel.birthdaylist.R.string.SCORPIO_GLYPH;
    public static int SAGITTARIUS_GLYPH = com.pritevel.birthdaylist.R.string.SAGITTARIUS_GLYPH;
    public static int RAT_GLYPH = com.pritevel.birthdaylist.R.string.RAT_GLYPH;
    public static int OX_GLYPH = com.pritevel.birthdaylist.R.string.OX_GLYPH;
    public static int TIGER_GLYPH = com.pritevel.birthdaylist.R.string.TIGER_GLYPH;
    public static int RABBIT_GLYPH = com.pritevel.birthdaylist.R.string.RABBIT_GLYPH;
    public static int DRAGON_GLYPH = com.pritevel.birthdaylist.R.string.DRAGON_GLYPH;
    public static int SNAKE_GLYPH = com.pritevel.birthdaylist.R.string.SNAKE_GLYPH;
    public static int HORSE_GLYPH = com.pritevel.birthdaylist.R.string.HORSE_GLYPH;
    public static int SHEEP_GLYPH = com.pritevel.birthdaylist.R.string.SHEEP_GLYPH;
    public static int MONKEY_GLYPH = com.pritevel.birthdaylist.R.string.MONKEY_GLYPH;
    public static int ROOSTER_GLYPH = com.pritevel.birthdaylist.R.string.ROOSTER_GLYPH;
    public static int DOG_GLYPH = com.pritevel.birthdaylist.R.string.DOG_GLYPH;
    public static int PIG_GLYPH = com.pritevel.birthdaylist.R.string.PIG_GLYPH;
    public static int GREEN_GLYPH = com.pritevel.birthdaylist.R.string.GREEN_GLYPH;
    public static int RED_GLYPH = com.pritevel.birthdaylist.R.string.RED_GLYPH;
    public static int YELLOW_GLYPH = com.pritevel.birthdaylist.R.string.YELLOW_GLYPH;
    public static int WHITE_GLYPH = com.pritevel.birthdaylist.R.string.WHITE_GLYPH;
    public static int BLUE_GLYPH = com.pritevel.birthdaylist.R.string.BLUE_GLYPH;
    public static int BG_DISMISSED = com.pritevel.birthdaylist.R.string.BG_DISMISSED;
    /**
     * Copies shareLabel's value at class initialisation. Both fields are non-final, so assigning
     * one later does not change the other. It must stay below shareLabel, because a forward
     * simple-name reference in a static initialiser does not compile.
     */
    public static int content_label_share = shareLabel;
    /**
     * Copies smsLabel, the same id that sendSms copies further down.
     */
    public static int content_label_sms = smsLabel;
    /**
     * Copies templateLabel, as sendEmail does below.
     */
    public static int content_label_template = templateLabel;
    /**
     * Copies nicknameLabel, so it holds the id whose text, in the option dialog, leads to
     * Social.openFacebookProfile; openEntry copies the same field.
     */
    public static int content_label_notify = nicknameLabel;
    /**
     * Copies neutralLabel, the label of the neutral button in both dialogs of
     * BirthdayPageFragment.
     */
    public static int neutral = neutralLabel;
    /**
     * These fields again read the R.string entry of the same name, so they follow the generated
     * ids rather than fixed literals.
     */
    public static int store_error_message = com.pritevel.birthdaylist.R.string.store_error_message;
    public static int today_label = com.pritevel.birthdaylist.R.string.today_label;
    public static int tomorrow_label = com.pritevel.birthdaylist.R.string.tomorrow_label;
    public static int age_year_label = com.pritevel.birthdaylist.R.string.age_year_label;
    public static int age_years_label = com.pritevel.birthdaylist.R.string.age_years_label;
    public static int notificationChannelName = com.pritevel.birthdaylist.R.string.notificationChannelName;
    public static int CHANNEL_SETTINGS_HINT = com.pritevel.birthdaylist.R.string.CHANNEL_SETTINGS_HINT;
    public static int aboutText = com.pritevel.birthdaylist.R.string.aboutText;
    public static int adUnitLarge = com.pritevel.birthdaylist.R.string.adUnitLarge;
    public static int adUnitMedium = com.pritevel.birthdaylist.R.string.adUnitMedium;
    public static int adUnitSmall = com.pritevel.birthdaylist.R.string.adUnitSmall;
    public static int addNickname = com.pritevel.birthdaylist.R.string.addNickname;
    public static int editNickname = com.pritevel.birthdaylist.R.string.editNickname;
    public static int appName = com.pritevel.birthdaylist.R.string.appName;
    public static int backupExportFailed = com.pritevel.birthdaylist.R.string.backupExportFailed;
    public static int backupExportSuccess = com.pritevel.birthdaylist.R.string.backupExportSuccess;
    public static int backupImportFailed = com.pritevel.birthdaylist.R.string.backupImportFailed;
    public static int backupImportSuccess = com.pritevel.birthdaylist.R.string.backupImportSuccess;
    public static int backupNotAvailable = com.pritevel.birthdaylist.R.string.backupNotAvailable;
    public static int cancel = com.pritevel.birthdaylist.R.string.cancel;
    public static int ok = com.pritevel.birthdaylist.R.string.ok;
    public static int confirm = com.pritevel.birthdaylist.R.string.confirm;
    public static int save = com.pritevel.birthdaylist.R.string.save;
    public static int saved = com.pritevel.birthdaylist.R.string.saved;
    public static int choosePhoto = com.pritevel.birthdaylist.R.string.choosePhoto;
    public static int choosePicture = com.pritevel.birthdaylist.R.string.choosePicture;
    public static int removePhoto = com.pritevel.birthdaylist.R.string.removePhoto;
    public static int contactOptions = com.pritevel.birthdaylist.R.string.contactOptions;
    public static int moreOptions = com.pritevel.birthdaylist.R.string.moreOptions;
    public static int visitWebsite = com.pritevel.birthdaylist.R.string.visitWebsite;
    public static int defaultCongratulationText = com.pritevel.birthdaylist.R.string.defaultCongratulationText;
    public static int downloadBackupTitle = com.pritevel.birthdaylist.R.string.downloadBackupTitle;
    public static int downloadBackupConfirm = com.pritevel.birthdaylist.R.string.downloadBackupConfirm;
    public static int uploadBackupTitle = com.pritevel.birthdaylist.R.string.uploadBackupTitle;
    public static int uploadBackupConfirm = com.pritevel.birthdaylist.R.string.uploadBackupConfirm;
    public static int enterCodeHint = com.pritevel.birthdaylist.R.string.enterCodeHint;
    public static int uploadCodeHint = com.pritevel.birthdaylist.R.string.uploadCodeHint;
    public static int exportTitle = com.pritevel.birthdaylist.R.string.exportTitle;
    public static int exportConfirm = com.pritevel.birthdaylist.R.string.exportConfirm;
    public static int exportEmpty = com.pritevel.birthdaylist.R.string.exportEmpty;
    public static int importTitle = com.pritevel.birthdaylist.R.string.importTitle;
    public static int importConfirm = com.pritevel.birthdaylist.R.string.importConfirm;
    /**
     * Six helpQuestion fields and six helpAnswer fields, numbered 1 to 6 and interleaved one
     * question, one answer.
     */
    public static int helpQuestion1 = com.pritevel.birthdaylist.R.string.helpQuestion1;
    public static int helpAnswer1 = com.pritevel.birthdaylist.R.string.helpAnswer1;
    public static int helpQuestion2 = com.pritevel.birthdaylist.R.string.helpQuestion2;
    public static int helpAnswer2 = com.pritevel.birthdaylist.R.string.helpAnswer2;
    public static int helpQuestion3 = com.pritevel.birthdaylist.R.string.helpQuestion3;
    public static int helpAnswer3 = com.pritevel.birthdaylist.R.string.helpAnswer3;
    public static int helpQuestion4 = com.pritevel.birthdaylist.R.string.helpQuestion4;
    public static int helpAnswer4 = com.pritevel.birthdaylist.R.string.helpAnswer4;
    public static int helpQuestion5 = com.pritevel.birthdaylist.R.string.helpQuestion5;
    public static int helpAnswer5 = com.pritevel.birthdaylist.R.string.helpAnswer5;
    public static int helpQuestion6 = com.pritevel.birthdaylist.R.string.helpQuestion6;
    public static int helpAnswer6 = com.pritevel.birthdaylist.R.string.helpAnswer6;
    public static int insertPlaceholder = com.pritevel.birthdaylist.R.string.insertPlaceholder;
    public static int placeholderName = com.pritevel.birthdaylist.R.string.placeholderName;
    public static int placeholderEvent = com.pritevel.birthdaylist.R.string.placeholderEvent;
    public static int invalidBackupCode = com.pritevel.birthdaylist.R.string.invalidBackupCode;
    public static int networkError = com.pritevel.birthdaylist.R.string.networkError;
    public static int menuSettings = com.pritevel.birthdaylist.R.string.menuSettings;
    public static int menuBackup = com.pritevel.birthdaylist.R.string.menuBackup;
    public static int menuTemplates = com.pritevel.birthdaylist.R.string.menuTemplates;
    public static int menuHelp = com.pritevel.birthdaylist.R.string.menuHelp;
    public static int menuAbout = com.pritevel.birthdaylist.R.string.menuAbout;
    public static int menuTranslate = com.pritevel.birthdaylist.R.string.menuTranslate;
    public static int menuRate = com.pritevel.birthdaylist.R.string.menuRate;
    public static int noImagePicker = com.pritevel.birthdaylist.R.string.noImagePicker;
    public static int permissionsTitle = com.pritevel.birthdaylist.R.string.permissionsTitle;
    public static int permissionsConfirm = com.pritevel.birthdaylist.R.string.permissionsConfirm;
    public static int postponedMessage = com.pritevel.birthdaylist.R.string.postponedMessage;
    /**
     * sendSms, sendEmail and openEntry copy smsLabel, templateLabel and nicknameLabel. Each holds
     * the same id as content_label_sms, content_label_template and content_label_notify
     * respectively, taken once at class initialisation.
     */
    public static int sendSms = smsLabel;
    public static int sendEmail = templateLabel;
    public static int openEntry = nicknameLabel;
}
