/*
 * Drives MainActivity and the app's server classes end to end: each test starts the activity with
 * the AppTest helpers, opens a test list or sets off a start-up call, then polls with waitFor
 * until the answer shows on screen or in preferences. The static helpers read the outcome off the
 * views: names inflates every adapter row, emptyShown checks the empty text and loadingDialog
 * finds the progress dialog among the dialogs shown so far. recorder puts whichever VolleyResponse
 * callback fires into a one-element array, so the request-variant tests can wait on that slot and
 * then assert on the body or the error.
 */
package com.sydanex.tutor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.bl.LoginBL;
import com.sydanex.tutor.exceptions.FMException;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.managers.ConnectionManager;
import com.sydanex.tutor.managers.FMPrefManager;
import com.sydanex.tutor.translator.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerTest extends AppTest {

    /**
     * Rebuilds each row with getView and a null convertView, so every row is inflated fresh before
     * its tvTestName text is read; a missing adapter gives an empty list, which keeps a waitFor on
     * a non-empty list polling until the list is filled.
     */
    private static List<String> names(View list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_tests)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ListView) list.findViewById(R.id.lv_tests));
            names.add(((TextView) row.findViewById(R.id.tvTestName)).getText().toString());
        }
        return names;
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean emptyShown(View list) {
        return list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the first ProgressDialog among all dialogs shown so far, so a dismissed one is still
     * found and can be asked isShowing(); null means none was ever shown.
     */
    private static ProgressDialog loadingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void listeningListComesFromServerWithLoadingDialog() throws Exception {
        MainActivity activity = start();
        View list = openList(activity, R.id.ll_listening, R.id.btnPracticeTests);
        // The dialog is already up right after the list opens, before any answer is awaited.
        assertTrue(loadingDialog().isShowing());

        waitFor(() -> !names(list).isEmpty());
        assertEquals(Arrays.asList("listening_test_1", "listening_test_2"), names(list));
        // Once the rows are in, the empty text stays hidden and the loading dialog has been
        // dismissed.
        assertFalse(emptyShown(list));
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void readingAndWritingListsShowTestsOrTheEmptyText() throws Exception {
        MainActivity activity = start();
        View academic = openList(activity, R.id.ll_reading, R.id.btnAcademicPracticeTests);
        waitFor(() -> !names(academic).isEmpty());
        assertEquals(Arrays.asList("reading_test_1"), names(academic));

        View empty = openList(activity, R.id.ll_writing, R.id.btnGeneralPracticeTests);
        // The writing list behind this button holds no tests, so the test waits for the empty text
        // instead of rows and then checks that no row was added.
        waitFor(() -> emptyShown(empty));
        assertTrue(names(empty).isEmpty());

        // The server answers status "0" for a category it does not hold.
        View unknown = openList(activity, R.id.ll_reading, R.id.btnGeneralPracticeTests);
        waitFor(() -> emptyShown(unknown));
        // The toast carries the server's message for the unknown category word for word.
        assertEquals("Unknown category general_reading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity activity = start();
        View list = openList(activity, R.id.ll_listening, R.id.btnPracticeTests);
        waitFor(() -> !names(list).isEmpty());
        // Kept to prove that the refresh set a new adapter rather than updating this one.
        ListAdapter first = ((ListView) list.findViewById(R.id.lv_tests)).getAdapter();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list;
        refresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertNotSame(first, ((ListView) list.findViewById(R.id.lv_tests)).getAdapter());
        assertEquals(2, names(list).size());
    }

    /** Pulls to refresh as the swipe gesture does: the spinner shows, then the listener runs. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout has no getter for its refresh listener, so the private mListener
        // field is read by reflection; if the support library renamed it, getDeclaredField would
        // throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as the gesture does, so a later wait for !isRefreshing()
        // shows that the app's listener turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aReplyThatIsNotJsonReachesOnErrorResponse() throws Throwable {
        MainActivity activity = start();
        View list = openList(activity, R.id.ll_listening, R.id.btnPracticeTests);
        waitFor(() -> !names(list).isEmpty());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list;
        Context context = RuntimeEnvironment.getApplication();
        // One-element arrays act as holders because the lambdas can only capture effectively final
        // locals; recorder fills slot 0.
        Object[] noForm = new Object[1];
        Object[] withHeaders = new Object[1];
        through(exchange -> {
            // This handler answers every exchange with status 200 and an HTML body, so only the
            // body, not the status code, sets this reply apart from a normal one.
            byte[] page = "<html>Service unavailable</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        }, () -> {
            // A failed refresh stops the spinner and shows the empty text.
            refresh(swipe);
            waitFor(() -> !swipe.isRefreshing());
            assertTrue(emptyShown(list));

            // Both volleyRequest overloads, without maps and with empty form and header maps, must
            // report this body as onErrorResponse(null), recorded as "error null".
            ConnectionManager.getInstance().volleyRequest(context, "", Request.Method.POST, "t", recorder(noForm));
            ConnectionManager.getInstance().volleyRequest(context, "", Request.Method.POST, "t", new HashMap<>(), new HashMap<>(), recorder(withHeaders));
            waitFor(() -> noForm[0] != null && withHeaders[0] != null);
        });
        assertEquals("error null", noForm[0]);
        assertEquals("error null", withHeaders[0]);
    }

    @Test
    public void withoutNetworkTheAlertShowsAndNoRequestIsSent() throws Exception {
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network is marked inactive before the list opens, so the app's connectivity
        // check fails.
        shadowOf(connectivity).setDefaultNetworkActive(false);

        View list = openList(activity, R.id.ll_listening, R.id.btnPracticeTests);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.network_error), shadowOf(alert).getTitle().toString());
        // No loading dialog was ever shown, so no request was started.
        assertNull(loadingDialog());
        // Sleeping and then idling the main looper gives any reply time to be posted; the list
        // still being empty afterwards shows that none came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(list).isEmpty());

        // The version check's variant answers onErrorResponse with an error instead.
        Object[] answer = new Object[1];
        LoginBL.getAppVersion(activity, recorder(answer));
        // Asserted right after the call with no waitFor, so the error reaches the callback before
        // getAppVersion returns.
        assertTrue(answer[0] instanceof VolleyError);
    }

    @Test
    public void startStoresServerVersionAndNextStartOffersUpdate() throws Exception {
        start();
        FMPrefManager preferences = FMPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // The first start only stores the server's version "1.0.4" under app_version and shows no
        // update alert.
        waitFor(() -> preferences.getSharedPreferenceString("app_version").equals("1.0.4"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second start finds the newer stored version and shows the app_update alert; its
        // positive button opens the store page for this package.
        MainActivity activity = start();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_update), shadowOf(update).getTitle().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the click posted runs before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sydanex.tutor", store.getDataString());
    }

    @Test
    public void theAppsOwnVersionShowsNoUpdate() {
        // Stored before start: with app_version at "1.0.3" the start shows no update alert, unlike
        // the "1.0.4" case above.
        FMPrefManager.getInstance(RuntimeEnvironment.getApplication()).setSharedPreference("app_version", "1.0.3");
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signOutClearsAllPreferences() throws Exception {
        FMPrefManager preferences = FMPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // A stored profile gives sign-out something to clear besides the version.
        preferences.setProfilePreference("7", "Asha", "asha@mail.example", true);
        MainActivity activity = start();
        // Waits until the start's version answer is stored, so it cannot arrive after sign-out and
        // fill the preferences again.
        waitFor(() -> !preferences.getSharedPreferenceString("app_version").isEmpty());

        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signout));
        // Reads the FMPrefs file directly, so every key in it, the version included, must be gone.
        assertTrue(activity.getSharedPreferences("FMPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test(expected = FMException.class)
    public void malformedListBodyIsAnFMException() throws Exception {
        // A body with no status and a plain string as result must make parseTestsList throw
        // FMException.
        JsonParser.getInstance().parseTestsList("{\"result\":\"none\"}");
    }

    @Test
    public void requestVariantsReportAsDocumented() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The no_such_call type makes the server answer status "0", while the listening form asks
        // for the listening tests.
        HashMap<String, String> unknownType = new HashMap<>();
        unknownType.put("type", "no_such_call");
        HashMap<String, String> listening = new HashMap<>();
        listening.put("type", "get_tests_list");
        listening.put("category", "listening");
        ConnectionManager connection = ConnectionManager.getInstance();

        // Without status: any body, a failure payload included, reaches onResponse.
        Object[] answer = new Object[1];
        connection.volleyRequestWithoutStatus(context, "", Request.Method.POST, "t", unknownType, recorder(answer));
        waitFor(() -> answer[0] != null);
        assertTrue(((String) answer[0]).contains("\"status\":\"0\""));

        // Without params no form is sent, the server answers status "0": onErrorResponse(null).
        Object[] noForm = new Object[1];
        connection.volleyRequest(context, "", Request.Method.POST, "t", recorder(noForm));
        waitFor(() -> noForm[0] != null);
        assertEquals("error null", noForm[0]);

        // With headers: a status "1" body reaches onResponse whole.
        Object[] withHeaders = new Object[1];
        connection.volleyRequest(context, "", Request.Method.POST, "t", listening, new HashMap<>(), recorder(withHeaders));
        waitFor(() -> withHeaders[0] != null);
        assertTrue(((String) withHeaders[0]).contains("listening_test_2"));
    }

    /** Keeps what reached the callback: the body, or "error null" / the error. */
    private static VolleyResponse recorder(Object[] into) {
        return new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                into[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error is stored as the string "error null" so the slot still fills and
                // ends a waitFor on it; a real error is kept as the object, so callers can test it
                // with instanceof.
                into[0] = error == null ? "error null" : error;
            }
        };
    }
}
