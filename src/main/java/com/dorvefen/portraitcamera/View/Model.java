package com.dorvefen.portraitcamera.View;

/**
 * One row of the temperature table: the scale of each channel out of 255.
 */
public class Model {
    private final int red, green, blue;

    public Model(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
