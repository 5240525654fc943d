/*
 * Single-method callback that receives a SupportSQLiteDatabase when invoked.
 */
package listeners;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface ResultListener {
    void onResult(SupportSQLiteDatabase database);
}
