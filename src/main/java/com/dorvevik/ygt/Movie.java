/*
 * Serializable movie card data with private fields and getters only; nothing in this class assigns
 * the title, description, studio or image URL.
 */
package com.dorvevik.ygt;

import java.io.Serializable;

public class Movie implements Serializable {
    private String title;
    private String description;
    private String studio;
    private String cardImageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStudio() {
        return studio;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }
}
