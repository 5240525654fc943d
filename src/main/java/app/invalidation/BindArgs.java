/*
 * Binds SQL arguments by 1-based index through one interface. Kind 0 puts them into a List held in
 * delegate, and any other kind sends them straight to an Android SQLiteProgram. Each bind method
 * switches on kind and forwards either to bindAt or to the matching SQLiteProgram call, and close
 * releases only the program.
 */
package app.invalidation;

import android.database.sqlite.SQLiteProgram;


import java.util.List;

public class BindArgs implements y1.f_2 {
    // 0 collects the arguments in a list, otherwise binds them to a SQLiteProgram
    public final int kind;
    /**
     * Either a List of collected values or a SQLiteProgram; each method casts it according to
     * kind.
     */
    public final Object delegate;

    /**
     * Wraps an SQLiteProgram, so kind is 1 and every call goes to the program.
     */
    public BindArgs(SQLiteProgram sQLiteProgram) {
        this.kind = 1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sQLiteProgram, "delegate");
        this.delegate = sQLiteProgram;
    }

    @Override
    public final void O(int i, byte[] bArr) {
        switch (kind) {
            case 0:
                bindAt(i, bArr);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindBlob(i, bArr);
                return;
        }
    }

    @Override
    public final void w(int i, double d) {
        switch (kind) {
            case 0:
                bindAt(i, d);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindDouble(i, d);
                return;
        }
    }

    @Override
    public final void J(int i, long j) {
        switch (kind) {
            case 0:
                bindAt(i, j);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindLong(i, j);
                return;
        }
    }

    @Override
    public final void t(int i) {
        switch (kind) {
            case 0:
                bindAt(i, null);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindNull(i);
                return;
        }
    }

    @Override
    public final void h(int i, String str) {
        switch (kind) {
            case 0:
                // A null string throws here; nulls are bound through t instead.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "value");
                bindAt(i, str);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "value");
                ((SQLiteProgram) this.delegate).bindString(i, str);
                return;
        }
    }

    @Override
    public final void close() {
        switch (kind) {
            case 0:
                // A list holds no resources, so there is nothing to release.
                break;
            default:
                ((SQLiteProgram) this.delegate).close();
                break;
        }
    }

    // stores a value at a 1-based index, padding the list with nulls as needed
    public final void bindAt(int i, Object obj) {
        // SQL parameter indexes start at 1, so index 1 maps to list slot 0.
        int index = i - 1;
        List list = (List) this.delegate;
        // Appends nulls until the list has index+1 slots. For example, a list of size 1 with i = 4
        // gets three nulls and reaches size 4, and set then fills slot 3. An i below 1 gives a
        // negative index, and set throws.
        if (index >= list.size()) {
            int size = list.size();
            if (size <= index) {
                while (true) {
                    list.add(null);
                    if (size == index) {
                        break;
                    }
                    size++;
                }
            }
        }
        list.set(index, obj);
    }
}
