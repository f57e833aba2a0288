package com.dorvefen.portraitcamera.View;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effect strip's effects. Each sets a colour filter on the ImageView, in the order of
 * FilterAdapter.name: Original clears it, the others tint it as their label says.
 */
public class Effects {

    private static void apply(ImageView imageView, float... matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void saturate(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        apply(imageView, matrix.getArray());
    }

    /** Original. */
    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView imageView) {
        saturate(imageView, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Bloom: brighter. */
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1.2f, 0, 0, 0, 30, 0, 1.2f, 0, 0, 30, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0);
    }

    /** Kakao: warm brown. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 1, 0, 0, 0, 20, 0, .9f, 0, 0, 0, 0, 0, .7f, 0, -10, 0, 0, 0, 1, 0);
    }

    /** Old: faded and yellowed. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, .6f, .3f, .1f, 0, 30, .5f, .4f, .1f, 0, 20, .3f, .3f, .2f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Moon: grey and cold. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, .3f, .5f, .1f, 0, 0, .3f, .5f, .1f, 0, 10, .3f, .5f, .1f, 0, 30, 0, 0, 0, 1, 0);
    }

    /** Night: dark blue. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, .5f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, .9f, 0, 20, 0, 0, 0, 1, 0);
    }

    /** Gold. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, 1.1f, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, .5f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Blue. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 0, 1.2f, 0, 40, 0, 0, 0, 1, 0);
    }

    /** Charm: soft pink. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 1, 0, 0, 0, 40, 0, .9f, 0, 0, 10, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0);
    }

    /** Happy: vivid. */
    public static void applyEffect15(ImageView imageView) {
        saturate(imageView, 1.8f);
    }

    /** Candy: pink and purple. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, 1.1f, 0, 0, 0, 30, 0, .8f, 0, 0, 0, 0, 0, 1.1f, 0, 40, 0, 0, 0, 1, 0);
    }

    /** Smoky: washed-out grey. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, .4f, .3f, .1f, 0, 50, .3f, .4f, .1f, 0, 50, .3f, .3f, .2f, 0, 50, 0, 0, 0, 1, 0);
    }

    /** Green. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 30, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Toon: hard contrast. */
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, 2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128, 0, 0, 0, 1, 0);
    }

    /** Moonrise: cold and light. */
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, .9f, .1f, 0, 0, 20, .1f, .9f, .1f, 0, 30, 0, .1f, 1, 0, 50, 0, 0, 0, 1, 0);
    }

    /** Midnight: very dark blue. */
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, .3f, 0, 0, 0, 0, 0, .3f, 0, 0, 0, 0, 0, .6f, 0, 30, 0, 0, 0, 1, 0);
    }

    /** Punch: strong warm contrast. */
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, 1.5f, 0, 0, 0, -40, 0, 1.3f, 0, 0, -40, 0, 0, 1.1f, 0, -40, 0, 0, 0, 1, 0);
    }
}
