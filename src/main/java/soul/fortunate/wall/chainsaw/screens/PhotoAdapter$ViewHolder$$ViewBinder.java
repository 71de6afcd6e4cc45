/*
 * Fills a PhotoAdapter.ViewHolder from its item view: bind looks up the image and the 'new' label
 * card by id, casts each to its field's type and stores it, failing with the quoted field name if
 * either view is missing. InnerUnbinder clears both fields on unbind; it drops its target
 * afterwards, so calling unbind a second time throws IllegalStateException.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.card.MaterialCardView;

import soul.fortunate.wall.chainsaw.R;

public class PhotoAdapter$ViewHolder$$ViewBinder<T extends PhotoAdapter.ViewHolder> implements ViewBinder<T> {

  public PhotoAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new PhotoAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PhotoAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    // castView converts the found view to ImageView, the declared type of imageView.
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.label_new, "field 'labelNew'");
    target.labelNew = finder.castView(view, R.id.label_new, "field 'labelNew'");
    return unbinder;
  }

  public static class InnerUnbinder<T extends PhotoAdapter.ViewHolder> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.imageView = null;
      target.labelNew = null;
    }
  }
}
