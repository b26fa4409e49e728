/*
 * Stores and reads emotion-health data in three SQLite tables through Room: metric_records,
 * available_dates and local_state. Each write goes through an insertion adapter whose statement is
 * INSERT OR REPLACE, so a row that collides with an existing row on a unique key replaces it, and
 * each write call runs inside its own database transaction. Each read binds deviceId and category
 * with an inclusive dateKey range, or deviceId with stateKey, and maps every cursor row into a
 * record object by looking up columns by name. observeMetricRecords returns LiveData that re-runs
 * its query whenever metric_records changes, while the other reads are one-shot suspend calls.
 * replaceMetricRecords runs the superclass's own body inside a withTransaction block, so the
 * writes that body makes on this database commit or roll back together.
 */
package com.rendato.library.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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
public final class EmotionHealthDao_Impl extends EmotionHealthDao {
  // The database that every statement, transaction and invalidation lookup in this class runs
  // against. The adapters and the shared delete statement below are all built on this same
  // instance.
  private final RoomDatabase __db;

  // Writes EmotionMetricRecord rows. The adapter keeps one compiled statement and reuses it
  // whenever no other thread holds it, so inserts do not recompile the SQL.
  private final EntityInsertionAdapter<EmotionMetricRecord> __insertionAdapterOfEmotionMetricRecord;

  // Writes EmotionAvailableDateRecord rows with the same replace-on-conflict rule as the metric
  // adapter.
  private final EntityInsertionAdapter<EmotionAvailableDateRecord> __insertionAdapterOfEmotionAvailableDateRecord;

  // Writes single EmotionLocalStateRecord rows, replacing any row that collides on a unique key.
  private final EntityInsertionAdapter<EmotionLocalStateRecord> __insertionAdapterOfEmotionLocalStateRecord;

  // Shared statement for the ranged delete. Every acquire must be paired with a release, which
  // deleteMetricRecords does in its finally block so that the statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMetricRecords;

