/*
 * Reads the language and country codes of the locale in the context's current resource
 * configuration, fetching it again on each call.
 */
package info.talsalia.libdms;

import android.content.Context;

import java.util.Locale;

public class LocaleInfomation {


    public static String GetLanguage( Context activity ) {

        Locale locale   = activity.getResources().getConfiguration().locale;

        return locale.getLanguage();

    }


    public static String GetCountry( Context activity ) {

        Locale locale   = activity.getResources().getConfiguration().locale;

        return locale.getCountry();

    }


}
