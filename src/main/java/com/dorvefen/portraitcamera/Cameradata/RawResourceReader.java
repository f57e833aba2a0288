/*
 * Reads a raw resource as one string.
 */
package com.dorvefen.portraitcamera.Cameradata;

import android.content.Context;

import java.util.Scanner;

public class RawResourceReader {
    public static String readRawResource(Context context, int resourceId) {
        // The \A delimiter matches only at the start of input, so the whole stream comes back as a
        // single token.
        Scanner s = new Scanner(context.getResources().openRawResource(resourceId)).useDelimiter("\\A");
        // An empty resource has no token and yields the empty string.
        String text = s.hasNext() ? s.next() : "";
        // Closing the scanner also closes the resource stream it wraps.
        s.close();
        return text;
    }
}
