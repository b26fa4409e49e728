/*
 * Room database of three tables, at schema version 1: metric records, dates that have data, and
 * per-device boolean state. createOpenHelper builds the SQLite helper. Its delegate creates the
 * tables and indexes on first open, drops them on a destructive migration, and starts the
 * invalidation tracker on each open. The DAO is created lazily, once per database instance.
 * clearAllTables deletes every row inside one transaction, then checkpoints and vacuums the file.
 */
package com.rendato.library.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-kept Room 2.4 database implementation (the annotation processor is not run), found by
 * Room.databaseBuilder through its name. Tables follow the @Entity declarations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmotionHealthDatabase_Impl extends EmotionHealthDatabase {
  // The open helper's drop, the invalidation tracker and clearAllTables all read this list. A new
  // table must be added both here and in createAllTables, or it will not be dropped, cleared or
  // tracked.
  private static final String[] TABLES = {"metric_records", "available_dates", "local_state"};

  // volatile, so the unlocked first check in emotionHealthDao sees a fully built instance.
  private volatile EmotionHealthDao _emotionHealthDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The two strings are the identity and legacy hashes that
    // RoomOpenHelper checks against the hash stored in the database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // recordKey is the only primary key, so inserting an existing key is a conflict. hr and
        // the mood and stress columns are the only nullable ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `metric_records` (`recordKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `category` TEXT NOT NULL, `dateKey` TEXT NOT NULL, `time` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `metrics` TEXT NOT NULL, `hr` REAL, `moodText` TEXT, `moodValue` REAL, `stress` REAL, `fatigue` REAL, `anxiety` REAL, `relax` REAL, `arousal` REAL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`recordKey`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_metric_records_deviceId_category_dateKey` ON `metric_records` (`deviceId`, `category`, `dateKey`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `available_dates` (`recordKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `category` TEXT NOT NULL, `dateKey` TEXT NOT NULL, `count` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`recordKey`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_available_dates_deviceId_category_dateKey` ON `available_dates` (`deviceId`, `category`, `dateKey`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_state` (`recordKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `stateKey` TEXT NOT NULL, `boolValue` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`recordKey`))");
        // Unique index: each device holds at most one row per stateKey, in addition to the
        // recordKey primary key.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_state_deviceId_stateKey` ON `local_state` (`deviceId`, `stateKey`)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // Callbacks registered on the builder hear of the wipe only after every table is gone.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is recorded and change tracking started before any user onOpen
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onOpen(_db);
          }
        }
      }
    }, "3c2f0e51a8d94b7e6a0c1f2d5b7e9a41", "8e1d4c7b2a5f0e3d6c9b8a7f4e1d2c3b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no views or shadow tables, so the tracker watches exactly the names in TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even when a delete failed. A FULL checkpoint copies the write-ahead log back
      // into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO needs, so Room can check that each was supplied to the
    // builder.
    _typeConvertersMap.put(EmotionHealthDao.class, EmotionHealthDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return Collections.emptySet();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Collections.emptyList();
  }

  @Override
  public EmotionHealthDao emotionHealthDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_emotionHealthDao != null) {
      return _emotionHealthDao;
    }
    synchronized (this) {
      if (_emotionHealthDao == null) {
        _emotionHealthDao = new EmotionHealthDao_Impl(this);
      }
      return _emotionHealthDao;
    }
  }
}
