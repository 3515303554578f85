/*
 * Gives typed access to the child views of one form layout whose root is a ScrollView: a
 * MaterialButton, a ButtonSmallWaiting, three LinearLayout rows and six TextView labels. inflate
 * and inflateWithParent inflate the layout resource AttrIds2.form2 and pass the result to bind.
 * bind looks up each child by its DrawableIds id in a fixed order and throws on the first one that
 * is missing. Every field is final and set once, so a binding keeps the same view instances for as
 * long as the caller holds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;
import lime.taxi.key.lib.ngui.widgets.ButtonSmallWaiting;

public final class FormBinding2 implements ViewProvider {
  /**
   * The view handed to bind, cast to ScrollView; callers reach it only through getView.
   */
  private final ScrollView root;

  public final MaterialButton submitButton;

  public final ButtonSmallWaiting waitingButton;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  /**
   * Private, so instances come only from bind, which has already rejected nulls. Several
   * parameters share a type (three LinearLayout, six TextView), so a swapped pair here or in
   * bind's call would still compile but wire the wrong view to a field.
   */
  private FormBinding2(ScrollView root, MaterialButton submitButton, ButtonSmallWaiting waitingButton, LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix) {
    this.root = root;
    this.submitButton = submitButton;
    this.waitingButton = waitingButton;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
  }

  /**
   * Each found view nests the next lookup one level deeper, and a null at any step skips all later
   * lookups. Example: if submitButton and waitingButton are found but firstRow is not, id still
   * holds DrawableIds.firstRow at the throw. The root is cast to ScrollView only after all
   * children are found, so a non-ScrollView root with every child present fails with
   * ClassCastException instead.
   */
  public static FormBinding2 bind(View view) {
    // id keeps the last looked-up view id so a missing view can be reported by name
    int id = DrawableIds.submitButton;
    MaterialButton submitButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
    if (submitButton != null) {
      id = DrawableIds.waitingButton;
      ButtonSmallWaiting waitingButton = (ButtonSmallWaiting)ViewBindings.findChildViewById(view, id);
      if (waitingButton != null) {
        id = DrawableIds.firstRow;
        LinearLayout firstRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (firstRow != null) {
          id = DrawableIds.secondRow;
          LinearLayout secondRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
          if (secondRow != null) {
            id = DrawableIds.thirdRow;
            LinearLayout thirdRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if (thirdRow != null) {
              id = DrawableIds.labelOne;
              TextView labelOne = (TextView)ViewBindings.findChildViewById(view, id);
              if (labelOne != null) {
                id = DrawableIds.labelTwo;
                TextView labelTwo = (TextView)ViewBindings.findChildViewById(view, id);
                if (labelTwo != null) {
                  id = DrawableIds.labelThree;
                  TextView labelThree = (TextView)ViewBindings.findChildViewById(view, id);
                  if (labelThree != null) {
                    id = DrawableIds.labelFour;
                    TextView labelFour = (TextView)ViewBindings.findChildViewById(view, id);
                    if (labelFour != null) {
                      id = DrawableIds.labelFive;
                      TextView labelFive = (TextView)ViewBindings.findChildViewById(view, id);
                      if (labelFive != null) {
                        id = DrawableIds.labelSix;
                        TextView labelSix = (TextView)ViewBindings.findChildViewById(view, id);
                        if (labelSix != null) {
                          return new FormBinding2((ScrollView)view, submitButton, waitingButton, firstRow, secondRow, thirdRow, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix);
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached only when a lookup returned null; getResourceName turns that numeric id into its
    // resource name for the message.
    String str = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  public static FormBinding2 inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  public static FormBinding2 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so inflate returns
    // the ScrollView itself rather than the parent; a non-null parent still supplies the layout
    // params.
    View view = inflater.inflate(AttrIds2.form2, parent, false);
    // parent must be non-null when attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent)
      parent.addView(view); 
    // Attaching happens before binding, so a missing child makes bind throw after the view has
    // already been added to parent.
    return bind(view);
  }

  /**
   * Returns the same root instance that inflateWithParent may have added to its parent.
   */
  @Override
  public ScrollView getView() {
    return this.root;
  }
}
