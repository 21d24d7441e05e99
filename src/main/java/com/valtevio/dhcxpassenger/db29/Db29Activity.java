/*
 * Screen with no state or logic of its own: after the base Activity setup it shows layout
 * blm_com_valtevio_dhcxpassenger_db29_activity_db29.
 */
package com.valtevio.dhcxpassenger.db29;

import android.app.Activity;
import android.os.Bundle;

import com.valtevio.dhcxpassenger.R;

public class Db29Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_valtevio_dhcxpassenger_db29_activity_db29);
    }
}
