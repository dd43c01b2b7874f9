/*
 * Starts MainActivity with a user name already stored and checks what a signed-out start shows:
 * the about page loaded in the WebView, only the drawer items meant for a visitor, and the stored
 * name in the drawer header.
 */
package com.sydanex.tutor;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.managers.FMPrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsAboutPageDrawerAndStoredUserName() {
        // Stored before start so the header can read it when the activity is created.
        FMPrefManager.getInstance(RuntimeEnvironment.getApplication()).setSharedPreference("user_name", "Asha");

        MainActivity activity = start();

        assertEquals(FMConstants.ABOUT_IELTS_URL, shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        for (int id : new int[]{R.id.nav_about, R.id.nav_tips, R.id.nav_feedback, R.id.nav_contactus}) {
            assertNotNull(menu.findItem(id));
        }
        // findItem also finds hidden items, so null here means these entries are absent from the
        // menu, not just invisible.
        for (int id : new int[]{R.id.nav_signin_profile, R.id.nav_online_tests, R.id.nav_group_chat, R.id.nav_leaderboard, R.id.nav_signout}) {
            assertNull(menu.findItem(id));
        }
        TextView userName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_user_name);
        assertEquals("Asha", userName.getText().toString());
    }
}
