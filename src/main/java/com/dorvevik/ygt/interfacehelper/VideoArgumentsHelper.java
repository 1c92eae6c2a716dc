/*
 * Control surface for a video view: source and title, play toggle, full-screen switch.
 */
package com.dorvevik.ygt.interfacehelper;

/**
 *any fragment set arguments
 */

public interface VideoArgumentsHelper {
    void setArguments(String url,String title);
    void changePlayState();
    void setFullScreen(boolean isFullScreen);
}
