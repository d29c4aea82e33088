/*
 * Keeps the app's offline copy of server data in one SQLite file. Each public method gets the
 * helper's database, runs one statement and maps the rows to model objects through the private
 * query, values and insert helpers. Many public methods are aliases sharing a table and row
 * mapping, so a change to one affects its twins. Writes mostly replace or ignore on the primary
 * key, while songs are updated in place and inserted only when missing. NULL text columns read
 * back as "".
 */
package app.data.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.data.api.model.MoreApp;
import app.data.common.model.Movie;
import app.data.content.model.Dialogue;
import app.data.local.model.DialogueItem;
import app.data.local.model.Genre;
import app.music.data.model.ActorItem;
import media.player.data.model.Actor;
import media.player.data.model.Person;
import media.player.data.model.Singer;

/**
 * The app's local database: cached movies, songs and dialogues, favourites, the track last played
 * under each song, actor and singer profiles, person lists with counts, promoted apps and
 * update-time records. Birth dates are "MM/dd/yyyy".
 */
public class ActorRepository extends SQLiteOpenHelper {

    /**
     * Shared by every movie query and by trimMovies, so list order and trim order agree.
     * release_date is text, so this is a string order, which follows the calendar only for
     * year-first strings like "yyyy-MM-dd"; movie_id breaks ties.
     */
    private static final String MOVIE_ORDER = " ORDER BY release_date DESC, movie_id DESC";
    /**
     * The column order must match the indexes 0 to 8 read in querySongs; imdb_id is stored but
     * never read back.
     */
    private static final String SONG_COLUMNS = "id, movie_id, song_name, movie_name, lyrics, actors, singers, release_date, language";

