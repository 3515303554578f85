/*
 * Gives typed access to the child views of a layout whose root is a LinearLayout: two
 * AutoNumberWidgets, several image views, a CardView, many LinearLayout and FrameLayout
 * containers, a ProgressBar, a NestedScrollView, a SwitchCompat and numbered TextView labels. bind
 * is the only way to build an instance. It looks up each child by a DrawableIds id in a fixed
 * order, nesting one level per success, and throws on the first one that is missing. The
 * constructor then stores the found views in public fields, mostly under names unlike their lookup
 * ids, and stores the root twice. There is no inflate method here, so callers inflate the layout
 * themselves and pass its root to bind.
 */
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
 * Every field is final and assigned once in the private constructor, and bind is its only caller.
 */
public final class SettingsBinding implements ViewProvider {
  /**
   * The view passed to bind, cast to LinearLayout; also stored as llBottomSheet.
   */
  private final LinearLayout rootLayout;

  /**
   * Filled from DrawableIds.numberWidget, the first id bind looks up.
   */
  public final AutoNumberWidget autoNumberView;

  /**
   * Not a looked-up child: bind passes the root for this slot, so this is the same object as
   * rootLayout and getView().
   */
  public final LinearLayout llBottomSheet;

  /**
   * Filled from DrawableIds.headerLayout.
   */
  public final FrameLayout searchAutoHeader;

  /**
   * Filled from DrawableIds.footerLayout.
   */
  public final FrameLayout footerPanel;

  /**
   * Filled from DrawableIds.autoImage; the view under that id must be an ImageViewAuto or the cast
   * in bind throws.
   */
  public final ImageViewAuto autoImage;

  /**
   * Filled from DrawableIds.cardView.
   */
  public final CardView coordinator;

  /**
   * Filled from DrawableIds.iconFirst.
   */
  public final ImageView ivAuto;

  /**
   * Filled from DrawableIds.iconSecond.
   */
  public final ImageView callIcon;

  /**
   * Filled from DrawableIds.iconThird.
   */
  public final ImageView ivChevron;

  /**
   * Filled from DrawableIds.iconFourth; typed AppCompatImageView, so a plain ImageView under that
   * id fails the cast in bind.
   */
  public final AppCompatImageView payByCardButton;

  /**
   * Filled from DrawableIds.rowClass. This and the LinearLayout fields down to arrivedTimeLayout
   * take, in order, the lookups rowClass through rowExtends.
   */
  public final LinearLayout addressesLayout;

  /**
   * Filled from DrawableIds.rowConst.
   */
  public final LinearLayout actionsContainer;

  /**
   * Filled from DrawableIds.rowFinal.
   */
  public final LinearLayout fabContainer;

  /**
   * Filled from DrawableIds.rowSuper.
   */
  public final LinearLayout llFabContainer;

  /**
   * Filled from DrawableIds.rowThrow.
   */
  public final LinearLayout llFabCallContainer;

  /**
   * Filled from DrawableIds.rowWhile.
   */
  public final LinearLayout cardPayLayout;

  /**
   * Filled from DrawableIds.rowImport.
   */
  public final LinearLayout cashPayLayout;

  /**
   * Filled from DrawableIds.rowNative.
   */
  public final LinearLayout paymentLayout;

  /**
   * Filled from DrawableIds.rowPublic.
   */
  public final LinearLayout featuresLayout;

  /**
   * Filled from DrawableIds.rowReturn.
   */
  public final LinearLayout autoCallLayout;

  /**
   * Filled from DrawableIds.rowStatic.
   */
  public final LinearLayout autoLayout;

  /**
   * Filled from DrawableIds.rowSwitch.
   */
  public final LinearLayout autoNumberLayout;

  /**
   * Filled from DrawableIds.rowThrows.
   */
  public final LinearLayout transferLayout;

  /**
   * Filled from DrawableIds.rowDefault.
   */
  public final LinearLayout commentLayout;

  /**
   * Filled from DrawableIds.rowExtends.
   */
  public final LinearLayout arrivedTimeLayout;

  /**
   * Filled from DrawableIds.frameFinally, the FrameLayout lookup that sits between rowExtends and
   * rowPackage.
   */
  public final FrameLayout frTopChevron;

  /**
   * Filled from DrawableIds.rowPackage. This and the LinearLayout fields down to footerContent
   * take rowPackage through rowVolatile in order.
   */
  public final LinearLayout orderNumberLayout;

