package testutil;

import android.content.Context;
import android.graphics.*;
import android.view.View;

import com.albevo.wave_primecastt.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Assert;

import app.epg.M3uLoadTask;
import stubserver.StubServer;

/** Shared test data: the stub server and its sample playlist, imported by the app's own import. */
public final class Fixtures {
    private static HttpServer server;

    /** http://127.0.0.1:port of the stub server, started once per run. */
    public static synchronized String base() {
        try {
            if (server == null) server = StubServer.start(0, new File("stubs/data"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Imports url (stub:FILE = a file of the stub server) as an M3U playlist of the session user. */
    public static long importUrl(Context c, String url, String name) {
        try {
            if (url.startsWith("stub:")) url = base() + "/" + url.substring(5);
            return new M3uLoadTask(c, url, name, c.getString(R.string.text_m3u_type), null, null, null, -1).importPlaylist();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
      * stub:playlist.m3u as "Exemple", the current playlist (of a default user when none): 4 live channels in 2
      * groups with programmes over today (UTC), 4 films in 2 groups, a series in 2 seasons.
      */
    public static long importSample(Context c) {
        return importUrl(c, "stub:playlist.m3u", "Exemple");
    }

    /** v as the screen draws it (in a test with GraphicsMode NATIVE). */
    public static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The D-pad focus shows: v, unfocused, draws otherwise once it takes the focus. */
    public static void focusShows(View v) {
        Bitmap plain = drawn(v);
        Assert.assertTrue(v.requestFocusFromTouch());
        Assert.assertFalse(plain.sameAs(drawn(v)));
    }
}
