package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;
import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget;
import lime.taxi.key.lib.utils.ImageViewAuto;

/**
 * Holds typed references to the views of one settings layout whose root is a LinearLayout. The
 * constructor is private, so instances come only from bind. bind returns only after every child
 * lookup has found a view, so every looked-up field is non-null once an instance exists. The
 * references are fixed for the life of the object. If the view tree is inflated again, a new
 * binding must be made with bind, because these fields would still point at the old views.
 */
public final class SettingsBinding implements ViewProvider {
  /**
   * Holds the same object as container. Both are the view passed to bind, cast to LinearLayout,
   * and getView returns this one.
   */
  private final LinearLayout rootLayout;

  /**
   * bind looks this up first. If the given view holds none of the expected children, the error
   * names this id. It is also checked before the root is cast, so a missing numberWidget is
   * reported as missing even when the root is not a LinearLayout.
   */
  public final AutoNumberWidget numberWidget;

  /**
   * This is not a looked-up child. bind passes the root view itself here, so container and
   * getView() are the same object. Views added to container go directly under the root.
   */
  public final LinearLayout container;

  public final FrameLayout headerLayout;

  public final FrameLayout footerLayout;

  public final ImageViewAuto autoImage;

  public final CardView cardView;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final AppCompatImageView iconFourth;

  /**
   * bind checks the rows from rowClass through rowVolatile, with frameFinally among them, in
   * declaration order. The first one absent from the layout is the one named in the exception,
   * even if later ones are also missing.
   */
  public final LinearLayout rowClass;

  public final LinearLayout rowConst;

  public final LinearLayout rowFinal;

  public final LinearLayout rowSuper;

  public final LinearLayout rowThrow;

  public final LinearLayout rowWhile;

  public final LinearLayout rowImport;

  public final LinearLayout rowNative;

  public final LinearLayout rowPublic;

  public final LinearLayout rowReturn;

  public final LinearLayout rowStatic;

  public final LinearLayout rowSwitch;

  public final LinearLayout rowThrows;

  public final LinearLayout rowDefault;

  public final LinearLayout rowExtends;

  public final FrameLayout frameFinally;

  public final LinearLayout rowPackage;

  public final LinearLayout rowPrivate;

  public final LinearLayout rowAbstract;

  public final LinearLayout rowContinue;

  public final LinearLayout rowStrictfp;

  public final LinearLayout rowVolatile;

  /**
   * This is a second AutoNumberWidget, found by its own id after all the rows, independently of
   * numberWidget. bind fails if it is absent even when numberWidget is present.
   */
  public final AutoNumberWidget numberInterface;

  public final ProgressBar progressProtected;

  public final NestedScrollView scrollTransient;

  public final SwitchCompat switchImplements;

  public final TextView textInstanceof;

  public final TextView textSynchronized;

  /**
   * label1 to label22 are the last lookups in bind. A layout that lacks only some labels fails
   * after everything above has been found, and the message names the lowest-numbered missing
   * label.
   */
  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  public final TextView label8;

  public final TextView label9;

  public final TextView label10;

  public final TextView label11;

  public final TextView label12;

  public final TextView label13;

  public final TextView label14;

  public final TextView label15;

  public final TextView label16;

  public final TextView label17;

  public final TextView label18;

  public final TextView label19;

  public final TextView label20;

  public final TextView label21;

  public final TextView label22;

