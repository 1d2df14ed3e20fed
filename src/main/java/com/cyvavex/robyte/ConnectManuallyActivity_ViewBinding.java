/*
 * Binds ConnectManuallyActivity's address field, loading overlay and connect button, as
 * ButterKnife.bind(this) in its onCreate expects. The one-argument constructor searches the
 * window's decor view, and a required view that is missing makes the lookup throw with the field
 * or method name. unbind clears those fields and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectManuallyActivity_ViewBinding implements Unbinder {
    private ConnectManuallyActivity target;

    private View connectManuallyButton;

    public ConnectManuallyActivity_ViewBinding(ConnectManuallyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConnectManuallyActivity_ViewBinding(final ConnectManuallyActivity target,
                                               View source) {
        this.target = target;

        target.ip = Utils.findRequiredViewAsType(source, R.id.ipEditText, "field 'ip'",
                EditText.class);
        target.loadingLayout = Utils
                .findRequiredViewAsType(source, R.id.manual_loading_layout, "field 'loadingLayout'",
                        ViewGroup.class);

        connectManuallyButton = Utils
                .findRequiredView(source, R.id.connectManuallyButton, "method 'connectManually'");

        // DebouncingOnClickListener ignores a click that comes right after another, so a double
        // tap doesn't start two connection attempts.
        connectManuallyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.connectManually();
            }
        });
    }

    @Override
    public void unbind() {
        ConnectManuallyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ip = null;
        target.loadingLayout = null;

        connectManuallyButton.setOnClickListener(null);
        connectManuallyButton = null;

    }
}