  /**
   * Filled from DrawableIds.rowPrivate.
   */
  public final LinearLayout cancelContainer;

  /**
   * Filled from DrawableIds.rowAbstract.
   */
  public final LinearLayout defaultContent;

  /**
   * Filled from DrawableIds.rowContinue.
   */
  public final LinearLayout llPeek;

  /**
   * Filled from DrawableIds.rowStrictfp.
   */
  public final LinearLayout llSearchInfoExpanded;

  /**
   * Filled from DrawableIds.rowVolatile.
   */
  public final LinearLayout footerContent;

  /**
   * Filled from DrawableIds.numberInterface, looked up separately from the numberWidget id behind
   * autoNumberView.
   */
  public final AutoNumberWidget numberAuto;

  /**
   * Filled from DrawableIds.progressProtected.
   */
  public final ProgressBar searchAutoInfo;

  /**
   * Filled from DrawableIds.scrollTransient.
   */
  public final NestedScrollView scrollViewInfo;

  /**
   * Filled from DrawableIds.switchImplements.
   */
  public final SwitchCompat llPaymentChange;

  /**
   * Filled from DrawableIds.textInstanceof.
   */
  public final TextView reasonHint;

  /**
   * Filled from DrawableIds.textSynchronized and held only as a TextView.
   */
  public final TextView callButton;

  /**
   * Filled from DrawableIds.label1. The TextView fields from here to tvAutoInfo take label1
   * through label22 in numeric order.
   */
  public final TextView paymentText;

  /**
   * Filled from DrawableIds.label2.
   */
  public final TextView bonusText;

  /**
   * Filled from DrawableIds.label3.
   */
  public final TextView endTimeText;

  /**
   * Filled from DrawableIds.label4.
   */
  public final TextView optionNameText;

  /**
   * Filled from DrawableIds.label5.
   */
  public final TextView costText;

  /**
   * Filled from DrawableIds.label6.
   */
  public final TextView oldCostText;

  /**
   * Filled from DrawableIds.label7.
   */
  public final TextView tariffText;

  /**
   * Filled from DrawableIds.label8.
   */
  public final TextView featuresText;

  /**
   * Filled from DrawableIds.label9.
   */
  public final TextView autoTitleText;

  /**
   * Filled from DrawableIds.label10.
   */
  public final TextView driverNameText;

  /**
   * Filled from DrawableIds.label11.
   */
  public final TextView transferText;

  /**
   * Filled from DrawableIds.label12.
   */
  public final TextView commentText;

  /**
   * Filled from DrawableIds.label13.
   */
  public final TextView arrivedTimeText;

  /**
   * Filled from DrawableIds.label14.
   */
  public final TextView orderNumberText;

  /**
   * Filled from DrawableIds.label15.
   */
  public final TextView formTitleText;

  /**
   * Filled from DrawableIds.label16.
   */
  public final TextView formSubtitleText;

  /**
   * Filled from DrawableIds.label17.
   */
  public final TextView statusText;

  /**
   * Filled from DrawableIds.label18.
   */
  public final TextView reasonTitle;

  /**
   * Filled from DrawableIds.label19.
   */
  public final TextView reasonText;

  /**
   * Filled from DrawableIds.label20.
   */
  public final TextView tvFormulation;

  /**
   * Filled from DrawableIds.label21.
   */
  public final TextView tvAutoTitle;

  /**
   * Filled from DrawableIds.label22, the last id bind looks up.
   */
  public final TextView tvAutoInfo;

