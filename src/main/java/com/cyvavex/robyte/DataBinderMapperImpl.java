/*
 * Maps this module's three data-binding layouts to their binding classes. getDataBinder turns a
 * layout resource id into a small internal constant, checks the root view's tag and builds the
 * matching binding. getLayoutId goes the other way, from tag to layout id, and convertBrIdToString
 * names binding properties by numeric id. collectDependencies adds the base adapters mapper so
 * that its bindings are searched as well.
 */
package com.cyvavex.robyte;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.databinding.ActivityStoreSubsBindingImpl;
import com.cyvavex.robyte.databinding.DeviceRowBindingImpl;
import com.cyvavex.robyte.databinding.SkuSelectionIncludeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSTORESUBS = 1;

  private static final int LAYOUT_DEVICEROW = 2;

  private static final int LAYOUT_SKUSELECTIONINCLUDE = 3;

  /**
   * Keys are R.layout ids and values are the constants above; all three values are positive, so a
   * lookup that returns 0 means the layout isn't handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_store_subs, LAYOUT_ACTIVITYSTORESUBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_row, LAYOUT_DEVICEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sku_selection_include, LAYOUT_SKUSELECTIONINCLUDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout from elsewhere skips the switch
    // and gives null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case needs the exact tag on the layout's root, in the form layout/<name>_0. A
      // different tag throws IllegalArgumentException instead of returning null, and a missing tag
      // has already thrown above.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSTORESUBS: {
          if ("layout/activity_store_subs_0".equals(tag)) {
            return new ActivityStoreSubsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_subs is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEROW: {
          if ("layout/device_row_0".equals(tag)) {
            return new DeviceRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SKUSELECTIONINCLUDE: {
          if ("layout/sku_selection_include_0".equals(tag)) {
            return new SkuSelectionIncludeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sku_selection_include is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays give null. For a known layout the first view must still carry a tag,
    // but none of these layouts is bound from a view array, so every path ends in null or an
    // exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null or unknown tags give 0; for example, layout/device_row_0 gives R.layout.device_row.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Unknown ids give null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized on first use, so each table is built only when a lookup
   * first needs it; id 0 is the _all entry.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "annualSelected");
      sKeys.put(2, "annualSubTitle");
      sKeys.put(3, "annualTitle");
      sKeys.put(4, "continueButtonText");
      sKeys.put(5, "device");
      sKeys.put(6, "disclaimerLabelText");
      sKeys.put(7, "monthlySubTitle");
      sKeys.put(8, "selected");
      sKeys.put(9, "showPopular");
      sKeys.put(10, "subTitle");
      sKeys.put(11, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_store_subs_0", R.layout.activity_store_subs);
      sKeys.put("layout/device_row_0", R.layout.device_row);
      sKeys.put("layout/sku_selection_include_0", R.layout.sku_selection_include);
    }
  }
}
