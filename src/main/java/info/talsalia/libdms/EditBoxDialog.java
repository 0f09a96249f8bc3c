/*
 * Shows a modal text-entry dialog from any thread and lets the caller poll for its outcome. Show
 * resets the shared state, then posts a Runnable to the activity's UI thread that builds an
 * EditText inside an AlertDialog placed at the top of the screen. Ok copies the edited text into
 * result_text and sets finished; Cancel only sets finished. Callers poll IsFinished until it is
 * true, then read GetText; the Context passed to Show must be an Activity because of the cast.
 */
package info.talsalia.libdms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class EditBoxDialog {

    /**
     * Holds the initial text until Ok replaces it, so after Cancel GetText returns the text given
     * to Show.
     */
    private String result_text      = "";
    /**
     * Set true by either button and reset by each call to Show.
     */
    private boolean finished        = false;

    private EditText edit;

    /**
     * Any mode other than SINGLE_LINE leaves the EditText with its default input settings.
     */
    public static final int SINGLE_LINE  = 0;
    public static final int MULTI_LINE   = 1;

    // -----------------------------------------------------------------------------------------------------------------------------------------------

    public void Show( final Context context, final int height, final int mode, final String title, final String text ) {

        // Reset before the Runnable is posted, so a caller polling right after Show sees false
        // until a button is pressed.
        result_text = text;
        finished = false;

        ((Activity)context).runOnUiThread(new Runnable () {

            private EditText    edit;
            private int         edit_box_dialog_height;
            private int         edit_box_dialog_mode;
            private String      edit_box_dialog_title;
            private String      edit_box_dialog_text;
            private Context     activity;

            {
                edit_box_dialog_height      = height;
                edit_box_dialog_mode        = mode;
                edit_box_dialog_title       = title;
                edit_box_dialog_text        = text;
                activity                    = context;
            }

            public void run(){

                edit = new EditText( activity );
                edit.setText( edit_box_dialog_text, TextView.BufferType.NORMAL );

                // Text input type plus a one-line maximum keeps the entry on a single line.
                if( edit_box_dialog_mode == EditBoxDialog.SINGLE_LINE ) {

                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit.setMaxLines( 1 );
                }

                // TextView.setHeight takes the height in pixels.
                edit.setHeight( edit_box_dialog_height );

                AlertDialog.Builder alert_dialog_builder_object = new AlertDialog.Builder( activity );

                alert_dialog_builder_object.setTitle( edit_box_dialog_title );
                alert_dialog_builder_object.setView( edit );
                alert_dialog_builder_object.setPositiveButton( "Ok", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int which) {

                        result_text = edit.getText().toString();
                        finished = true;

                    }
                });

                alert_dialog_builder_object.setNegativeButton( "Cancel" , new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int which) {

                        finished = true;

                    }

                });

                AlertDialog alert_dialog_object = alert_dialog_builder_object.create();

                // The window attributes are changed after create and before show so that the
                // dialog opens at the top.
                WindowManager.LayoutParams layout_params = alert_dialog_object.getWindow().getAttributes();

                layout_params.gravity = Gravity.TOP;

                alert_dialog_object.getWindow().setAttributes( layout_params );

                // Prevents dismissal by back press or an outside touch, so finished is set only
                // through Ok or Cancel.
                alert_dialog_object.setCancelable( false );
                alert_dialog_object.show();

            }

        });

    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------

    public boolean IsFinished( ) { return finished; }
    public String  GetText( ) { return result_text; }

}
