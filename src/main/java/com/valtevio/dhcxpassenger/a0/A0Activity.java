/*
 * Screen with no state or logic of its own: after base Activity setup it shows layout
 * blm_com_valtevio_dhcxpassenger_a0_activity_a0.
 */
package com.valtevio.dhcxpassenger.a0;

import android.app.Activity;
import android.os.Bundle;

import com.valtevio.dhcxpassenger.R;

public class A0Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_valtevio_dhcxpassenger_a0_activity_a0);
    }
}
