/*
 * Lists the users to pick from, skipping ids still being deleted. The constructor loads the list
 * on a single-thread executor, so a deletion task queued there later runs after it; deleteProfile
 * updates the list at once on the main thread and hands the rest to TaskRunnable on that same
 * executor.
 */
package com.albevo.wave_iptv.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.dao.UserDao;
import com.albevo.wave_iptv.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.epg.TaskRunnable;
import core.SessionManager;

/** The users to choose from; choosing sets the session, deleting runs off the main thread. */
public final class ProfileSelectionViewModel extends AndroidViewModel {
    /** Ids being deleted, left out of the listing. */
    public static final Set<Long> pendingDeletions = ConcurrentHashMap.newKeySet();

    public final MutableLiveData<List<UserEntity>> profiles = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> noProfilesLeft = new MutableLiveData<>();
    public final SessionManager sessionManager;
    public final UserDao userDao;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public ProfileSelectionViewModel(Application application) {
        super(application);
        sessionManager = SessionManager.getInstance(application);
        userDao = AppDatabase.getInstance(application).userDao();
        // postValue because this runs off the main thread; the filter also hides users whose
        // deletion another instance started, since pendingDeletions is static.
        executor.execute(() -> profiles.postValue(userDao.getAll().stream()
                .filter(u -> !pendingDeletions.contains(u.getUserId())).collect(Collectors.toList())));
    }

    public Context getAppContext() {
        return getApplication();
    }

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    public void selectProfile(UserEntity user) {
        // Passes the user id as both the user and the profile id.
        sessionManager.setSession(user.getUserId(), user.getUserId());
    }

    /** The row leaves the list at once; a failed deletion publishes the previous list again. */
    public void deleteProfile(UserEntity user) {
        // Needs the list to have been published already, and must run on the main thread because
        // of setValue.
        ArrayList<UserEntity> previous = new ArrayList<>(profiles.getValue());
        ArrayList<UserEntity> remaining = new ArrayList<>(previous);
        // UserEntity does not override equals, so this removes that very instance from the list; a
        // copy with the same id is not removed.
        remaining.remove(user);
        // Added before the list is published, so a load started meanwhile also hides the user.
        pendingDeletions.add(user.getUserId());
        profiles.setValue(remaining);
        executor.execute(new TaskRunnable(this, user.getUserId(), user, previous));
    }
}
