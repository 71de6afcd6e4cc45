/*
 * SQLite store with two tables, all photos and favourites, shipped as a prebuilt file in the app's
 * assets. createdatabase copies that file into the database directory when no file exists there
 * yet; the open helper itself creates no schema. Each row holds a created date string, thumb, path
 * and tags. Thumb and path go through Nothing's encrypt on writes and decrypt on reads, so lookups
 * by thumb encrypt their argument to match what is stored. Changes to favourites notify
 * FavoriteChangeSoulObservable, and shuffleDB re-dates some of the oldest photos.
 */
package soul.fortunate.wall.chainsaw.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import soul.fortunate.wall.chainsaw.donotcare.Nothing;
import soul.fortunate.wall.chainsaw.listener.FavoriteChangeSoulObservable;

public class DataHelperImpl extends SQLiteOpenHelper {

  /**
   * Only a default: the constructor overwrites it with the folder that getDatabasePath reports.
   * Because it is static, all instances share the last value set.
   */
  private static String DB_PATH = "/data/data/soul.fortunate.wall.chainsaw/databases/";

  public static final String DB_NAME = "data.db";
  public static final String TABLE_PHOTO = "tb_photos";
  public static final String TABLE_FAVOURITE = "tb_favorite";

  private final String TAG = getClass().getName();

  /**
   * The where clauses below spell the thumb column as the literal "thumb", so renaming
   * KEY_THUMBNAIL alone would leave those queries out of step.
   */
  private final String KEY_CREATED = "created";
  private final String KEY_THUMBNAIL = "thumb";
  private final String KEY_PATH = "opath";
  private final String KEY_TAGS = "tags";

  private Context mContext;

  public DataHelperImpl(Context context) {
    // Version 1 with no cursor factory; the schema comes from the copied asset rather than from
    // onCreate.
    super(context, DB_NAME, null, 1);
    this.mContext = context;
    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
  }

  /**
   * Counts the database as present when a file exists at DB_PATH + DB_NAME; it checks neither
   * contents nor version.
   */
  private boolean checkdatabase() {
    boolean checkdb = false;
    try {
      String myPath = DB_PATH + DB_NAME;
      File dbfile = new File(myPath);
      checkdb = dbfile.exists();
    } catch (SQLiteException e) {

    }
    return checkdb;
  }

  /**
   * Streams the asset with the database's name to the database path in 1024-byte chunks,
   * overwriting any file already there.
   */
  private void copydatabase() throws IOException {

    InputStream myinput = mContext.getAssets().open(DB_NAME);

    String outfilename = DB_PATH + DB_NAME;

    OutputStream myoutput = new FileOutputStream(outfilename);

    byte[] buffer = new byte[1024];
    int length;

    while ((length = myinput.read(buffer)) > 0) {
      myoutput.write(buffer, 0, length);
    }

    myoutput.flush();
    myoutput.close();
    myinput.close();

  }

