/*
 * Callback that receives the selected KeyPairBoolData items as one list.
 */
package com.quamerix.kassapos.jaisairam;

import java.util.List;

public interface SpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
