/*
 * Holds one photo row: a created date string, thumbnail, path and tags. Its setters return the
 * same instance so calls can be chained, and Parcelable support lets it travel through Intents and
 * Bundles.
 */
package soul.fortunate.wall.chainsaw.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoModel implements Parcelable {

  public static final Parcelable.Creator<PhotoModel> CREATOR =
    new Parcelable.Creator<PhotoModel>() {
      public PhotoModel createFromParcel(Parcel in) { return new PhotoModel(in); }
      public PhotoModel[] newArray(int size) { return new PhotoModel[size]; }
    };

  private String created;
  private String thumbnail;
  private String path;
  private String tags;

  public PhotoModel() {

  }

  /**
   * Reads fields in the same order writeToParcel writes them: path, thumbnail, created, tags.
   * Changing one order without the other would mix up the fields.
   */
  public PhotoModel(Parcel in) {
    this.path = in.readString();
    this.thumbnail = in.readString();
    this.created = in.readString();
    this.tags = in.readString();
  }

  /**
   * Arguments come in the order path, thumbnail, created, tags, which matches the parcel order
   * rather than the order the fields are declared.
   */
  public PhotoModel(String path, String thumbnail, String created, String tags) {
    this.path = path;
    this.thumbnail = thumbnail;
    this.created = created;
    this.tags = tags;
  }

  public String getCreated() {
    return created;
  }

  public String getPath() {
    return path;
  }

  public String getTags() {
    return tags;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public PhotoModel setCreated(String _created) {
    this.created = _created;
    return this;
  }

  public PhotoModel setPath(String _path) {
    this.path = _path;
    return this;
  }

  public PhotoModel setTags(String _tags) {
    this.tags = _tags;
    return this;
  }

  public PhotoModel setThumbnail(String _thumbnail) {
    this.thumbnail = _thumbnail;
    return this;
  }

  @Override
  public int describeContents() {
    // 0 because only strings are written, with no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.path);
    out.writeString(this.thumbnail);
    out.writeString(this.created);
    out.writeString(this.tags);
  }
}
