/*
 * File helpers for choosing a storage root, creating folders, copying a stream into a file,
 * finding and naming files, reading a text asset, emptying folders and storing one Java object per
 * file. saveObject and loadObject form a pair: both use the app's internal files directory, so an
 * object saved under a name is read back with the same name. copyStream, saveObject and loadObject
 * pass failures to the caller, while readAssetText logs them and returns what it has.
 */
package com.qualenia.shuila.capabilities.a;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    public static String getStorageRoot(Context context) {
        // Falls back to the app's internal files directory when external storage is not mounted,
        // so the result can point to either area.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getPath() : context
                .getFilesDir().getPath();
    }

    public static String ensureDir(String folder) {
        File dir = new File(folder);
        // mkdirs also creates any missing parent folders; the same string is returned whether or
        // not creation succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return folder;
    }

    public static void copyStream(InputStream input, File outputFile)
            throws IOException {

        BufferedOutputStream output = null;

        try {

            output = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read = -1;

            // Copies in 5120-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] bytes = new byte[5 * 1024];

            while ((read = input.read(bytes)) != -1) {

                output.write(bytes, 0, read);

            }

            output.flush();

        } finally {

            // Both streams are closed here, so the caller gives up the input stream and must not
            // use it after this call.
            if (input != null)
                input.close();

            if (output != null)

                output.close();

        }

    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    public static File findFileByName(String dir, String name) {
        File fileFolder = new File(dir);
        File[] files = fileFolder.listFiles();
        // listFiles gives null when dir is missing or not a folder; a null or empty name, or no
        // match, also returns null.
        if (files == null) {
            return null;
        }
        if (name == null || "".equals(name)) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Only direct children are searched, using an exact, case-sensitive name match.
            if (name.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    public static String getFileName(String path) {
        String name = "";
        if (path == null || "".equals(path.trim())) {
            return name;
        }

        // Keeps the last slash: /music/rain.mp3 gives /rain.mp3. With no slash lastIndexOf is -1,
        // Math.max raises it to 0 and the whole path comes back.
        return path.substring(Math.max(path.lastIndexOf("/"), 0));
    }

    // apk assets
    public static String readAssetText(Context context, String fileName) {
        String text = "";
        BufferedReader reader = null;
        try {
            // InputStreamReader without a charset decodes with the platform default.
            InputStreamReader input = new InputStreamReader(context
                    .getResources().getAssets().open(fileName));
            reader = new BufferedReader(input);
            String line = "";
            // readLine drops line endings and none are added back, so the lines a and b come back
            // as ab.
            while ((line = reader.readLine()) != null)
                text += line;
        } catch (Exception e) {
            // On failure the text read so far is returned, which is empty if the asset could not
            // be opened.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    public static void deleteDirContents(String path) {
        File fileFolder = new File(path);
        File[] children = fileFolder.listFiles();
        // Only files are deleted; subfolders are emptied but left in place.
        if (children != null && children.length > 0)
            for (int i = 0; i < children.length; i++) {
                if (children[i].isFile())
                    children[i].delete();
                else
                    deleteDirContents(children[i].getAbsolutePath());
            }
    }

    public static void saveObject(Context context, String fileName, Object obj) throws Exception {
        String uri = context.getFilesDir() + "/";
        File dir = new File(uri);
        if (!dir.exists())
            dir.mkdirs();
        File objFile = new File(dir, fileName);
        // Any earlier file with this name is removed before writing.
        if (objFile.exists())
            objFile.delete();
        FileOutputStream fos = new FileOutputStream(objFile);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // writeObject throws NotSerializableException if obj or anything it references is not
            // Serializable, and that exception reaches the caller.
            oos.writeObject(obj);
            oos.close();
        } finally {
            fos.close();
        }
    }

    public static Object loadObject(Context context, String fileName) throws Exception {
        String uri = context.getFilesDir() + "/";
        File dir = new File(uri);
        if (!dir.exists())
            dir.mkdirs();
        File objFile = new File(dir, fileName);
        // Throws FileNotFoundException when nothing was saved under this name; the caller must
        // cast the returned object to the saved type.
        FileInputStream fis = new FileInputStream(objFile);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } finally {
            fis.close();
        }
    }
}
