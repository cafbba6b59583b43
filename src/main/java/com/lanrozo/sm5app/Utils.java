/*
 * Helpers shared by the activities: a connectivity check, and a short way to start another
 * activity with optional extras.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class Utils {

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no network at all, which counts as
        // offline; the tests simulate that case this way.
        return info != null && info.isConnected();
    }

    public static void goToPage(Activity activity, Class<?> page, Bundle extras) {
        Intent intent = new Intent(activity, page);
        // A null Bundle means no extras, as RetryActivity passes.
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
