/*
 * Gives Room the concrete AppDatabase, built when getInstance calls build(): an open helper for
 * schema version 1, an invalidation tracker on offline_taps, and a lazily made TapDao_Impl. When
 * the file opens, the helper's callbacks run in turn: createAllTables on a new file,
 * onValidateSchema to compare the real table with the expected columns, and onOpen to start
 * invalidation tracking. The CREATE statement, the expected columns and TapEntity must agree,
 * since any difference makes the validation at open reject the database.
 */
package syvoria.fm1056.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Written by hand in the style of Room's generated code: a Room processor would also write a second
// TapDao_Impl beside the one the app already has.
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile TapDao _tapDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `offline_taps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fragmentId` TEXT NOT NULL, `count` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // The master table keeps one row under the fixed id 42; INSERT OR REPLACE overwrites that
        // row rather than adding another. RoomOpenHelper compares its hash with the first hash
        // passed below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2f3c1b8e7a4f60a9c1d2e3f4a5b6c7')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Room calls this when it recreates the schema by dropping it, and createAllTables runs
        // again afterward.
        db.execSQL("DROP TABLE IF EXISTS `offline_taps`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Starts the tracker from createInvalidationTracker, so writes to offline_taps reach
        // observers.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each Column gives the name, SQL type, not-null flag and primary-key position (1 for id,
        // 0 for the rest); TableInfo.read must report the same values for the open to succeed.
        final Map<String, TableInfo.Column> _columnsOfflineTaps = new HashMap<String, TableInfo.Column>(4);
        _columnsOfflineTaps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTaps.put("fragmentId", new TableInfo.Column("fragmentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTaps.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTaps.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoOfflineTaps = new TableInfo("offline_taps", _columnsOfflineTaps, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingOfflineTaps = TableInfo.read(db, "offline_taps");
        if (!_infoOfflineTaps.equals(_existingOfflineTaps)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_taps(syvoria.fm1056.data.TapEntity).\n"
                  + " Expected:\n" + _infoOfflineTaps + "\n"
                  + " Found:\n" + _existingOfflineTaps);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d2f3c1b8e7a4f60a9c1d2e3f4a5b6c7", "9a8b7c6d5e4f30211f0e9d8c7b6a5948");
    // The helper's file name comes from config.name, which is the syvoria_db given to
    // databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so offline_taps is the only table tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_taps");
  }

  @Override
  public void clearAllTables() {
    // The false means no foreign keys need deferring; performClear deletes every row of
    // offline_taps.
    super.performClear(false, "offline_taps");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that each converter TapDao_Impl names was supplied to the builder; the map is
    // keyed by the DAO class.
    _typeConvertersMap.put(TapDao.class, TapDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Collections.emptyList();
  }

  @Override
  public TapDao tapDao() {
    // This is the same double-checked locking as getInstance; the volatile field makes the fast
    // path see a fully built DAO.
    if (_tapDao != null) {
      return _tapDao;
    }
    synchronized (this) {
      if (_tapDao == null) {
        _tapDao = new TapDao_Impl(this);
      }
      return _tapDao;
    }
  }
}
