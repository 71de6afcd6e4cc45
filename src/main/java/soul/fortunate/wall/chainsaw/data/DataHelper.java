/*
 * A single shared front for DataHelperImpl. getInstance creates it on first call, and initDatabase
 * must run before it does any storage work; every other method forwards to the implementation.
 * Until initDatabase has run, each method returns a fixed fallback instead: false, 0, -1, an empty
 * list, or a blank PhotoModel.
 */
package soul.fortunate.wall.chainsaw.data;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class DataHelper {

  private final String TAG = "DBHelper";

  private static DataHelper instance;

  /**
   * Null until initDatabase runs, which is why every forwarding method checks it first.
   */
  private DataHelperImpl dbHelper;

  private DataHelper() {
  }

  /**
   * Synchronized so that two threads calling this for the first time cannot create two instances.
   */
  public synchronized static DataHelper getInstance() {
    if (instance == null) {
      instance = new DataHelper();
    }

    return instance;
  }

  public boolean checkHaveNewPhoto() {
    if (dbHelper != null) {
      return dbHelper.checkHaveNewPhoto();
    }
    return false;
  }

  public long countPhotos() {
    if (dbHelper != null) {
      return dbHelper.countPhotos();
    }
    return 0;
  }

  public ArrayList<PhotoModel> getFavouriteList() {
    if (dbHelper != null) {
      return dbHelper.getFavouriteList();
    }
    return new ArrayList<>();
  }

  public PhotoModel getPhotoByThumb(String thumb) {
    if (dbHelper != null) {
      return dbHelper.getPhotoByThumb(thumb);
    }
    // The implementation returns null when no row matches, so callers still need a null check once
    // the database is set up.
    return new PhotoModel();
  }

  public ArrayList<PhotoModel> getPhotoList() {
    if (dbHelper != null) {
      return dbHelper.getPhotoList();
    }
    return new ArrayList<>();
  }

  /**
   * Calling this again replaces the current implementation with a new helper and repeats the
   * first-run copy check.
   */
  public void initDatabase(Context ctx) {
    dbHelper = new DataHelperImpl(ctx);
    try {
      dbHelper.createdatabase();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public long insertFavourite(PhotoModel model) {
    if (dbHelper != null) {
      return dbHelper.insertFavourite(model);
    }
    // -1 is the value SQLite insert calls return on failure, so callers can treat both cases
    // alike.
    return -1;
  }

  public long insertPhoto(PhotoModel model) {
    if (dbHelper != null) {
      return dbHelper.insertPhoto(model);
    }
    return -1;
  }

  public boolean isFavourite(String thumb) {
    if (dbHelper != null) {
      return dbHelper.isFavourite(thumb);
    }
    return false;
  }

  public long removeFavourite(PhotoModel model) {
    if (dbHelper != null) {
      return dbHelper.removeFavourite(model);
    }
    // -1 keeps this fallback apart from 0, which the real delete returns when nothing matched.
    return -1;
  }

  public void shuffleDB() {
    if (dbHelper != null) {
      dbHelper.shuffleDB();
    }
  }
}