  /**
   * Returns true only when the newest row's created value equals today's date formatted
   * yyyy-MM-dd, ignoring case. Sorting the string column DESC puts the latest date first because
   * zero-padded year-month-day strings sort in calendar order.
   */
  public boolean checkHaveNewPhoto() {
    SQLiteDatabase db = this.getReadableDatabase();
    try {
      Cursor cursor = db.query(TABLE_PHOTO, null, null, null, null, null,
        KEY_CREATED + " DESC",
        null);
      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          String created = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          String time = sdf.format(new Date());
          if (created.equalsIgnoreCase(time)) {
            cursor.close();
            return true;
          }
        }
      }
      cursor.close();
    } catch (Exception ignored) {

    }

    return false;
  }

  /**
   * Gets the count by loading every row into a cursor and reading getCount; returns 0 if the query
   * throws.
   */
  public long countPhotos() {
    SQLiteDatabase db = this.getReadableDatabase();
    try {
      Cursor cursor = db.query(TABLE_PHOTO, null, null, null, null, null,
        null, null);
      if (cursor != null) {
        long count = cursor.getCount();
        cursor.close();
        return count;
      }
    } catch (Exception ignored) {
    }
    return 0;
  }

  // Copies the bundled database from assets on first run
  public void createdatabase() throws IOException {
    boolean dbexist = checkdatabase();
    if (!dbexist) {
      // Opening and closing the helper makes SQLite create the databases folder and an empty file,
      // which copydatabase then overwrites with the asset.
      this.getReadableDatabase();
      this.close();
      try {
        // A failed copy is dropped here. The file made by the open above still exists, so later
        // calls find it and skip the copy.
        copydatabase();
      } catch (IOException ignored) {

      }
    }
  }

  /**
   * Newest favourites first. Thumb and path pass through Nothing.getInstance().decrypt before being returned. On
   * any error the list built so far is returned, possibly empty.
   */
  public ArrayList<PhotoModel> getFavouriteList() {
    ArrayList<PhotoModel> list = new ArrayList<>();
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query(TABLE_FAVOURITE, null, null, null, null, null,
        KEY_CREATED + " DESC");

      if (db.isOpen() && cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          do {
            String ct = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
            String th = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
            String pt = cursor.getString(cursor.getColumnIndex(KEY_PATH));
            String tg = cursor.getString(cursor.getColumnIndex(KEY_TAGS));

            list.add(new PhotoModel()
              .setCreated(ct)
              .setThumbnail(Nothing.getInstance().decrypt(th))
              .setPath(Nothing.getInstance().decrypt(pt))
              .setTags(tg));

          } while (cursor.moveToNext());
        }
      }
      cursor.close();
    } catch (Exception ignored) {

    }
    return list;
  }

  /**
   * Returns null when no row matches or the query fails. The argument goes through Nothing.getInstance().encrypt,
   * the same call used before storing, so callers pass the value as held in a model.
   */
  public PhotoModel getPhotoByThumb(String thumb) {
    PhotoModel model = null;
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query(TABLE_PHOTO, null, "thumb=?", new String[]{Nothing.getInstance().encrypt(thumb)}, null, null,
        null, null);
      if (cursor != null && cursor.getCount() > 0) {
        // If several rows share the thumb, only the first one is used.
        if (cursor.moveToFirst()) {
          String ct = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
          String th = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
          String pt = cursor.getString(cursor.getColumnIndex(KEY_PATH));
          String tg = cursor.getString(cursor.getColumnIndex(KEY_TAGS));

          model = new PhotoModel()
            .setCreated(ct)
            .setThumbnail(Nothing.getInstance().decrypt(th))
            .setPath(Nothing.getInstance().decrypt(pt))
            .setTags(tg);
        }
      }
      cursor.close();
    } catch (Exception ignored) {

    }
    return model;
  }

  /**
   * Synchronized on this helper, as isFavourite is. Returns rows newest first, or an empty list
   * when the table is empty or the query throws.
   */
  public synchronized ArrayList<PhotoModel> getPhotoList() {
    ArrayList<PhotoModel> list = new ArrayList<>();

    SQLiteDatabase db = this.getReadableDatabase();
    try {
      Cursor cursor = db.query(TABLE_PHOTO, null, null, null, null, null,
        KEY_CREATED + " DESC", null);

      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          do {
            String ct = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
            String th = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
            String pt = cursor.getString(cursor.getColumnIndex(KEY_PATH));
            String tg = cursor.getString(cursor.getColumnIndex(KEY_TAGS));

            list.add(new PhotoModel()
              .setCreated(ct)
              .setThumbnail(Nothing.getInstance().decrypt(th))
              .setPath(Nothing.getInstance().decrypt(pt))
              .setTags(tg));

          } while (cursor.moveToNext());
        }
      }
      cursor.close();
    } catch (Exception ignored) {

    }
    return list;
  }

  /**
   * CONFLICT_REPLACE swaps out any row that clashes on a unique constraint in the bundled schema.
   * Listeners are notified even when the insert returns -1.
   */
  public long insertFavourite(PhotoModel model) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(KEY_CREATED, model.getCreated());
    values.put(KEY_THUMBNAIL, Nothing.getInstance().encrypt(model.getThumbnail()));
    values.put(KEY_PATH, Nothing.getInstance().encrypt(model.getPath()));
    values.put(KEY_TAGS, model.getTags());

    long ret = db.insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

    FavoriteChangeSoulObservable.getInstance().notifyChanged();
    return ret;
  }

  /**
   * CONFLICT_IGNORE keeps an existing row on a constraint clash and returns -1, so inserting a
   * known photo again leaves its created value unchanged.
   */
  public long insertPhoto(PhotoModel model) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(KEY_CREATED, model.getCreated());
    values.put(KEY_THUMBNAIL, Nothing.getInstance().encrypt(model.getThumbnail()));
    values.put(KEY_PATH, Nothing.getInstance().encrypt(model.getPath()));
    values.put(KEY_TAGS, model.getTags());

    return db.insertWithOnConflict(TABLE_PHOTO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
  }

  public synchronized boolean isFavourite(String thumb) {
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query(TABLE_FAVOURITE, null, "thumb=?", new String[]{Nothing.getInstance().encrypt(thumb)}, null, null,
        null, null);

      if (db.isOpen() && cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
        cursor.close();
        return true;
      }

      cursor.close();
    } catch (Exception ignored) {

    }
    return false;
  }

  /**
   * Left empty because the tables come from the copied asset file.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onCreate(db);
  }

  /**
   * Deletes every favourite whose stored thumb equals the encrypted thumbnail and returns the
   * number of rows removed, which is 0 when none match. Listeners are notified either way.
   */
  public long removeFavourite(PhotoModel model) {
    SQLiteDatabase database = this.getWritableDatabase();
    long ret = database.delete(TABLE_FAVOURITE, "thumb = ?",
      new String[]{Nothing.getInstance().encrypt(model.getThumbnail())});
    FavoriteChangeSoulObservable.getInstance().notifyChanged();
    return ret;
  }

  // Moves a random number (3-8) of the oldest photos to today's date
  public void shuffleDB() {
    SQLiteDatabase db = this.getReadableDatabase();
    try {
      Random random = new Random();
      // nextInt(6) gives 0 to 5; for example, a draw of 2 gives a limit of 5.
      int limit = random.nextInt(6) + 3;
      // Sorting ascending by created picks the oldest rows, and limit becomes the SQL LIMIT
      // clause.
      Cursor cursor = db.query(TABLE_PHOTO, null, null, null, null, null,
        KEY_CREATED + " ASC", String.valueOf(limit));

      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          do {
            String th = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
            String pt = cursor.getString(cursor.getColumnIndex(KEY_PATH));
            String tg = cursor.getString(cursor.getColumnIndex(KEY_TAGS));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String newDate = sdf.format(new Date());
            // Thumb and path are decrypted here because updatePhoto encrypts them again, both for
            // the stored values and for its thumb match.
            updatePhoto(new PhotoModel()
              .setCreated(newDate)
              .setThumbnail(Nothing.getInstance().decrypt(th))
              .setPath(Nothing.getInstance().decrypt(pt))
              .setTags(tg));

          } while (cursor.moveToNext());
        }
      }
      cursor.close();
    } catch (Exception ignored) {

    }
  }

  /**
   * Overwrites all four columns of every photo row whose stored thumb equals the encrypted
   * thumbnail, and returns the number of rows changed, which is 0 when none match.
   */
  public long updatePhoto(PhotoModel model) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(KEY_CREATED, model.getCreated());
    values.put(KEY_THUMBNAIL, Nothing.getInstance().encrypt(model.getThumbnail()));
    values.put(KEY_PATH, Nothing.getInstance().encrypt(model.getPath()));
    values.put(KEY_TAGS, model.getTags());

    return db.update(TABLE_PHOTO, values, "thumb=?", new String[]{Nothing.getInstance().encrypt(model.getThumbnail())});
  }

}
