package app.channel.db;

import app.invalidation.LocalDatabase;
import shared.SharedStatement;

/**
 * The SQL depends on the variant. 0 deletes one rating by its full four-part key, 1 deletes all of
 * a profile's ratings, and any other value deletes all ratings under one server key.
 */
public final class ContentRatingDeleteStatement extends SharedStatement {
    public final int variant;

    public ContentRatingDeleteStatement(LocalDatabase localDatabase, int i) {
        super(localDatabase);
        this.variant = i;
    }

    @Override // shared.SharedStatement
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentId = ? AND contentType = ?";
            case 1:
                return "DELETE FROM content_ratings WHERE profileId = ?";
            default:
                return "DELETE FROM content_ratings WHERE serverKey = ?";
        }
    }
}
