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
import media.player.data.model.Singer;

/**
 * The app's local database: cached movies, songs and dialogues, favourites, the track last played
 * under each song, actor and singer profiles, person lists with counts, promoted apps and
 * update-time records. Birth dates are "MM/dd/yyyy".
 */
public class ActorRepository extends SQLiteOpenHelper {

    private static final String MOVIE_ORDER = " ORDER BY release_date DESC, movie_id DESC";
    private static final String SONG_COLUMNS = "id, movie_id, song_name, movie_name, lyrics, actors, singers, release_date, language";

    public ActorRepository(Context context) {
        super(context, "movie_lyrics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movie (movie_id INTEGER PRIMARY KEY, name TEXT, actors TEXT, release_date TEXT, overview TEXT, imdb_id TEXT, runtime TEXT, director TEXT, language TEXT, country TEXT, awards TEXT, writer TEXT, genre TEXT, metascore TEXT, imdb_rating TEXT, imdb_votes TEXT, wiki_link TEXT, songs_fetched INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE song (id INTEGER PRIMARY KEY, movie_id INTEGER, song_name TEXT, movie_name TEXT, lyrics TEXT, actors TEXT, singers TEXT, release_date TEXT, language TEXT, imdb_id TEXT)");
        db.execSQL("CREATE TABLE favourite (song_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE last_played (song_id INTEGER PRIMARY KEY, name TEXT, path TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE actor (id INTEGER PRIMARY KEY, name TEXT, date_of_birth TEXT)");
        db.execSQL("CREATE TABLE singer (id INTEGER PRIMARY KEY, name TEXT, date_of_birth TEXT)");
        db.execSQL("CREATE TABLE person (id INTEGER, name TEXT, song_count INTEGER, dialogue_count INTEGER, movie_count INTEGER, first_movie TEXT, last_movie TEXT, entry_date TEXT, modified_date TEXT, type TEXT, PRIMARY KEY (id, type))");
        db.execSQL("CREATE TABLE saved_artist (name TEXT, type TEXT, PRIMARY KEY (name, type))");
        db.execSQL("CREATE TABLE dialogue (id INTEGER PRIMARY KEY, movie_id INTEGER, movie_name TEXT, hindi TEXT, english TEXT, star TEXT, category TEXT, modified_date TEXT, release_date TEXT)");
        db.execSQL("CREATE TABLE more_app (assign_id INTEGER PRIMARY KEY, assign_package TEXT, app_name TEXT, app_package TEXT, app_link TEXT, app_icon TEXT, priority_id TEXT, description TEXT, entry_date TEXT)");
        db.execSQL("CREATE TABLE update_time (id INTEGER PRIMARY KEY, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Movies

    /** 1 when the movie was new and is now stored, 0 when one with its id is already there. */
    public int insertMovie(Movie movie) {
        ContentValues values = new ContentValues();
        values.put("movie_id", movie.movieId);
        values.put("name", movie.movieName);
        values.put("actors", movie.actors);
        values.put("release_date", movie.releaseDate);
        values.put("overview", movie.overview);
        values.put("imdb_id", movie.imdbId);
        values.put("runtime", movie.runtime);
        values.put("director", movie.director);
        values.put("language", movie.language);
        values.put("country", movie.country);
        values.put("awards", movie.awards);
        values.put("writer", movie.writer);
        values.put("genre", movie.genre);
        values.put("metascore", movie.metascore);
        values.put("imdb_rating", movie.imdbRating);
        values.put("imdb_votes", movie.imdbVotes);
        values.put("wiki_link", movie.wikiLink);
        return getWritableDatabase().insertWithOnConflict("movie", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1 ? 0 : 1;
    }

    /** Newest release first. */
    public ArrayList<Movie> getMovies() {
        return queryMovies("SELECT * FROM movie" + MOVIE_ORDER);
    }

    /** The movies released on the month and day of a "yyyy-MM-dd" date, in any year. */
    public ArrayList<Movie> getMoviesByDate(String date) {
        return queryMovies("SELECT * FROM movie WHERE substr(release_date, 6, 5) = substr(?, 6, 5)" + MOVIE_ORDER, date);
    }

    public ArrayList<Movie> getMoviesByIds(ArrayList<Integer> ids) {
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
        getWritableDatabase().execSQL("DELETE FROM movie WHERE movie_id IN (SELECT movie_id FROM movie" + MOVIE_ORDER + " LIMIT ?)",
                new Object[]{count});
    }

    /** Records that the songs of a movie were fetched. */
    public void markFetched(int movieId) {
        ContentValues values = new ContentValues();
        values.put("songs_fetched", 1);
        getWritableDatabase().update("movie", values, "movie_id = ?", new String[]{String.valueOf(movieId)});
    }

    private ArrayList<Movie> queryMovies(String sql, String... args) {
        ArrayList<Movie> movies = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            Movie movie = new Movie();
            movie.movieId = c.getInt(c.getColumnIndexOrThrow("movie_id"));
            movie.id = movie.movieId;
            movie.movieName = c.getString(c.getColumnIndexOrThrow("name"));
            movie.actors = c.getString(c.getColumnIndexOrThrow("actors"));
            movie.releaseDate = c.getString(c.getColumnIndexOrThrow("release_date"));
            movie.overview = c.getString(c.getColumnIndexOrThrow("overview"));
            movie.imdbId = c.getString(c.getColumnIndexOrThrow("imdb_id"));
            movie.runtime = text(c, c.getColumnIndexOrThrow("runtime"));
            movie.director = text(c, c.getColumnIndexOrThrow("director"));
            movie.language = text(c, c.getColumnIndexOrThrow("language"));
            movie.country = text(c, c.getColumnIndexOrThrow("country"));
            movie.awards = text(c, c.getColumnIndexOrThrow("awards"));
            movie.writer = text(c, c.getColumnIndexOrThrow("writer"));
            movie.genre = text(c, c.getColumnIndexOrThrow("genre"));
            movie.metascore = text(c, c.getColumnIndexOrThrow("metascore"));
            movie.imdbRating = text(c, c.getColumnIndexOrThrow("imdb_rating"));
            movie.imdbVotes = text(c, c.getColumnIndexOrThrow("imdb_votes"));
            movie.wikiLink = text(c, c.getColumnIndexOrThrow("wiki_link"));
            movies.add(movie);
        }
        c.close();
        return movies;
    }

    // Songs and favourites

    /** Stores a song; a blank movieName or imdbId keeps what is stored, favourite also marks it. */
    public void save(DialogueItem item, String movieName, String imdbId, boolean favourite) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("movie_id", item.movieId);
        values.put("song_name", item.songName);
        values.put("lyrics", item.lyrics);
        values.put("actors", item.actors);
        values.put("singers", item.singers);
        values.put("release_date", item.releaseDate);
        values.put("language", item.language);
        String name = item.movieName == null || item.movieName.trim().isEmpty() ? movieName : item.movieName;
        if (name != null && !name.trim().isEmpty())
            values.put("movie_name", name);
        if (imdbId != null && !imdbId.trim().isEmpty())
            values.put("imdb_id", imdbId);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update("song", values, "id = ?", new String[]{String.valueOf(item.id)}) == 0)
            db.insert("song", null, values);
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
        return querySongs("SELECT " + SONG_COLUMNS + " FROM song WHERE ', ' || actors || ', ' LIKE ? ORDER BY id", "%, " + name.trim() + ", %");
    }

