/*
 * Binds a SettingsFragment to its layout. The theme switch and version text go into the fragment's
 * fields, and five buttons get debounced click listeners that call share, rate, darkMode,
 * privacyPolicy and moreapp. Each button view is also stored in the returned InnerUnbinder,
 * because the fragment has no fields for them and unbind needs them to remove the listeners.
 * unbind clears the two fields and the five listeners and then forgets the target, so a second
 * call throws IllegalStateException.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import soul.fortunate.wall.chainsaw.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the binding in the error raised when the view is missing from
    // source or has the wrong type.
    target.swtTheme = finder.castView(finder.findRequiredView(source, R.id.swt_theme, "field 'swtTheme'"), R.id.swt_theme, "field 'swtTheme'");
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    // One local is reused for every button, so each view must be saved to the unbinder before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rate, "method 'rate'");
    unbinder.rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_theme, "method 'darkMode'");
    unbinder.themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.darkMode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_policy, "method 'privacyPolicy'");
    unbinder.policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more_app, "method 'moreapp'");
    unbinder.moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreapp();
      }
    });
    return unbinder;
  }

  /**
   * Kept apart from bind so that an overriding binder can supply an InnerUnbinder subclass whose
   * unbind(T) clears more.
   */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
    private T target;

    public View shareView;

    public View rateView;

    public View themeView;

    public View policyView;

    public View moreAppView;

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
     * Only the listeners are removed from the five button views; the views themselves stay
     * referenced until the unbinder is dropped.
     */
    public void unbind(T target) {
      target.swtTheme = null;
      target.tvVersion = null;

      shareView.setOnClickListener(null);


      rateView.setOnClickListener(null);


      themeView.setOnClickListener(null);


      policyView.setOnClickListener(null);


      moreAppView.setOnClickListener(null);

    }
  }
}
