/*
 * Does one database job, chosen by kind, on whatever thread runs it. target is cast per kind: an
 * EditPlaylistViewModel for 8, an AppDatabase for 9. Kind 8 publishes through postValue, which is
 * why it may run off the main thread. Other kinds do nothing.
 */
package app.epg;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_iptv.viewmodels.EditPlaylistViewModel;
import com.albevo.wave_primecastt.R;

/** Kind 8: loads playlist id into EditPlaylistViewModel. Kind 9: deletes user id, its rows going with it. */
public final class DatabaseRunnable implements Runnable {
    public final Object target;
    public final long id;
    public final int kind;

    public DatabaseRunnable(Object target, long id, int kind) {
        this.target = target;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                EditPlaylistViewModel vm = (EditPlaylistViewModel) target;
                PlaylistEntity p = AppDatabase.getInstance(vm.getApplication()).playlistDao().getById(id);
                // A missing playlist posts only the error message; the field LiveData keep their
                // earlier values.
                if (p == null) {
                    vm.errorMessage.postValue(vm.getApplication().getString(R.string.toast_erreur_id_de_playlist));
                } else {
                    vm.playlistName.postValue(p.name);
                    vm.playlistType.postValue(p.type);
                    vm.m3uUrl.postValue(p.url);
                    vm.epgUrl.postValue(p.epgUrl);
                    vm.serverUrl.postValue(p.server);
                    vm.username.postValue(p.username);
                    vm.password.postValue(p.password);
                    vm.playlist.postValue(p);
                }
                // Cleared on both paths, so loading ends whether or not the playlist was found.
                vm.isLoading.postValue(false);
                return;
            case 9:
                ((AppDatabase) target).userDao().deleteById(id);
                return;
        }
    }
}
