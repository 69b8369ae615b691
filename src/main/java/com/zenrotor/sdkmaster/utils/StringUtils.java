/*
 * Looks up app string resources by name at run time.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class StringUtils {
    /**
     * The app's string resource of that name, looked up by name so that the SDK needs no R class;
     * the name itself when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so a missing yl_exit_cancel gives the text
        // "yl_exit_cancel".
        return id == 0 ? name : context.getString(id);
    }
}
