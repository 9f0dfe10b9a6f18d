/*
 * The constructor keeps the activity both as the context and as the result callback.
 * check_permission sorts the requested permissions into held and missing, then reports success at
 * once, shows a rationale dialog, or asks the system for the missing ones. The activity must pass
 * its own onRequestPermissionsResult on to this object's method. That method turns the system's
 * answer into exactly one callback carrying the same request code.
 */
package com.dalbenia.proleads.utill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions on behalf of an activity that implements PermissionResultCallback,
 * and reports the outcome through that callback.
 */
public class PermissionUtils {

    private final Activity activity;
    private final PermissionResultCallback callback;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException here when the activity does not implement
        // PermissionResultCallback.
        this.callback = (PermissionResultCallback) activity;
    }

    /**
     * Reports PermissionGranted at once when every permission is held. Otherwise the missing ones
     * are requested; when the system advises a rationale, dialogText is shown first.
     */
    public void check_permission(ArrayList<String> permissions, String dialogText, final int requestCode) {
        final ArrayList<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // A single missing permission that needs a rationale is enough to show the dialog
                // before all missing ones are requested.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            callback.PermissionGranted(requestCode);
        } else if (rationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(dialogText)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the OK button triggers the request; closing the dialog another
                            // way requests nothing and makes no callback.
                            request(missing, requestCode);
                        }
                    })
                    .create()
                    .show();
        } else {
            request(missing, requestCode);
        }
    }

    private void request(ArrayList<String> missing, int requestCode) {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        boolean neverAskAgain = false;
        // grantResults is read at the same index as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                neverAskAgain = true;
            }
        }
        // Checked in order: all granted, then some granted, then any never-ask-again, otherwise
        // denied. For example, two permissions with one granted and one blocked give
        // PartialPermissionGranted. An empty result, as when the request is interrupted, gives
        // PermissionDenied.
        if (permissions.length > 0 && granted.size() == permissions.length) {
            callback.PermissionGranted(requestCode);
        } else if (granted.size() > 0) {
            callback.PartialPermissionGranted(requestCode, granted);
        } else if (neverAskAgain) {
            callback.NeverAskAgain(requestCode);
        } else {
            callback.PermissionDenied(requestCode);
        }
    }

    public interface PermissionResultCallback {
        void PermissionGranted(int request_code);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }
}
