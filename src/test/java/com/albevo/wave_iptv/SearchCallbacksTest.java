/*
 * Robolectric tests that run against the application context: they check the bundled portal list
 * and an asset read, drive the global search screen through typed queries and list clicks, pin the
 * sort order a comparator gives to SearchResult values, and exercise callback objects built from
 * an integer kind against several hosts. Tests needing data first import the sample playlist
 * through Fixtures, whose returned id is the playlist key passed to the queries. Waiting on
 * background work goes through SettingsTest.await, which keeps idling the main looper until a
 * condition holds.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;
import app.callbacks.*;
import com.albevo.wave_iptv.onboarding.AppIntroActivity;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.core.e_2;
import com.google.firebase.perf.transport.a_2;
import com.renvavo.w.a.v.e.id.*;
import java.text.Collator;
import java.util.*;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import testutil.Fixtures;
import app.epg.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class SearchCallbacksTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Joins channel names, each followed by a semicolon, so two channels give "A;B;" and an empty
     * list gives ""; the argument must be a List of ChaineTVEntity or the casts throw.
     */
    static String names(Object channels) {
        String s = "";
        for (Object c : (List<?>) channels) s += ((ChaineTVEntity) c).name + ";";
        return s;
    }

    @Test public void portals() throws Exception {
        // Only the first entry's url is read, so any further portals in the JSON array do not
        // affect this check.
        assertEquals("http://127.0.0.1:8080/", new JSONArray(PortalRepository.getportals(ctx)).getJSONObject(0).getString("url"));
        String base = Fixtures.base();
        // The version asset must mention the update file under the same fixture base, tying the
        // asset to the stub data.
        assertTrue(JsonUtils.loadJSONFromAsset(ctx, base + "/version.json").contains(base + "/wave-update.apk"));
    }

    @Test public void globalSearch() throws Exception {
        Fixtures.importSample(ctx);
        GlobalSearchActivity act = Robolectric.setupActivity(GlobalSearchActivity.class);
        EditText input = act.findViewById(R.id.searchInput);
        ListView list = act.findViewById(R.id.searchResults);
        input.setText("chaîne");
        // The accented query must settle at exactly two results before the first is read; await
        // fails the test if that count never arrives.
        SettingsTest.await(() -> act.resultsAdapter.getCount() == 2);
        assertEquals("Chaîne Deux", act.resultsAdapter.getItem(0).label);
        list.performItemClick(null, 0, 0);
        Intent player = shadowOf(act).getNextStartedActivity();
        // Class name and channel extra are concatenated so a single assertion checks both the
        // target screen and the passed channel.
        assertEquals(VideoPlayerActivity_TV.class.getName() + "Chaîne Deux", player.getComponent().getClassName() + player.getStringExtra("channelName"));
        input.setText("Maison du Port");
        // The wait also requires a series as the first result, because a plain count check could
        // still pass on the two results left from the previous query.
        SettingsTest.await(() -> act.resultsAdapter.getCount() > 0 && act.resultsAdapter.getItem(0).item instanceof SerieEntity);
        list.performItemClick(null, 0, 0);
        // Only a positive series id is required; -1 is what comes back when the extra is absent.
        assertTrue(shadowOf(act).getNextStartedActivity().getLongExtra("serie_id", -1) > 0);
    }

    @Test public void searchOrder() {
        int max = Integer.MAX_VALUE;
        // Indexes 1 and 3 share the same label and the maximum rank, and index 4 has a null label,
        // so one expected string fixes how ties, nulls and the accented label are placed.
        List<SearchResult> items = Arrays.asList(new SearchResult(0, "f", 0, null), new SearchResult(1, "été", max, null),
                new SearchResult(2, "été", 3, null), new SearchResult(3, "été", max, null), new SearchResult(4, null, 9, null));
        items.sort(new e_2(Collator.getInstance(Locale.FRENCH), 2));
        String order = "";
        for (SearchResult g : items) order += g.index;
        // The digits are the indexes in sorted order: 4, then 2, 1, 3, and 0 last.
        assertEquals("42130", order);
    }

    @Test public void callbackHosts() throws Exception {
        long pl = Fixtures.importSample(ctx);
        // The group query for the sample playlist must return its two channels in this order.
        assertEquals("Chaîne Une;Chaîne Deux;", names(new ChannelQueryTask(ctx, "Généralistes", null).query(pl).get()));
        UpdateService service = Robolectric.setupService(UpdateService.class);
        service.database = AppDatabase.getInstance(ctx);
        // The database and filter are assigned before apply runs, and the filter must narrow the
        // playlist's channels down to Info Continue alone.
        service.queryFilter = "Info";
        assertEquals("Info Continue;", names(new CallbackFunction(service, 7).apply(pl)));
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        // Each host gets an exception and is checked by its visible effect: the loading screen's
        // message text, or the latest toast.
        new CallbackFunction(loading, 5).apply(new Exception());
        assertEquals(ctx.getString(R.string.error_chargement), loading.messageView.getText().toString());
        new CallbackFunction(Robolectric.setupActivity(VideoPlayerActivity.class), 8).apply(new Exception());
        assertEquals(ctx.getString(R.string.error_reauthentification), ShadowToast.getTextOfLatestToast());
        new CallbackFunction(Robolectric.setupActivity(AppIntroActivity.class), 12).apply(new Exception("boom"));
        // Only the ending is checked, so whatever text precedes the exception message is allowed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("boom"));
    }

    @Test public void transportAppKinds() {
        // Log counts are compared to this baseline because earlier work in the run may already
        // have logged.
        int before = ShadowLog.getLogs().size();
        new a_2(5).accept(new ArrayList<>());
        new a_2(6).accept(new Exception());
        new a_2(8).run();
        // These three calls must add no log entries.
        assertEquals(before, ShadowLog.getLogs().size());
        new a_2(14).run();
        new a_2(0).run();
        new a_2(0).accept(new Exception());
        for (int kind : new int[] {10, 16, 0}) new a_2(kind).onSuccess(null);
        for (int kind : new int[] {11, 17, 19, 23, 0}) new a_2(kind).onFailure(new Exception());
        // The later calls number eleven in all (two run, one accept, three onSuccess, five
        // onFailure), and together they must add exactly 11 log entries.
        assertEquals(before + 11, ShadowLog.getLogs().size());
    }
}
