/*
 * importPlaylist parses the M3U into attribute maps and builds an XMLTV address when a server is
 * set. It reads the guide on a best-effort basis, runs store inside one Room transaction, and then
 * records the new playlist in SessionManager. store sorts entries by URL path into channels, films
 * or episodes and creates groups and series as they first appear. cancelled may be set from
 * another thread and is checked between stages.
 */
package app.epg;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.albevo.wave_iptv.*;
import com.albevo.wave_iptv.entity.*;

import org.xmlpull.v1.XmlPullParser;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.regex.*;

import core.SessionManager;
import model.CredentialResult;

/**
  * Imports a playlist: reads its M3U and XMLTV, then stores the playlist, groups, channels, films,
  * series and programmes in one transaction, so a failed or cancelled import leaves nothing.
  */
public final class M3uLoadTask {
    /**
     * Captures key="value" pairs such as tvg-id or group-title; a value cannot contain a quote.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    /**
     * Splits a title like "Show.Name S02E05" into the name, season 2 and episode 5, dropping
     * spaces, dots, underscores, bars and dashes before the S from the name.
     */
    private static final Pattern EPISODE = Pattern.compile("^(.*?)[\\s._|-]*\\bS(\\d+)\\s*E(\\d+)", Pattern.CASE_INSENSITIVE);

    public final Context context;
    public final PlaylistEntity playlist = new PlaylistEntity();
    public final long userId;
    /**
     * Volatile so a cancel set on another thread is seen by checkCancelled on the import thread.
     */
    public volatile boolean cancelled;

    public M3uLoadTask(Context ctx, String url, String name, String type, String server, String username, String password, long userId) {
        context = ctx.getApplicationContext();
        playlist.url = url; playlist.name = name; playlist.type = type;
        playlist.server = server; playlist.username = username; playlist.password = password;
        this.userId = userId;
    }

    private void checkCancelled() {
        // Thrown inside store, it makes runInTransaction roll back. Thrown between stages, it
        // stops the import before any write.
        if (cancelled) throw new CancellationException("Chargement annulé");
    }

