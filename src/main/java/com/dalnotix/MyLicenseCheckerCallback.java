package com.dalnotix;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * License checker callback that reports the check result to the UI.
 */
public class MyLicenseCheckerCallback implements LicenseCheckerCallback {

  
	private EUinfoActivity ui;
    private Context context;
    private Activity activity;
    
    /**
     * This must be called before any callback, since every callback dereferences activity and
     * context.
     */
    public void initialiseValues(Context context, String s, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Only LICENSED is shown by name; any other reason code is shown as its number.
        String msg = "User allowed - status: " + (reason == Policy.LICENSED ? "LICENSED" : reason);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        
        ui.displayResult("ALLOWED");
    }

    @Override
    public void applicationError(int errorCode) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // This is a polite way of saying the developer made a mistake
        // while setting up or calling the license checker library.
        // Please examine the error code and fix the error.
        String errorId = String.format(context.getString(R.string.application_error), errorCode);
        ui.displayResult(errorId);
    }

    @Override
    public void dontAllow(int reason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // NOT_LICENSED and RETRY are shown by name; other codes are shown as numbers.
        String msg = "User NOT allowed - status: " + (reason == Policy.NOT_LICENSED ? "NOT_LICENSED" : (reason == Policy.RETRY ? "RETRY" : reason));
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        
        // Only a RETRY reason asks the dialog to offer a retry.
        boolean retry = reason == Policy.RETRY ? true : false;
        ui.displayDialog(retry); 
    }
}
