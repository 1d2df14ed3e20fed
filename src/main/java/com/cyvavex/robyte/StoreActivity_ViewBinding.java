/*
 * Binds a StoreActivity's views to its fields and sends clicks on four purchase controls to its
 * purchase methods, then undoes that binding. The constructor looks up each view by resource id
 * under the given root and casts it to the field's type. For the four clickable views it also
 * keeps the view in a field of this class and attaches a debouncing listener that calls the
 * matching method on the target. unbind() may run only once after construction. It nulls every
 * view field it set on the target and detaches the four listeners, so the activity no longer holds
 * its views and the views no longer call into it.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind(); a null here marks the binding as
   * already undone.
   */
  private StoreActivity target;

  /**
   * These four views are kept apart from the target's fields so that unbind() can still reach them
   * to remove their click listeners after those fields are nulled.
   */
  private View channelsButtonView;
  private View tvButtonView;
  private View keyboardWidgetButtonView;
  private View premiumButtonView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below fail.
   */
  public StoreActivity_ViewBinding(StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step. The quoted text names the field in the error raised when the
    // id is missing or the view has another type. buy_btn1 is bound only as a field, and no click
    // handler is attached to it here.
    target.remoteButton = Utils.findRequiredViewAsType(source, R.id.buy_btn1, "field 'remoteButton'", Button.class);
    // The clickable views take several steps: find the view once, cast it for the field, keep it
    // for unbind(), then attach the listener to that same view.
    view = Utils.findRequiredView(source, R.id.buy_btn2, "field 'channelsButton' and method 'purchaseChannels'");
    target.channelsButton = Utils.castView(view, R.id.buy_btn2, "field 'channelsButton'", Button.class);
    channelsButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debouncing listener until
    // the current one has been handled on the main thread. This keeps a quick double tap from
    // starting two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseChannels();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn3, "field 'tvButton' and method 'purchaseTV'");
    target.tvButton = Utils.castView(view, R.id.buy_btn3, "field 'tvButton'", Button.class);
    tvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseTV();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn4, "field 'keyboardWidgetButton' and method 'purchaseKeyboardWidgets'");
    target.keyboardWidgetButton = Utils.castView(view, R.id.buy_btn4, "field 'keyboardWidgetButton'", Button.class);
    keyboardWidgetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseKeyboardWidgets();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn5, "field 'premiumButton' and method 'purchasePremium'");
    // Unlike the other three purchase controls, this one is cast to RelativeLayout. The layout's
    // view under buy_btn5 must be of that type, or the cast fails at bind time.
    target.premiumButton = Utils.castView(view, R.id.buy_btn5, "field 'premiumButton'", RelativeLayout.class);
    premiumButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchasePremium();
      }
    });
    target.premiumButtonPurchased = Utils.findRequiredViewAsType(source, R.id.buy_btn5_purchased, "field 'premiumButtonPurchased'", LinearLayout.class);
    target.channelsButtonPurchased = Utils.findRequiredViewAsType(source, R.id.buy_btn2_purchased, "field 'channelsButtonPurchased'", Button.class);
    target.tvButtonPurchased = Utils.findRequiredViewAsType(source, R.id.buy_btn3_purchased, "field 'tvButtonPurchased'", Button.class);
    target.keyboardWidgetButtonPurchased = Utils.findRequiredViewAsType(source, R.id.buy_btn4_purchased, "field 'keyboardWidgetButtonPurchased'", Button.class);
    target.premiumPrice = Utils.findRequiredViewAsType(source, R.id.robyte_premium_price, "field 'premiumPrice'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.robyte_total_price, "field 'totalPriceView'", TextView.class);
    target.purchasedPercentage = Utils.findRequiredViewAsType(source, R.id.percentage_purchased_text2, "field 'purchasedPercentage'", TextView.class);
    target.robytePremiumPurchasedText = Utils.findRequiredViewAsType(source, R.id.robyte_premium_purchased, "field 'robytePremiumPurchasedText'", TextView.class);
    target.purchasedPercentageString = Utils.findRequiredViewAsType(source, R.id.percentage_purchased_text3, "field 'purchasedPercentageString'", TextView.class);
    target.percentageBar50 = Utils.findRequiredViewAsType(source, R.id.percentage_bar_50, "field 'percentageBar50'", LinearLayout.class);
    target.percentageBar75 = Utils.findRequiredViewAsType(source, R.id.percentage_bar_75, "field 'percentageBar75'", LinearLayout.class);
    target.percentageBar100 = Utils.findRequiredViewAsType(source, R.id.percentage_bar_100, "field 'percentageBar100'", LinearLayout.class);
    target.percentagePurchasedText1 = Utils.findRequiredViewAsType(source, R.id.percentage_purchased_text1, "field 'percentagePurchasedText1'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titlePremium, "field 'titleView'", TextView.class);
    target.unlockAllTitle = Utils.findRequiredViewAsType(source, R.id.robyte_premium, "field 'unlockAllTitle'", TextView.class);
    // The four bindings that follow ask only for ViewGroup, so any container type in the layout
    // satisfies them.
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.percentage_purchased, "field 'topPanel'", ViewGroup.class);
    target.percentageBar = Utils.findRequiredViewAsType(source, R.id.percentage_bar_bg, "field 'percentageBar'", ViewGroup.class);
    target.percentageBar25 = Utils.findRequiredViewAsType(source, R.id.percentage_bar_25, "field 'percentageBar25'", ViewGroup.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", ViewGroup.class);
    target.remoteTitle = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'remoteTitle'", TextView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'channelTitle'", TextView.class);
    target.volumeTitle = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'volumeTitle'", TextView.class);
    target.keyboardTitle = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'keyboardTitle'", TextView.class);
    target.remoteDescription = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'remoteDescription'", TextView.class);
    target.channelDescription = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'channelDescription'", TextView.class);
    target.volumeDescription = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'volumeDescription'", TextView.class);
    target.keyboardDescription = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'keyboardDescription'", TextView.class);
    target.premiumIcon = Utils.findRequiredViewAsType(source, R.id.premium_icon, "field 'premiumIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing anything else. A second
    // call then finds null and throws instead of clearing twice.
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteButton = null;
    target.channelsButton = null;
    target.tvButton = null;
    target.keyboardWidgetButton = null;
    target.premiumButton = null;
    target.premiumButtonPurchased = null;
    target.channelsButtonPurchased = null;
    target.tvButtonPurchased = null;
    target.keyboardWidgetButtonPurchased = null;
    target.premiumPrice = null;
    target.totalPriceView = null;
    target.purchasedPercentage = null;
    target.robytePremiumPurchasedText = null;
    target.purchasedPercentageString = null;
    target.percentageBar50 = null;
    target.percentageBar75 = null;
    target.percentageBar100 = null;
    target.percentagePurchasedText1 = null;
    target.titleView = null;
    target.unlockAllTitle = null;
    target.topPanel = null;
    target.percentageBar = null;
    target.percentageBar25 = null;
    target.relativeLayout = null;
    target.remoteTitle = null;
    target.channelTitle = null;
    target.volumeTitle = null;
    target.keyboardTitle = null;
    target.remoteDescription = null;
    target.channelDescription = null;
    target.volumeDescription = null;
    target.keyboardDescription = null;
    target.premiumIcon = null;

    // The anonymous listeners capture the target. Removing them from the kept views stops those
    // views from keeping the activity alive or calling into it after unbind.
    channelsButtonView.setOnClickListener(null);
    channelsButtonView = null;
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
    keyboardWidgetButtonView.setOnClickListener(null);
    keyboardWidgetButtonView = null;
    premiumButtonView.setOnClickListener(null);
    premiumButtonView = null;
  }
}