    public ArrayList<DialogueItem> getSongsBySinger(String name) {
        return querySongs("SELECT " + SONG_COLUMNS + " FROM song WHERE ', ' || singers || ', ' LIKE ? ORDER BY id", "%, " + name.trim() + ", %");
    }

    public void addFavourite(int songId) {
        ContentValues values = new ContentValues();
        values.put("song_id", songId);
        getWritableDatabase().insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavourite(int songId) {
        getWritableDatabase().delete("favourite", "song_id = ?", new String[]{String.valueOf(songId)});
    }

    /** The favourite songs, in the order they were marked. */
    public ArrayList<DialogueItem> getFavourites() {
        return querySongs("SELECT s.id, s.movie_id, s.song_name, s.movie_name, s.lyrics, s.actors, s.singers, s.release_date, s.language"
                + " FROM favourite f JOIN song s ON s.id = f.song_id ORDER BY f.rowid");
    }

    public ArrayList<DialogueItem> getFavouriteSongs() {
        return getFavourites();
    }

    /** True when a song of the movie is a favourite. */
    public boolean isFavouriteMovie(String movieName) {
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM favourite f JOIN song s ON s.id = f.song_id WHERE s.movie_name = ?",
                new String[]{movieName});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    private ArrayList<DialogueItem> querySongs(String sql, String... args) {
        ArrayList<DialogueItem> songs = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            DialogueItem item = new DialogueItem();
            item.id = c.getInt(0);
            item.movieId = c.getInt(1);
            item.songName = text(c, 2);
            item.movieName = text(c, 3);
            item.lyrics = text(c, 4);
            item.actors = text(c, 5);
            item.singers = text(c, 6);
            item.releaseDate = text(c, 7);
            item.language = text(c, 8);
            songs.add(item);
        }
        c.close();
        return songs;
    }

