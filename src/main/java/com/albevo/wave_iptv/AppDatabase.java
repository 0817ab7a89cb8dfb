/*
 * Declares the Room database over the users, playlists, groups, channels, films, series, episodes,
 * guide, favourites, progress and parental code tables. It hands out one shared instance with an
 * accessor per DAO, and callers such as ProgressLoader fetch it through getInstance before calling
 * a DAO.
 */
package com.albevo.wave_iptv;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.albevo.wave_iptv.dao.EpgDao;
import com.albevo.wave_iptv.dao.EpisodeDao;
import com.albevo.wave_iptv.dao.FavoriteDao;
import com.albevo.wave_iptv.dao.FilmDao;
import com.albevo.wave_iptv.dao.GroupDao;
import com.albevo.wave_iptv.dao.ParentalCodeDao;
import com.albevo.wave_iptv.dao.PlaylistDao;
import com.albevo.wave_iptv.dao.ProgressDao;
import com.albevo.wave_iptv.dao.SerieDao;
import com.albevo.wave_iptv.dao.UserDao;
import com.albevo.wave_iptv.entity.FavoriteEntity;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_iptv.entity.ParentalCodeEntity;
import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_iptv.entity.ProgressEntity;
import com.albevo.wave_iptv.entity.UserEntity;


@androidx.room.Database(entities = {UserEntity.class, PlaylistEntity.class, GroupEntity.class, ChaineTVEntity.class,
        FilmEntity.class, SerieEntity.class, EpisodeEntity.class, EPGEntity.class, FavoriteEntity.class,
        ProgressEntity.class, ParentalCodeEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Both static fields are read and written only inside the synchronized getInstance.
    private static AppDatabase instance;
    private static Context owner;

    /** One database per application context. */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is built on first use and rebuilt when called with a different application
        // context; within one process the application context stays the same, so normally it is
        // built once.
        if (instance == null || owner != app) {
            // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
            instance = Room.databaseBuilder(app, AppDatabase.class, "wave_iptv.db").allowMainThreadQueries().build();
            owner = app;
        }
        return instance;
    }

    public abstract UserDao userDao();
    public abstract PlaylistDao playlistDao();
    public abstract GroupDao groupDao();
    public abstract ChaineTVDao chaineTVDao();
    public abstract FilmDao filmDao();
    public abstract SerieDao serieDao();
    public abstract EpisodeDao episodeDao();
    public abstract EpgDao epgDao();
    public abstract FavoriteDao favoriteDao();
    public abstract ProgressDao progressDao();
    public abstract ParentalCodeDao parentalCodeDao();
}
