/*
 * Supplies a fixed HTML notice asking users to help translate the app, for display by the shared
 * text-info base activity: getContent hands back the notice and isHtmlContent marks it as markup.
 */
package com.pritevel.birthdaylist;

import com.pritevel.birthdaylist.util.TextInfoActivity;

/**
 * The page that describes the translation of the application.
 * @see com.pritevel.birthdaylist.util.TextInfoActivity
 */
public class Translate extends TextInfoActivity {

    @Override
    public CharSequence getContent() {
        // Delegates to the public getTranslationNotice, so the same text is reachable without
        // going through getContent.
        return getTranslationNotice();
    }

    @Override
    public boolean isHtmlContent() {
        // True because the notice relies on <br /> and <b> tags for its layout.
        return true;
    }

    public String getTranslationNotice() {
        // Built by concatenation into one English string; paragraphs are separated by a doubled
        // <br /> and the page address is bolded.
        return "Thank you for your interest in helping us translate this app to your language." + 
        "<br /><br />" +
        "We appreciate your commitment very much and therefore all people who translated a significant part of this application " +
        "to their language are mentioned in the section about legal information." +
        "<br /><br />" +
        "Now before you can start, it is important to say that translations can only be provided comfortably " +
        "if you have a large screen and a keyboard. " +
        "Therefore, please use your desktop computer or laptop at home in order to open the translation tool " +
        "in your browser." +
        "<br /><br />" +
        "Just navigate your web browser to the following page and you will be able to " +
        "view and edit the translation for all available languages:" +
        "<br /><br />" +
        "<b>go.translations.example/translate</b>" +
        "<br /><br />" +
        "Thanks for your support!";
    }
}
