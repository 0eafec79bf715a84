/*
 * Empty abstract class with no members or behavior to inherit.
 */
package com.pritevel.birthdaylist.util;

public abstract class LegacyBaseHolder {
}
