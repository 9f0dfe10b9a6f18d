/*
 * Static helpers shared across the app: a connectivity check, a font loaded from assets, a
 * dismissible network-error dialog, a prefixed device identifier and a reflection-based cursor
 * drawable setter. The methods keep no shared state, and each works only from its arguments.
 */
package com.dalbenia.proleads.utill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbenia.proleads.R;

import java.lang.reflect.Field;

public class Utility {

    public static boolean hasNetworkConnection(Context context) {

        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // The null check comes first so that isAvailable is never called when there is no active
        // network, and that case returns false.
        return (networkInfo != null)
                && (networkInfo.isAvailable()) && (networkInfo.isConnected());
    }

    public static Typeface getFontStyle(Context context) {
        // A new Typeface is created from the asset file on every call, with nothing cached.
        return Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    public static void showAlertDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_error_dialog);

        // The dialog closes through normal cancelling or through the OK text below.
        dialog.setCancelable(true);
        TextView txvOK = dialog.findViewById(R.id.txv_ok);

        txvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @SuppressLint("NewApi")
    public static String getDeviceId(Context context) {

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String serial_no = Build.SERIAL;

        // ANDROID_ID wins over the serial, and the prefix shows which source was used: id "abc"
        // gives "02abc". The result is null only when both are null.
        if (android_id != null) {
            return "02" + android_id;
        }

        else if (serial_no != null) {
            return "03" + serial_no;
        }

        return null;
    }
    
    public static void setCursorColor(EditText mEtWriteComment, @ColorInt int color) {
    	
        try {
            // If the private field is absent, NoSuchFieldException lands in the empty catch and
            // the default cursor stays.
            final Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mEtWriteComment, R.drawable.cursor);
            
        } catch (Exception ignored) {
        }
    }
}
