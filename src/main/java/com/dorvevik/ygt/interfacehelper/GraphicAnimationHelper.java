package com.dorvevik.ygt.interfacehelper;

/**
 *any fragment set arguments
 */

public interface GraphicAnimationHelper {
    int getCurrentProjectId();
    /**
     * An int overload of Fragment.setArguments(Bundle), taking the project id.
     */
    void setArguments(int projectId);
}
