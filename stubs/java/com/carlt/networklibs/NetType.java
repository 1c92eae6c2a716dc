// Stand-in for networklibs' network types, written from the app's callers.
package com.carlt.networklibs;

public enum NetType {
    AUTO, WIFI, CMNET, CMWAP, NONE
}