    public long importPlaylist() throws Exception {
        // Each entry: its #EXTINF attributes, "name" (the text after the comma) and "url".
        List<Map<String, String>> entries = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(playlist.url), "UTF-8"))) {
            Map<String, String> entry = null;
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                Map<String, String> attrs = new HashMap<>();
                for (Matcher m = ATTR.matcher(line); m.find(); ) attrs.put(m.group(1), m.group(2));
                if (line.startsWith("#EXTM3U")) {
                    playlist.epgUrl = attrs.get("url-tvg");
                } else if (line.startsWith("#EXTINF")) {
                    // Takes the text after the first comma that follows the last quote, so commas
                    // inside attributes do not cut the title. For example, tvg-name="A, B",News HD
                    // gives "News HD". With no comma, the whole line becomes the title.
                    String title = line.substring(line.indexOf(',', Math.max(0, line.lastIndexOf('"'))) + 1).trim();
                    attrs.put("name", title.isEmpty() ? attrs.getOrDefault("tvg-name", "") : title);
                    entry = attrs;
                } else if (entry != null && !line.isEmpty() && !line.startsWith("#")) {
                    entry.put("url", line);
                    entries.add(entry);
                    entry = null;
                }
            }
        }
        checkCancelled();
        // A server replaces any url-tvg from the header with its xmltv.php address plus
        // CredentialResult's query.
        if (playlist.server != null) playlist.epgUrl = playlist.server + "/xmltv.php" + CredentialResult.query(playlist.username, playlist.password);
        List<EPGEntity> guide = new ArrayList<>();
        // Any guide failure is logged and leaves the programme list empty.
        try {
            if (playlist.epgUrl != null) guide = readEpg(playlist.epgUrl);
        } catch (Exception e) {
            // Sans guide, la playlist reste utilisable.
            Log.w("M3uLoadTask", "EPG illisible : " + playlist.epgUrl, e);
        }
        checkCancelled();
        SessionManager session = SessionManager.getInstance(context);
        AppDatabase db = AppDatabase.getInstance(context);
        // -1 means no user was given, so the session's user is used; if that is also -1, store
        // creates a user.
        long user = userId == -1 ? session.getUserId() : userId;
        List<EPGEntity> programmes = guide;
        db.runInTransaction(() -> store(db, user, entries, programmes));
        // A newly created user is written to the session, using the id store put on the playlist
        // for both arguments.
        if (user == -1) session.setSession(playlist.userId, playlist.userId);
        session.setPlaylistId(playlist.id);
        return playlist.id;
    }

    private void store(AppDatabase db, long user, List<Map<String, String>> entries, List<EPGEntity> programmes) {
        playlist.createdAt = System.currentTimeMillis();
        if (user == -1) {
            UserEntity u = new UserEntity();
            u.setName("Utilisateur");
            u.setCreatedAt(playlist.createdAt);
            user = db.userDao().insert(u);
        }
        playlist.userId = user;
        // Inserted first so its generated id can be set on every group, channel, film, series and
        // programme.
        playlist.id = db.playlistDao().insert(playlist);
        Map<String, Long> groups = new HashMap<>(), series = new HashMap<>();
        List<ChaineTVEntity> channels = new ArrayList<>();
        List<FilmEntity> films = new ArrayList<>();
        List<EpisodeEntity> episodes = new ArrayList<>();
        for (Map<String, String> e : entries) {
            String title = e.get("name"), link = e.get("url"), logo = e.get("tvg-logo"), group = e.getOrDefault("group-title", "");
            // Strips the query and fragment so only the path decides the kind. For example,
            // .../movie/1.mp4?x=/series/ counts as a film.
            String path = link.replaceFirst("[?#].*", "");
            String kind = path.contains("/movie/") ? "films" : path.contains("/series/") ? "series" : "live";
            // Keyed by kind and group-title joined by a newline, so one title under live and films
            // makes two groups. Position is the order of first appearance, counting from 0.
            long groupId = groups.computeIfAbsent(kind + "\n" + group, k -> {
                GroupEntity g = new GroupEntity();
                g.setPlaylistId(playlist.id); g.setOriginalName(group); g.setType(kind); g.setPosition(groups.size());
                return db.groupDao().insert(g);
            });
            if (kind.equals("live")) {
                ChaineTVEntity c = new ChaineTVEntity();
                c.playlistId = playlist.id; c.groupId = groupId; c.groupTitle = group; c.name = title;
                c.streamUrl = link; c.logoUrl = logo; c.epgId = e.get("tvg-id"); c.position = channels.size();
                channels.add(c);
            } else if (kind.equals("films")) {
                FilmEntity f = new FilmEntity();
                f.playlistId = playlist.id; f.groupId = groupId; f.name = title; f.streamUrl = link; f.cover = logo; f.addedAt = playlist.createdAt;
                films.add(f);
            } else {
                Matcher m = EPISODE.matcher(title);
                boolean numbered = m.find();
                String serieName = numbered ? m.group(1).trim() : title;
                EpisodeEntity ep = new EpisodeEntity();
                // Series are keyed by group and name, so one name in two groups makes two series.
                // The first episode seen supplies the cover.
                ep.serieId = series.computeIfAbsent(groupId + "\n" + serieName, k -> {
                    SerieEntity s = new SerieEntity();
                    s.playlistId = playlist.id; s.groupId = groupId; s.name = serieName; s.cover = logo; s.addedAt = playlist.createdAt;
                    return db.serieDao().insert(s);
                });
                // An unnumbered title gets season 1 and an episode number one above the count of
                // all episodes stored so far. For example, after two earlier episodes of any
                // series, it gets episode 3.
                ep.season = numbered ? Integer.parseInt(m.group(2)) : 1;
                ep.episode = numbered ? Integer.parseInt(m.group(3)) : episodes.size() + 1;
                ep.title = title; ep.streamUrl = link; ep.cover = logo;
                episodes.add(ep);
            }
        }
        db.chaineTVDao().insertAll(channels);
        db.filmDao().insertAll(films);
        db.episodeDao().insertAll(episodes);
        for (EPGEntity e : programmes) e.playlistId = playlist.id;
        db.epgDao().insertAll(programmes);
        // A cancel made during the inserts still throws here, so the whole transaction is rolled
        // back.
        checkCancelled();
    }

    public static InputStream open(String url) throws IOException {
        URLConnection c = new URL(url).openConnection();
        // Non-HTTP connections skip the status check. An HTTP status of 400 or above becomes an
        // IOException naming the code.
        if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() >= 400) {
            throw new IOException("Erreur HTTP " + ((HttpURLConnection) c).getResponseCode());
        }
        return c.getInputStream();
    }

    /** The programmes of an XMLTV guide, start and stop kept as their text "yyyyMMddHHmmss Z". */
    public static List<EPGEntity> readEpg(String url) throws Exception {
        List<EPGEntity> list = new ArrayList<>();
        try (InputStream in = open(url)) {
            XmlPullParser x = Xml.newPullParser();
            x.setInput(in, null);
            EPGEntity e = null;
            for (int t = x.getEventType(); t != XmlPullParser.END_DOCUMENT; t = x.next()) {
                String tag = t == XmlPullParser.START_TAG ? x.getName() : "";
                // A programme is listed as soon as its start tag is read; later title and desc
                // tags fill the most recent one, and any before the first programme are ignored.
                if (tag.equals("programme")) {
                    e = new EPGEntity();
                    e.epgId = x.getAttributeValue(null, "channel");
                    e.startTime = e.start = x.getAttributeValue(null, "start");
                    e.endTime = x.getAttributeValue(null, "stop");
                    list.add(e);
                } else if (e != null && tag.equals("title")) {
                    e.title = e.programName = x.nextText();
                } else if (e != null && tag.equals("desc")) {
                    e.description = x.nextText();
                }
            }
        }
        return list;
    }
}
