/*
 * Runs one of several jobs chosen by the kind code, with target, key, value and extra carrying
 * each job's inputs under different types. The typed constructors fix the kind: FilmsActivity with
 * a group gives 0, the profile view model gives 2, and ParentalCodeManager with a save callback
 * gives 4; the generic constructor takes the kind explicitly. Kinds 0 and 1 open a film group, 2
 * deletes a profile, 3 checks a parental PIN, and any other kind hashes and saves a PIN. The PIN
 * jobs call the DAO and report back by posting to the manager's main handler.
 */
package app.epg;

import android.os.Handler;
import android.util.Log;

import androidx.room.RoomDatabase;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.dao.ParentalCodeDao;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_iptv.entity.ParentalCodeEntity;
import com.albevo.wave_iptv.entity.UserEntity;
import com.albevo.wave_iptv.viewmodels.ProfileSelectionViewModel;
import com.albevo.wave_primecastt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import callback.PinCheckCallback;
import core.ParentalCodeManager;
import core.PinCheckResult;
import core.SaveResultTask;
import core.SessionManager;

public final class TaskRunnable implements Runnable {
    public final int  kind;
    /**
     * Its actual type depends on kind and is cast in run(), so a kind paired with the wrong target
     * fails with ClassCastException.
     */
    public final Object target;
    /**
     * Group id for kinds 0 and 1. For kind 2 it goes to DatabaseRunnable and is removed from
     * pendingDeletions; for the PIN jobs it is the user id of the PIN record.
     */
    public final long key;
    public final Serializable value;
    public final Object extra;

    public TaskRunnable(FilmsActivity target, GroupEntity extra, long key, String value) {
        this.kind   = 0;
        this.target = target;
        this.key    = key;
        this.value  = value;
        this.extra  = extra;
    }

    public TaskRunnable(Object target, long key, String value, Object extra, int kind) {
        this.kind   = kind;
        this.target = target;
        this.key    = key;
        this.value  = value;
        this.extra  = extra;
    }

    public TaskRunnable(ProfileSelectionViewModel target, long key, UserEntity extra, ArrayList value) {
        this.kind   = 2;
        this.target = target;
        this.key    = key;
        this.extra  = extra;
        this.value  = value;
    }

