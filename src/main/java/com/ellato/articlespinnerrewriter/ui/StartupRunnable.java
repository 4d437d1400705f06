/*
 * Runnable that copies two string resources from the activity into the shared AppConfig. Until run
 * executes, those AppConfig fields hold null.
 */
package com.ellato.articlespinnerrewriter.ui;

import com.ellato.articlespinnerrewriter.R;
import com.ellato.articlespinnerrewriter.activity.MainActivity;
import com.ellato.articlespinnerrewriter.config.AppConfig;

public class StartupRunnable implements Runnable {
    private final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppConfig config = AppConfig.getInstance();
        config.websiteUrl = activity.getString(R.string.website_url);
        config.developerName = activity.getString(R.string.developer_name);
    }
}
