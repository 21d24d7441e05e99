package com.renvibex.init;

import com.bailongma.app.MapApplication;

import unnamed.aax;
import unnamed.aay;
import unnamed.aaz;
import unnamed.aba;
import unnamed.abb;
import unnamed.abc;
import unnamed.abd;
import unnamed.abe;
import unnamed.abf;
import unnamed.abg;
import unnamed.abh;
import unnamed.abi;
import unnamed.ws;
import unnamed.wt;
import unnamed.wu;
import unnamed.wv;
import unnamed.ww;
import unnamed.wx;
import unnamed.wy;
import unnamed.wz;
import unnamed.xa;
import unnamed.xb;
import unnamed.xc;
import unnamed.xd;
import unnamed.xe;

/**
 * IOC 容器注入
 */
public class TerminalAdapApplication  extends MapApplication {

    @Override
    public void onCreate() {
        // Built only for its constructor's effect; the instance is not kept.
        new abi();
        ws registry = ws.a();
        // Order matters: a later provider of the same type overwrites an earlier one's slot.
        ww[] providers = new ww[]{new aay(), new aax(), new abc(), new abd(), new abe(), new abf(), new abg(), new abb(), new aaz(), new abh(), new aba()};
        int count = providers.length;

        for(int i = 0; i < count; ++i) {
            ww provider = providers[i];
            // Checks are independent, so a provider implementing several types fills several
            // slots; a slot no provider matches keeps its prior value.
            if (provider instanceof wt) {
                registry.a = (wt)provider;
            }

            if (provider instanceof wu) {
                registry.b = (wu)provider;
            }

            if (provider instanceof wy) {
                registry.c = (wy)provider;
            }

            if (provider instanceof xa) {
                registry.d = (xa)provider;
            }

            if (provider instanceof xc) {
                registry.e = (xc)provider;
            }

            if (provider instanceof xd) {
                registry.f = (xd)provider;
            }

            if (provider instanceof xe) {
                registry.g = (xe)provider;
            }

            if (provider instanceof wz) {
                registry.h = (wz)provider;
            }

            if (provider instanceof wv) {
                registry.i = (wv)provider;
            }

            if (provider instanceof xb) {
                registry.j = (xb)provider;
            }

            if (provider instanceof wx) {
                registry.k = (wx) provider;
            }
        }
        // Slots are filled before super.onCreate(), so code it runs can read them.
        super.onCreate();

    }
}
