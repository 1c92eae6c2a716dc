// Stand-in for GSYVideoPlayer's GSYVideoManager, written from the app's callers: holds the players it started.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final List<GSYVideoView> sPlayers = new ArrayList<>();

    public static void add(GSYVideoView player) {
        if (!sPlayers.contains(player)) {
            sPlayers.add(player);
        }
    }

    public static void remove(GSYVideoView player) {
        sPlayers.remove(player);
    }

    public static void releaseAllVideos() {
        for (GSYVideoView player : new ArrayList<>(sPlayers)) {
            player.release();
        }
        sPlayers.clear();
    }
}
