package com.dorvevik.ygt.interfacehelper;

/**
 * action of login change organization
 */

public interface IChangeOrganizationListener {
    /**
     * Invoked once the organization change has succeeded.
     */
    void changeOrganizationSuccess();
}
