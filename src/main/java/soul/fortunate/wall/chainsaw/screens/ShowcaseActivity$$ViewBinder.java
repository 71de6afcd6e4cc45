/*
 * Connects ShowcaseActivity to its layout. It looks up the pager and the like icon and stores them
 * in the activity's fields. It then attaches click listeners that call the activity's exit,
 * wallpaper, save, share and favourite methods. Each clicked view is also kept in the returned
 * InnerUnbinder, which later nulls the two fields and detaches those five listeners. Unbinding
 * works only once per bind.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import soul.fortunate.wall.chainsaw.R;

public class ShowcaseActivity$$ViewBinder<T extends ShowcaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be recorded in it as soon as the
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The text argument only describes the member in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.img_like, "field 'mImgLike'");
    target.mImgLike = finder.castView(view, R.id.img_like, "field 'mImgLike'");
    view = finder.findRequiredView(source, R.id.btn_tool_back, "method 'exit'");
    unbinder.btnToolBack = view;
    // The debouncing listener drops clicks that follow one another too quickly, so a double tap
    // calls exit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.btnSetWallpaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download, "method 'onFeatureSaveClick'");
    unbinder.btnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onFeatureShareClick'");
    unbinder.btnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_favorite, "method 'onFeatureFavoriteClick'");
    unbinder.btnFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFavoriteClick();
      }
    });
    return unbinder;
  }

  /**
   * Each bind call gets a fresh unbinder holding its own target.
   */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends ShowcaseActivity> implements Unbinder {
    private T target;

    public View btnToolBack;

    public View btnSetWallpaper;

    public View btnDownload;

    public View btnShare;

    public View btnFavorite;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The recorded button views stay referenced; only their click listeners are removed.
     */
    public void unbind(T target) {
      target.viewPager = null;
      target.mImgLike = null;

      btnToolBack.setOnClickListener(null);
      btnSetWallpaper.setOnClickListener(null);
      btnDownload.setOnClickListener(null);
      btnShare.setOnClickListener(null);
      btnFavorite.setOnClickListener(null);
    }
  }
}
