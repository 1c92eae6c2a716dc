/*
 * Returns one of four fixed relative demo image paths at random, which ConstantsCommon.getImageUrl
 * can prefix with the server.
 */
package com.dorvevik.ygt.bean;

import java.util.Random;

public class ImgDatas {
    private static final String[] MOVIE_URLS = {
            "uploads/demo/movie_1.jpg",
            "uploads/demo/movie_2.jpg",
            "uploads/demo/movie_3.jpg",
            "uploads/demo/movie_4.jpg"
    };
    private static final Random RANDOM = new Random();

    public static String getMovieUrl() {
        // nextInt(length) yields 0 to 3, always a valid index.
        return MOVIE_URLS[RANDOM.nextInt(MOVIE_URLS.length)];
    }
}
