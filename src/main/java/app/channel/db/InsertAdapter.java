/*
 * Turns entities into INSERT OR REPLACE statements for Room, with one class serving every table.
 * The kind given at construction picks both the SQL text that createQuery returns and the entity
 * type that bind casts to. EntityInsertionAdapter asks createQuery for the statement and then
 * calls bind for each entity before running it, so each case's bind positions must follow the
 * column list of its SQL. Nullable text goes through bindText, booleans are stored as 1 or 0, and
 * nullable completion times are stored as NULL.
 */
package app.channel.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvorio.playercore.data.model.AiCache;
import com.lorvorio.playercore.data.model.Category;
import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.data.model.ContentRating;
import com.lorvorio.playercore.data.model.PlaybackProgress;
import com.lorvorio.playercore.data.model.Profile;
import com.lorvorio.playercore.data.model.ProfileFavorite;
import com.lorvorio.playercore.data.model.SeriesWatchState;

/**
 * The INSERT OR REPLACE adapter of each table, chosen by kind: 7 ai_cache, 8 categories, 9
 * channels, 10 content_ratings, 11 profiles, 12 profile_favorites, 13 progress and any other value
 * series_watch_state. Columns bind in the order the SQL names them.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Must match the entity passed to bind: a kind outside 7 to 13 falls to the series_watch_state
     * case, and an entity of another class then fails the cast with a ClassCastException.
     */
    public final int kind;
    public final Object dao;

    public InsertAdapter(Object dao, RoomDatabase database, int kind) {
        // The database is kept by the base class, which compiles the text from createQuery on
        // first use and reuses it for later inserts through this adapter.
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 7:
                return "INSERT OR REPLACE INTO `ai_cache` (`cacheKey`,`content`,`createdAt`) VALUES (?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `categories` (`categoryId`,`categoryName`,`streamType`,`sortOrder`) VALUES (?,?,?,?)";
            case 9:
                // Fourteen columns, matched by positions 1 to 14 in the channel case of bind;
                // favorite and sortOrder sit at 12 and 13, between the text columns.
                return "INSERT OR REPLACE INTO `channels` (`streamId`,`name`,`streamType`,`categoryId`,`streamIcon`,`containerExtension`,`rating`,`genre`,`plot`,`year`,`tmdbId`,`favorite`,`sortOrder`,`streamUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `content_ratings` (`profileId`,`serverKey`,`contentId`,`contentType`,`stars`,`updatedAt`) VALUES (?,?,?,?,?,?)";
            case 11:
                // An id of 0 becomes NULL, so SQLite assigns the next key.
                return "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`avatarUrl`,`isKids`,`pinHash`,`themeColor`,`createdAt`,`isPriority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `profile_favorites` (`profileId`,`streamId`,`serverKey`,`streamType`) VALUES (?,?,?,?)";
            case 13:
                // Thirteen columns; completedAt comes last, so its NULL case can be bound
                // separately at position 13.
                return "INSERT OR REPLACE INTO `progress` (`streamId`,`profileId`,`serverKey`,`position`,`duration`,`lastWatched`,`watchTimeSecs`,`seriesId`,`seasonNumber`,`episodeNumber`,`containerExtension`,`isCompleted`,`completedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `series_watch_state` (`seriesId`,`profileId`,`serverKey`,`totalEpisodes`,`completedEpisodes`,`lastWatched`,`isCompleted`,`completedAt`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Android's bindString throws on a null value, so nullable text goes through here and is
     * stored as SQL NULL instead.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Positions are 1-based and follow the column list of the same kind in createQuery; each
        // case ends after its last bind.
        switch (this.kind) {
            case 7: {
                AiCache row = (AiCache) entity;
                bindText(statement, 1, row.getCacheKey());
                bindText(statement, 2, row.getContent());
                statement.bindLong(3, row.getCreatedAt());
                return;
            }
            case 8: {
                Category row = (Category) entity;
                bindText(statement, 1, row.getCategoryId());
                bindText(statement, 2, row.getCategoryName());
                bindText(statement, 3, row.getStreamType());
                statement.bindLong(4, row.getSortOrder());
                return;
            }
            case 9: {
                Channel row = (Channel) entity;
                statement.bindLong(1, row.getStreamId());
                bindText(statement, 2, row.getName());
                bindText(statement, 3, row.getStreamType());
                bindText(statement, 4, row.getCategoryId());
                bindText(statement, 5, row.getStreamIcon());
                bindText(statement, 6, row.getContainerExtension());
                bindText(statement, 7, row.getRating());
                bindText(statement, 8, row.getGenre());
                bindText(statement, 9, row.getPlot());
                bindText(statement, 10, row.getYear());
                bindText(statement, 11, row.getTmdbId());
                // SQLite has no boolean type, so flags like this one are written as 1 or 0.
                statement.bindLong(12, row.getFavorite() ? 1L : 0L);
                statement.bindLong(13, row.getSortOrder());
                bindText(statement, 14, row.getStreamUrl());
                return;
            }
            case 10: {
                ContentRating row = (ContentRating) entity;
                statement.bindLong(1, row.getProfileId());
                bindText(statement, 2, row.getServerKey());
                statement.bindLong(3, row.getContentId());
                bindText(statement, 4, row.getContentType());
                statement.bindLong(5, row.getStars());
                statement.bindLong(6, row.getUpdatedAt());
                return;
            }
            case 11: {
                Profile row = (Profile) entity;
                // An id of 0 passes here unchanged and is turned into NULL by the nullif in the
                // profile SQL; any other id is written as given, so saving a profile with id 5
                // writes a row with id 5.
                statement.bindLong(1, row.getId());
                bindText(statement, 2, row.getName());
                bindText(statement, 3, row.getAvatarUrl());
                statement.bindLong(4, row.isKids() ? 1L : 0L);
                bindText(statement, 5, row.getPinHash());
                bindText(statement, 6, row.getThemeColor());
                statement.bindLong(7, row.getCreatedAt());
                statement.bindLong(8, row.isPriority() ? 1L : 0L);
                return;
            }
            case 12: {
                ProfileFavorite row = (ProfileFavorite) entity;
                statement.bindLong(1, row.getProfileId());
                statement.bindLong(2, row.getStreamId());
                bindText(statement, 3, row.getServerKey());
                bindText(statement, 4, row.getStreamType());
                return;
            }
            case 13: {
                PlaybackProgress row = (PlaybackProgress) entity;
                statement.bindLong(1, row.getStreamId());
                statement.bindLong(2, row.getProfileId());
                bindText(statement, 3, row.getServerKey());
                statement.bindLong(4, row.getPosition());
                statement.bindLong(5, row.getDuration());
                statement.bindLong(6, row.getLastWatched());
                statement.bindLong(7, row.getWatchTimeSecs());
                statement.bindLong(8, row.getSeriesId());
                statement.bindLong(9, row.getSeasonNumber());
                statement.bindLong(10, row.getEpisodeNumber());
                bindText(statement, 11, row.getContainerExtension());
                statement.bindLong(12, row.isCompleted() ? 1L : 0L);
                // getCompletedAt gives a boxed Long; checking for null before bindLong keeps the
                // unboxing from throwing and stores a missing time as NULL, the same value the
                // progress reset statements write.
                if (row.getCompletedAt() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, row.getCompletedAt());
                }
                return;
            }
            default: {
                // Reached for every kind other than 7 to 13, matching the default branch of
                // createQuery, so the entity must be a SeriesWatchState.
                SeriesWatchState row = (SeriesWatchState) entity;
                statement.bindLong(1, row.getSeriesId());
                statement.bindLong(2, row.getProfileId());
                bindText(statement, 3, row.getServerKey());
                statement.bindLong(4, row.getTotalEpisodes());
                statement.bindLong(5, row.getCompletedEpisodes());
                statement.bindLong(6, row.getLastWatched());
                statement.bindLong(7, row.isCompleted() ? 1L : 0L);
                // Position 8 is the last column of series_watch_state, bound as NULL when no
                // completion time is set.
                if (row.getCompletedAt() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, row.getCompletedAt());
                }
            }
        }
    }
}
