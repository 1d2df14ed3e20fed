/*
 * Binds two buttons in a source view to a StoreOnboardingDialogFragment: the constructor finds
 * each button and routes its debounced clicks to a fragment method, keeping the views so unbind
 * can detach the listeners and drop every reference.
 */
package com.cyvavex.robyte.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvavex.robyte.R;

public class StoreOnboardingDialogFragment_ViewBinding implements Unbinder {
  private StoreOnboardingDialogFragment target;

  private View storeButton;

  private View notNowButton;

  public StoreOnboardingDialogFragment_ViewBinding(final StoreOnboardingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, naming the dependent method in its error.
    view = Utils.findRequiredView(source, R.id.storeButton, "method 'storeClicked'");
    storeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notNowButton, "method 'notNowCLicked'");
    notNowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notNowCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    storeButton.setOnClickListener(null);
    storeButton = null;
    notNowButton.setOnClickListener(null);
    notNowButton = null;
  }
}
