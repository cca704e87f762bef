package com.nortalor.tipsvideos.model;

/**
 * What the screens need to reach the database, read from the settings file in the assets.
 */
public class ConfigureModel {

    private final String urlDatabase;

    public ConfigureModel(String urlDatabase) {
        this.urlDatabase = urlDatabase;
    }

    public String getUrlDatabase() {
        return urlDatabase;
    }
}
