/*
 * Tests profile selection and deletion and the parental PIN flow against the real database.
 * Profiles are inserted as users rows and PINs as parental_codes rows, and raw SQL alters or
 * breaks tables to reach failure paths. ParentalCodeManager reports asynchronously through
 * callbacks or toasts, so await polls while draining the main looper. PIN-gated actions run
 * through AppUtils.runWithSectionAccess and FilmsActivity.requestGroupAccess, whose dialogs are
 * answered through their buttons.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.albevo.wave_iptv.dao.ParentalCodeDao;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_iptv.entity.ParentalCodeEntity;
import com.albevo.wave_iptv.entity.UserEntity;
import com.albevo.wave_iptv.viewmodels.ProfileSelectionViewModel;
import com.albevo.wave_primecastt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core.ParentalCodeManager;
import core.PinCheckResult;
import core.SessionManager;
import util.AppUtils;
import app.epg.ParentalPinCallback;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final AppDatabase db = AppDatabase.getInstance(ctx);
    final ParentalCodeDao codes = db.parentalCodeDao();
    final ParentalCodeManager pins = ParentalCodeManager.getInstance(ctx);
    final SessionManager session = SessionManager.getInstance(ctx);

    /**
     * Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the generated row id, which the tests use as the user id.
     */
    long user(String name) {
        UserEntity u = new UserEntity();
        u.setName(name);
        return db.userDao().insert(u);
    }

    /**
     * Stores the PIN exactly as given, active, with 2 failed attempts, so checks can show that
     * counter move.
     */
    void pin(long user, String pin) {
        ParentalCodeEntity c = new ParentalCodeEntity();
        c.setUserId(user);
        c.setPinCode(pin);
        c.setActive(true);
        c.setFailedAttempts(2);
        codes.insert(c);
    }

    /**
     * Raw SQL on the writable database, bypassing the DAOs.
     */
    void sql(String q) {
        db.getOpenHelper().getWritableDatabase().execSQL(q);
    }

    /**
     * Waits until the list shows count profile rows.
     */
    ViewGroup profiles(int count) {
        ViewGroup list = Robolectric.buildActivity(ProfileSelectionActivity.class).setup().get().findViewById(R.id.profileList);
        await(() -> list.getChildCount() == count);
        return list;
    }

    @Test public void choosingAndDeletingProfiles() {
        long a = user("A");
        user("B");
        pin(a, "1234");
        ViewGroup list = profiles(2);
        Activity act = (Activity) list.getContext();
        // Choosing a profile sets both session ids, returns RESULT_OK and finishes the activity.
        list.getChildAt(0).findViewById(R.id.profileName).performClick();
        assertEquals(a, session.getUserId());
        assertEquals(a, session.getProfileId());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
        list.getChildAt(0).findViewById(R.id.deleteProfile).performClick();
        // The row leaves the list at once, while the deletion completes asynchronously.
        assertEquals(1, list.getChildCount());
        // The active user's deletion clears the session; its rows go with it.
        await(() -> session.getUserId() == -1 && ProfileSelectionViewModel.pendingDeletions.isEmpty());
        assertNull(db.userDao().getById(a));
        assertNull(codes.findByUserId(a));
        // No activity starts while another profile remains.
        assertNull(shadowOf(act).getNextStartedActivity());
        // The last one gone, the import screen opens.
        list.getChildAt(0).findViewById(R.id.deleteProfile).performClick();
        await(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(M3ULoadingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db.userDao().getUserCount());
    }

    @Test public void failedDeleteRepublishesTheList() {
        long a = user("A");
        // The trigger aborts every delete on users, so the deletion fails.
        sql("CREATE TRIGGER keep BEFORE DELETE ON users BEGIN SELECT RAISE(ABORT, 'non'); END");
        ViewGroup list = profiles(1);
        list.getChildAt(0).findViewById(R.id.deleteProfile).performClick();
        // The row is removed at once; after the failure the list is republished with the row, an
        // error toast appears, and the user remains.
        assertEquals(0, list.getChildCount());
        await(() -> list.getChildCount() == 1);
        assertEquals(ctx.getString(R.string.profile_selection_error_delete_profile), ShadowToast.getTextOfLatestToast());
        assertNotNull(db.userDao().getById(a));
    }

    void save(long user, String pin, String toast) {
        int shown = ShadowToast.shownToastCount();
        // The callback reports through a toast, so the helper waits until a new one appears.
        pins.savePin(user, pin, new ParentalPinCallback(8, ctx, null, null, null));
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test public void savingPins() {
        long u = user("A");
        // A new row holds the hash, is active and has its failed attempts reset to 0.
        save(u, "1234", "Code PIN enregistré");
        ParentalCodeEntity c = codes.findByUserId(u);
        assertEquals(ParentalCodeManager.hashPin("1234"), c.getPinCode());
        assertTrue(c.isActive());
        assertEquals(0, c.getFailedAttempts());
        // An existing row only gets the new PIN.
        sql("UPDATE parental_codes SET active = 0, failedAttempts = 3");
        save(u, "5678", "Code PIN enregistré");
        c = codes.findByUserId(u);
        assertEquals(ParentalCodeManager.hashPin("5678"), c.getPinCode());
        assertFalse(c.isActive());
        assertEquals(3, c.getFailedAttempts());
        // No hash, nothing stored; a failing store reports its error.
        save(u, null, "Code PIN non enregistré");
        assertEquals(ParentalCodeManager.hashPin("5678"), codes.findByUserId(u).getPinCode());
        // No users row exists for u + 100 in this test, and saving for it gives the error toast.
        save(u + 100, "1", "Erreur lors de l'enregistrement du code PIN");
    }

    int check(long user, String pin) {
        // The result arrives later on the main looper, so it is captured in an AtomicReference.
        AtomicReference<PinCheckResult> result = new AtomicReference<>();
        pins.checkPin(user, pin, r -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            result.set(r);
        });
        await(() -> result.get() != null);
        // success is true only when the code is 1.
        assertEquals(result.get().code == 1, result.get().success);
        return result.get().code;
    }

    @Test public void checkingPins() {
        long u = user("A");
        // Codes seen: 2 with no row, 4 on a wrong PIN (attempts 2 → 3), 1 on a match (attempts
        // reset to 0), 3 when inactive, 5 once the table is gone.
        assertEquals(2, check(u, "1234"));
        pin(u, "1234");
        assertEquals(4, check(u, "0000"));
        assertEquals(3, codes.findByUserId(u).getFailedAttempts());
        assertEquals(1, check(u, "1234"));
        assertEquals(0, codes.findByUserId(u).getFailedAttempts());
        // An uppercase stored hash still matches, so the comparison ignores case.
        codes.updatePinCode(u, ParentalCodeManager.hashPin("5678").toUpperCase());
        assertEquals(1, check(u, "5678"));
        sql("UPDATE parental_codes SET active = 0");
        assertEquals(3, check(u, "5678"));
        sql("DROP TABLE parental_codes");
        assertEquals(5, check(u, "5678"));
    }

    @Test public void lockedSectionAsksThePin() {
        long u = user("A");
        session.setSession(u, u);
        // Marks the favoris section as locked.
        ctx.getSharedPreferences("IPTVPrefs", 0).edit().putStringSet("locked_sections", Collections.singleton("favoris")).apply();
        Activity act = (Activity) profiles(1).getContext();
        AtomicInteger runs = new AtomicInteger();
        // With no PIN stored yet, even the locked section runs without asking.
        AppUtils.runWithSectionAccess(act, "favoris", runs::incrementAndGet);
        assertEquals(1, runs.get());
        pin(u, ParentalCodeManager.hashPin("1234"));
        // The unlocked section runs at once; the locked one opens a PIN dialog and waits.
        AppUtils.runWithSectionAccess(act, "historique", runs::incrementAndGet);
        AppUtils.runWithSectionAccess(act, "favoris", runs::incrementAndGet);
        assertEquals(2, runs.get());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText in = d.findViewById(android.R.id.edit);
        in.setText("0000");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong PIN sets an error on the field and keeps the dialog open.
        await(() -> in.getError() != null);
        assertTrue(d.isShowing());
        in.setText("1234");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The right PIN runs the action and dismisses the dialog.
        await(() -> runs.get() == 3);
        assertFalse(d.isShowing());
    }

    @Test public void lockedGroupAsksThePin() {
        long u = user("A");
        session.setSession(u, u);
        pin(u, ParentalCodeManager.hashPin("1234"));
        FilmsActivity act = Robolectric.buildActivity(FilmsActivity.class).setup().get();
        GroupEntity g = new GroupEntity();
        g.setId(7);
        g.setOriginalName("Adultes");
        g.setLocked(true);
        List<String> done = new ArrayList<>();
        // The first pass enters the correct PIN; the second presses the negative button.
        for (String pin : new String[]{"1234", null}) {
            act.requestGroupAccess(g, true, (s, e, id) -> done.add("unlocked " + id), () -> done.add("opened"), () -> done.add("denied"));
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            if (pin == null) {
                d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                ((EditText) d.findViewById(android.R.id.edit)).setText(pin);
                d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            await(() -> !d.isShowing());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The correct PIN calls the unlock callback with the group id, then the open action;
        // cancelling calls denied and shows a toast with the group's original name.
        assertEquals("[unlocked 7, opened, denied]", done.toString());
        assertEquals(act.getString(R.string.films_group_locked, "Adultes"), ShadowToast.getTextOfLatestToast());
    }
}
