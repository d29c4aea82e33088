/*
 * Serves a folder's audio files as song rows. Each query, update or delete rebuilds the rows from
 * the folder, and a static map keeps titles changed by update until the next install.
 */
package stubs.mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's media store (authority "media") under Robolectric: the audio files
 * of one folder (system property mediastore.dir, else environment variable MEDIASTORE_DIR) are
 * its songs. Title, artist and album come from an ID3v1 tag, else from a file name "Artist -
 * Title" and the folder's name; the duration from a WAV header, else from the size at 128 kbit/s.
 * Each file is made playable for Robolectric's MediaPlayer with that duration.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String[] AUDIO = {".mp3", ".wav", ".m4a", ".ogg", ".flac", ".aac"};
    private static final Map<String, String> renamed = new HashMap<>();

    /** Registers the stand-in; call once per test (Robolectric resets providers and players). */
    public static void install() {
        renamed.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        songs();
    }

    public static File folder() {
        String dir = System.getProperty("mediastore.dir", System.getenv("MEDIASTORE_DIR"));
        return new File(dir == null ? "music" : dir);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row per audio file: _id, title, artist, album, album_id, _data, duration, is_music. */
    private static List<Object[]> songs() {
        List<Object[]> rows = new ArrayList<>();
        File[] files = folder().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            String name = file.getName(), lower = name.toLowerCase();
            boolean audio = false;
            for (String ext : AUDIO)
                audio |= file.isFile() && lower.endsWith(ext);
            if (!audio)
                continue;
            String base = name.substring(0, name.lastIndexOf('.'));
            String[] tag = id3v1(file);
            String artist = tag != null ? tag[1] : base.contains(" - ") ? base.substring(0, base.indexOf(" - ")).trim() : "<unknown>";
            String title = tag != null ? tag[0] : base.contains(" - ") ? base.substring(base.indexOf(" - ") + 3).trim() : base;
            String album = tag != null ? tag[2] : folder().getAbsoluteFile().getName();
            long duration = duration(file);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            String path = file.getPath();
            rows.add(new Object[]{(long) i + 1, renamed.containsKey(path) ? renamed.get(path) : title, artist, album,
                    (long) (album.hashCode() & 0x7fffffff), path, duration, 1});
        }
        return rows;
    }

    private static String[] id3v1(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < 128)
                return null;
            byte[] tag = new byte[128];
            in.seek(in.length() - 128);
            in.readFully(tag);
            if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G')
                return null;
            return new String[]{field(tag, 3), field(tag, 33), field(tag, 63)};
        } catch (IOException e) {
            return null;
        }
    }

    private static String field(byte[] tag, int start) {
        return new String(tag, start, 30, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
    }

    private static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[44];
            if (in.length() > 44 && in.read(head) == 44 && new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
                long byteRate = (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16 | (long) (head[31] & 0xff) << 24;
                if (byteRate > 0)
                    return (in.length() - 44) * 1000 / byteRate;
            }
            return in.length() * 1000 / 16000;
        } catch (IOException e) {
            return 0;
        }
    }

    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.IS_MUSIC};

    private static int column(String name) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equalsIgnoreCase(name.trim()))
                return i;
        }
        return -1;
    }

    /** The rows of one file when the selection is "_data = ?", else all. */
    private static List<Object[]> select(String selection, String[] args) {
        List<Object[]> rows = songs();
        // Only a _data equality filters rows; any other selection returns every row, unlike the
        // real media store, which applies the full SQL selection.
        if (selection != null && selection.replace(" ", "").startsWith(MediaStore.Audio.Media.DATA + "=") && args != null)
            rows.removeIf(row -> !row[5].equals(args[0]));
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Object[]> rows = select(selection, args);
        if (sortOrder != null) {
            Comparator<Object[]> order = null;
            for (String term : sortOrder.split(",")) {
                String[] words = term.trim().split("\\s+");
                int col = column(words[0]);
                if (col < 0)
                    continue;
                // Every column sorts as case-insensitive text, so _id and duration order as
                // strings ("10" before "9"), unlike the real store's numeric sort.
                Comparator<Object[]> next = Comparator.comparing(row -> String.valueOf(row[col]), String.CASE_INSENSITIVE_ORDER);
                if (words[words.length - 1].equalsIgnoreCase("DESC"))
                    next = next.reversed();
                order = order == null ? next : order.thenComparing(next);
            }
            if (order != null)
                rows.sort(order);
        }
        String[] names = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++)
                values[i] = column(names[i]) < 0 ? null : row[column(names[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Only a new title is kept (in memory, by file). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<Object[]> rows = select(selection, args);
        for (Object[] row : rows) {
            if (values.containsKey(MediaStore.Audio.Media.TITLE))
                renamed.put((String) row[5], values.getAsString(MediaStore.Audio.Media.TITLE));
        }
        return rows.size();
    }

    /** The files stay; the caller deletes a song's file itself. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return select(selection, args).size();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned, whereas the real media store inserts a row and
        // returns its uri.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
