/*
 * Finds files by extension in two ways. getSpecificTypeOfFile asks the MediaStore files table on
 * external storage for paths whose data column ends with any of the given extensions.
 * getSuffixFile walks a directory tree on disk and adds matching File objects to a list the caller
 * supplies. One shared instance is exposed through getInstance.
 */
package com.rt.printerlibrary.utils;

import helpers.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.printer.BarcodeUtil;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();

    public List<String> getSpecificTypeOfFile(Context context, String[] extension)

    {

        List<String> files=new ArrayList<>();

        Uri fileUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{

                MediaStore.Files.FileColumns.DATA,

                MediaStore.Files.FileColumns.TITLE};

        String selection = "";

        // Builds one LIKE clause per extension, and every extension after the first is preceded by
        // " OR ", so a path matching any extension is selected.
        for (int i = 0; i < extension.length; i++) {

            if (i != 0) {

                selection = BarcodeUtil.concat(selection, " OR ");

            }

            selection = StringUtils.appendToString(new StringBuilder().append(selection).append(MediaStore.Files.FileColumns.DATA + " LIKE '%"), extension[i], "'");

        }

        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;

        Cursor cursor = context.getContentResolver().query(fileUri, projection, selection, null, sortOrder +

                " DESC ");

        if (cursor == null) {
            return files;

        }

        // The query sorts newest first, but reading from the last row backwards returns the paths
        // in oldest-modified-first order.
        if (cursor.moveToLast()) {

            do {

                String path = cursor.getString(0);

                // The name is only logged; only the full path goes into the result.
                String name = path.substring(path.lastIndexOf("/") + 1);

                files.add(path);
                Log.d("tag", "path:"+path+"|name:"+name);

            } while (cursor.moveToPrevious());

        }

        cursor.close();

        return files;

    }
    private FileUtils(){

    }
    public static FileUtils getInstance(){
        return instance;
    }

    /**
     * Recurses into subdirectories and adds to the same filterFiles list, so the caller must pass
     * a non-null list. It returns null only when the top-level path does not exist; a directory
     * that cannot be listed returns the list unchanged. The suffix match is case-sensitive, so
     * ".ttf" does not match "FONT.TTF".
     */
    public List<File> getSuffixFile(List<File> filterFiles, String path, String suffix){
        File fileAll = new File(path);
        if (!fileAll.exists()) {
            return null;
        }
        File[] children = fileAll.listFiles();
        if (children == null) {
            return filterFiles;
        }
        for (File file : children) {
            if(file.isFile()&&file.getName().endsWith(suffix)){
                filterFiles.add(file);
            }else if (file.isDirectory()){
                getSuffixFile(filterFiles,file.getAbsolutePath(),suffix);
            }
        }
        return filterFiles;
    }
}