  /**
   * Parameters are positional, and many share a type: there are 23 LinearLayout and 24 TextView
   * parameters. Swapping two of them in bind's call still compiles and silently binds the wrong
   * view to a field. The argument order in bind must match this list exactly.
   */
  private SettingsBinding(LinearLayout rootLayout, AutoNumberWidget numberWidget, LinearLayout container, FrameLayout headerLayout, FrameLayout footerLayout, ImageViewAuto autoImage, CardView cardView, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, AppCompatImageView iconFourth, LinearLayout rowClass, LinearLayout rowConst, LinearLayout rowFinal, LinearLayout rowSuper, LinearLayout rowThrow, LinearLayout rowWhile, LinearLayout rowImport, LinearLayout rowNative, LinearLayout rowPublic, LinearLayout rowReturn, LinearLayout rowStatic, LinearLayout rowSwitch, LinearLayout rowThrows, LinearLayout rowDefault, LinearLayout rowExtends, FrameLayout frameFinally, LinearLayout rowPackage, LinearLayout rowPrivate, LinearLayout rowAbstract, LinearLayout rowContinue, LinearLayout rowStrictfp, LinearLayout rowVolatile, AutoNumberWidget numberInterface, ProgressBar progressProtected, NestedScrollView scrollTransient, SwitchCompat switchImplements, TextView textInstanceof, TextView textSynchronized, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5, TextView label6, TextView label7, TextView label8, TextView label9, TextView label10, TextView label11, TextView label12, TextView label13, TextView label14, TextView label15, TextView label16, TextView label17, TextView label18, TextView label19, TextView label20, TextView label21, TextView label22) {
    this.rootLayout = rootLayout;
    this.numberWidget = numberWidget;
    this.container = container;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.autoImage = autoImage;
    this.cardView = cardView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.rowClass = rowClass;
    this.rowConst = rowConst;
    this.rowFinal = rowFinal;
    this.rowSuper = rowSuper;
    this.rowThrow = rowThrow;
    this.rowWhile = rowWhile;
    this.rowImport = rowImport;
    this.rowNative = rowNative;
    this.rowPublic = rowPublic;
    this.rowReturn = rowReturn;
    this.rowStatic = rowStatic;
    this.rowSwitch = rowSwitch;
    this.rowThrows = rowThrows;
    this.rowDefault = rowDefault;
    this.rowExtends = rowExtends;
    this.frameFinally = frameFinally;
    this.rowPackage = rowPackage;
    this.rowPrivate = rowPrivate;
    this.rowAbstract = rowAbstract;
    this.rowContinue = rowContinue;
    this.rowStrictfp = rowStrictfp;
    this.rowVolatile = rowVolatile;
    this.numberInterface = numberInterface;
    this.progressProtected = progressProtected;
    this.scrollTransient = scrollTransient;
    this.switchImplements = switchImplements;
    this.textInstanceof = textInstanceof;
    this.textSynchronized = textSynchronized;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.label15 = label15;
    this.label16 = label16;
    this.label17 = label17;
    this.label18 = label18;
    this.label19 = label19;
    this.label20 = label20;
    this.label21 = label21;
    this.label22 = label22;
  }

