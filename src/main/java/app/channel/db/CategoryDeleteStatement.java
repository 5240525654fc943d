package app.channel.db;

import n.d_2;
import app.invalidation.a0_2;

public final class CategoryDeleteStatement
extends d_2 {
    public final int kind;

    public CategoryDeleteStatement(a0_2 roomDatabase, int n) {
        this.kind = n;
        super(roomDatabase);
    }

    @Override
    public final String e() {
        // Kind 0 deletes only rows matching the one bound streamType. Any other kind empties the
        // table.
        switch (this.kind) {
            case 0: {
                return "DELETE FROM categories WHERE streamType = ?";
            }
        }
        return "DELETE FROM categories";
    }
}
