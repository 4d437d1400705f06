/*
 * Robolectric tests that start MainActivity, drive its navigation drawer by menu item id and check
 * the outcome: visible fragments, drawer state, toasts, stored credits, started intents and
 * dialogs. Each test gets a fresh activity from launch. Some steps run the main looper by hand
 * because fragment changes, the drawer animation and ad loading are posted rather than done at
 * once.
 */
package com.ellato.articlespinnerrewriter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.ellato.articlespinnerrewriter.R;
import com.ellato.articlespinnerrewriter.credits.CreditsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "com.ellato.articlespinnerrewriter";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its views and initial
        // fragment already exist when a test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void tap(int itemId) {
        NavigationView nav = activity.findViewById(R.id.main_activity_nav_view_id);
        // performIdentifierAction runs the menu's selection handling as a real tap would, without
        // the drawer having to be open.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    private String startedUri(int itemId) {
        tap(itemId);
        // getNextStartedActivity consumes the intent it returns and yields null if nothing was
        // started, in which case getDataString throws.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void start() {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("NavDrawerFrag");
        assertEquals(R.id.main_activity_frame_layout_id, home.getId());
        assertTrue(home.isVisible());
        assertNotNull(activity.getSupportActionBar());
        // Walks the rest of the lifecycle to check that pausing, resuming and teardown run without
        // throwing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void homeShowsTheHomeFragmentAgain() {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("NavDrawerFrag");
        // commitNow hides the fragment synchronously, so the later check can only pass if the home
        // item shows it again.
        activity.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        tap(R.id.nav_drawer_menu_home_item_id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("NavDrawerFrag").isVisible());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.main_activity_drawer_layout_id);
        // Opening without animation makes the drawer open immediately, so the first back press
        // finds it open.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing is animated, and a second of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the next frame: the drawer's slide settles
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer; the second one, with the drawer closed,
        // finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeCreditsShowsALoadedAdAndAddsItsReward() {
        tap(R.id.nav_drawer_menu_free_credits_item_id);
        // An ad is already loaded after setup, so this tap shows it and its reward of 5 reaches
        // both the toast and the stored total (0 + 5 = 5).
        assertEquals("You have got 5 credits.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", new CreditsManager(activity).getTotalCredits());

        tap(R.id.nav_drawer_menu_free_credits_item_id);
        // Showing the ad cleared its loaded flag, so a second tap before the looper runs finds no
        // ad.
        assertEquals("Sorry, AD is not Available. Try Again Later.", ShadowToast.getTextOfLatestToast());
        // Running the looper delivers the pending load, so an ad is ready again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.rewardedAd.isLoaded());
    }

    @Test
    public void purchaseCreditsIsRefusedWithoutTheReleaseSignature() {
        tap(R.id.nav_drawer_menu_purchase_credits_item_id);
        assertEquals("Something Went Wrong. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditsBoughtAddsForty() {
        // Calls the purchase callback directly with product id credits_40 and null details; an
        // empty store goes from 0 to 40.
        activity.onProductPurchased("credits_40", null);
        assertEquals("40", new CreditsManager(activity).getTotalCredits());
    }

    @Test
    public void officialWebsite() {
        assertEquals("https://app-website.example", startedUri(R.id.nav_drawer_menu_official_website_item_id));
    }

    @Test
    public void privacyPolicy() {
        assertEquals("https://app-website.example/privacy_policy.html", startedUri(R.id.nav_drawer_menu_privacy_policy_item_id));
    }

    @Test
    public void rateUs() {
        assertEquals("market://details?id=" + PACKAGE, startedUri(R.id.nav_drawer_menu_rate_us_item_id));
    }

    @Test
    public void moreApps() {
        assertEquals("market://developer?id=Sample Studio", startedUri(R.id.nav_drawer_menu_lucrative_inc_item_id));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        String page = "https://play.google.com/store/apps/details?id=" + PACKAGE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        // Only the web page resolves to an activity. With checkActivities on, starting the market
        // intent throws, and the activity has to fall back to this page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(page, startedUri(R.id.nav_drawer_menu_rate_us_item_id));
    }

    @Test
    public void share() {
        tap(R.id.nav_drawer_menu_share_item_id);
        // Share wraps a plain-text ACTION_SEND intent in a chooser titled with the share string,
        // and the text ends with the app's store page path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.option_menu_share_id), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void howToUseDialogClosesOnOk() {
        tap(R.id.nav_drawer_menu_how_to_use_item_id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_dialog_ok_btn_id).performClick();
        assertFalse(dialog.isShowing());
    }
}
