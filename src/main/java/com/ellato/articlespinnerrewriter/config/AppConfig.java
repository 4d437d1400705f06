/*
 * Single shared instance carrying two public strings that are written at startup and then read.
 */
package com.ellato.articlespinnerrewriter.config;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public String websiteUrl;
    public String developerName;

    public static AppConfig getInstance() {
        return instance;
    }
}