    public ActorRepository(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only when the file is first created, so
        // changing a CREATE statement alone does not alter an installed database.
        super(context, "movie_lyrics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // songs_fetched starts at 0 and is set to 1 by markFetched; no method here reads it.
        db.execSQL("CREATE TABLE movie (movie_id INTEGER PRIMARY KEY, name TEXT, actors TEXT, release_date TEXT, overview TEXT, imdb_id TEXT, runtime TEXT, director TEXT, language TEXT, country TEXT, awards TEXT, writer TEXT, genre TEXT, metascore TEXT, imdb_rating TEXT, imdb_votes TEXT, wiki_link TEXT, songs_fetched INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE song (id INTEGER PRIMARY KEY, movie_id INTEGER, song_name TEXT, movie_name TEXT, lyrics TEXT, actors TEXT, singers TEXT, release_date TEXT, language TEXT, imdb_id TEXT)");
        // song_id as key makes each song a favourite at most once, and rowid keeps the order used
        // by getFavourites.
        db.execSQL("CREATE TABLE favourite (song_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE last_played (song_id INTEGER PRIMARY KEY, name TEXT, path TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE actor (id INTEGER PRIMARY KEY, name TEXT, date_of_birth TEXT)");
        db.execSQL("CREATE TABLE singer (id INTEGER PRIMARY KEY, name TEXT, date_of_birth TEXT)");
        // The composite key lets one id be stored once under each type, such as "Actor" and
        // "Singer".
        db.execSQL("CREATE TABLE person (id INTEGER, name TEXT, song_count INTEGER, dialogue_count INTEGER, movie_count INTEGER, first_movie TEXT, last_movie TEXT, entry_date TEXT, modified_date TEXT, type TEXT, PRIMARY KEY (id, type))");
        db.execSQL("CREATE TABLE saved_artist (name TEXT, type TEXT, PRIMARY KEY (name, type))");
        db.execSQL("CREATE TABLE dialogue (id INTEGER PRIMARY KEY, movie_id INTEGER, movie_name TEXT, hindi TEXT, english TEXT, star TEXT, category TEXT, modified_date TEXT, release_date TEXT)");
        db.execSQL("CREATE TABLE more_app (assign_id INTEGER PRIMARY KEY, assign_package TEXT, app_name TEXT, app_package TEXT, app_link TEXT, app_icon TEXT, priority_id TEXT, description TEXT, entry_date TEXT)");
        // One time per id, because saveUpdateTime replaces on this key.
        db.execSQL("CREATE TABLE update_time (id INTEGER PRIMARY KEY, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Movies

    /** 1 when the movie was new and is now stored, 0 when one with its id is already there. */
    public int insertMovie(Movie m) {
        // insert gives -1 when CONFLICT_IGNORE skips a duplicate. So inserting movie 5 twice
        // returns 1 then 0, and the second call leaves the first row's values unchanged.
        return insert("movie", SQLiteDatabase.CONFLICT_IGNORE, "movie_id", m.movieId, "name", m.movieName, "actors", m.actors,
                "release_date", m.releaseDate, "overview", m.overview, "imdb_id", m.imdbId, "runtime", m.runtime,
                "director", m.director, "language", m.language, "country", m.country, "awards", m.awards, "writer", m.writer,
                "genre", m.genre, "metascore", m.metascore, "imdb_rating", m.imdbRating, "imdb_votes", m.imdbVotes,
                "wiki_link", m.wikiLink) == -1 ? 0 : 1;
    }

    /** Newest release first. */
    public ArrayList<Movie> getMovies() {
        return queryMovies("SELECT * FROM movie" + MOVIE_ORDER);
    }

    /** The movies released on the month and day of a "yyyy-MM-dd" date, in any year. */
    public ArrayList<Movie> getMoviesByDate(String date) {
        // Characters 6 to 10 of "yyyy-MM-dd" are "MM-dd", so the year is ignored on both sides;
        // dates in other formats compare whatever sits at those positions.
        return queryMovies("SELECT * FROM movie WHERE substr(release_date, 6, 5) = substr(?, 6, 5)" + MOVIE_ORDER, date);
    }

    public ArrayList<Movie> getMoviesByIds(ArrayList<Integer> ids) {
        // Builds one placeholder per id; three ids give "IN (?,?,?)", with the ids bound as
        // strings.
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        return queryMovies("SELECT * FROM movie WHERE movie_id IN (" + marks + ")" + MOVIE_ORDER, args);
    }

    public void clearAllMovies() {
        getWritableDatabase().delete("movie", null, null);
    }

    /** Deletes the first count movies of the getMovies order. */
    public void trimMovies(int count) {
        // Because the order is newest first, trimMovies(10) removes the ten latest releases and
        // keeps the older ones; a negative count means no limit in SQLite, so every movie is
        // deleted.
        getWritableDatabase().execSQL("DELETE FROM movie WHERE movie_id IN (SELECT movie_id FROM movie" + MOVIE_ORDER + " LIMIT ?)",
                new Object[]{count});
    }

    /** Records that the songs of a movie were fetched. */
    public void markFetched(int movieId) {
        // When no movie has this id, no row is updated and nothing happens.
        getWritableDatabase().update("movie", values("songs_fetched", 1), "movie_id = ?", new String[]{String.valueOf(movieId)});
    }

    private ArrayList<Movie> queryMovies(String sql, String... args) {
        return query(sql, c -> {
            Movie movie = new Movie();
            movie.movieId = c.getInt(c.getColumnIndexOrThrow("movie_id"));
            // Keeps id equal to movieId, as Movie's getters and callers expect.
            movie.id = movie.movieId;
            movie.movieName = text(c, "name");
            movie.actors = text(c, "actors");
            movie.releaseDate = text(c, "release_date");
            movie.overview = text(c, "overview");
            movie.imdbId = text(c, "imdb_id");
            movie.runtime = text(c, "runtime");
            movie.director = text(c, "director");
            movie.language = text(c, "language");
            movie.country = text(c, "country");
            movie.awards = text(c, "awards");
            movie.writer = text(c, "writer");
            movie.genre = text(c, "genre");
            movie.metascore = text(c, "metascore");
            movie.imdbRating = text(c, "imdb_rating");
            movie.imdbVotes = text(c, "imdb_votes");
            movie.wikiLink = text(c, "wiki_link");
            return movie;
        }, args);
    }

    // Songs and favourites

    /** Stores a song; a blank movieName or imdbId keeps what is stored, favourite also marks it. */
    public void save(DialogueItem item, String movieName, String imdbId, boolean favourite) {
        // values() accepts only Integer or String values, so these fields go in as given;
        // movie_name and imdb_id are added below only when non-blank.
        ContentValues values = values("id", item.id, "movie_id", item.movieId, "song_name", item.songName, "lyrics", item.lyrics,
                "actors", item.actors, "singers", item.singers, "release_date", item.releaseDate, "language", item.language);
        // The item's own name wins unless it is null or blank: an item name of " " with movieName
        // "X" stores "X".
        String name = item.movieName == null || item.movieName.trim().isEmpty() ? movieName : item.movieName;
        // When both are blank, movie_name is left out, so an update keeps the stored name and a
        // fresh insert leaves it NULL, which reads back as "".
        if (name != null && !name.trim().isEmpty())
            values.put("movie_name", name);
        if (imdbId != null && !imdbId.trim().isEmpty())
            values.put("imdb_id", imdbId);
        SQLiteDatabase db = getWritableDatabase();
        // Update first, then insert when no row matched; this keeps the stored movie_name and
        // imdb_id when they are omitted, which a CONFLICT_REPLACE would clear.
        if (db.update("song", values, "id = ?", new String[]{String.valueOf(item.id)}) == 0)
            db.insert("song", null, values);
        // false only skips this step; it never removes an existing favourite.
        if (favourite)
            addFavourite(item.id);
    }

    public void insertSong(DialogueItem item, String movieName, String imdbId, boolean favourite) {
        save(item, movieName, imdbId, favourite);
    }

    /** The stored songs of a movie (key: Movie.getMovieKey()). */
    public ArrayList<DialogueItem> getSongs(int movieKey) {
        return querySongs("SELECT " + SONG_COLUMNS + " FROM song WHERE movie_id = ? ORDER BY id", String.valueOf(movieKey));
    }

    public ArrayList<DialogueItem> getSongsByActor(String name) {
        // Wrapping both sides in ", " matches whole list entries: "Ram" matches "Ram, Shyam" but
        // not "Ramesh". Entries must be separated by exactly ", ", SQLite LIKE ignores ASCII case,
        // and a % or _ in name acts as a wildcard; name must not be null.
        return querySongs("SELECT " + SONG_COLUMNS + " FROM song WHERE ', ' || actors || ', ' LIKE ? ORDER BY id", "%, " + name.trim() + ", %");
    }

    public ArrayList<DialogueItem> getSongsBySinger(String name) {
        return querySongs("SELECT " + SONG_COLUMNS + " FROM song WHERE ', ' || singers || ', ' LIKE ? ORDER BY id", "%, " + name.trim() + ", %");
    }

    public void addFavourite(int songId) {
        // CONFLICT_IGNORE keeps the first row and its rowid, so marking a song twice does not
        // change its place in getFavourites.
        insert("favourite", SQLiteDatabase.CONFLICT_IGNORE, "song_id", songId);
    }

    public void removeFavourite(int songId) {
        getWritableDatabase().delete("favourite", "song_id = ?", new String[]{String.valueOf(songId)});
    }

    /** The favourite songs, in the order they were marked. */
    public ArrayList<DialogueItem> getFavourites() {
        // The inner join leaves out favourites whose song row is missing.
        return querySongs("SELECT s.id, s.movie_id, s.song_name, s.movie_name, s.lyrics, s.actors, s.singers, s.release_date, s.language"
                + " FROM favourite f JOIN song s ON s.id = f.song_id ORDER BY f.rowid");
    }

    public ArrayList<DialogueItem> getFavouriteSongs() {
        return getFavourites();
    }

    /** True when a song of the movie is a favourite. */
    public boolean isFavouriteMovie(String movieName) {
        // Matches movie_name exactly; each row maps to a dummy 1, and only whether any exist
        // matters.
        return !query("SELECT 1 FROM favourite f JOIN song s ON s.id = f.song_id WHERE s.movie_name = ?", c -> 1, movieName).isEmpty();
    }

    private ArrayList<DialogueItem> querySongs(String sql, String... args) {
        return query(sql, c -> {
            DialogueItem item = new DialogueItem();
            // The indexes follow SONG_COLUMNS and the s.* column list in getFavourites, so all
            // three must change together.
            item.id = c.getInt(0);
            item.movieId = c.getInt(1);
            item.songName = text(c, 2);
            item.movieName = text(c, 3);
            item.lyrics = text(c, 4);
            item.actors = text(c, 5);
            item.singers = text(c, 6);
            item.releaseDate = text(c, 7);
            item.language = text(c, 8);
            return item;
        }, args);
    }

    // The track last played under a song

    /** The number of rows changed: 0 when nothing was stored for the song yet. */
    public int updateLastPlayed(int songId, String name, String path, String extra) {
        // Callers can use a result of 0 to choose insertLastPlayed for a song that has no row yet.
        return getWritableDatabase().update("last_played", values("song_id", songId, "name", name, "path", path, "extra", extra),
                "song_id = ?", new String[]{String.valueOf(songId)});
    }

    public void insertLastPlayed(int songId, String name, String path, String extra) {
        // CONFLICT_REPLACE overwrites an existing row for the song, so this also works when a row
        // exists.
        insert("last_played", SQLiteDatabase.CONFLICT_REPLACE, "song_id", songId, "name", name, "path", path, "extra", extra);
    }

    public String getLastPlayedName(int songId) {
        return single("SELECT name FROM last_played WHERE song_id = ?", String.valueOf(songId));
    }

    public String getLastPlayedPath(int songId) {
        return single("SELECT path FROM last_played WHERE song_id = ?", String.valueOf(songId));
    }

    /**
     * Returns "" both when there is no row and when the value is NULL, so callers cannot tell the
     * two apart.
     */
    private String single(String sql, String... args) {
        ArrayList<String> values = query(sql, c -> text(c, 0), args);
        // With more than one row only the first is used; the song_id key allows at most one here.
        return values.isEmpty() ? "" : values.get(0);
    }

    // Actor and singer profiles

    public void insertActor(Actor actor) {
        // Replaces any stored profile with the same id.
        insertProfile("actor", actor);
    }

    public void insertSinger(Singer singer) {
        insertProfile("singer", singer);
    }

    public void clearActors() {
        getWritableDatabase().delete("actor", null, null);
    }

    public void clearSingers() {
        getWritableDatabase().delete("singer", null, null);
    }

    /** Actor names, alphabetic. */
    public String[] getActorList() {
        return names("actor");
    }

    public String[] getActors() {
        return names("actor");
    }

    public String[] getSingers() {
        return names("singer");
    }

    /**
     * Every actor with a birth date, ordered by the months from the given one (0-based, as in
     * "2/01/0000" for March) on, then by day, so the rows of one month are adjacent.
     */
    public ArrayList<Actor> getActorBirthdays(String fromDate) {
        // month(fromDate) is bound to the ? in the ORDER BY built by birthdays.
        return query(birthdays("actor"), c -> person(new Actor(), c), month(fromDate));
    }

    /** As getActorBirthdays, for singers. */
    public ArrayList<Singer> getSingerBirthdays(String fromDate) {
        return query(birthdays("singer"), c -> person(new Singer(), c), month(fromDate));
    }

    /** Every saved actor, with or without a birth date. */
    public ArrayList<Actor> getActorProfiles() {
        return query("SELECT id, name, date_of_birth FROM actor", c -> person(new Actor(), c));
    }

    /** As getActorProfiles, for singers. */
    public ArrayList<Singer> getSingerProfiles() {
        return query("SELECT id, name, date_of_birth FROM singer", c -> person(new Singer(), c));
    }

    private void insertProfile(String table, Person person) {
        insert(table, SQLiteDatabase.CONFLICT_REPLACE, "id", person.id, "name", person.name, "date_of_birth", person.dateOfBirth);
    }

    private String[] names(String table) {
        // NOCASE sorts "amit" and "Amit" together.
        return query("SELECT name FROM " + table + " ORDER BY name COLLATE NOCASE", c -> c.getString(0)).toArray(new String[0]);
    }

    private static String birthdays(String table) {
        // The GLOB keeps only dates shaped like "MM/dd/yyyy" (month starting 0 or 1, day starting
        // 0 to 3). With start month 3, a March birthday sorts as 0 and a February one as (2 - 3 +
        // 12) % 12 = 11, so the list runs from March to February. The day is sorted as two-digit
        // text, so text order matches numeric order, and name breaks ties.
        return "SELECT id, name, date_of_birth FROM " + table + " WHERE date_of_birth GLOB '[01][0-9]?[0-3][0-9]*'"
                + " ORDER BY (CAST(substr(date_of_birth, 1, 2) AS INTEGER) - ? + 12) % 12, substr(date_of_birth, 4, 2), name";
    }

    /** The 1-based month of a date whose 0-based month comes first ("2/01/0000" is March). */
    private static String month(String fromDate) {
        // A fromDate without '/' makes substring throw, and a non-numeric month throws
        // NumberFormatException.
        return String.valueOf(Integer.parseInt(fromDate.substring(0, fromDate.indexOf('/'))) + 1);
    }

    private static <T extends Person> T person(T person, Cursor c) {
        person.id = c.getInt(0);
        person.name = c.getString(1);
        person.dateOfBirth = c.getString(2);
        // birthday receives the same raw "MM/dd/yyyy" text as dateOfBirth.
        person.birthday = person.dateOfBirth;
        return person;
    }

    // Person lists with counts, by type ("Actor", "Singer", "ActorByDialogues")

    /**
     * Slot 4 is the dialogue count (or movie type), slots 6 and 7 the first and last movie (or
     * image and thumbnail URL).
     */
    public void insertActor(int id, String name, int songCount, int dialogueCount, int movieCount, String firstMovie,
                            String lastMovie, String entryDate, String modifiedDate, String type) {
        // Replaces the row with the same id and type, leaving rows of other types untouched.
        insert("person", SQLiteDatabase.CONFLICT_REPLACE, "id", id, "name", name, "song_count", songCount,
                "dialogue_count", dialogueCount, "movie_count", movieCount, "first_movie", firstMovie, "last_movie", lastMovie,
                "entry_date", entryDate, "modified_date", modifiedDate, "type", type);
    }

    public void insertArtist(int id, String name, int songCount, int dialogueCount, int movieCount, String firstMovie,
                             String lastMovie, String entryDate, String modifiedDate, String type) {
        insertActor(id, name, songCount, dialogueCount, movieCount, firstMovie, lastMovie, entryDate, modifiedDate, type);
    }

    /** The persons of a type, alphabetic. */
    public ArrayList<ActorItem> getActorsByType(String type) {
        // type must match exactly, for example "Actor"; other types are not returned.
        return query("SELECT id, name, song_count, dialogue_count, movie_count, first_movie, last_movie, entry_date, modified_date,"
                + " type FROM person WHERE type = ? ORDER BY name COLLATE NOCASE", c -> {
            ActorItem item = new ActorItem();
            item.id = c.getInt(0);
            item.name = text(c, 1);
            item.songCount = c.getInt(2);
            item.dialogueCount = c.getInt(3);
            item.movieType = item.dialogueCount;
            item.movieCount = c.getInt(4);
            item.firstMovie = text(c, 5);
            item.imageUrl = item.firstMovie;
            item.lastMovie = text(c, 6);
            item.thumbnailUrl = item.lastMovie;
            item.entryDate = text(c, 7);
            item.modifiedDate = text(c, 8);
            item.type = text(c, 9);
            return item;
        }, type);
    }

    public ArrayList<ActorItem> getArtistsByType(String type) {
        return getActorsByType(type);
    }

    public void deleteActorsByType(String type) {
        // Removes only this type's rows, so lists of other types survive a refresh.
        getWritableDatabase().delete("person", "type = ?", new String[]{type});
    }

    public void deleteArtistsByType(String type) {
        deleteActorsByType(type);
    }

    public boolean isArtistSaved(String name, String type) {
        // Name and type must both match exactly.
        return !query("SELECT 1 FROM saved_artist WHERE name = ? AND type = ?", c -> 1, name, type).isEmpty();
    }

    public void saveArtist(String name, String type) {
        // A repeated save is ignored, with no error.
        insert("saved_artist", SQLiteDatabase.CONFLICT_IGNORE, "name", name, "type", type);
    }

    // Dialogues

    public void insertDialogue(int id, int movieId, String movieName, String hindi, String english, String star,
                               String category, String modifiedDate, String releaseDate) {
        // Replaces by id, so re-sent dialogues overwrite their earlier copies.
        insert("dialogue", SQLiteDatabase.CONFLICT_REPLACE, "id", id, "movie_id", movieId, "movie_name", movieName, "hindi", hindi,
                "english", english, "star", star, "category", category, "modified_date", modifiedDate, "release_date", releaseDate);
    }

    public ArrayList<Dialogue> getDialoguesByActor(String star) {
        // Only dialogues whose star equals the argument exactly are returned, ordered by id.
        return query("SELECT id, movie_id, movie_name, hindi, english, star, category, modified_date, release_date"
                + " FROM dialogue WHERE star = ? ORDER BY id", c -> {
            Dialogue d = new Dialogue();
            d.id = c.getInt(0);
            d.movieId = c.getInt(1);
            d.movieName = text(c, 2);
            d.dialogueHindi = text(c, 3);
            d.dialogueEnglish = text(c, 4);
            d.star = text(c, 5);
            d.category = text(c, 6);
            d.modifiedDate = text(c, 7);
            d.releaseDate = text(c, 8);
            return d;
        }, star);
    }

    // Promoted apps

    public void insertMoreApp(int assignId, String assignPackage, String appName, String appPackage, String appLink,
                              String appIcon, String priorityId, String description, String entryDate) {
        insert("more_app", SQLiteDatabase.CONFLICT_REPLACE, "assign_id", assignId, "assign_package", assignPackage,
                "app_name", appName, "app_package", appPackage, "app_link", appLink, "app_icon", appIcon,
                "priority_id", priorityId, "description", description, "entry_date", entryDate);
    }

    /** By priority. */
    public ArrayList<MoreApp> getMoreApps() {
        return query("SELECT assign_id, assign_package, app_name, app_package, app_link, app_icon, priority_id, description,"
                + " entry_date FROM more_app ORDER BY CAST(priority_id AS INTEGER), assign_id", c -> {
            MoreApp app = new MoreApp();
            app.assignId = c.getInt(0);
            app.assignPackage = text(c, 1);
            app.appName = text(c, 2);
            app.appPackage = text(c, 3);
            app.appLink = text(c, 4);
            app.appIcon = text(c, 5);
            app.priorityId = text(c, 6);
            app.description = text(c, 7);
            app.entryDate = text(c, 8);
            return app;
        });
    }

    // Update-time records ("dd-MM-yyy HH:mm:ss" under an id)

    public void saveUpdateTime(int id, String time) {
        // Replaces the single row for the id, so only the latest time is kept.
        insert("update_time", SQLiteDatabase.CONFLICT_REPLACE, "id", id, "time", time);
    }

    public void markUpdated(int id, String time) {
        saveUpdateTime(id, time);
    }

    /**
     * Writes the same row as markUpdated, so either call overwrites the other's time for that id.
     */
    public void markSyncStart(int id, String time) {
        saveUpdateTime(id, time);
    }

    public ArrayList<Genre> getUpdateTimes(int id) {
        // Returns at most one record, because id is the key; only Genre.date is filled.
        return query("SELECT time FROM update_time WHERE id = ?", c -> {
            Genre record = new Genre();
            record.date = c.getString(0);
            return record;
        }, String.valueOf(id));
    }

    public ArrayList<Genre> getGenres(int id) {
        return getUpdateTimes(id);
    }

    // Helpers

    private interface Row<T> {
        T read(Cursor c);
    }

    /** Each row of the query as read by row. */
    private <T> ArrayList<T> query(String sql, Row<T> row, String... args) {
        ArrayList<T> list = new ArrayList<>();
        // rawQuery receives the varargs array, which is empty when the query has no placeholders.
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext())
            list.add(row.read(c));
        c.close();
        return list;
    }

    /** Column name / value pairs; values are Integers or Strings. */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        // Pairs must alternate name and value: an odd count throws ArrayIndexOutOfBoundsException,
        // a null value goes through the String branch and stores NULL, and any other type throws
        // ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer)
                values.put((String) pairs[i], (Integer) pairs[i + 1]);
            else
                values.put((String) pairs[i], (String) pairs[i + 1]);
        }
        return values;
    }

    /** The new row id, or -1 when conflict is CONFLICT_IGNORE and the key is already there. */
    private long insert(String table, int conflict, Object... pairs) {
        // insertWithOnConflict returns -1 both for an ignored conflict and for a failed insert.
        return getWritableDatabase().insertWithOnConflict(table, null, values(pairs), conflict);
    }

    private static String text(Cursor c, int column) {
        // Turns SQL NULL into "", which is why loaded models never hold null text.
        return c.isNull(column) ? "" : c.getString(column);
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the query lacks the column,
        // so queryMovies needs the full movie row.
        return text(c, c.getColumnIndexOrThrow(column));
    }
}
