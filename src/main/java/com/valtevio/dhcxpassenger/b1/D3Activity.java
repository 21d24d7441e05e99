/*
 * Screen with no state or logic of its own: after base Activity setup it shows layout
 * blm_com_valtevio_dhcxpassenger_b1_activity_d3.
 */
package com.valtevio.dhcxpassenger.b1;

import android.app.Activity;
import android.os.Bundle;

import com.valtevio.dhcxpassenger.R;

public class D3Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_valtevio_dhcxpassenger_b1_activity_d3);
    }
}