  /**
   * Private; the parameter order must match bind's argument list exactly. Most parameters share a
   * type with their neighbours, so a swapped pair compiles yet wires the wrong view to a field.
   * Parameter names differ from field names, and the assignments below are the only record of
   * which lookup fills which field.
   */
  private SettingsBinding(LinearLayout rootLayout, AutoNumberWidget numberWidget, LinearLayout container, FrameLayout headerLayout, FrameLayout footerLayout, ImageViewAuto autoImage, CardView cardView, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, AppCompatImageView iconFourth, LinearLayout rowClass, LinearLayout rowConst, LinearLayout rowFinal, LinearLayout rowSuper, LinearLayout rowThrow, LinearLayout rowWhile, LinearLayout rowImport, LinearLayout rowNative, LinearLayout rowPublic, LinearLayout rowReturn, LinearLayout rowStatic, LinearLayout rowSwitch, LinearLayout rowThrows, LinearLayout rowDefault, LinearLayout rowExtends, FrameLayout frameFinally, LinearLayout rowPackage, LinearLayout rowPrivate, LinearLayout rowAbstract, LinearLayout rowContinue, LinearLayout rowStrictfp, LinearLayout rowVolatile, AutoNumberWidget numberInterface, ProgressBar progressProtected, NestedScrollView scrollTransient, SwitchCompat switchImplements, TextView textInstanceof, TextView textSynchronized, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5, TextView label6, TextView label7, TextView label8, TextView label9, TextView label10, TextView label11, TextView label12, TextView label13, TextView label14, TextView label15, TextView label16, TextView label17, TextView label18, TextView label19, TextView label20, TextView label21, TextView label22) {
    this.rootLayout = rootLayout;
    this.autoNumberView = numberWidget;
    // container receives the root again from bind, not a separate child.
    this.llBottomSheet = container;
    this.searchAutoHeader = headerLayout;
    this.footerPanel = footerLayout;
    this.autoImage = autoImage;
    this.coordinator = cardView;
    this.ivAuto = iconFirst;
    this.callIcon = iconSecond;
    this.ivChevron = iconThird;
    this.payByCardButton = iconFourth;
    this.addressesLayout = rowClass;
    this.actionsContainer = rowConst;
    this.fabContainer = rowFinal;
    this.llFabContainer = rowSuper;
    this.llFabCallContainer = rowThrow;
    this.cardPayLayout = rowWhile;
    this.cashPayLayout = rowImport;
    this.paymentLayout = rowNative;
    this.featuresLayout = rowPublic;
    this.autoCallLayout = rowReturn;
    this.autoLayout = rowStatic;
    this.autoNumberLayout = rowSwitch;
    this.transferLayout = rowThrows;
    this.commentLayout = rowDefault;
    this.arrivedTimeLayout = rowExtends;
    this.frTopChevron = frameFinally;
    this.orderNumberLayout = rowPackage;
    this.cancelContainer = rowPrivate;
    this.defaultContent = rowAbstract;
    this.llPeek = rowContinue;
    this.llSearchInfoExpanded = rowStrictfp;
    this.footerContent = rowVolatile;
    // numberInterface goes to numberAuto, while numberWidget above went to autoNumberView; the two
    // AutoNumberWidget fields must not be confused.
    this.numberAuto = numberInterface;
    this.searchAutoInfo = progressProtected;
    this.scrollViewInfo = scrollTransient;
    this.llPaymentChange = switchImplements;
    this.reasonHint = textInstanceof;
    this.callButton = textSynchronized;
    // From here label1 to label22 fill the TextView fields one to one, in the order the fields are
    // declared.
    this.paymentText = label1;
    this.bonusText = label2;
    this.endTimeText = label3;
    this.optionNameText = label4;
    this.costText = label5;
    this.oldCostText = label6;
    this.tariffText = label7;
    this.featuresText = label8;
    this.autoTitleText = label9;
    this.driverNameText = label10;
    this.transferText = label11;
    this.commentText = label12;
    this.arrivedTimeText = label13;
    this.orderNumberText = label14;
    this.formTitleText = label15;
    this.formSubtitleText = label16;
    this.statusText = label17;
    this.reasonTitle = label18;
    this.reasonText = label19;
    this.tvFormulation = label20;
    this.tvAutoTitle = label21;
    this.tvAutoInfo = label22;
  }

