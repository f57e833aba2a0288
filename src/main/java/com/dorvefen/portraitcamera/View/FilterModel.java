package com.dorvefen.portraitcamera.View;

/**
 * One entry of the effect strip: the drawable its thumbnail shows.
 */
public class FilterModel {
    private final int filterId;

    public FilterModel(int filterId) {
        this.filterId = filterId;
    }

    public int FilterId() {
        return filterId;
    }
}
