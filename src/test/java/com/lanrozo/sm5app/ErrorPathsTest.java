/*
 * Checks the failure rules. Offline screens send the user to RetryActivity and come back once
 * online. The service posts nothing for an already-stored title or an empty answer, and an unknown
 * category gives an empty list. Statuses survive a parcel round trip, and a blank search still
 * lists statuses.
 */
package com.lanrozo.sm5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;

import com.ivh.wstat.R;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the features rest on. */
public class ErrorPathsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Opens sender with no network and returns the intent it sends, which must open RetryActivity. */
    private Intent retryWhenOffline(Class<? extends Activity> sender) {
        // A null active network is what Utils.checkNetworkConnection reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(sender, new Intent(app, sender));
        Intent retry = nextStarted();
        assertEquals(RetryActivity.class.getName(), retry.getComponent().getClassName());
        return retry;
    }

    @Test
    public void offlineCategoriesGoToRetryWhichReopensThemOnceOnline() {
        // Keeps the connected network so it can be restored to simulate coming back online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Intent retry = retryWhenOffline(CategoryActivity.class);
        assertTrue(retry.getBooleanExtra("FromCategoryActivity", false));

        RetryActivity screen = start(RetryActivity.class, retry);
        screen.findViewById(R.id.bt_retry).performClick();
        // While still offline, the click starts nothing and the retry screen stays open.
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.bt_retry).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineMainGoesToRetryWhichReopensMain() {
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Intent retry = retryWhenOffline(MainActivity.class);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        start(RetryActivity.class, retry).findViewById(R.id.bt_retry).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serviceSkipsStoredTitleAndReportsEmptyAnswer() throws IOException {
        // Stores the newest recent title, "New Dawn", under "use", so show() treats it as already
        // seen and posts no notification.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("use", "New Dawn").commit();
        servi service = Robolectric.buildService(servi.class).create().get();
        service.show();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        String port = System.getProperty("http.proxyPort");
        // Binds a free port and closes it at once, so connections to it are refused, making
        // sendByGET fail and return "".
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // The port is restored in finally because startServer returns early once the property is
        // set. A left-over dead port would break every later test in this JVM.
        try {
            service.show();
            idle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void unexpectedAnswerLeavesListEmpty() {
        // An unknown category name gets an answer that yields no statuses, so the adapter must
        // stay empty rather than fail.
        Intent unknown = new Intent(app, MainActivity.class).putExtra("fromCategoryActivity", true)
                .putExtra("CategorynName", "no-such-category");
        SMSListFragment list = content(start(MainActivity.class, unknown));
        assertEquals(0, list.adapter.getCount());
    }

    @Test
    public void statusesSurviveParcel() {
        DescriptionList list = FeaturesTest.statuses("One", "Two");
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start where writing ended and
        // find nothing.
        parcel.setDataPosition(0);
        DescriptionList back = DescriptionList.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.size());
        assertEquals("Two", back.get(1).getItemName());
        // The HTML text comes back byte for byte; entities are decoded only when shown.
        assertEquals("<p>Two &amp; more</p>", back.get(1).getItemDesc());
    }

    @Test
    public void emptySearchSendsEmptyWords() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Blank input is trimmed to "", which still counts as a search and, as the server answers,
        // gives 10 statuses.
        main.searchClientText.setText("   ");
        main.searchClientText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SMSListFragment found = content(main);
        assertTrue(found.searchValue);
        assertEquals("", found.searchWord);
        assertEquals(10, found.adapter.getCount());
    }
}
