package com.dalbenia.proleads.utill;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Global {

    /**
     * True only when the SIM card is present and ready.
     */
    public static boolean isSimAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