  public static SettingsBinding bind(View view) {
    // id keeps the last looked-up view id so a missing view can be reported by name
    int id = DrawableIds.numberWidget;
    // numberWidget is checked before the root is cast. A root lacking this child therefore throws
    // the NullPointerException naming DrawableIds.numberWidget, even when the root is not a
    // LinearLayout.
    AutoNumberWidget numberWidget = (AutoNumberWidget)ViewBindings.findChildViewById(view, id);
    if (numberWidget != null) {
      // The cast runs only once the first child is found. If view is not a LinearLayout it throws
      // ClassCastException before any further lookup. This one reference later fills both
      // rootLayout and container.
      LinearLayout rootLayout = (LinearLayout)view;
      id = DrawableIds.headerLayout;
      // From here each found view opens the next nested block. A null skips all remaining lookups
      // and drops to the throw after the last closing brace.
      FrameLayout headerLayout = (FrameLayout)ViewBindings.findChildViewById(view, id);
      if (headerLayout != null) {
        id = DrawableIds.footerLayout;
        FrameLayout footerLayout = (FrameLayout)ViewBindings.findChildViewById(view, id);
        if (footerLayout != null) {
          id = DrawableIds.autoImage;
          ImageViewAuto autoImage = (ImageViewAuto)ViewBindings.findChildViewById(view, id);
          if (autoImage != null) {
            id = DrawableIds.cardView;
            // A view under this id that is not a CardView makes the cast throw ClassCastException,
            // not the NullPointerException at the end. Each typed cast in this method behaves the
            // same, while a null result casts without error.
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
                    // Cast to AppCompatImageView rather than ImageView, so the view under
                    // DrawableIds.iconFourth must be that subclass.
                    AppCompatImageView iconFourth = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                    if (iconFourth != null) {
                      id = DrawableIds.rowClass;
                      // Fifteen LinearLayout lookups follow, rowClass through rowExtends, each
                      // required in that order.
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
                                // If rowWhile is absent, id is DrawableIds.rowWhile when control
                                // reaches the throw. rowImport and every later id are then never
                                // searched, and the message ends with that id's resource name.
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
                                                    // A FrameLayout lookup breaks the run of
                                                    // LinearLayout rows here; the view under this id
                                                    // must be a FrameLayout.
                                                    FrameLayout frameFinally = (FrameLayout)ViewBindings.findChildViewById(view, id);
                                                    if (frameFinally != null) {
                                                      id = DrawableIds.rowPackage;
                                                      // The LinearLayout rows resume here, rowPackage
                                                      // through rowVolatile, and feed orderNumberLayout
                                                      // through footerContent.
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
                                                                  // A second AutoNumberWidget lookup, separate from
                                                                  // numberWidget at the top; each id must resolve on
                                                                  // its own.
                                                                  AutoNumberWidget numberInterface = (AutoNumberWidget)ViewBindings.findChildViewById(view, id);
                                                                  if (numberInterface != null) {
                                                                    id = DrawableIds.progressProtected;
                                                                    ProgressBar progressProtected = (ProgressBar)ViewBindings.findChildViewById(view, id);
                                                                    if (progressProtected != null) {
                                                                      id = DrawableIds.scrollTransient;
                                                                      // NestedScrollView comes from androidx.core and does
                                                                      // not extend the framework ScrollView, so a plain
                                                                      // ScrollView under this id fails the cast.
                                                                      NestedScrollView scrollTransient = (NestedScrollView)ViewBindings.findChildViewById(view, id);
                                                                      if (scrollTransient != null) {
                                                                        id = DrawableIds.switchImplements;
                                                                        // SwitchCompat comes from androidx.appcompat; a
                                                                        // framework Switch under this id is not a
                                                                        // SwitchCompat and fails the cast.
                                                                        SwitchCompat switchImplements = (SwitchCompat)ViewBindings.findChildViewById(view, id);
                                                                        if (switchImplements != null) {
                                                                          id = DrawableIds.textInstanceof;
                                                                          TextView textInstanceof = (TextView)ViewBindings.findChildViewById(view, id);
                                                                          if (textInstanceof != null) {
                                                                            id = DrawableIds.textSynchronized;
                                                                            TextView textSynchronized = (TextView)ViewBindings.findChildViewById(view, id);
                                                                            if (textSynchronized != null) {
                                                                              id = DrawableIds.label1;
                                                                              // label1 through label22 are plain TextView lookups
                                                                              // in numeric order and feed paymentText through
                                                                              // tvAutoInfo.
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
                                                                                                // If label10 is missing, the nine earlier labels
                                                                                                // have been found but are discarded with everything
                                                                                                // else, and the message names DrawableIds.label10.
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
                                                                                                                        // The last lookup: control reaches the constructor
                                                                                                                        // call only when label22 is also found.
                                                                                                                        TextView label22 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                        // This if has no braces, so when label22 is null
                                                                                                                        // control leaves every nested block and reaches the
                                                                                                                        // throw with id at DrawableIds.label22.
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
    // Reached only when some lookup returned null. id then holds that lookup's id, which
    // getResourceName turns into a name in the form package:type/entry for the message.
    String str = view.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout through the covariant return type.
   */
  @Override
  public LinearLayout getView() {
    return this.rootLayout;
  }
}
