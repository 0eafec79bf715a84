/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.pritevel.birthdaylist.util;

public abstract class BirthdayBase {
}
