/*
 * Drives MainActivity's navigation under Robolectric: the bottom tabs, the drawer menu, the About
 * page's links, the format buttons, back handling, and the feedback and contact screens. The
 * arrays index the sections in the order listening, reading, writing, speaking. Helpers read the
 * fragment in content_frame only after idling the main looper, so pending transactions have run.
 */
package com.sydanex.tutor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.fragments.AboutFragment;
import com.sydanex.tutor.fragments.ContactFragment;
import com.sydanex.tutor.fragments.FeedbackFragment;
import com.sydanex.tutor.fragments.ListeningFragment;
import com.sydanex.tutor.fragments.ReadingFragment;
import com.sydanex.tutor.fragments.SpeakingFragment;
import com.sydanex.tutor.fragments.TipsFragment;
import com.sydanex.tutor.fragments.WebViewFragment;
import com.sydanex.tutor.fragments.WritingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    /**
     * All five arrays share the section index, so TABS, ICONS, NORMAL, ACTIVE and MENUS must stay
     * in the same order.
     */
    private static final int[] TABS = {R.id.ll_listening, R.id.ll_reading, R.id.ll_writing, R.id.ll_speaking};
    private static final int[] ICONS = {R.id.iv_listening, R.id.iv_reading, R.id.iv_writing, R.id.iv_speaking};
    private static final int[] NORMAL = {R.drawable.nav_listening, R.drawable.nav_reading, R.drawable.nav_writing, R.drawable.nav_speaking};
    private static final int[] ACTIVE = {R.drawable.nav_listening_active, R.drawable.nav_reading_active, R.drawable.nav_writing_active, R.drawable.nav_speaking_active};
    private static final Class<?>[] MENUS = {ListeningFragment.class, ReadingFragment.class, WritingFragment.class, SpeakingFragment.class};

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions commit asynchronously, so the looper is idled before content_frame
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The section's menu is shown and only its tab icon is active. */
    private static void assertSection(MainActivity activity, int section) {
        assertEquals(MENUS[section], shown(activity).getClass());
        for (int i = 0; i < ICONS.length; i++) {
            ImageView icon = (ImageView) activity.findViewById(ICONS[i]);
            // Icons are compared by the drawable resource they were created from. For section 2,
            // only iv_writing must show nav_writing_active.
            assertEquals(i == section ? ACTIVE[i] : NORMAL[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static Fragment select(MainActivity activity, int itemId) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once; the item with the given id is
        // then triggered as if tapped, and must close the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        assertClosed(drawer);
        return shown(activity);
    }

    /** Nothing draws the window here, so the drawer's closing slide is stepped by hand. */
    private static void assertClosed(DrawerLayout drawer) {
        // Twenty 50 ms steps advance one second of looper time, with computeScroll moving the
        // drawer at each step, which is enough for the slide to finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsShowTheirScreensAndClearTheSectionLeft() {
        MainActivity activity = start();
        // Opening a format page makes the listening stack two deep. Choosing a drawer item must
        // empty that stack and leave exactly one entry after the switches.
        activity.findViewById(R.id.ll_listening).performClick();
        shown(activity);
        activity.findViewById(R.id.btnTestFormat).performClick();
        assertEquals(2, activity.stackSize());

        Fragment tips = select(activity, R.id.nav_tips);
        assertTrue(tips instanceof TipsFragment);
        assertEquals(FMConstants.TIPS_URL, loadedUrl(tips));
        // stacks is keyed by the NavigationMenu constant's name.
        assertTrue(activity.stacks.get("LISTENING").isEmpty());
        assertTrue(select(activity, R.id.nav_feedback) instanceof FeedbackFragment);
        assertTrue(select(activity, R.id.nav_contactus) instanceof ContactFragment);
        assertTrue(select(activity, R.id.nav_about) instanceof AboutFragment);
        assertEquals(1, activity.stackSize());
    }

    @Test
    public void tabsShowTheirMenusAndMarkTheirIcon() {
        MainActivity activity = start();
        // Each tab in turn must show its menu and move the active icon, so the section just left
        // has its icon reset to the normal drawable.
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            assertSection(activity, i);
        }
    }

    @Test
    public void aboutLinksSwitchSectionAndRegisterLinkOpensBrowser() {
        MainActivity activity = start();
        String[] links = {"http://www.listening.com", "http://www.reading.com", "http://www.writing.com", "http://www.speaking.com"};
        for (int i = 0; i < links.length; i++) {
            select(activity, R.id.nav_about);
            WebView webView = (WebView) activity.findViewById(R.id.webView1);
            // Returning true means the About page's client handled the link itself, here by
            // switching to section i instead of loading the page.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, links[i]));
            assertSection(activity, i);
        }

        select(activity, R.id.nav_about);
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        String register = "https://www.ielts.org/book-a-test/how-do-i-register";
        // A link that is not a section becomes an outside ACTION_VIEW intent carrying the link
        // unchanged.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, register);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(register, intent.getDataString());
    }

    @Test
    public void formatButtonsOpenTheirPages() {
        MainActivity activity = start();
        // Each row holds a tab id, a button id and the expected URL. Reading and writing each have
        // both an academic and a general format button.
        Object[][] pages = {
                {R.id.ll_listening, R.id.btnTestFormat, FMConstants.LISTENING_IELTS_URL},
                {R.id.ll_reading, R.id.btnAcademicTestFormat, "http://tutor-content.example/IELTSTutor/ielts_academic_reading.html"},
                {R.id.ll_reading, R.id.btnGeneralTestFormat, "http://tutor-content.example/IELTSTutor/ielts_general_reading.html"},
                {R.id.ll_writing, R.id.btnAcademicTestFormat, "http://tutor-content.example/IELTSTutor/ielts_academic_writing.html"},
                {R.id.ll_writing, R.id.btnGeneralTestFormat, "http://tutor-content.example/IELTSTutor/ielts_general_writing.html"},
                {R.id.ll_speaking, R.id.btnTestFormat, "http://tutor-content.example/IELTSTutor/ielts_speaking.html"},
        };
        for (Object[] page : pages) {
            // Each tab is tapped from whatever page the previous row left open, so a tab must
            // bring back its menu even over a format page.
            activity.findViewById((Integer) page[0]).performClick();
            shown(activity);
            activity.findViewById((Integer) page[1]).performClick();
            Fragment fragment = shown(activity);
            assertTrue(fragment instanceof WebViewFragment);
            assertEquals(page[2], loadedUrl(fragment));
        }
    }

    @Test
    public void backClosesDrawerThenPopsPageThenAsksBeforeExit() {
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes the drawer.
        activity.onBackPressed();
        assertClosed(drawer);

        activity.findViewById(R.id.ll_writing).performClick();
        shown(activity);
        activity.findViewById(R.id.btnGeneralTestFormat).performClick();
        assertTrue(shown(activity) instanceof WebViewFragment);
        // From a format page, back pops to the writing menu, leaving one fragment on the stack.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof WritingFragment);
        assertEquals(1, activity.stackSize());

        // At the bottom of the stack, back asks before exiting: No keeps the activity running, and
        // Yes finishes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackGoesToMailAppAndContactShowsAddress() {
        MainActivity activity = start();
        Fragment feedback = select(activity, R.id.nav_feedback);
        ((EditText) feedback.getView().findViewById(R.id.et_feedback)).setText("More listening tests, please");
        // The typed text must reach the mail intent as EXTRA_TEXT; the recipient is checked only
        // by its scheme.
        feedback.getView().findViewById(R.id.btn_send).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        assertEquals("More listening tests, please", intent.getStringExtra(Intent.EXTRA_TEXT));

        Fragment contact = select(activity, R.id.nav_contactus);
        // The contact layout's root is itself a TextView that holds the address.
        assertTrue(((TextView) contact.getView()).getText().toString().contains("contact@sydanex.example"));
    }
}
