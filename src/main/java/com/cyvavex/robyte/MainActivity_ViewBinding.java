/*
 * Wires MainActivity to its views: three plain fields, one field that also gets a click handler,
 * and two buttons that have click handlers only. Each lookup fails fast, with a message naming the
 * field or method, if the id is missing or the view has the wrong type. Clicks are debounced and
 * forwarded to the activity. unbind() reverses all of this once: it nulls the activity's four
 * fields, strips the three listeners, and throws on any later call.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvavex.robyte.widget.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds MainActivity's views and its search, power and voice clicks; unbind() clears them again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View powerRemote;

  private View searchButton;

  private View voice;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // The view under this id must be a CustomViewPager; any other type fails the type check and
    // throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    target.keyboardEntryText = Utils.findRequiredViewAsType(source, R.id.keyboard_entry_text, "field 'keyboardEntryText'", TextView.class);
    // One lookup feeds both the field and the click handler.
    View view = Utils.findRequiredView(source, R.id.power_remote, "field 'powerRemote' and method 'powerClicked'");
    // castView checks that the found view is an ImageButton; the untyped view is what this class
    // keeps for unbinding.
    target.powerRemote = Utils.castView(view, R.id.power_remote, "field 'powerRemote'", ImageButton.class);
    this.powerRemote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.powerClicked();
          }
        });
    // The search and voice buttons have no field in the activity, so only this binding holds
    // references to them.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'searchClicked'");
    this.searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.searchClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.voice, "method 'voiceClicked'");
    this.voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.voiceClicked();
          }
        });
  }

  @Override
  public void unbind() {
    MainActivity mainActivity = this.target;
    if (mainActivity != null) {
      // Nulling target before clearing anything sends a second unbind straight to the
      // IllegalStateException.
      this.target = null;
      mainActivity.bottomNavigationView = null;
      mainActivity.viewPager = null;
      mainActivity.keyboardEntryText = null;
      // The activity's field is cleared here, but the binding's own reference is still needed on
      // the next line to remove the listener.
      mainActivity.powerRemote = null;
      this.powerRemote.setOnClickListener(null);
      this.powerRemote = null;
      this.searchButton.setOnClickListener(null);
      this.searchButton = null;
      this.voice.setOnClickListener(null);
      this.voice = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
