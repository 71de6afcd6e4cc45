/*
 * Holds one in-memory photo list shared across the process. saveCacheList keeps the caller's list
 * object itself, so later changes to that list show through getCacheList.
 */
package soul.fortunate.wall.chainsaw.data;

import java.util.ArrayList;

public class PhotoListCacher {

  private static PhotoListCacher instance;
  private ArrayList<PhotoModel> mCacheList;

  private PhotoListCacher() {
    mCacheList = new ArrayList<>();
  }

  public static PhotoListCacher getInstance() {
    if (instance == null) {
      instance = new PhotoListCacher();
    }
    return instance;
  }

  public ArrayList<PhotoModel> getCacheList() {
    return mCacheList;
  }

  public void saveCacheList(ArrayList<PhotoModel> list) {
    mCacheList = list;
  }
}
