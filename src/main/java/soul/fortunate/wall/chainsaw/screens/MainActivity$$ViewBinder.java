/*
 * Connects a MainActivity to its layout: bind looks up the pager, search view and settings button
 * in the source, stores the first two in the activity's fields and makes a button click call
 * settings(). The returned InnerUnbinder keeps the button so unbind can later drop the click
 * listener and clear the fields; it works once per bind.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import soul.fortunate.wall.chainsaw.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {

  public MainActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MainActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.btn_settings, "method 'settings'");
    // Kept on the unbinder so unbind can detach the listener set below.
    unbinder.btnSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings();
      }
    });
    return unbinder;
  }

  public static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    public View btnSettings;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so each binding is cleared at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.viewPager = null;
      target.searchView = null;

      btnSettings.setOnClickListener(null);
    }
  }
}
