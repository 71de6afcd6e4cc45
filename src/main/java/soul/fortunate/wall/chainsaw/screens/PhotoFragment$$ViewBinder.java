/*
 * Binds a PhotoFragment's views from a layout source. It finds the photo grid and the floating
 * button by id and stores them in the fragment's fields, then wires the button's debounced click
 * to filterPhoto. bind returns an InnerUnbinder that keeps the button view so that unbind can
 * detach its click listener and clear both fields. unbind works once: a second call finds the
 * target gone and throws IllegalStateException.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import soul.fortunate.wall.chainsaw.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.lvPhotos = finder.castView(finder.findRequiredView(source, R.id.lv_photos, "field 'lvPhotos'"), R.id.lv_photos, "field 'lvPhotos'");
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'btnFilter' and method 'filterPhoto'");
    target.btnFilter = finder.castView(view, R.id.fab, "field 'btnFilter'");
    // Kept here because unbind nulls the fragment's btnFilter field but still needs this view to
    // remove its click listener.
    unbinder.fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterPhoto();
      }
    });
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends PhotoFragment> implements Unbinder {
    private T target;

    public View fabView;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The button view itself is not released here; the unbinder holds it until the unbinder is
     * dropped.
     */
    public void unbind(T target) {
      target.lvPhotos = null;

      fabView.setOnClickListener(null);
      target.btnFilter = null;

    }
  }
}
