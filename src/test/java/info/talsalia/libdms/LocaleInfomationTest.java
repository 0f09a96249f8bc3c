/*
 * Under the ja-rJP qualifiers, LocaleInfomation reports the activity's configured language as "ja"
 * and its country as "JP", in the letter case each uses.
 */
package info.talsalia.libdms;

import static org.junit.Assert.assertEquals;

import info.talsalia.kemonorogue.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleInfomationTest {

    @Test
    @Config(qualifiers = "ja-rJP")
    public void languageAndCountryComeFromTheConfiguration() {

        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();

        assertEquals( "ja", LocaleInfomation.GetLanguage( activity ) );
        assertEquals( "JP", LocaleInfomation.GetCountry( activity ) );

    }

}
