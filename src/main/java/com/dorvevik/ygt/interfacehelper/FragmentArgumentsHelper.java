package com.dorvevik.ygt.interfacehelper;

/**
 *any fragment set arguments
 */

public interface FragmentArgumentsHelper {
    /**
     * Shares its name with Fragment.setArguments(Bundle) but takes an int, so it overloads it.
     */
    void setArguments(int projectId);
}
