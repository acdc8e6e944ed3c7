package com.ixbeno.pocketguide.base;

import com.ixbeno.pocketguide.utils.components.ComponentsProvider;

import app.prefs.AppPreferences;

public final class BaseApplication_ extends PocketGuideApp {

  @Override
  public void onCreate() {
    // Must run before super.onCreate(), which reads both preferences and components straight
    // away.
    initDependencies();
    super.onCreate();
  }

  private void initDependencies() {
    preferences = new AppPreferences(this);
    components = ComponentsProvider.getInstance(this, null);
  }

}
