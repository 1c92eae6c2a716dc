// Stand-in for networklibs' utilities, written from the app's callers.
package com.carlt.networklibs.utils;

import com.carlt.networklibs.NetType;
import com.carlt.networklibs.NetworkManager;

public class NetworkUtils {

    public static boolean isAvailable() {
        return NetworkManager.getInstance().getNetType() != NetType.NONE;
    }
}
