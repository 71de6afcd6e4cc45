/*
 * Binds a MathDialog's answer field and question text from the inflated dialog view: bind finds
 * each required view by id, casts it to the field's type and assigns it, failing with the quoted
 * field name if a view is missing. Its InnerUnbinder nulls both fields on unbind and throws on a
 * second call, since it forgets the target after the first.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import soul.fortunate.wall.chainsaw.R;

public class MathDialog$$ViewBinder<T extends MathDialog> implements ViewBinder<T> {

  public MathDialog$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MathDialog$$ViewBinder.InnerUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MathDialog$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.edt_answer, "field 'edtAnswer'");
    target.edtAnswer = finder.castView(view, R.id.edt_answer, "field 'edtAnswer'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    return unbinder;
  }

  public static class InnerUnbinder<T extends MathDialog> implements Unbinder {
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
      target.edtAnswer = null;
      target.tvQuestion = null;
    }
  }
}
