/*
 * A fragment that declares nothing beyond a public no-argument constructor.
 */
package com.synovik.synovik;

import android.app.Fragment;

public class ScreenUpgradeAccount extends Fragment {


    public ScreenUpgradeAccount() {

    }

}
