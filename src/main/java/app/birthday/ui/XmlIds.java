/*
 * Holds one int literal, appConfigXml, as a non-final public static field.
 */
package app.birthday.ui;

public abstract class XmlIds {

    public static int appConfigXml = 2131951622;
}
