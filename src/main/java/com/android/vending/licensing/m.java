package com.android.vending.licensing;

/**
 * Application errors that end a licence check through {@link LicenseCheckerCallback#a(m)}.
 */
public enum m {
    NOT_MARKET_MANAGED,
    INVALID_PACKAGE_NAME,
    NON_MATCHING_UID
}
