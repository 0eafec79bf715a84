/*
 * Shows a fixed note asking readers to help translate the app, given as HTML text to the
 * TextActivity base class.
 */
package com.pritevel.birthdaylist.view.activity;

import com.pritevel.birthdaylist.util.TextActivity;

/**
 * Information about translating this app
 *
 */
public class TranslationActivity extends TextActivity {

	/**
	 * Paragraphs are separated by paired <br /> tags and the address is wrapped in <b> to show in
	 * bold, which relies on isHTML returning true.
	 */
	private static final String CONTENT_TEXT = "Thank you for your interest in helping us translate this app to your language." +
			"<br /><br />" +
			"We appreciate your commitment very much and therefore all people who translated a significant part of this application to their language are mentioned in the section about legal information." +
			"<br /><br />" +
			"Now before you can start, it is important to say that translations can only be provided comfortably if you have a large screen and a keyboard. Therefore, please use your desktop computer or laptop at home in order to open the translation tool in your browser." +
			"<br /><br />" +
			"Just navigate your web browser to the following page and you will be able to view and edit the translation for all available languages:" +
			"<br /><br />" +
			"<b>www.app-site.example/translate</b>" +
			"<br /><br />" +
			"Thanks for your support!";

	
	/**
	 * Returns the same constant on every call.
	 */
	@Override
	public String getContentText() {
		return CONTENT_TEXT;
	}
	
	// Indicates that the text should be rendered as HTML, as this activity's content text contains HTML markup
	@Override
	public boolean isHTML() {
		return true;
	}
	
}
