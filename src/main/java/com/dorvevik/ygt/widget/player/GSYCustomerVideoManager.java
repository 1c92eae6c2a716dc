/*
 * Keeps a static list of players apart from the library's own manager, so the banner player can be
 * released on its own through releaseAllVideos.
 */
package com.dorvevik.ygt.widget.player;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A second video manager beside GSYVideoManager, holding the home banner player.
 */
public class GSYCustomerVideoManager {

    /**
     * Holds each player at most once, because add skips one that is already listed.
     */
    private static final List<GSYVideoView> players = new ArrayList<>();

    public static void add(GSYVideoView player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void remove(GSYVideoView player) {
        players.remove(player);
    }

    public static void releaseAllVideos() {
        // Loops over a copy, so a release that removes the player from the list cannot disturb the
        // iteration; the list is emptied afterwards either way.
        for (GSYVideoView player : new ArrayList<>(players)) {
            player.release();
        }
        players.clear();
    }
}
