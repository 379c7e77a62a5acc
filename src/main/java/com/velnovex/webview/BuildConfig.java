package com.velnovex.webview;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
