/*
 * Collects the plain files in Glob.Edit_Folder_name under external storage, sorts them by
 * last-modified time, and gives their absolute paths to a Galleryadapter on the list view.
 */
package com.dorvefen.portraitcamera;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dorvefen.portraitcamera.View.Glob;
import com.dorvefen.portraitcamera.adapter.Galleryadapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the creations that SaveShare saved in Glob.Edit_Folder_name, newest first.
 */
public class MyCreation extends AppCompatActivity {
    /**
     * Position of the creation last shown full screen.
     */
    public static int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The isFile filter drops subfolders. listFiles returns null when the folder is missing or
        // unreadable.
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles(File::isFile);
        ArrayList<String> imagegallary = new ArrayList<>();
        // With no folder the list is left empty rather than failing.
        if (files != null) {
            // Reversed order puts the larger timestamp first, e.g. files modified at 100 and 200
            // list as 200, then 100.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                imagegallary.add(file.getAbsolutePath());
            }
        }
        ((ListView) findViewById(R.id.list_creation)).setAdapter(new Galleryadapter(this, imagegallary));
    }
}
