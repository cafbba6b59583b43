/*
 * Drives each user-visible feature through Robolectric against the server started in AppTest. It
 * covers the start screen buttons, the category list and sliding menu, paging, copying, sharing,
 * search and help. It also covers the full-status pager and its share action, the shake screen,
 * the notification service and the ad break screen. Helpers build status lists and the FullSMS
 * intents that carry them.
 */
package com.lanrozo.sm5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.android.internal.view.menu.MenuBuilder;
import com.ivh.wstat.R;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the app does, each started where the app starts it. */
public class FeaturesTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Throws if the row has no view with that id or the view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each status gets its title as name and "<p>title &amp; more</p>" as text. statuses("Two")
     * therefore stores "<p>Two &amp; more</p>" and displays "Two & more".
     */
    static DescriptionList statuses(String... titles) {
        DescriptionList list = new DescriptionList();
        for (String title : titles)
            list.add(new SMSItemGetterSetter(title, "<p>" + title + " &amp; more</p>", "", "", "http://statusposts.example/"));
        return list;
    }

    /**
     * Puts the list under "itemDesc" and the chosen index under "position", the keys FullSMS and
     * AdIntermediateScreen are started with.
     */
    static Intent withStatuses(Intent intent, DescriptionList list, int position) {
        Bundle b = new Bundle();
        b.putParcelable("itemDesc", list);
        b.putInt("position", position);
        return intent.putExtras(b);
    }

    /** Acts on the list's footer row as a screen reader's tap or hold does. */
    static void actOnFooter(SMSListFragment list, int action) {
        // Accessibility is turned on before the selection, so the footer is selected as it is for
        // a screen-reader user.
        shadowOf((AccessibilityManager) list.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        list.cat_lv.setSelection(list.adapter.getCount() - 1);
        // idleFor also runs main-looper tasks posted with a delay of up to 100 ms, which plain
        // idle() would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private MainActivity main() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @Test
    public void startOpensCategories() {
        Robolectric.setupActivity(StartScreen.class).findViewById(R.id.bt_start).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateOpensMarketOrSaysItCannot() {
        StartScreen screen = Robolectric.setupActivity(StartScreen.class);
        screen.findViewById(R.id.bt_rate).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ivh.wstat", market.getDataString());

        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // on a device without a market app. The screen must catch that and show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.bt_rate).performClick();
        assertEquals("Could not reach to the market.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitOpensSite() {
        Robolectric.setupActivity(StartScreen.class).findViewById(R.id.bt_visit).performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://statusposts.example", site.getDataString());
    }

    @Test
    public void categoryListShowsRecentThenServerCategories() {
        CategoryActivity categories = start(CategoryActivity.class, new Intent(app, CategoryActivity.class));
        ListView list = categories.getListView();
        // Five rows: the fixed "Recent Status" row, then the four categories the server sends.
        assertEquals(5, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Recent Status", text(first, R.id.cat_name));
        assertEquals("R", text(first, R.id.initialChar));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Motivation", text(second, R.id.cat_name));
        // Two inflations of a drawable are different objects, so the check compares the resource
        // each was created from.
        assertEquals(shadowOf(categories.getResources().getDrawable(R.drawable.red_light_gradient)).getCreatedFromResId(),
                shadowOf(second.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pickedCategoryShowsItsStatuses() {
        CategoryActivity categories = start(CategoryActivity.class, new Intent(app, CategoryActivity.class));
        // Row 2 is the second server category, since row 0 is Recent Status. Its intent carries
        // "love" under CategorynName.
        shadowOf(categories.getListView()).performItemClick(2);
        Intent picked = nextStarted();
        assertEquals("love", picked.getStringExtra("CategorynName"));
        // Starting MainActivity with the captured intent is how the picked category reaches the
        // list; the server answers "love" with six statuses.
        MainActivity main = start(MainActivity.class, picked);
        SMSListFragment list = content(main);
        assertEquals(6, list.adapter.getCount());
        assertEquals("Forever Yours", text(list.adapter.getView(0, null, list.cat_lv), R.id.catName));
    }

    @Test
    public void recentStatusesAndRefresh() {
        MainActivity main = main();
        SMSListFragment list = content(main);
        // Page 1 of recent statuses holds 20 rows, the first being "New Dawn".
        assertEquals(20, list.adapter.getCount());
        View row = list.adapter.getView(0, null, list.cat_lv);
        assertEquals("New Dawn", text(row, R.id.catName));
        // trim() because the HTML paragraph adds line breaks around the text when rendered.
        assertEquals("Every dawn is a new beginning.", text(row, R.id.catDesc).trim());

        shadowOf(main).clickMenuItem(R.id.refresh);
        // Refresh finishes this screen and starts a fresh MainActivity without the category extra,
        // so it reloads recent statuses.
        assertTrue(main.isFinishing());
        Intent again = nextStarted();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(again.hasExtra("fromCategoryActivity"));
    }

    @Test
    public void pagesStayWithinFirstAndLast() {
        SMSListFragment list = content(main());
        // Prev on the first page does nothing; pageNumber stays 1.
        list.ivPrev.performClick();
        assertEquals(1, list.pageNumber);
        list.ivNext.performClick();
        idle();
        // Page 2 holds the last 3 recent statuses, so there are 23 in all.
        assertEquals(3, list.adapter.getCount());
        assertEquals("Shake It Up", list.adapter.getItem(2).getItemName());
        // Next on the last page keeps page 2 and its 3 rows.
        list.ivNext.performClick();
        idle();
        assertEquals(2, list.pageNumber);
        assertEquals(3, list.adapter.getCount());
        list.ivPrev.performClick();
        idle();
        // Prev reloads page 1's 20 rows.
        assertEquals(20, list.adapter.getCount());
    }

    @Test
    public void clickCopiesStatus() {
        SMSListFragment list = content(main());
        // A click on position 1 copies the second status's text and confirms with a toast.
        list.cat_lv.performItemClick(null, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Forever yours, no matter what.", clipboard.getText().toString().trim());
        assertEquals("Status copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts, so the count below measures only the footer action.
        ShadowToast.reset();
        actOnFooter(list, AccessibilityNodeInfo.ACTION_CLICK);
        // Acting on the footer row must copy nothing and show no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void longClickSharesStatus() {
        SMSListFragment list = content(main());
        // A long click on row 0 sends that status as plain text through an ACTION_SEND intent.
        list.cat_lv.getOnItemLongClickListener().onItemLongClick(list.cat_lv, null, 0, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Every dawn is a new beginning.", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        actOnFooter(list, AccessibilityNodeInfo.ACTION_LONG_CLICK);
        // Holding the footer row must start no share.
        assertNull(nextStarted());
    }

    @Test
    public void searchKeyListsMatches() {
        MainActivity main = main();
        // Padding and upper case around the word still give the single match, "Monday Again".
        main.searchClientText.setText("  COFFEE ");
        main.searchClientText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SMSListFragment found = content(main);
        assertEquals(1, found.adapter.getCount());
        assertEquals("Monday Again", found.adapter.getItem(0).getItemName());
    }

    @Test
    public void swipeOpensCategoryMenuAndRowShowsCategory() {
        MainActivity main = main();
        View content = main.getSlidingMenu();
        // Drag from the left edge: down at x=10, move 190 px right and 5 px down within 10 ms, up
        // 10 ms later, which the sliding menu takes as an open swipe.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 205, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 205, 0));
        assertTrue(main.getSlidingMenu().isMenuShowing());

        ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        View row = menu.getListAdapter().getView(2, null, menu.getListView());
        assertEquals("Funny", text(row, R.id.cat_name));
        // The catogery_count view of the menu row shows the category key "funny".
        assertEquals("funny", text(row, R.id.catogery_count));
        shadowOf(menu.getListView()).performItemClick(2);
        idle();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // Picking the row closes the menu and reloads the content list with that category, whose
        // third status is "Wi-Fi".
        assertEquals("Wi-Fi", content(main).adapter.getItem(2).getItemName());
    }

    @Test
    public void helpShowsHints() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.add_m);
        ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Status Quotes", help.getTitle().toString());
        assertTrue(help.getMessage().toString().contains("Long Click Status>To Share Status"));
    }

    @Test
    public void fullStatusPagesAndSharesPageOnScreen() throws ReflectiveOperationException {
        // Opens FullSMS on position 1 of three statuses.
        FullSMS full = start(FullSMS.class, withStatuses(new Intent(app, FullSMS.class), statuses("One", "Two", "Three"), 1));
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        MenuBuilder menu = new MenuBuilder(full);
        // A MenuBuilder is filled through onCreatePanelMenu, so the share item can be looked up
        // and selected as the action bar would.
        full.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        pager.setCurrentItem(2);
        idle();
        // instantiateItem returns the fragment already created for page 2, so this is the view on
        // screen.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals("Three", text(page, R.id.tvTitle));
        assertEquals("Three & more", text(page, R.id.tvText).trim());
        // Share after moving to page 2 must carry page 2's status, not the start position 1.
        full.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.share));
        // the share provider keeps its intent in a package-private model of the library
        Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        // The model is looked up by the provider's default history file name, the key under which
        // the provider stored its share intent.
        Intent share = (Intent) getIntent.invoke(get.invoke(null, full, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertEquals("Three", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Three & more", share.getStringExtra(Intent.EXTRA_TEXT).trim());
        shadowOf(full).clickMenuItem(android.R.id.home);
        assertTrue(full.isFinishing());

        // An empty list must still build the menu and let share be selected without throwing,
        // though there is no page to share.
        FullSMS empty = start(FullSMS.class, withStatuses(new Intent(app, FullSMS.class), statuses(), 0));
        MenuBuilder emptyMenu = new MenuBuilder(empty);
        assertTrue(empty.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, emptyMenu));
        empty.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, emptyMenu.findItem(R.id.share));
    }

    @Test
    public void shakeOpensFetchedStatus() {
        SMSListFragment list = content(main());
        list.tvShakeFeature.performClick();
        Intent shakeScreen = nextStarted();
        assertEquals(SMSFullShakeFeature.class.getName(), shakeScreen.getComponent().getClassName());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no accelerometer unless one is added, and without one
        // the shake screen could not register a listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(SMSFullShakeFeature.class, shakeScreen);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 0f, 9.8f}).build());
        // Lets the shake list fetch the "shake" status and start FullSMS with it.
        idle();
        Intent full = nextStarted();
        assertEquals(FullSMS.class.getName(), full.getComponent().getClassName());
        DescriptionList post = full.getExtras().getParcelable("itemDesc");
        assertEquals("Shake It Up", post.get(0).getItemName());
    }

    @Test
    public void serviceNotifiesNewStatus() throws InterruptedException {
        main();
        // Opening MainActivity starts the service; its intent is reused so the service is built as
        // the app starts it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Counts Timer threads first, to check later that destroy leaves none behind.
        long timers = timerThreads();
        ServiceController<servi> started = Robolectric.buildService(servi.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper each time, because the
        // service's work does not finish within one idle().
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(25);
            idle();
        }
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New Status", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New Dawn", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent must open FullSMS with the new status as a one-element
        // list.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FullSMS.class.getName(), tap.getComponent().getClassName());
        DescriptionList status = tap.getExtras().getParcelable("itemDesc");
        assertEquals("New Dawn", status.get(0).getItemName());

        // A second start and then destroy must leave no more Timer threads than before, so
        // repeated starts must not leak timers.
        started.startCommand(0, 2).destroy();
        // A cancelled Timer thread ends on its own schedule, so this waits up to 5 s before
        // comparing.
        for (int i = 0; i < 200 && timerThreads() > timers; i++)
            Thread.sleep(25);
        assertEquals(timers, timerThreads());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-0", "Timer-1" and so on, so this counts timers
        // across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void adBreakSkipsToFullStatusOrCloses() {
        DescriptionList list = statuses("One", "Two");
        AdIntermediateScreen screen = start(AdIntermediateScreen.class,
                withStatuses(new Intent(app, AdIntermediateScreen.class), list, 1));
        // Skip passes the same list and position to FullSMS: position 1 and the status "Two".
        screen.findViewById(R.id.bt_skip).performClick();
        Intent full = nextStarted();
        assertEquals(FullSMS.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("position", -1));
        assertEquals("Two", ((DescriptionList) full.getExtras().getParcelable("itemDesc")).get(1).getItemName());
        screen.findViewById(R.id.bt_go).performClick();
        // Go closes the ad break without opening anything.
        assertTrue(screen.isFinishing());
    }
}
