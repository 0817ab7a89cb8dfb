package storage;

import androidx.room.RoomDatabase;

/**
 * Base type of the app's Room database, as AppDatabase.getInstance declares it.
 */
public abstract class Database extends RoomDatabase {
}
