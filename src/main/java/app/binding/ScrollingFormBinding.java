/*
 * Binds a FrameLayout-rooted scrolling form: a header FrameLayout, an included section header,
 * three LinearLayout columns, a ScrollView and two TextViews. bind finds each child in order and
 * wraps the included view in its own SectionHeaderBinding before searching the remaining columns
 * and texts. Only then does it build the instance. inflate creates the tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScrollingFormBinding implements ViewBinding {
  private final FrameLayout root;

  public final FrameLayout headerFrame;

  /**
   * A nested binding over the included view rather than a raw view; that view's own children are
   * reached through it.
   */
  public final SectionHeaderBinding includedPanel;

  public final LinearLayout leftColumn;

  public final LinearLayout rightColumn;

  public final LinearLayout bottomColumn;

  public final ScrollView scrollContainer;

  public final TextView titleText;

  public final TextView footerText;

  private ScrollingFormBinding(FrameLayout root, FrameLayout headerFrame,
      SectionHeaderBinding includedPanel, LinearLayout leftColumn, LinearLayout rightColumn,
      LinearLayout bottomColumn, ScrollView scrollContainer, TextView titleText,
      TextView footerText) {
    this.root = root;
    this.headerFrame = headerFrame;
    this.includedPanel = includedPanel;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.bottomColumn = bottomColumn;
    this.scrollContainer = scrollContainer;
    this.titleText = titleText;
    this.footerText = footerText;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ScrollingFormBinding bind(View view) {
    int id;
    missingId: {
      // The header frame is searched under ViewIds.frameContainer.
      id = ViewIds.frameContainer;
      FrameLayout headerFrame = ViewBindings.findChildViewById(view, id);
      if (headerFrame == null) break missingId;

      id = ViewIds.includedPanel;
      View _includedPanel = ViewBindings.findChildViewById(view, id);
      if (_includedPanel == null) break missingId;
      // Runs only after the included view is found; anything SectionHeaderBinding.bind throws for
      // that subtree is not caught here and bypasses the message built from id.
      SectionHeaderBinding includedPanel = SectionHeaderBinding.bind(_includedPanel);

      id = ViewIds.leftColumn;
      LinearLayout leftColumn = ViewBindings.findChildViewById(view, id);
      if (leftColumn == null) break missingId;

      id = ViewIds.rightColumn;
      LinearLayout rightColumn = ViewBindings.findChildViewById(view, id);
      if (rightColumn == null) break missingId;

      id = ViewIds.bottomColumn;
      LinearLayout bottomColumn = ViewBindings.findChildViewById(view, id);
      if (bottomColumn == null) break missingId;

      id = ViewIds.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(view, id);
      if (scrollContainer == null) break missingId;

      // titleText uses ViewIds.formTitleText, so a missing title is reported under that name.
      id = ViewIds.formTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missingId;

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(view, id);
      if (footerText == null) break missingId;

      // All eight children were found by this point; a root that is not a FrameLayout still throws
      // ClassCastException at this cast.
      return new ScrollingFormBinding((FrameLayout) view, headerFrame, includedPanel, leftColumn,
          rightColumn, bottomColumn, scrollContainer, titleText, footerText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static ScrollingFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root joins parent only when attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.scrollingForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
