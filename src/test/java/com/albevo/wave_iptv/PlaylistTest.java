/*
 * Checks playlist import and editing against the sample fixture. It covers what the import stores,
 * a cancelled import, credential parsing into ID URLs, the playlist list screen, and
 * EditPlaylistActivity's save, validation and cancel. Each test instance imports the sample first,
 * so id names a stored playlist called Exemple and the database holds that single playlist.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static parser.CredentialParser.*;

import android.content.*;
import android.view.View;

import com.albevo.wave_primecastt.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import app.epg.M3uLoadTask;
import core.SessionManager;
import testutil.Fixtures;

/** The import, ID codes, the playlist list and the editor. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    Context c = RuntimeEnvironment.getApplication();
    long id = Fixtures.importSample(c);
    AppDatabase db = AppDatabase.getInstance(c);

    EditPlaylistActivity edit() throws Exception {
        EditPlaylistActivity a = Robolectric.buildActivity(EditPlaylistActivity.class, new Intent().putExtra("playlist_id", id)).setup().get();
        // The editor fills its fields asynchronously, so the test waits for the loaded name.
        PlaylistLoadingTest.waitFor(() -> "Exemple".equals(String.valueOf(a.playlistNameField.getText())));
        return a;
    }

    @Test
    public void importClassifiesEntriesForANewDefaultUser() {
        // The import creates a default user and makes it the session user.
        assertEquals(db.userDao().getAll().get(0).getUserId(), SessionManager.getInstance(c).getUserId());
        var live = db.groupDao().getByPlaylistAndType(id, "live");
        assertEquals(2, live.size());
        assertEquals(2, db.groupDao().getByPlaylistAndType(id, "films").size());
        // The second channel of the first live group.
        ChaineTVEntity ch = db.chaineTVDao().getByGroup(live.get(0).getId()).get(1);
        assertEquals("Généralistes Chaîne Deux deux.fr", ch.groupTitle + " " + ch.name + " " + ch.epgId);
        assertEquals(4, db.filmDao().getByPlaylist(id).size());
        SerieEntity serie = db.serieDao().getByPlaylist(id).get(0);
        assertEquals("La Maison du Port", serie.name);
        // The third episode is season 2, episode 1.
        EpisodeEntity ep = db.episodeDao().getBySerie(serie.id).get(2);
        assertEquals("2 1", ep.season + " " + ep.episode);
        EPGEntity e = db.epgDao().getByChannel(id, "deux.fr").get(1);
        assertEquals("Jeu", e.programName);
        // Start times are stored as 14 date-time digits plus a UTC offset, here 12:00:00.
        assertTrue(e.startTime.matches("\\d{8}120000 \\+0000"));
    }

    @Test
    public void cancelledImportAndStartPlaylistOption() throws Exception {
        M3uLoadTask t = new M3uLoadTask(c, Fixtures.base() + "/playlist.m3u", "x", "M3U", null, null, null, -1);
        // The flag is set before the run, so the import throws and only the sample playlist
        // remains.
        t.cancelled = true;
        assertThrows(Exception.class, t::importPlaylist);
        assertEquals(1, db.playlistDao().getAll().size());
        // importUrl makes the new playlist the session playlist.
        long started = Fixtures.importUrl(c, "stub:playlist.m3u", "Playlist");
        assertEquals(started, SessionManager.getInstance(c).getPlaylistId());
        assertEquals(4, db.chaineTVDao().getByPlaylist(started).size());
    }

    @Test
    public void credentialRules() {
        assertFalse(parseCredentials("", "u", "p").valid);
        assertFalse(parseCredentials("ftp://h", "u", "p").valid);
        // The missing scheme becomes http, trailing slashes are dropped, the space in the password
        // becomes %20 and type=m3u_plus is appended.
        assertEquals("http://h:8080/get.php?username=u&password=p%20w&type=m3u_plus", parseCredentials("h:8080//", "u", "p w").buildUrl());
        assertTrue(isIdUrl("http://h/player_api.php?username=u&password=p"));
        // A get.php URL carrying only a username is not treated as an ID URL.
        assertFalse(isIdUrl("http://h:8080/get.php?username=u"));
    }

    @Test
    public void listOpensEditorAndAdd() {
        PlaylistManagementActivity a = Robolectric.buildActivity(PlaylistManagementActivity.class).setup().get();
        // Row 1 opens the editor for the sample; row 0 is the entry that opens the import screen.
        a.list.getChildAt(1).performClick();
        assertEquals(id, shadowOf(a).getNextStartedActivity().getLongExtra("playlist_id", -1));
        a.list.getChildAt(0).performClick();
        assertEquals(M3ULoadingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editSavesAndReloadsGuideFromNewEpgUrl() throws Exception {
        EditPlaylistActivity a = edit();
        assertEquals(View.VISIBLE, a.m3uUrlContainer.getVisibility());
        // A local file URI serves as the EPG URL, so saving reloads programs from disk.
        File xml = File.createTempFile("epg", ".xml");
        Files.write(xml.toPath(), "<tv><programme channel=\"une.fr\"><title>T</title></programme></tv>".getBytes());
        a.playlistNameField.setText("Renommée");
        a.epgUrlField.setText(xml.toURI().toString());
        a.saveButton.performClick();
        PlaylistLoadingTest.waitFor(a::isFinishing);
        assertEquals("Renommée", db.playlistDao().getById(id).name);
        // Saving replaces the playlist's programs with the file's single one.
        assertEquals("T", db.epgDao().getByPlaylist(id).get(0).title);
    }

    @Test
    public void saveRulesTypeSwitchCancelAndBack() throws Exception {
        EditPlaylistActivity a = edit();
        a.playlistNameField.setText(" ");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.edit_nom_requis), ShadowToast.getTextOfLatestToast());
        a.playlistNameField.setText("N");
        // Choosing the ID type hides the M3U URL field and shows the ID fields.
        a.playlistTypeGroup.check(R.id.rbId);
        assertEquals(View.GONE, a.m3uUrlContainer.getVisibility());
        assertEquals(View.VISIBLE, a.idFieldsContainer.getVisibility());
        a.saveButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Veuillez remplir"));
        // Back with no field focused neither closes the editor nor marks a field focused.
        a.onBackPressed();
        assertFalse(a.fieldFocused || a.isFinishing());
        // Cancel closes without saving, so the stored name stays Exemple.
        a.cancelButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals("Exemple", db.playlistDao().getById(id).name);
    }

    @Test
    public void missingIdClosesWithToast() {
        // Without a playlist_id extra, the editor shows an error toast and closes.
        EditPlaylistActivity a = Robolectric.buildActivity(EditPlaylistActivity.class).setup().get();
        assertEquals(a.getString(R.string.toast_erreur_id_de_playlist), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
