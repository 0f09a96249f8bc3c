/*
 * Shows EditBoxDialog over a set-up MainActivity with the title "Name" and the initial text
 * "Hero". Each test picks up the shown dialog as Robolectric's latest alert dialog and presses its
 * buttons. The main looper is drained after each press so that IsFinished and GetText are read
 * after the click has been handled. The tests cover the OK result, the Cancel result, the dialog's
 * top placement and non-cancelable state, and the input type each mode gives.
 */
package info.talsalia.libdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import info.talsalia.kemonorogue.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditBoxDialogTest {

    private final MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
    private final EditBoxDialog edit_box_dialog = new EditBoxDialog();

    private AlertDialog show( int mode ) {

        edit_box_dialog.Show( activity, 200, mode, "Name", "Hero" );
        // Only the most recent dialog is returned, so showing a second dialog in the same test
        // replaces the one this returns.
        return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();

    }

    private void click( AlertDialog dialog, int button ) {

        dialog.getButton( button ).performClick();
        // Runs anything the button's click handling posted to the main thread.
        shadowOf( Looper.getMainLooper() ).idle();

    }

    @Test
    public void okReturnsTypedTextFromTopDialogThatBackCannotCancel() {

        AlertDialog dialog = show( EditBoxDialog.MULTI_LINE );
        // The dialog's custom view is the edit box itself.
        EditText edit = (EditText)shadowOf( dialog ).getView();

        assertEquals( "Name", shadowOf( dialog ).getTitle() );
        assertEquals( "Hero", edit.getText().toString() );
        assertEquals( Gravity.TOP, dialog.getWindow().getAttributes().gravity );
        // The dialog is not cancelable, so Back cannot dismiss it without giving a result.
        assertFalse( shadowOf( dialog ).isCancelable() );
        // No result is ready until a button has been pressed.
        assertFalse( edit_box_dialog.IsFinished() );

        edit.setText( "Knight" );
        click( dialog, DialogInterface.BUTTON_POSITIVE );

        assertTrue( edit_box_dialog.IsFinished() );
        assertEquals( "Knight", edit_box_dialog.GetText() );

    }

    @Test
    public void cancelKeepsTheTextPassedIn() {

        AlertDialog dialog = show( EditBoxDialog.SINGLE_LINE );
        ((EditText)shadowOf( dialog ).getView()).setText( "Knight" );
        click( dialog, DialogInterface.BUTTON_NEGATIVE );

        assertTrue( edit_box_dialog.IsFinished() );
        // Cancel drops the typed "Knight" and reports the text that was passed in.
        assertEquals( "Hero", edit_box_dialog.GetText() );

    }

    @Test
    public void onlySingleLineMakesAOneLineBox() {

        EditText single = (EditText)shadowOf( show( EditBoxDialog.SINGLE_LINE ) ).getView();
        // Single line mode gives exactly the plain text class; multi line mode is checked only for
        // its multi-line flag.
        assertEquals( InputType.TYPE_CLASS_TEXT, single.getInputType() );

        EditText multi = (EditText)shadowOf( show( EditBoxDialog.MULTI_LINE ) ).getView();
        assertNotEquals( 0, multi.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE );

    }

}