  /**
   * Looks up every required child of view by id in a fixed order and returns a binding only if all
   * 59 are present. On the first lookup that returns null it stops and throws NullPointerException
   * naming that id's resource, so each call reports at most one missing view. A view that exists
   * under an id but has a different class fails its cast with ClassCastException instead. view
   * must be the LinearLayout root of this layout.
   */
  public static SettingsBinding bind(View view) {
    // id keeps the last looked-up view id so a missing view can be reported by name
    int id = DrawableIds.numberWidget;
    // The result is cast before the null check. A null passes the cast, so absence is caught by
    // the check below, while a view of the wrong type fails right here.
    AutoNumberWidget numberWidget = (AutoNumberWidget)ViewBindings.findChildViewById(view, id);
    if (numberWidget != null) {
      // The root is cast here rather than at the start. A root that lacks numberWidget therefore
      // gets the missing-view error, not ClassCastException, whatever its type.
      LinearLayout rootLayout = (LinearLayout)view;
      id = DrawableIds.headerLayout;
      FrameLayout headerLayout = (FrameLayout)ViewBindings.findChildViewById(view, id);
      if (headerLayout != null) {
        id = DrawableIds.footerLayout;
        FrameLayout footerLayout = (FrameLayout)ViewBindings.findChildViewById(view, id);
        if (footerLayout != null) {
          id = DrawableIds.autoImage;
          ImageViewAuto autoImage = (ImageViewAuto)ViewBindings.findChildViewById(view, id);
          if (autoImage != null) {
            id = DrawableIds.cardView;
            CardView cardView = (CardView)ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
              id = DrawableIds.iconFirst;
              ImageView iconFirst = (ImageView)ViewBindings.findChildViewById(view, id);
              if (iconFirst != null) {
                id = DrawableIds.iconSecond;
                ImageView iconSecond = (ImageView)ViewBindings.findChildViewById(view, id);
                if (iconSecond != null) {
                  id = DrawableIds.iconThird;
                  ImageView iconThird = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (iconThird != null) {
                    id = DrawableIds.iconFourth;
                    AppCompatImageView iconFourth = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                    if (iconFourth != null) {
                      id = DrawableIds.rowClass;
                      LinearLayout rowClass = (LinearLayout)ViewBindings.findChildViewById(view, id);
                      if (rowClass != null) {
                        id = DrawableIds.rowConst;
                        LinearLayout rowConst = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if (rowConst != null) {
                          id = DrawableIds.rowFinal;
                          LinearLayout rowFinal = (LinearLayout)ViewBindings.findChildViewById(view, id);
                          if (rowFinal != null) {
                            id = DrawableIds.rowSuper;
                            LinearLayout rowSuper = (LinearLayout)ViewBindings.findChildViewById(view, id);
                            if (rowSuper != null) {
                              id = DrawableIds.rowThrow;
                              LinearLayout rowThrow = (LinearLayout)ViewBindings.findChildViewById(view, id);
                              if (rowThrow != null) {
                                id = DrawableIds.rowWhile;
                                LinearLayout rowWhile = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                if (rowWhile != null) {
                                  id = DrawableIds.rowImport;
                                  LinearLayout rowImport = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                  if (rowImport != null) {
                                    id = DrawableIds.rowNative;
                                    LinearLayout rowNative = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                    if (rowNative != null) {
                                      id = DrawableIds.rowPublic;
                                      LinearLayout rowPublic = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                      if (rowPublic != null) {
                                        id = DrawableIds.rowReturn;
                                        LinearLayout rowReturn = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                        if (rowReturn != null) {
                                          id = DrawableIds.rowStatic;
                                          LinearLayout rowStatic = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                          if (rowStatic != null) {
                                            id = DrawableIds.rowSwitch;
                                            LinearLayout rowSwitch = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                            if (rowSwitch != null) {
                                              id = DrawableIds.rowThrows;
                                              LinearLayout rowThrows = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                              if (rowThrows != null) {
                                                id = DrawableIds.rowDefault;
                                                LinearLayout rowDefault = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                if (rowDefault != null) {
                                                  id = DrawableIds.rowExtends;
                                                  LinearLayout rowExtends = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                  if (rowExtends != null) {
                                                    id = DrawableIds.frameFinally;
                                                    FrameLayout frameFinally = (FrameLayout)ViewBindings.findChildViewById(view, id);
                                                    if (frameFinally != null) {
                                                      id = DrawableIds.rowPackage;
                                                      LinearLayout rowPackage = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                      if (rowPackage != null) {
                                                        id = DrawableIds.rowPrivate;
                                                        LinearLayout rowPrivate = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                        if (rowPrivate != null) {
                                                          id = DrawableIds.rowAbstract;
                                                          LinearLayout rowAbstract = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                          if (rowAbstract != null) {
                                                            id = DrawableIds.rowContinue;
                                                            LinearLayout rowContinue = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                            if (rowContinue != null) {
                                                              id = DrawableIds.rowStrictfp;
                                                              LinearLayout rowStrictfp = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                              if (rowStrictfp != null) {
                                                                id = DrawableIds.rowVolatile;
                                                                LinearLayout rowVolatile = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                if (rowVolatile != null) {
                                                                  id = DrawableIds.numberInterface;
                                                                  // Same class as numberWidget but a separate id.
                                                                  // Swapping the two ids in the layout would still
                                                                  // bind without error, with each field holding the
                                                                  // other widget.
                                                                  AutoNumberWidget numberInterface = (AutoNumberWidget)ViewBindings.findChildViewById(view, id);
                                                                  if (numberInterface != null) {
                                                                    id = DrawableIds.progressProtected;
                                                                    ProgressBar progressProtected = (ProgressBar)ViewBindings.findChildViewById(view, id);
                                                                    if (progressProtected != null) {
                                                                      id = DrawableIds.scrollTransient;
                                                                      NestedScrollView scrollTransient = (NestedScrollView)ViewBindings.findChildViewById(view, id);
                                                                      if (scrollTransient != null) {
                                                                        id = DrawableIds.switchImplements;
                                                                        SwitchCompat switchImplements = (SwitchCompat)ViewBindings.findChildViewById(view, id);
                                                                        if (switchImplements != null) {
                                                                          id = DrawableIds.textInstanceof;
                                                                          TextView textInstanceof = (TextView)ViewBindings.findChildViewById(view, id);
                                                                          if (textInstanceof != null) {
                                                                            id = DrawableIds.textSynchronized;
                                                                            TextView textSynchronized = (TextView)ViewBindings.findChildViewById(view, id);
                                                                            if (textSynchronized != null) {
                                                                              id = DrawableIds.label1;
                                                                              TextView label1 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                              if (label1 != null) {
                                                                                id = DrawableIds.label2;
                                                                                TextView label2 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                if (label2 != null) {
                                                                                  id = DrawableIds.label3;
                                                                                  TextView label3 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                  if (label3 != null) {
                                                                                    id = DrawableIds.label4;
                                                                                    TextView label4 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                    if (label4 != null) {
                                                                                      id = DrawableIds.label5;
                                                                                      TextView label5 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                      if (label5 != null) {
                                                                                        id = DrawableIds.label6;
                                                                                        TextView label6 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                        if (label6 != null) {
                                                                                          id = DrawableIds.label7;
                                                                                          TextView label7 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                          if (label7 != null) {
                                                                                            id = DrawableIds.label8;
                                                                                            TextView label8 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                            if (label8 != null) {
                                                                                              id = DrawableIds.label9;
                                                                                              TextView label9 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                              if (label9 != null) {
                                                                                                id = DrawableIds.label10;
                                                                                                TextView label10 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                if (label10 != null) {
                                                                                                  id = DrawableIds.label11;
                                                                                                  TextView label11 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                  if (label11 != null) {
                                                                                                    id = DrawableIds.label12;
                                                                                                    TextView label12 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                    if (label12 != null) {
                                                                                                      id = DrawableIds.label13;
                                                                                                      TextView label13 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                      if (label13 != null) {
                                                                                                        id = DrawableIds.label14;
                                                                                                        TextView label14 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                        if (label14 != null) {
                                                                                                          id = DrawableIds.label15;
                                                                                                          TextView label15 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                          if (label15 != null) {
                                                                                                            id = DrawableIds.label16;
                                                                                                            TextView label16 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                            if (label16 != null) {
                                                                                                              id = DrawableIds.label17;
                                                                                                              TextView label17 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                              if (label17 != null) {
                                                                                                                id = DrawableIds.label18;
                                                                                                                TextView label18 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                if (label18 != null) {
                                                                                                                  id = DrawableIds.label19;
                                                                                                                  TextView label19 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                  if (label19 != null) {
                                                                                                                    id = DrawableIds.label20;
                                                                                                                    TextView label20 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                    if (label20 != null) {
                                                                                                                      id = DrawableIds.label21;
                                                                                                                      TextView label21 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                      if (label21 != null) {
                                                                                                                        id = DrawableIds.label22;
                                                                                                                        TextView label22 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                        // This is reached only when all 59 lookups
                                                                                                                        // succeeded. rootLayout is passed twice, once as the
                                                                                                                        // root and once as container.
                                                                                                                        if (label22 != null)
                                                                                                                          return new SettingsBinding(rootLayout, numberWidget, rootLayout, headerLayout, footerLayout, autoImage, cardView, iconFirst, iconSecond, iconThird, iconFourth, rowClass, rowConst, rowFinal, rowSuper, rowThrow, rowWhile, rowImport, rowNative, rowPublic, rowReturn, rowStatic, rowSwitch, rowThrows, rowDefault, rowExtends, frameFinally, rowPackage, rowPrivate, rowAbstract, rowContinue, rowStrictfp, rowVolatile, numberInterface, progressProtected, scrollTransient, switchImplements, textInstanceof, textSynchronized, label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13, label14, label15, label16, label17, label18, label19, label20, label21, label22);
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
        } 
      } 
    } 
    // Execution falls through to here only after some lookup returned null. Each id is assigned
    // just before its own lookup and never reassigned afterwards, so id still names the view that
    // failed. getResourceName gives the name in package:type/entry form. For an id with no
    // resource name it throws Resources.NotFoundException, which then replaces the
    // NullPointerException below.
    String str = view.getResources().getResourceName(id);
    // NullPointerException is what callers get when the layout lacks a required view. The resource
    // name comes at the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  @Override
  public LinearLayout getView() {
    // Returns the view passed to bind, which is the same object as container.
    return this.rootLayout;
  }
}
