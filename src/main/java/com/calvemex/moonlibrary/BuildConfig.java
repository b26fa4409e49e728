package com.calvemex.moonlibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://gateway.example";
  public static final String H5_BASE_URL = "https://gateway.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.calvemex.moonlibrary";
  public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkUUVos6AOwdpVy81vrMYm3qO8ylh78mXrh/lRnmRfkEQMxfiCuZAkvqeCuXpYh/YvkQghE0wWzEjH3smqMtOykSr9FoJaJSlL4yC1ToWF741pag0SwEijjike//kcP1ShufOql0p/55v6wEVlsmwOD+1BiVaH0YUvqcUahBAZOQIDAQAB";
  public static final String VIP_URL = "http://protocol.example/";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String ZFB_APP_ID = "YOUR_ZFB_APP_ID";
}