  public EmotionHealthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps one EmotionMetricRecord onto the 17 placeholders of the insert, one placeholder per
    // column.
    this.__insertionAdapterOfEmotionMetricRecord = new EntityInsertionAdapter<EmotionMetricRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 17 below. If one list changes without
        // the other, values are written silently into the wrong columns. OR REPLACE deletes the
        // conflicting row and inserts the new one, so no field of the old row survives.
        return "INSERT OR REPLACE INTO `metric_records` (`recordKey`,`deviceId`,`category`,`dateKey`,`time`,`startTime`,`duration`,`metrics`,`hr`,`moodText`,`moodValue`,`stress`,`fatigue`,`anxiety`,`relax`,`arousal`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmotionMetricRecord value) {
        // Nullable text fields are bound with bindNull rather than bindString. A null recordKey is
        // therefore stored as SQL NULL, not as an empty string.
        if (value.getRecordKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRecordKey());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDeviceId());
        }
        if (value.getCategory() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCategory());
        }
        if (value.getDateKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDateKey());
        }
        if (value.getTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTime());
        }
        // startTime and duration come from primitive getters, so they are bound with bindLong and
        // no null check. duration is widened to a long here, and the read paths narrow it back
        // with getInt.
        statement.bindLong(6, value.getStartTime());
        statement.bindLong(7, value.getDuration());
        if (value.getMetrics() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getMetrics());
        }
        // The heart rate and the mood and emotion scores are boxed Doubles. A null becomes SQL
        // NULL, and a non-null value such as 72.0 is bound as a REAL 72.0. Binding 0.0 in place of
        // null would lose the difference between a measured zero and a missing value.
        if (value.getHr() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, value.getHr());
        }
        if (value.getMoodText() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getMoodText());
        }
        if (value.getMoodValue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, value.getMoodValue());
        }
        if (value.getStress() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, value.getStress());
        }
        if (value.getFatigue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, value.getFatigue());
        }
        if (value.getAnxiety() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, value.getAnxiety());
        }
        if (value.getRelax() == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, value.getRelax());
        }
        if (value.getArousal() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, value.getArousal());
        }
        // updatedAt is always bound, because its getter returns a primitive long.
        statement.bindLong(17, value.getUpdatedAt());
      }
    };
    // Maps one EmotionAvailableDateRecord onto six placeholders in the same order as the column
    // list in createQuery.
    this.__insertionAdapterOfEmotionAvailableDateRecord = new EntityInsertionAdapter<EmotionAvailableDateRecord>(__db) {
      @Override
      public String createQuery() {
        // Replacing on conflict means that writing the same date row again overwrites its count
        // and updatedAt rather than adding to them.
        return "INSERT OR REPLACE INTO `available_dates` (`recordKey`,`deviceId`,`category`,`dateKey`,`count`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmotionAvailableDateRecord value) {
        if (value.getRecordKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRecordKey());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDeviceId());
        }
        if (value.getCategory() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCategory());
        }
        if (value.getDateKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDateKey());
        }
        // count and updatedAt are primitives, so they are bound directly with no null branch.
        statement.bindLong(5, value.getCount());
        statement.bindLong(6, value.getUpdatedAt());
      }
    };
    // Maps one EmotionLocalStateRecord onto five placeholders.
    this.__insertionAdapterOfEmotionLocalStateRecord = new EntityInsertionAdapter<EmotionLocalStateRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `local_state` (`recordKey`,`deviceId`,`stateKey`,`boolValue`,`updatedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmotionLocalStateRecord value) {
        if (value.getRecordKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRecordKey());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDeviceId());
        }
        if (value.getStateKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getStateKey());
        }
        // SQLite has no boolean column type, so true is stored as 1 and false as 0. localState
        // reads the value back as true for any non-zero integer.
        final int _tmp = value.getBoolValue() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, value.getUpdatedAt());
      }
    };
    // Builds the ranged delete once. SharedSQLiteStatement compiles it lazily and hands the same
    // statement to later callers when it is free.
    this.__preparedStmtOfDeleteMetricRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // BETWEEN includes both bounds and compares dateKey as text. A range is therefore in order
        // only if the keys share a fixed-width format, and no row matches if fromDateKey sorts
        // after toDateKey. A null argument makes its comparison NULL, so the delete then removes
        // nothing.
        final String _query = "DELETE FROM metric_records WHERE deviceId = ? AND category = ? AND dateKey BETWEEN ? AND ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. Passing true to CoroutinesRoom.execute asks Room to
  // run the callable as a transactional operation and to resume the caller through $completion
  // when it finishes.
  @Override
  protected Object insertMetricRecords(final List<EmotionMetricRecord> values,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction around the loop means that if inserting any element throws,
        // endTransaction runs without setTransactionSuccessful and every row from this call is
        // rolled back. An empty list commits an empty transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmotionMetricRecord.insert(values);
          // Marks the transaction to commit. This must be the last step in the try block, because
          // anything that throws after it would still commit.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on both success and failure. It commits only if
          // setTransactionSuccessful was reached, and otherwise it rolls back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Works the same way as insertMetricRecords, but for available_dates: one transaction for the
  // whole list, all rows or none.
  @Override
  protected Object insertAvailableDates(final List<EmotionAvailableDateRecord> values,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmotionAvailableDateRecord.insert(values);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Saves one local-state row in its own transaction. A row that collides on a unique key, for
  // example the same recordKey, is replaced as a whole.
  @Override
  public Object saveLocalState(final EmotionLocalStateRecord value,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmotionLocalStateRecord.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Takes the device, category, date range and the replacement rows. The work itself is done by
  // the superclass body that is called inside the transaction below.
  @Override
  public Object replaceMetricRecords(final String deviceId, final String category,
      final String fromDateKey, final String toDateKey,
      final List<EmotionMetricRecord> metricRecords,
      final List<EmotionAvailableDateRecord> availableDates,
      final Continuation<? super Unit> $completion) {
    // Runs the base implementation inside a single database transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      // The super call reaches the parent's concrete body rather than this override, since calling
      // replaceMetricRecords directly would recurse without end. The lambda passes on __cont, the
      // continuation inside the transaction, so that the body's suspend calls join the open
      // transaction and do not start separate ones.
      return EmotionHealthDao_Impl.super.replaceMetricRecords(deviceId, category, fromDateKey, toDateKey, metricRecords, availableDates, __cont);
    }, $completion);
  }

  // Deletes metric rows for one device and category whose dateKey lies in the inclusive range. The
  // call is transactional and run through CoroutinesRoom.
  @Override
  protected Object deleteMetricRecords(final String deviceId, final String category,
      final String fromDateKey, final String toDateKey,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared statement and binds the arguments before the transaction begins.
        // Binding does not touch table data, so doing it outside the transaction is harmless.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMetricRecords.acquire();
        int _argIndex = 1;
        // Each argument is bound by position 1 to 4 in the order of the placeholders in the query.
        // A null becomes SQL NULL, which makes that condition false for every row.
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        if (category == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, category);
        }
        _argIndex = 3;
        if (fromDateKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fromDateKey);
        }
        _argIndex = 4;
        if (toDateKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, toDateKey);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, which this method discards.
          // The caller cannot tell whether anything matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release happens after endTransaction and inside finally, so the statement returns
          // to the shared slot even when the delete throws. Otherwise later deletes would compile
          // new statements each time.
          __preparedStmtOfDeleteMetricRecords.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a LiveData at once without touching the database. The query first runs when the
  // LiveData becomes active, and it runs again on every invalidation of the watched table.
  @Override
  public LiveData<List<EmotionMetricRecord>> observeMetricRecords(final String deviceId,
      final String category, final String fromDateKey, final String toDateKey) {
    // Ordered by day, then startTime, then the time text (compared as text, so it needs a
    // fixed-width format).
    final String _sql = "SELECT * FROM metric_records WHERE deviceId = ? AND category = ? AND dateKey BETWEEN ? AND ? ORDER BY dateKey ASC, startTime ASC, time ASC";
    // acquire takes a pooled query object sized for 4 arguments. Its bindings are kept for every
    // later re-run of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (fromDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromDateKey);
    }
    _argIndex = 4;
    if (toDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toDateKey);
    }
    // The LiveData watches the whole metric_records table, so any write to it re-runs this
    // query, even for rows outside this device, category and date range. The arguments are bound
    // once here and stay fixed for the life of the returned LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"metric_records"}, false, new Callable<List<EmotionMetricRecord>>() {
      @Override
      public List<EmotionMetricRecord> call() throws Exception {
        // Reads with no cancellation signal and without copying the cursor into memory first. The
        // mapping below therefore reads from the live cursor, which is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the order of columns in SELECT
          // * does not matter. A column missing from the table makes getColumnIndexOrThrow throw
          // before any row is read.
          final int _cursorIndexOfRecordKey = CursorUtil.getColumnIndexOrThrow(_cursor, "recordKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "metrics");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfMoodText = CursorUtil.getColumnIndexOrThrow(_cursor, "moodText");
          final int _cursorIndexOfMoodValue = CursorUtil.getColumnIndexOrThrow(_cursor, "moodValue");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          final int _cursorIndexOfAnxiety = CursorUtil.getColumnIndexOrThrow(_cursor, "anxiety");
          final int _cursorIndexOfRelax = CursorUtil.getColumnIndexOrThrow(_cursor, "relax");
          final int _cursorIndexOfArousal = CursorUtil.getColumnIndexOrThrow(_cursor, "arousal");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Sized to the row count, so the list does not grow while the rows are added.
          final List<EmotionMetricRecord> _result = new ArrayList<EmotionMetricRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmotionMetricRecord _item;
            final String _tmpRecordKey;
            // isNull is checked before each nullable read. For the Double columns this matters
            // because getDouble returns 0.0 for a NULL, which would turn a missing score into a
            // real zero.
            if (_cursor.isNull(_cursorIndexOfRecordKey)) {
              _tmpRecordKey = null;
            } else {
              _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final String _tmpDateKey;
            if (_cursor.isNull(_cursorIndexOfDateKey)) {
              _tmpDateKey = null;
            } else {
              _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
            }
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final long _tmpStartTime;
            // startTime is read with no null check, so a NULL stored there would come back as 0.
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final int _tmpDuration;
            // duration is read with getInt, to match the int parameter of the record constructor.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpMetrics;
            if (_cursor.isNull(_cursorIndexOfMetrics)) {
              _tmpMetrics = null;
            } else {
              _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
            }
            final Double _tmpHr;
            if (_cursor.isNull(_cursorIndexOfHr)) {
              _tmpHr = null;
            } else {
              _tmpHr = _cursor.getDouble(_cursorIndexOfHr);
            }
            final String _tmpMoodText;
            if (_cursor.isNull(_cursorIndexOfMoodText)) {
              _tmpMoodText = null;
            } else {
              _tmpMoodText = _cursor.getString(_cursorIndexOfMoodText);
            }
            final Double _tmpMoodValue;
            if (_cursor.isNull(_cursorIndexOfMoodValue)) {
              _tmpMoodValue = null;
            } else {
              _tmpMoodValue = _cursor.getDouble(_cursorIndexOfMoodValue);
            }
            final Double _tmpStress;
            if (_cursor.isNull(_cursorIndexOfStress)) {
              _tmpStress = null;
            } else {
              _tmpStress = _cursor.getDouble(_cursorIndexOfStress);
            }
            final Double _tmpFatigue;
            if (_cursor.isNull(_cursorIndexOfFatigue)) {
              _tmpFatigue = null;
            } else {
              _tmpFatigue = _cursor.getDouble(_cursorIndexOfFatigue);
            }
            final Double _tmpAnxiety;
            if (_cursor.isNull(_cursorIndexOfAnxiety)) {
              _tmpAnxiety = null;
            } else {
              _tmpAnxiety = _cursor.getDouble(_cursorIndexOfAnxiety);
            }
            final Double _tmpRelax;
            if (_cursor.isNull(_cursorIndexOfRelax)) {
              _tmpRelax = null;
            } else {
              _tmpRelax = _cursor.getDouble(_cursorIndexOfRelax);
            }
            final Double _tmpArousal;
            if (_cursor.isNull(_cursorIndexOfArousal)) {
              _tmpArousal = null;
            } else {
              _tmpArousal = _cursor.getDouble(_cursorIndexOfArousal);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The arguments follow the order of the record's constructor parameters, not the order
            // of the columns in the cursor. Swapping two arguments of the same type would compile
            // and still map the wrong data.
            _item = new EmotionMetricRecord(_tmpRecordKey,_tmpDeviceId,_tmpCategory,_tmpDateKey,_tmpTime,_tmpStartTime,_tmpDuration,_tmpMetrics,_tmpHr,_tmpMoodText,_tmpMoodValue,_tmpStress,_tmpFatigue,_tmpAnxiety,_tmpRelax,_tmpArousal,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must outlive this call, because every
          // invalidation runs it again.
          _cursor.close();
        }
      }

      // The query is reused on every invalidation, so it is only released with the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot read of the same rows and the same order as observeMetricRecords, returned through
  // the coroutine continuation instead of LiveData.
  @Override
  public Object metricRecords(final String deviceId, final String category,
      final String fromDateKey, final String toDateKey,
      final Continuation<? super List<EmotionMetricRecord>> $completion) {
    final String _sql = "SELECT * FROM metric_records WHERE deviceId = ? AND category = ? AND dateKey BETWEEN ? AND ? ORDER BY dateKey ASC, startTime ASC, time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (fromDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromDateKey);
    }
    _argIndex = 4;
    if (toDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toDateKey);
    }
    // The cancellation signal is linked to the coroutine, so cancelling the caller can abort a
    // query that is already running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means no transaction is used: this is a plain read on Room's query
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EmotionMetricRecord>>() {
      @Override
      public List<EmotionMetricRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecordKey = CursorUtil.getColumnIndexOrThrow(_cursor, "recordKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "metrics");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfMoodText = CursorUtil.getColumnIndexOrThrow(_cursor, "moodText");
          final int _cursorIndexOfMoodValue = CursorUtil.getColumnIndexOrThrow(_cursor, "moodValue");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          final int _cursorIndexOfAnxiety = CursorUtil.getColumnIndexOrThrow(_cursor, "anxiety");
          final int _cursorIndexOfRelax = CursorUtil.getColumnIndexOrThrow(_cursor, "relax");
          final int _cursorIndexOfArousal = CursorUtil.getColumnIndexOrThrow(_cursor, "arousal");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<EmotionMetricRecord> _result = new ArrayList<EmotionMetricRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmotionMetricRecord _item;
            final String _tmpRecordKey;
            if (_cursor.isNull(_cursorIndexOfRecordKey)) {
              _tmpRecordKey = null;
            } else {
              _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final String _tmpDateKey;
            if (_cursor.isNull(_cursorIndexOfDateKey)) {
              _tmpDateKey = null;
            } else {
              _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
            }
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpMetrics;
            if (_cursor.isNull(_cursorIndexOfMetrics)) {
              _tmpMetrics = null;
            } else {
              _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
            }
            final Double _tmpHr;
            if (_cursor.isNull(_cursorIndexOfHr)) {
              _tmpHr = null;
            } else {
              _tmpHr = _cursor.getDouble(_cursorIndexOfHr);
            }
            final String _tmpMoodText;
            if (_cursor.isNull(_cursorIndexOfMoodText)) {
              _tmpMoodText = null;
            } else {
              _tmpMoodText = _cursor.getString(_cursorIndexOfMoodText);
            }
            final Double _tmpMoodValue;
            if (_cursor.isNull(_cursorIndexOfMoodValue)) {
              _tmpMoodValue = null;
            } else {
              _tmpMoodValue = _cursor.getDouble(_cursorIndexOfMoodValue);
            }
            final Double _tmpStress;
            if (_cursor.isNull(_cursorIndexOfStress)) {
              _tmpStress = null;
            } else {
              _tmpStress = _cursor.getDouble(_cursorIndexOfStress);
            }
            final Double _tmpFatigue;
            if (_cursor.isNull(_cursorIndexOfFatigue)) {
              _tmpFatigue = null;
            } else {
              _tmpFatigue = _cursor.getDouble(_cursorIndexOfFatigue);
            }
            final Double _tmpAnxiety;
            if (_cursor.isNull(_cursorIndexOfAnxiety)) {
              _tmpAnxiety = null;
            } else {
              _tmpAnxiety = _cursor.getDouble(_cursorIndexOfAnxiety);
            }
            final Double _tmpRelax;
            if (_cursor.isNull(_cursorIndexOfRelax)) {
              _tmpRelax = null;
            } else {
              _tmpRelax = _cursor.getDouble(_cursorIndexOfRelax);
            }
            final Double _tmpArousal;
            if (_cursor.isNull(_cursorIndexOfArousal)) {
              _tmpArousal = null;
            } else {
              _tmpArousal = _cursor.getDouble(_cursorIndexOfArousal);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new EmotionMetricRecord(_tmpRecordKey,_tmpDeviceId,_tmpCategory,_tmpDateKey,_tmpTime,_tmpStartTime,_tmpDuration,_tmpMetrics,_tmpHr,_tmpMoodText,_tmpMoodValue,_tmpStress,_tmpFatigue,_tmpAnxiety,_tmpRelax,_tmpArousal,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is used once here, so it goes back to the pool together with the
          // cursor, unlike the LiveData query, which is kept for re-runs.
          _statement.release();
        }
      }
    }, $completion);
  }

  // One-shot read of the per-day records for one device and category over an inclusive dateKey
  // range.
  @Override
  public Object availableDates(final String deviceId, final String category,
      final String fromDateKey, final String toDateKey,
      final Continuation<? super List<EmotionAvailableDateRecord>> $completion) {
    // Sorting by dateKey alone leaves the order of rows that share a dateKey unspecified.
    final String _sql = "SELECT * FROM available_dates WHERE deviceId = ? AND category = ? AND dateKey BETWEEN ? AND ? ORDER BY dateKey ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (fromDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromDateKey);
    }
    _argIndex = 4;
    if (toDateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toDateKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EmotionAvailableDateRecord>>() {
      @Override
      public List<EmotionAvailableDateRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecordKey = CursorUtil.getColumnIndexOrThrow(_cursor, "recordKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<EmotionAvailableDateRecord> _result = new ArrayList<EmotionAvailableDateRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmotionAvailableDateRecord _item;
            final String _tmpRecordKey;
            if (_cursor.isNull(_cursorIndexOfRecordKey)) {
              _tmpRecordKey = null;
            } else {
              _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final String _tmpDateKey;
            if (_cursor.isNull(_cursorIndexOfDateKey)) {
              _tmpDateKey = null;
            } else {
              _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
            }
            final int _tmpCount;
            // count is read as an int and updatedAt as a long, matching the types of the record
            // constructor.
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new EmotionAvailableDateRecord(_tmpRecordKey,_tmpDeviceId,_tmpCategory,_tmpDateKey,_tmpCount,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the single state row for a device and state key, or null through the continuation if
  // no row matches.
  @Override
  public Object localState(final String deviceId, final String stateKey,
      final Continuation<? super EmotionLocalStateRecord> $completion) {
    // Without an ORDER BY, if several rows share the same deviceId and stateKey, SQLite may return
    // any one of them.
    final String _sql = "SELECT * FROM local_state WHERE deviceId = ? AND stateKey = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (stateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EmotionLocalStateRecord>() {
      @Override
      public EmotionLocalStateRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecordKey = CursorUtil.getColumnIndexOrThrow(_cursor, "recordKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfStateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "stateKey");
          final int _cursorIndexOfBoolValue = CursorUtil.getColumnIndexOrThrow(_cursor, "boolValue");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final EmotionLocalStateRecord _result;
          // moveToFirst returns false on an empty result. That is the only path that yields null,
          // and a null argument always leads to it.
          if (_cursor.moveToFirst()) {
            final String _tmpRecordKey;
            if (_cursor.isNull(_cursorIndexOfRecordKey)) {
              _tmpRecordKey = null;
            } else {
              _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpStateKey;
            if (_cursor.isNull(_cursorIndexOfStateKey)) {
              _tmpStateKey = null;
            } else {
              _tmpStateKey = _cursor.getString(_cursorIndexOfStateKey);
            }
            final boolean _tmpBoolValue;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBoolValue);
            // Any non-zero integer is read as true: 1 gives true and 0 gives false. A NULL in
            // boolValue reads as 0 and so comes back as false.
            _tmpBoolValue = _tmp != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new EmotionLocalStateRecord(_tmpRecordKey,_tmpDeviceId,_tmpStateKey,_tmpBoolValue,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly onto a SQLite type through
  // bindString, bindLong or bindDouble, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
