/*
 * The main screen of the app. It hosts a navigation drawer with a home fragment, a banner ad, a
 * rewarded video ad and an in-app billing processor, and it checks the app's signing certificate
 * when it is created. Credits are granted in two ways: each finished rewarded video adds the
 * reward amount, and each completed purchase adds 40. The credits manager is created lazily on the
 * first menu use or callback that needs it. The certificate check sets a static flag, and the
 * purchase menu item reads that flag before it starts a purchase.
 */
package com.ellato.articlespinnerrewriter.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import c.b.a.a.a.cc$s;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ellato.articlespinnerrewriter.R;
import com.ellato.articlespinnerrewriter.config.AppConfig;
import com.ellato.articlespinnerrewriter.credits.CreditsManager;
import com.ellato.articlespinnerrewriter.fragment.NavDrawerFragment;
import com.ellato.articlespinnerrewriter.ui.DialogOkListener;
import com.ellato.articlespinnerrewriter.ui.StartupRunnable;

import java.security.MessageDigest;

/**
 * The activity is its own listener for drawer item selections, billing events and rewarded-ad
 * events, so all three callback streams update the same fields.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler, RewardedVideoAdListener {
    /**
     * Passed as the license key when the billing processor is built in onCreate.
     */
    public static final String licenseKey = null;

    public AdView adView;
    public RewardedVideoAd rewardedAd;

    public BillingProcessor billingProcessor;
    /**
     * Stays null until a reward, the purchase menu item or a purchase callback first needs it, so
     * getCredits can return null before then.
     */
    public CreditsManager credits;

    public CreditsManager getCredits() {
        return credits;
    }

    /**
     * Static, so every instance shares it. It starts true, and each run of onCreate replaces it
     * with the result of the certificate check.
     */
    public static boolean signatureValid = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.main_activity_toolbar_id);
        setSupportActionBar(toolbar);

        // Runs only on a fresh start, not when the activity is recreated from a saved bundle, so
        // these two calls happen once per launch.
        if (savedInstanceState == null) {
            cc$s.ad();
            c.c.b.a.g.a.B.a().a(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", null, null);
        }

        adView = findViewById(R.id.main_activity_ad_view_id);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener is attached before the first load so that load, close and reward callbacks
        // reach this activity.
        rewardedAd = c.c.b.a.g.a.B.a().a(this);
        rewardedAd.setRewardedVideoAdListener(this);
        this.loadRewardedAd();

        // Accept the app only if the signing certificate digest matches the expected character sums
        boolean signatureMatched = false;
        try {
            // GET_SIGNATURES yields the signing certificates. Each one is hashed with SHA, which
            // is SHA-1, and Base64 encoded with flag 0. A 20-byte digest encodes to 28 characters,
            // so indexes 2 to 23 all fall inside the string.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = Base64.encodeToString(md.digest(), 0);
                boolean matched = false;
                // Adding chars adds their numeric codes as ints. For example, 'A' + 'B' + 'C' is
                // 65 + 66 + 67 = 198, which does not match. Both sums must match for a certificate
                // to count.
                if (key.charAt(2) + key.charAt(11) + key.charAt(17) == 210) {
                    if (key.charAt(5) + key.charAt(16) + key.charAt(23) == 245) {
                        matched = true;
                    }
                }
                if (matched) {
                    signatureMatched = true;
                    break;
                }
            }
        } catch (Exception ignored) {}
        signatureValid = signatureMatched;

        // The billing processor must exist before onActivityResult runs, because that method calls
        // it without a null check.
        billingProcessor = BillingProcessor.newBillingProcessor(this, licenseKey, null, this);
        billingProcessor.initialize();

        // Runs on a separate thread and takes this activity as its argument.
        new Thread(new StartupRunnable(this)).start();

        DrawerLayout drawerLayout = findViewById(R.id.main_activity_drawer_layout_id);
        // Ties the toolbar's drawer button to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.main_activity_nav_view_id);
        navigationView.setNavigationItemSelectedListener(this);

        NavDrawerFragment navFragment = new NavDrawerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag "NavDrawerFrag" is what the home menu item looks up later. The replace runs on
        // every onCreate, recreation included.
        fragmentTransaction.replace(R.id.main_activity_frame_layout_id, navFragment, "NavDrawerFrag");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.main_activity_drawer_layout_id);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_drawer_menu_free_credits_item_id:
                // A new rewarded ad is requested only in onCreate and after an ad is closed, so a
                // shown ad stays unavailable until it is dismissed.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }
                else {
                    Toast.makeText(this, "Sorry, AD is not Available. Try Again Later.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_drawer_menu_purchase_credits_item_id:
                String msg;

                // When the certificate check failed, the credit counts are not read and a generic
                // message is shown instead.
                if (signatureValid) {
                    if (credits == null) {
                        credits = new CreditsManager(this);
                    }

                    // Both counts are stored as strings and parsed with parseInt, which throws on
                    // non-numeric text. For example, total 100 and used 50 give loss 50, which
                    // starts the purchase. Total 60 and used 30 give loss 30, which builds the
                    // message instead.
                    int used = Integer.parseInt(credits.getUsedCredits());
                    int total = Integer.parseInt(credits.getTotalCredits());
                    int loss = total - used;
                    if (loss >= 40) {
                        billingProcessor.purchase(this, "credits_40");
                        // The break leaves the switch, so no toast is shown, but the drawer below
                        // still closes.
                        break;
                    }
                    else {
                        msg = getString(R.string.main_activity_purchase_credit_loss_part_1)
                                + loss
                                + getString(R.string.main_activity_purchase_credit_loss_part_2)
                                + total
                                + getString(R.string.main_activity_purchase_credit_loss_part_3)
                                + used
                                + getString(R.string.main_activity_purchase_credit_loss_part_4);
                    }
                } else {
                    msg = "Something Went Wrong. Please Try Again Later.";
                }

                // One toast covers both the loss message and the failed-check message.
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_drawer_menu_home_item_id:
                // A new home fragment is committed only when the tagged one is not visible, so
                // selecting home while already on it does nothing.
                Fragment navDrawerFrag = getSupportFragmentManager().findFragmentByTag("NavDrawerFrag");
                if (!navDrawerFrag.isVisible()) {
                    NavDrawerFragment frag = new NavDrawerFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_activity_frame_layout_id, frag, "NavDrawerFrag");
                    ft.commit();
                }
                break;

            case R.id.nav_drawer_menu_official_website_item_id:
                try {
                    String websiteUrl = AppConfig.getInstance().websiteUrl;
                    // The fixed address is used when the config has no website URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl == null ? "https://app-website.example" : websiteUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Website is Under Construction.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Website is Under Construction.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_drawer_menu_rate_us_item_id:
                String app_package_name = getPackageName();
                try {
                    // The market scheme opens the store app. If no app handles it, the same
                    // listing opens through the web address, and that second startActivity is not
                    // wrapped in a try block.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                }
                break;

            case R.id.nav_drawer_menu_lucrative_inc_item_id:
                String developer_id = AppConfig.getInstance().developerName;
                // The fixed name is used when the config has no developer name.
                if (developer_id == null) {
                    developer_id = "Sample Studio";
                }

                try {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + developer_id));
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developer_id)));
                }
                break;

            case R.id.nav_drawer_menu_share_item_id:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this new app to efficiently rewrite your article at: https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                // The chooser lets the user pick a target app each time rather than using a saved
                // default.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.option_menu_share_id)));
                break;

            case R.id.nav_drawer_menu_how_to_use_item_id:
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setTitle("How to Use?");
                Button okBtn = dialog.findViewById(R.id.custom_dialog_ok_btn_id);
                // The listener receives both the activity and the dialog it belongs to.
                okBtn.setOnClickListener(new DialogOkListener(this, dialog));
                dialog.show();
                break;

            case R.id.nav_drawer_menu_privacy_policy_item_id:
                try {
                    String websiteUrl = AppConfig.getInstance().websiteUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((websiteUrl == null ? "https://app-website.example" : websiteUrl) + "/privacy_policy.html"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Website is Under Construction.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Website is Under Construction.", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Every selection, including the break paths above, closes the drawer. Returning true
        // marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.main_activity_drawer_layout_id);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume. The null checks
        // cover ad fields that were never set.
        if (adView != null) {
            adView.pause();
        }
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (rewardedAd != null) {
            rewardedAd.destroy(this);
        }

        // Releasing the billing processor here ends its connection along with the activity.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {}

    @Override
    public void onRewarded(RewardItem item) {
        // The amount comes from the ad's reward item, and the whole amount is added as credits.
        int amount = item.getAmount();
        Toast.makeText(this, "You have got " + amount + " " + item.getType() + ".", Toast.LENGTH_SHORT).show();

        if (credits == null) {
            credits = new CreditsManager(this);
        }
        credits.addCredits(amount);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loading the next ad as soon as one closes makes the free-credits item usable again.
        this.loadRewardedAd();
    }

    /**
     * Called from onCreate and onRewardedVideoAdClosed, and it always uses the same ad unit ID.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor consumes the results of its own purchase flows. Any other result
        // goes to the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (credits == null) {
            credits = new CreditsManager(this);
        }
        // A fixed 40 credits are added whatever productId arrives. Consuming "credits_40" then
        // lets that product be bought again.
        credits.addCredits(40);
        billingProcessor.consumePurchase("credits_40");
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
}
