/*
 * Lists the playlists of the session user as buttons in a scrolling column built in code. The
 * first button opens M3ULoadingActivity, and each playlist button opens EditPlaylistActivity with
 * its id in "playlist_id". The list is rebuilt in onResume, so additions and edits show on return.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;

import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_primecastt.R;

import core.SessionManager;

/** The session user's playlists: a row opens its editor, the first button adds a playlist. */
public class PlaylistManagementActivity extends AppCompatActivity {
    public LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so without this clear the rows would pile
        // up.
        list.removeAllViews();
        row(getString(R.string.playlists_ajouter), new Intent(this, M3ULoadingActivity.class));
        for (PlaylistEntity p : AppDatabase.getInstance(this).playlistDao().getByUser(SessionManager.getInstance(this).getUserId())) {
            // The label is the playlist name followed by its type in parentheses.
            row(p.name + " (" + p.type + ")", new Intent(this, EditPlaylistActivity.class).putExtra("playlist_id", p.id));
        }
    }

    /**
     * Rows are appended in call order, which keeps the add button above the playlists.
     */
    private void row(String text, Intent target) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> startActivity(target));
        list.addView(b);
    }
}