    public TaskRunnable(ParentalCodeManager target, String value, ParentalPinCallback extra, long key) {
        this.kind   = 4;
        this.target = target;
        this.value  = value;
        this.extra  = extra;
        this.key    = key;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FilmsActivity activity = (FilmsActivity) target;
                GroupEntity extra = (GroupEntity) this.extra;
                // Without a group entity the group opens directly. With one, access is requested
                // first.
                if (extra == null) {
                    activity.openGroup(key, (String) value, activity.currentType);
                    return;
                }
                // The custom name is used when set, otherwise the original name.
                String customName = extra.getCustomName() != null ? extra.getCustomName() : extra.getOriginalName();
                // GroupOpenTask kind 1 and FilmsActivityAction kind 12 are passed to
                // requestGroupAccess as its two callbacks.
                activity.requestGroupAccess(extra, true, null, new GroupOpenTask(activity, extra, customName, FilmsActivity.typeName(extra.getType()), 1), new FilmsActivityAction(activity, 12));
                return;
            }
            case 1: {
                FilmsActivity activity2 = (FilmsActivity) target;
                // Here extra holds the type string, while in kind 0 it holds a group entity.
                activity2.openGroup(key, (String) value, (String) extra);
                return;
            }
            case 2: {
                ProfileSelectionViewModel profileSelectionViewModel = (ProfileSelectionViewModel) target;
                SessionManager sessionManager = profileSelectionViewModel.sessionManager;
                UserEntity userEntity = (UserEntity) extra;
                // The profile list to post back to profiles if the deletion throws.
                ArrayList arrayList = (ArrayList) value;
                Set set = ProfileSelectionViewModel.pendingDeletions;
                try {
                    RoomDatabase database = AppDatabase.getInstance(profileSelectionViewModel.getAppContext());
                    // The deletion runs inside one Room transaction through DatabaseRunnable kind
                    // 9.
                    database.runInTransaction(new DatabaseRunnable(database, key, 9));
                    // If the deleted profile is the active user, the session is cleared on the
                    // session manager's executor via SessionTask kind 23.
                    if (sessionManager.getUserId() == userEntity.getUserId()) {
                        Log.w("ProfileSelectionVM", "L'utilisateur actif a été supprimé. Effacement de la session.");
                        Log.i("SessionManager", "Effacement de la session active");
                        sessionManager.executor.execute(new SessionTask(sessionManager, 23));
                    }
                    // A count of zero or less sets noProfilesLeft. Otherwise nothing is posted on
                    // success.
                    if (profileSelectionViewModel.userDao.getUserCount() <= 0) {
                        profileSelectionViewModel.noProfilesLeft.postValue(Boolean.TRUE);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("ProfileSelectionVM", "Erreur lors de la suppression du profil", e);
                    profileSelectionViewModel.profiles.postValue(arrayList);
                    profileSelectionViewModel.errorMessage.postValue(profileSelectionViewModel.getString(R.string.profile_selection_error_delete_profile));
                    return;
                } finally {
                    // Runs on success and on failure alike, so the id always leaves
                    // pendingDeletions. key is boxed to Long, so the set must hold Long values for
                    // the removal to match.
                    set.remove(key);
                }
            }
            case 3: {
                ParentalCodeManager parentalCodeManager = (ParentalCodeManager) target;
                String pin = (String) value;
                PinCheckCallback pinCheckCallback = (PinCheckCallback) extra;
                ParentalCodeDao parentalCodeDao = (ParentalCodeDao) parentalCodeManager.dao;
                PinCheckResult result = null;
                try {
                    ParentalCodeEntity parentalCode = parentalCodeDao.findByUserId(key);
                    // A missing record, or a null or blank stored PIN, gives result code 2 without
                    // counting a failed attempt.
                    if (parentalCode == null || parentalCode.getPinCode() == null || parentalCode.getPinCode().trim().isEmpty()) {
                        result = new PinCheckResult(false, 2);
                    } else if (!parentalCode.isActive()) {
                        result = new PinCheckResult(false, 3);
                    } else {
                        String pinCode = parentalCode.getPinCode();
                        // The stored value is compared first as plain text, then
                        // case-insensitively against the hash of the entry, so both stored forms
                        // are accepted.
                        if (pinCode.equals(pin)) {
                            result = new PinCheckResult(true, 1);
                            try {
                                // Failures while resetting the counter are ignored, and the
                                // success result stands.
                                parentalCodeDao.resetFailedAttempts(key);
                            } catch (Exception unused) {
                            }
                        } else {
                            String hashedPin = ParentalCodeManager.hashPin(pin);
                            if (hashedPin != null && pinCode.equalsIgnoreCase(hashedPin)) {
                                result = new PinCheckResult(true, 1);
                                try {
                                    parentalCodeDao.resetFailedAttempts(key);
                                } catch (Exception unused2) {
                                }
                            } else {
                                try {
                                    // A wrong PIN increments the failure count. Errors there are
                                    // ignored, and result 4 is still returned.
                                    parentalCodeDao.incrementFailedAttempts(key);
                                } catch (Exception unused3) {
                                }
                                result = new PinCheckResult(false, 4);
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                    // Any exception from the lookup turns into result code 5.
                    result = new PinCheckResult(false, 5);
                }
                ((Handler) parentalCodeManager.mainHandler).post(new CallbackTask(pinCheckCallback, result, 8));
                return;
            }
            default: {
                String pin = (String) value;
                ParentalPinCallback saveCallback = (ParentalPinCallback) extra;
                ParentalCodeManager parentalCodeManager2 = (ParentalCodeManager) target;
                ParentalCodeDao parentalCodeDao2 = (ParentalCodeDao) parentalCodeManager2.dao;
                Handler handler = (Handler) parentalCodeManager2.mainHandler;
                try {
                    // Only the hash is stored. A null hash reports code 0 without touching the
                    // database.
                    String hashedPin2 = ParentalCodeManager.hashPin(pin);
                    if (hashedPin2 == null) {
                        handler.post(new SaveResultTask(saveCallback, 0));
                        return;
                    }
                    // With no record for the user, a new one is inserted as active with zero
                    // failed attempts. Otherwise updatePinCode replaces the stored hash.
                    if (parentalCodeDao2.findByUserId(key) == null) {
                        ParentalCodeEntity parentalCodeEntity = new ParentalCodeEntity();
                        parentalCodeEntity.setUserId(key);
                        parentalCodeEntity.setPinCode(hashedPin2);
                        parentalCodeEntity.setActive(true);
                        parentalCodeEntity.setFailedAttempts(0);
                        parentalCodeDao2.insert(parentalCodeEntity);
                    } else {
                        parentalCodeDao2.updatePinCode(key, hashedPin2);
                    }
                    handler.post(new SaveResultTask(saveCallback, 1));
                    return;
                } catch (Exception e3) {
                    // Exceptions reach the callback through CallbackTask kind 9 instead of
                    // SaveResultTask.
                    handler.post(new CallbackTask(saveCallback, e3, 9));
                    return;
                }
            }
        }
    }
}
