/*
 * Checks and saves parental PINs per user. One instance per application context shares the DAO, a
 * main-thread Handler and a single-thread executor; checkPin and savePin queue TaskRunnable jobs
 * in call order, while hasActivePin queries directly on the caller's thread.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.dao.ParentalCodeDao;
import com.albevo.wave_iptv.entity.ParentalCodeEntity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.epg.TaskRunnable;
import app.epg.ParentalPinCallback;
import callback.PinCheckCallback;

/** Parental PINs: checks and saves run on the executor, results come back on the main thread. */
public final class ParentalCodeManager {
    private static ParentalCodeManager instance;

    public final Context context;
    public final Object dao;
    public final Object mainHandler = new Handler(Looper.getMainLooper());
    public final Executor executor = Executors.newSingleThreadExecutor();

    private ParentalCodeManager(Context context) {
        this.context = context;
        this.dao = AppDatabase.getInstance(context).parentalCodeDao();
    }

    public static synchronized ParentalCodeManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, compared by reference.
        if (instance == null || instance.context != app) {
            instance = new ParentalCodeManager(app);
        }
        return instance;
    }

    /** SHA-256 of the PIN in lower-case hex, or null when it cannot be computed. */
    public static String hashPin(String pin) {
        try {
            // %064x pads with leading zeros: a digest whose first byte is 0 gives a shorter
            // BigInteger, and the padding keeps the string at 64 characters.
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"))));
        } catch (Exception e) {
            // A null pin also ends here, through the exception it raises.
            return null;
        }
    }

    public void checkPin(long userId, String pin, PinCheckCallback callback) {
        executor.execute(new TaskRunnable(this, userId, pin, callback, 3));
    }

    public void savePin(long userId, String pin, ParentalPinCallback callback) {
        executor.execute(new TaskRunnable(this, pin, callback, userId));
    }

    /** Blocking read: whether the user has a PIN set and active. */
    public boolean hasActivePin(long userId) {
        ParentalCodeEntity code = ((ParentalCodeDao) dao).findByUserId(userId);
        // A row with a blank or missing pinCode counts as no PIN even when active.
        return code != null && code.isActive() && code.getPinCode() != null && !code.getPinCode().trim().isEmpty();
    }
}
