/*
 * Implements TapDao with Room for the offline_taps table. Each method wraps its work in a Callable
 * that CoroutinesRoom.execute runs, then completes the given Continuation with the result. The
 * constructor builds three reusable statement helpers, for insert, delete by id and delete all,
 * over the same RoomDatabase. Writes begin and end their own transaction inside the Callable.
 * getAllTaps reads through a cursor under a cancellation signal and returns rows as TapEntity
 * objects, oldest timestamp first.
 */
package syvoria.fm1056.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TapDao_Impl implements TapDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<TapEntity> __insertionAdapterOfTapEntity;

  private final EntityDeletionOrUpdateAdapter<TapEntity> __deletionAdapterOfTapEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TapDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTapEntity = new EntityInsertionAdapter<TapEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite can pick a new id; for example,
        // TapEntity(0, "f", 3, t) gets the next id, while an entity with id 7 is inserted as 7. OR
        // ABORT makes a conflicting row fail the statement with an error.
        return "INSERT OR ABORT INTO `offline_taps` (`id`,`fragmentId`,`count`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TapEntity value) {
        // The bind positions follow the column list: id, fragmentId, count, timestamp.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getFragmentId());
        stmt.bindLong(3, value.getCount());
        stmt.bindLong(4, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfTapEntity = new EntityDeletionOrUpdateAdapter<TapEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `offline_taps` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TapEntity value) {
        // Only the id picks the row, so the entity's other fields have no effect on the delete.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_taps";
        return _query;
      }
    };
  }

  @Override
  public Object insertTap(final TapEntity tap, final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom that this block opens a transaction.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfTapEntity.insert(tap);
          // If insert throws, this line is skipped, and endTransaction in the finally block then
          // rolls the transaction back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteTaps(final List<TapEntity> taps,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handleMultiple runs the delete once for each entity in the same transaction, so a
          // failure partway undoes all of them; an empty list changes nothing.
          __deletionAdapterOfTapEntity.handleMultiple(taps);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed here, and the outer finally returns it even when the
        // transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllTaps(final Continuation<? super List<TapEntity>> $completion) {
    final String _sql = "SELECT * FROM offline_taps ORDER BY timestamp ASC";
    // The query has no placeholders, so it takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets the query stop if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs outside a transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<TapEntity>>() {
      @Override
      public List<TapEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if a mapped column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list is sized to the row count, so an empty table gives an empty list, not null.
          final List<TapEntity> _result = new ArrayList<TapEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TapEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFragmentId;
            _tmpFragmentId = _cursor.getString(_cursorIndexOfFragmentId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new TapEntity(_tmpId,_tmpFragmentId,_tmpCount,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released back to its pool whether mapping succeeds
          // or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The entity's columns are ints, longs and strings, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
