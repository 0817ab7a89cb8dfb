/*
 * Checks the custom group screen under Robolectric. Before each test, the sample playlist is
 * imported, two custom groups with their own channels are added, and the screen opens. Helpers
 * find the nested channel list fragment and wait for its channels, checking the adapter count
 * against the loaded ids.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;
import java.util.*;
import data.GroupSelection;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import testutil.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    GroupManagementActivity act;
    AppDatabase db;
    long pl, sport, news;

    /**
     * Inserts one custom group with its accent colour, then one channel in that group for each
     * name, and returns the group id.
     */
    long group(String name, String color, String... channels) {
        GroupEntity g = new GroupEntity();
        g.setPlaylistId(pl);
        g.setCustomName(name);
        g.setCustom(true);
        g.setAccentColor(color);
        long id = db.groupDao().insert(g);
        for (String n : channels) {
            ChaineTVEntity c = new ChaineTVEntity();
            c.playlistId = pl;
            c.groupId = id;
            c.name = n;
            db.chaineTVDao().insertAll(Arrays.asList(c));
        }
        return id;
    }

    FavoriteChannelsFragment child() {
        // The channel list lives in the first top-level fragment's child manager, in
        // groupChannelsContainer.
        return (FavoriteChannelsFragment) act.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.groupChannelsContainer);
    }

    String shown() throws Exception {
        FavoriteChannelsFragment child = child();
        // Channels load asynchronously. The count check then makes the adapter agree with the
        // loaded ids.
        SettingsTest.await(() -> !child.channelEntities.isEmpty());
        assertEquals(child.channelIds.size(), child.recyclerView.getAdapter().getItemCount());
        return SearchCallbacksTest.names(child.channelEntities);
    }

    @Before public void open() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        pl = Fixtures.importSample(RuntimeEnvironment.getApplication());
        sport = group("Mes sports", "#FF0000", "Sport A", "Sport B");
        news = group("Infos", "#00FF00", "Info A");
        act = Robolectric.setupActivity(GroupManagementActivity.class);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void channelsOfGroup() throws Exception {
        // The first group, "Mes sports", is selected when the screen opens.
        assertEquals("Sport A;Sport B;", shown());
        Fixtures.focusShows(((ViewGroup) act.findViewById(R.id.customGroupList)).getChildAt(0));
        Fixtures.focusShows(child().recyclerView.getChildAt(1));
        // Focusing rows saves the selected group and its playlist in GroupSelection.
        assertEquals(sport + "/" + pl, GroupSelection.get(act).getGroupId() + "/" + GroupSelection.get(act).getPlaylistId());
        TextView row = (TextView) ((ViewGroup) act.findViewById(R.id.customGroupList)).getChildAt(1);
        // The row shows the name in its accent colour. "#00FF00" becomes the opaque colour
        // 0xFF00FF00, so the text is "Infos-16711936".
        assertEquals("Infos" + 0xFF00FF00, row.getText() + "" + row.getCurrentTextColor());
    }

    @Test public void chooseAnotherGroup() throws Exception {
        shown();
        ((ViewGroup) act.findViewById(R.id.customGroupList)).getChildAt(1).performClick();
        // Idling the main looper runs the work the click posted, before the selection is read.
        Shadows.shadowOf(act.getMainLooper()).idle();
        assertEquals(news, GroupSelection.get(act).getGroupId());
        assertEquals("Info A;", shown());
    }
}
