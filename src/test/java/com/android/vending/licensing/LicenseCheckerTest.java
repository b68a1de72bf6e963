/*
 * Tests LicenseChecker end to end against a ScriptedLicensingService, whose answers are signed
 * with a key pair made once at class load. Each check records what the callback hears in heard,
 * and the helper hands back that one entry. The tests cover signature and field checks, how each
 * response code reaches the callback, storage of the outcome for one device only, and the grace
 * rules of ServerManagedPolicy traced step by step.
 */
package com.android.vending.licensing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.selterex.touchracingnitro.Launcher;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the licence check, with a key pair that each test run makes for itself. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {
    /**
     * Static, so every test shares one 1024-bit RSA pair. Its public half goes to the checker as
     * Base64 of the X.509 encoding, and its private half signs the scripted answers.
     */
    private static final KeyPair KEYS = keys();
    /**
     * 3,600,000 ms.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each check appends one outcome here and removes index 0 again, so the list stays empty
     * between checks as long as exactly one callback runs per check.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Also used by a test to make a second, unrelated pair whose signatures must not verify.
     */
    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    private ServerManagedPolicy policy(String deviceId) {
        return new ServerManagedPolicy(app, new AESObfuscator(new byte[20], app.getPackageName(), deviceId));
    }

    /** What the callback hears when the service given answers a check. */
    private String check(ScriptedLicensingService service) {
        // The scripted service is offered before the checker is made and checkAccess runs.
        Launcher.offerLicensingService(service);
        new LicenseChecker(app, policy("device"), Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP))
                .checkAccess(new LicenseCheckerCallback() {
                    @Override
                    public void a() {
                        heard.add("allowed");
                    }

                    @Override
                    public void b() {
                        heard.add("refused");
                    }

                    @Override
                    public void a(m reason) {
                        heard.add(reason.name());
                    }
                });
        // Runs what is queued on the main looper, which the checker's Handler f uses, so the
        // answer has reached the callback before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If no callback ran, remove throws and the test fails.
        return heard.remove(0);
    }

    /** What the callback hears when the service answers with the code given, signed with the key. */
    private String check(int responseCode) {
        // The extras are empty, so the signed data has no colon part and verified returns "". A
        // LICENSED answer then stores no VT and gets the default of now plus one minute, which is
        // why check(0) is allowed.
        ScriptedLicensingService service = new ScriptedLicensingService(responseCode);
        service.signer = KEYS.getPrivate();
        return check(service);
    }

    @Test
    public void verifiedLicensedAnswerIsAllowedAndKeptForThisDeviceOnly() {
        ScriptedLicensingService service = new ScriptedLicensingService(0);
        service.signer = KEYS.getPrivate();
        service.extras = "VT=" + (System.currentTimeMillis() + HOUR) + "&GT=0&GR=0";

        // A fresh policy for "device" still allows access, because the outcome was kept in
        // preferences. A NOT_LICENSED answer later zeroes the stored times, and that device is
        // then refused as well.
        assertEquals("allowed", check(service));
        assertTrue(policy("device").allowsAccess());
        assertFalse(policy("another device").allowsAccess());
        assertEquals("refused", check(1));
        assertFalse(policy("device").allowsAccess());
    }

    @Test
    public void answersThatDoNotVerifyOrAreNotAboutThisCheckAreRefused() throws Exception {
        // No signer means a null signature, so verified returns null and the callback hears b
        // without the policy taking anything.
        ScriptedLicensingService unsigned = new ScriptedLicensingService(0);
        ScriptedLicensingService otherKey = new ScriptedLicensingService(0);
        otherKey.signer = keys().getPrivate();
        ScriptedLicensingService otherNonce = new ScriptedLicensingService(0);
        otherNonce.signer = KEYS.getPrivate();
        // The checker compares field 1 with its own random nonce, so a fixed 7 does not match.
        otherNonce.nonce = 7L;
        ScriptedLicensingService otherPackage = new ScriptedLicensingService(0);
        otherPackage.signer = KEYS.getPrivate();
        otherPackage.packageName = "com.example.other";

        assertEquals(asList("refused", "refused", "refused", "refused"),
                asList(check(unsigned), check(otherKey), check(otherNonce), check(otherPackage)));
    }

    @Test
    public void eachKindOfAnswerReachesTheCallback() {
        // Codes 0 and 2 are allowed under the one-minute default VT, and 3, 258 and 259 name their
        // m value. For 4, 5 and 257 the policy takes RETRY after check(1) has zeroed VT, GT and
        // GR, so retryCount 1 > maxRetries 0 refuses them. The unknown code 99 goes to b.
        assertEquals(asList("allowed", "allowed", "refused", "NOT_MARKET_MANAGED", "INVALID_PACKAGE_NAME",
                "NON_MATCHING_UID", "refused", "refused", "refused", "refused"),
                asList(check(0), check(2), check(1), check(3), check(258), check(259), check(4), check(5),
                        check(257), check(99)));
    }

    @Test
    public void serverNotReachedIsAllowedOnlyWithinALicensedAnswersGrace() {
        ServerManagedPolicy policy = policy("device");
        long past = System.currentTimeMillis() - HOUR;
        assertFalse(policy.allowsAccess());

        // GT is absent, and Long.parseLong(null) throws NumberFormatException, so retryUntil
        // becomes 0. VT is an hour past and the last response is not RETRY, so access is refused.
        policy.take(ServerManagedPolicy.LICENSED, "VT=" + past + "&GR=1");
        assertFalse(policy.allowsAccess());
        // retryCount becomes 1 and 1 <= GR 1, so access is allowed. The next retry makes it 2 > 1,
        // and access is refused.
        policy.take(ServerManagedPolicy.RETRY, null);
        assertTrue(policy.allowsAccess());
        policy.take(ServerManagedPolicy.RETRY, null);
        assertFalse(policy.allowsAccess());

        // LICENSED resets retryCount to 0 and stores GT an hour ahead with GR 0. After two retries
        // the count is 2 > 0, but now <= retryUntil still allows access.
        policy.take(ServerManagedPolicy.LICENSED, "VT=" + past + "&GT=" + (past + 2 * HOUR));
        policy.take(ServerManagedPolicy.RETRY, null);
        policy.take(ServerManagedPolicy.RETRY, null);
        assertTrue(policy.allowsAccess());

        // NOT_LICENSED zeroes all three limits, so the following RETRY has count 1 > 0 and no time
        // left.
        policy.take(ServerManagedPolicy.NOT_LICENSED, null);
        policy.take(ServerManagedPolicy.RETRY, null);
        assertFalse(policy.allowsAccess());
    }
}
