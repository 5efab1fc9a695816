/* Stand-in for the MultiSpinnerSearch library (not served here): told the whole item list,
   with its ticks, when the user confirms the choice. */
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