    private static String text(Cursor c, int column) {
        return c.isNull(column) ? "" : c.getString(column);
    }

    // The track last played under a song

    /** The number of rows changed: 0 when nothing was stored for the song yet. */
    public int updateLastPlayed(int songId, String name, String path, String extra) {
        return getWritableDatabase().update("last_played", lastPlayed(songId, name, path, extra), "song_id = ?",
                new String[]{String.valueOf(songId)});
    }

    public void insertLastPlayed(int songId, String name, String path, String extra) {
        getWritableDatabase().insertWithOnConflict("last_played", null, lastPlayed(songId, name, path, extra),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getLastPlayedName(int songId) {
        return single("SELECT name FROM last_played WHERE song_id = ?", String.valueOf(songId));
    }

    public String getLastPlayedPath(int songId) {
        return single("SELECT path FROM last_played WHERE song_id = ?", String.valueOf(songId));
    }

    private static ContentValues lastPlayed(int songId, String name, String path, String extra) {
        ContentValues values = new ContentValues();
        values.put("song_id", songId);
        values.put("name", name);
        values.put("path", path);
        values.put("extra", extra);
        return values;
    }

    private String single(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        String value = c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        c.close();
        return value;
    }

    // Actor and singer profiles

    public void insertActor(Actor actor) {
        insertProfile("actor", actor.id, actor.name, actor.dateOfBirth);
    }

    public void insertSinger(Singer singer) {
        insertProfile("singer", singer.id, singer.name, singer.dateOfBirth);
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
        ArrayList<Actor> actors = new ArrayList<>();
        Cursor c = birthdays("actor", fromDate);
        while (c.moveToNext()) {
            Actor actor = new Actor();
            actor.id = c.getInt(0);
            actor.name = c.getString(1);
            actor.dateOfBirth = c.getString(2);
            actor.birthday = actor.dateOfBirth;
            actors.add(actor);
        }
        c.close();
        return actors;
    }

    /** As getActorBirthdays, for singers. */
    public ArrayList<Singer> getSingerBirthdays(String fromDate) {
        ArrayList<Singer> singers = new ArrayList<>();
        Cursor c = birthdays("singer", fromDate);
        while (c.moveToNext()) {
            Singer singer = new Singer();
            singer.id = c.getInt(0);
            singer.name = c.getString(1);
            singer.dateOfBirth = c.getString(2);
            singer.birthday = singer.dateOfBirth;
            singers.add(singer);
        }
        c.close();
        return singers;
    }

    private void insertProfile(String table, int id, String name, String dateOfBirth) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("date_of_birth", dateOfBirth);
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String[] names(String table) {
        Cursor c = getReadableDatabase().rawQuery("SELECT name FROM " + table + " ORDER BY name COLLATE NOCASE", null);
        String[] names = new String[c.getCount()];
        for (int i = 0; c.moveToNext(); i++)
            names[i] = c.getString(0);
        c.close();
        return names;
    }

    private Cursor birthdays(String table, String fromDate) {
        int month = Integer.parseInt(fromDate.substring(0, fromDate.indexOf('/'))) + 1;
        return getReadableDatabase().rawQuery("SELECT id, name, date_of_birth FROM " + table
                + " WHERE date_of_birth GLOB '[01][0-9]?[0-3][0-9]*'"
                + " ORDER BY (CAST(substr(date_of_birth, 1, 2) AS INTEGER) - ? + 12) % 12, substr(date_of_birth, 4, 2), name",
                new String[]{String.valueOf(month)});
    }

    // Person lists with counts, by type ("Actor", "Singer", "ActorByDialogues")

    /**
     * Slot 4 is the dialogue count (or movie type), slots 6 and 7 the first and last movie (or
     * image and thumbnail URL).
     */
    public void insertActor(int id, String name, int songCount, int dialogueCount, int movieCount, String firstMovie,
                            String lastMovie, String entryDate, String modifiedDate, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("song_count", songCount);
        values.put("dialogue_count", dialogueCount);
        values.put("movie_count", movieCount);
        values.put("first_movie", firstMovie);
        values.put("last_movie", lastMovie);
        values.put("entry_date", entryDate);
        values.put("modified_date", modifiedDate);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict("person", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertArtist(int id, String name, int songCount, int dialogueCount, int movieCount, String firstMovie,
                             String lastMovie, String entryDate, String modifiedDate, String type) {
        insertActor(id, name, songCount, dialogueCount, movieCount, firstMovie, lastMovie, entryDate, modifiedDate, type);
    }

    /** The persons of a type, alphabetic. */
    public ArrayList<ActorItem> getActorsByType(String type) {
        ArrayList<ActorItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name, song_count, dialogue_count, movie_count, first_movie, last_movie,"
                + " entry_date, modified_date, type FROM person WHERE type = ? ORDER BY name COLLATE NOCASE", new String[]{type});
        while (c.moveToNext()) {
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
            items.add(item);
        }
        c.close();
        return items;
    }

    public ArrayList<ActorItem> getArtistsByType(String type) {
        return getActorsByType(type);
    }

    public void deleteActorsByType(String type) {
        getWritableDatabase().delete("person", "type = ?", new String[]{type});
    }

    public void deleteArtistsByType(String type) {
        deleteActorsByType(type);
    }

    public boolean isArtistSaved(String name, String type) {
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM saved_artist WHERE name = ? AND type = ?", new String[]{name, type});
        boolean saved = c.moveToFirst();
        c.close();
        return saved;
    }

    public void saveArtist(String name, String type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict("saved_artist", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // Dialogues

    public void insertDialogue(int id, int movieId, String movieName, String hindi, String english, String star,
                               String category, String modifiedDate, String releaseDate) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("movie_id", movieId);
        values.put("movie_name", movieName);
        values.put("hindi", hindi);
        values.put("english", english);
        values.put("star", star);
        values.put("category", category);
        values.put("modified_date", modifiedDate);
        values.put("release_date", releaseDate);
        getWritableDatabase().insertWithOnConflict("dialogue", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Dialogue> getDialoguesByActor(String star) {
        ArrayList<Dialogue> dialogues = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, movie_id, movie_name, hindi, english, star, category, modified_date,"
                + " release_date FROM dialogue WHERE star = ? ORDER BY id", new String[]{star});
        while (c.moveToNext()) {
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
            dialogues.add(d);
        }
        c.close();
        return dialogues;
    }

    // Promoted apps

    public void insertMoreApp(int assignId, String assignPackage, String appName, String appPackage, String appLink,
                              String appIcon, String priorityId, String description, String entryDate) {
        ContentValues values = new ContentValues();
        values.put("assign_id", assignId);
        values.put("assign_package", assignPackage);
        values.put("app_name", appName);
        values.put("app_package", appPackage);
        values.put("app_link", appLink);
        values.put("app_icon", appIcon);
        values.put("priority_id", priorityId);
        values.put("description", description);
        values.put("entry_date", entryDate);
        getWritableDatabase().insertWithOnConflict("more_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** By priority. */
    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> apps = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT assign_id, assign_package, app_name, app_package, app_link, app_icon,"
                + " priority_id, description, entry_date FROM more_app ORDER BY CAST(priority_id AS INTEGER), assign_id", null);
        while (c.moveToNext()) {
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
            apps.add(app);
        }
        c.close();
        return apps;
    }

    // Update-time records ("dd-MM-yyy HH:mm:ss" under an id)

    public void saveUpdateTime(int id, String time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict("update_time", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void markUpdated(int id, String time) {
        saveUpdateTime(id, time);
    }

    public void markSyncStart(int id, String time) {
        saveUpdateTime(id, time);
    }

    public ArrayList<Genre> getUpdateTimes(int id) {
        ArrayList<Genre> records = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, time FROM update_time WHERE id = ?", new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            Genre record = new Genre();
            record.id = c.getInt(0);
            record.date = c.getString(1);
            records.add(record);
        }
        c.close();
        return records;
    }

    public ArrayList<Genre> getGenres(int id) {
        return getUpdateTimes(id);
    }
}
