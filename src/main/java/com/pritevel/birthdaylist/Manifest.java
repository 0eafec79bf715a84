/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.pritevel.birthdaylist;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pritevel.birthdaylist.permission.C2D_MESSAGE"; 
    }
}
