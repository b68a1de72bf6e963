package com.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps what the licensing server's answers say, obfuscated, in SharedPreferences. Access is allowed
 * while a licensed answer's validity time (VT; a minute where it gives none) lasts and, after
 * answers that did not come, while its grace time (GT) lasts or its retries (GR) are not used up.
 * With nothing stored, access is refused.
 */
public class ServerManagedPolicy {
    static final int LICENSED = 0;
    static final int NOT_LICENSED = 1;
    static final int RETRY = 2;

    private static final long MILLIS_PER_MINUTE = 60 * 1000;

    private final SharedPreferences preferences;
    private final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.preferences = context.getSharedPreferences("com.android.vending.licensing.ServerManagedPolicy", Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    /** Takes an outcome: LICENSED with its answer's extras, NOT_LICENSED, or RETRY for no answer. */
    final void take(int response, String extras) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.preferences.edit();
        put(editor, "lastResponse", response);
        put(editor, "retryCount", response == RETRY ? get("retryCount", 0) + 1 : 0);
        if (response == LICENSED) {
            Uri query = Uri.parse("?" + extras);
            put(editor, "validityTimestamp", parse(query, "VT", now + MILLIS_PER_MINUTE));
            put(editor, "retryUntil", parse(query, "GT", 0));
            put(editor, "maxRetries", parse(query, "GR", 0));
        } else if (response == NOT_LICENSED) {
            put(editor, "validityTimestamp", 0);
            put(editor, "retryUntil", 0);
            put(editor, "maxRetries", 0);
        }
        editor.commit();
    }

    /** Whether what is stored allows access now. */
    final boolean allowsAccess() {
        long now = System.currentTimeMillis();
        if (get("lastResponse", NOT_LICENSED) == NOT_LICENSED) {
            return false;
        }
        if (now <= get("validityTimestamp", 0)) {
            return true;
        }
        return get("lastResponse", NOT_LICENSED) == RETRY
                && (now <= get("retryUntil", 0) || get("retryCount", 0) <= get("maxRetries", 0));
    }

    private static long parse(Uri query, String name, long defaultValue) {
        try {
            return Long.parseLong(query.getQueryParameter(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void put(SharedPreferences.Editor editor, String key, long value) {
        editor.putString(key, this.obfuscator.obfuscate(String.valueOf(value), key));
    }

    /** A stored value, or the default where none is stored or it does not read back. */
    private long get(String key, long defaultValue) {
        String value = this.obfuscator.unobfuscate(this.preferences.getString(key, null), key);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
