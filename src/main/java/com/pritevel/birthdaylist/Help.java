/*
 * Builds the help screen as one HTML string from six question-and-answer pairs. Four arrays run in
 * parallel by index: the string resource, an optional format argument, an opening tag and a
 * closing tag. All four have twelve entries and must stay the same length.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.StringIds;

import storage.BackupStorage;

import com.pritevel.birthdaylist.util.TextInfoActivity;

public class Help extends TextInfoActivity {
    // Even entries are bold questions, odd entries the answers below them.
    private static final int[] textIds = {StringIds.helpQuestion1, StringIds.helpAnswer1, StringIds.helpQuestion2, StringIds.helpAnswer2, StringIds.helpQuestion3, StringIds.helpAnswer3, StringIds.helpQuestion4, StringIds.helpAnswer4, StringIds.helpQuestion5, StringIds.helpAnswer5, StringIds.helpQuestion6, StringIds.helpAnswer6};
    /**
     * Only the fourth answer takes an argument, the backup location from BackupStorage, which is
     * read once when the class loads.
     */
    private static final String[] extraArgs = {null, null, null, null, null, null, null, BackupStorage.getDisplayPath(), null, null, null, null};
    private static final String[] openTags = {"<b>", "", "<b>", "", "<b>", "", "<b>", "", "<b>", "", "<b>", ""};
    /**
     * Questions close their bold tag and break the line, while answers end with a dashed
     * separator, except the last answer, which ends with nothing.
     */
    private static final String[] closeTags = {"</b><br />", "<br /><br />----------<br /><br />", "</b><br />", "<br /><br />----------<br /><br />", "</b><br />", "<br /><br />----------<br /><br />", "</b><br />", "<br /><br />----------<br /><br />", "</b><br />", "<br /><br />----------<br /><br />", "</b><br />", ""};

    @Override
    public CharSequence getContent() {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (true) {
            if (index >= textIds.length) {
                return sb.toString();
            }
            String arg = extraArgs[index];
            // Entries without an argument use plain getString, and a non-null argument fills the
            // resource's format slot.
            String string = arg == null ? getString(textIds[index]) : getString(textIds[index], arg);
            sb.append(openTags[index]);
            // Newlines become HTML line breaks because the content is reported as HTML. Example:
            // question text A, newline, B at index 0 appends <b>A<br />B</b><br />.
            sb.append(string.replace("\n", "<br />"));
            sb.append(closeTags[index]);
            index++;
        }
    }

    @Override
    public boolean isHtmlContent() {
        return true;
    }
}
