package com.android.vending.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Asks the store's licensing service whether this app is licensed, and tells the callback. The
 * answer is handled on the main thread; a check without an answer ends after 10 seconds (see i).
 */
public class LicenseChecker implements ServiceConnection {
    private static final String SERVICE = "com.android.vending.licensing.ILicensingService";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final ServerManagedPolicy policy;
    private final String packageName;
    /** The app's public key; null when the one given is unusable, and then no answer verifies. */
    final PublicKey c;
    final Handler f;
    /** The checks sent to the service and not answered yet. */
    final Set<n> i = new HashSet<n>();
    private final Queue<n> pending = new LinkedList<n>();
    private IBinder service;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.packageName = context.getPackageName();
        this.f = new Handler(context.getMainLooper());
        PublicKey key = null;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e("LicenseChecker", "Unusable public key: no answer will verify.");
        }
        this.c = key;
    }

    /** Starts a check; its callback hears the outcome later. */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        n validator = new n(this.policy, callback, RANDOM.nextInt(), this.packageName);
        this.pending.offer(validator);
        if (this.service != null) {
            sendPending();
        } else if (!this.context.bindService(new Intent(SERVICE).setPackage("com.android.vending"), this,
                Context.BIND_AUTO_CREATE)) {
            Log.w("LicenseChecker", "Could not bind to the licensing service.");
            this.pending.remove(validator);
            b(validator);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        this.service = binder;
        sendPending();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

    /** Asks the service about each waiting check: checkLicense(nonce, packageName, listener). */
    private void sendPending() {
        n validator;
        while ((validator = this.pending.poll()) != null) {
            this.i.add(validator);
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE);
                data.writeLong(validator.nonce);
                data.writeString(validator.packageName);
                data.writeStrongBinder(new i(this, validator));
                this.service.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // No answer will come, so the check's timeout ends it.
                Log.w("LicenseChecker", "checkLicense failed", e);
            } finally {
                data.recycle();
            }
        }
    }

    /** A check that got no answer counts as the server not reached. */
    final synchronized void b(n validator) {
        validator.tell(ServerManagedPolicy.RETRY, null);
    }

    /** A check is over: it is dropped, and the service unbound when no other waits. */
    static void access$1300(LicenseChecker checker, n validator) {
        synchronized (checker) {
            checker.i.remove(validator);
            if (checker.i.isEmpty() && checker.service != null) {
                checker.context.unbindService(checker);
                checker.service = null;
            }
        }
    }
}
