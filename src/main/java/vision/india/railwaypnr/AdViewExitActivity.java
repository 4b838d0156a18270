/*
 * Shows an exit confirmation dialog as soon as the activity is created, over an otherwise empty
 * screen. The dialog cannot be dismissed by Back or by an outside touch, so the activity ends only
 * through one of its two buttons.
 */
package vision.india.railwaypnr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import vision.com.railwaypnr.R;

/**
 * Opened by Back on the start screen. Confirming broadcasts ACTION_CLOSE, which closes the start
 * screen; cancelling returns to it.
 */
public class AdViewExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because setCancelable(false) is set, the activity stays open until a button is pressed,
        // and each listener below calls finish itself.
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage("Do you want to exit?").setIcon(R.drawable.fare).setCancelable(false)
                .setPositiveButton("Exit", new ExitListener())
                .setNegativeButton("Cancel", new StayListener())
                .show();
    }

    class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any receiver registered for this exact action string gets the broadcast; this
            // activity then finishes whether or not a receiver exists.
            sendBroadcast(new Intent("ACTION_CLOSE"));
            finish();
        }
    }

    class StayListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
}
