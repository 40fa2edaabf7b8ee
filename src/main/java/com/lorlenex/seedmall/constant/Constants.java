package com.lorlenex.seedmall.constant;

/**
 * Fixed values read elsewhere in the app. Nothing here changes at run time.
 */
public class Constants {
    /**
     * App key of the customer-service (Meiqia) SDK.
     */
    public static final String MEIQIA_KEY = "YOUR_MEIQIA_APP_KEY";
}
