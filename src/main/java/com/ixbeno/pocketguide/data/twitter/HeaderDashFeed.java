/*
 * Marks the header entry of the dashboard feed and keeps its state in four boolean flags. getType
 * always returns HEADER, and the flags are plain fields with getters and setters and no
 * cross-checks.
 */
package com.ixbeno.pocketguide.data.twitter;

public class HeaderDashFeed implements BaseDashFeed {
    /**
     * Only buttonsEnabled defaults to true; the three expanded flags start false.
     */
    boolean buttonsEnabled = true;
    boolean favouriteExpanded = false;
    boolean CNRCTBSCOExpanded = false;
    boolean dbmVdbuVExpanded = false;

    public HeaderDashFeed() {
    }

    /**
     * Sets just the first two flags; CNRCTBSCOExpanded and dbmVdbuVExpanded keep their false
     * defaults.
     */
    public HeaderDashFeed(boolean buttonsEnabled, boolean favouriteExpanded) {
        this.buttonsEnabled = buttonsEnabled;
        this.favouriteExpanded = favouriteExpanded;
    }

    @Override
    public DashFeedType getType() {
        return DashFeedType.HEADER;
    }

    public boolean isButtonsEnabled() {
        return buttonsEnabled;
    }

    public void setButtonsEnabled(boolean buttonsEnabled) {
        this.buttonsEnabled = buttonsEnabled;
    }

    public boolean isFavouriteExpanded() {
        return favouriteExpanded;
    }

    public void setFavouriteExpanded(boolean favouriteExpanded) {
        this.favouriteExpanded = favouriteExpanded;
    }

    public boolean isCNRCTBSCOExpanded() {
        return CNRCTBSCOExpanded;
    }

    public void setCNRCTBSCOExpanded(boolean CNRCTBSCOExpanded) {
        this.CNRCTBSCOExpanded = CNRCTBSCOExpanded;
    }

    public boolean isDbmVdbuVExpanded() {
        return dbmVdbuVExpanded;
    }

    public void setDbmVdbuVExpanded(boolean dbmVdbuVExpanded) {
        this.dbmVdbuVExpanded = dbmVdbuVExpanded;
    }
}
