/*
 * Builds per-conversation media file paths and offers file helpers for saving bitmaps as PNG,
 * copying, reading whole files, recursive deletion and creating directories. The four build*Path
 * methods and deleteCachedFile all go through joinPath, which puts a fixed segment after the
 * prefix and then appends each non-empty segment, so a null or empty target user name just drops
 * out. Those path builders return an empty string when the media id is empty or the current user
 * name is null. The static initializer fills the shared strings table and derives rootPath and
 * dataPath from it at class load, before any method can run.
 */
package cn.zensaro.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.zensaro.common.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 有关文件处理的工具类
 */

public final class FileUtils {
    /**
     * Set once at class load from the external storage directory as a string; it is public and not
     * final, so callers can read or replace it.
     */
    public static String externalStorageDir;
    /**
     * Suffix for toRootPath, built in the static block from a separator, strings[5] and one more
     * decoded segment.
     */
    private static final String rootPath;
    private static final String dataPath;

    /**
     * rootPath already starts with a separator, so the app key becomes the leading segment.
     */
    public static String toRootPath(String appKey) {
        return appKey + rootPath;
    }

    /**
     * Adds one more segment after the root path, e.g. root dir "a" and dir name "b" give "a" +
     * rootPath + separator + "b".
     */
    public static String resolveRootPath(String rootDir, String dirName) {
        return toRootPath(rootDir) + File.separator + dirName;
    }

    public static String toDataPath(String appKey) {
        return appKey + dataPath;
    }

    public static String resolveDataPath(String rootDir, String dirName) {
        return toDataPath(rootDir) + File.separator + dirName;
    }

    /**
     * With prefix "/p", app key "k", target null, user "u" and media id "42", joinPath gives "/p"
     * + sep + strings[10] + sep + "k" + sep + "u42" + sep + strings[2], with the null target
     * skipped.
     */
    public static String buildOriginalPath(String pathPrefix, String appKey, String myUsername, String targetUsername,
                                           String mediaId) {
        if (TextUtils.isEmpty(mediaId) || null == myUsername) {
            return "";
        } else {
            // The user name and media id are joined into one segment with nothing between them, so
            // "u" and "42" give "u42".
            return joinPath(pathPrefix, new String[]{appKey, targetUsername, myUsername + "" + mediaId, strings[2]});
        }
    }

    public static String buildImagePath(String pathPrefix, String appKey, String myUsername, String targetUsername,
                                        String mediaId) {
        if (TextUtils.isEmpty(mediaId) || null == myUsername) {
            return "";
        } else {
            return joinPath(pathPrefix, new String[]{appKey, targetUsername, myUsername + "" + mediaId, strings[3]});
        }
    }

    /**
     * Same layout as the original and image paths, but ends in two segments, strings[5] then
     * strings[6]; strings[5] is also the segment inside rootPath and dataPath.
     */
    public static String buildDataPath(String pathPrefix, String appKey, String myUsername, String
            targetUsername, String mediaId) {
        return TextUtils.isEmpty(mediaId) || null == myUsername ? "" :
                joinPath(pathPrefix, appKey, targetUsername, myUsername +
                        "" + mediaId, strings[5], strings[6]);
    }

    /**
     * Matches buildDataPath except that the last segment is strings[7], so data and cache files
     * are siblings under the same strings[5] directory.
     */
    public static String buildCachePath(String pathPrefix, String appKey, String myUsername, String
            targetUsername, String mediaId) {
        return TextUtils.isEmpty(mediaId) || null == myUsername ? "" :
                joinPath(pathPrefix, appKey, targetUsername, myUsername +
                        "" + mediaId, strings[5], strings[7]);
    }

    /**
     * Writes the bitmap as PNG, a lossless format, so the quality value 100 has no effect. I/O
     * errors are only logged, so the File is returned even when the write failed; null comes back
     * only for a null bitmap or path.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        if (bitmap != null && null != filePath) {
            File file = new File(filePath);
            BufferedOutputStream bos = null;
            try {
                if (!file.exists()) {
                    // Parent directories are created only for a file that does not exist yet, so
                    // that FileOutputStream can open it.
                    file.getParentFile().mkdirs();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } catch (IOException e) {
                Logger2.warn(strings[1], strings[0], e);
            } finally {
                if (bos != null) {
                    try {
                        // Closing flushes the buffered bytes to the file; a failure here is logged
                        // at debug level and not thrown.
                        bos.close();
                    } catch (IOException e) {
                        Logger2.debug(strings[1], e.getMessage(), e);
                    }
                }
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * The first argument is the leading path, whatever its name; null or empty segments are
     * skipped, so they never add an empty separator pair.
     */
    private static String joinPath(String appKey, String... otherPaths) {
        String joinPath = appKey + File.separator + strings[10];
        for (String temp : otherPaths) {
            if (!TextUtils.isEmpty(temp)) {
                joinPath += File.separator + temp;
            }
        }
        return joinPath;
    }

    /**
     * Goes depth first, deleting children before their directory, because a directory that still
     * has entries cannot be deleted. A failed delete is logged, not thrown.
     */
    private static void deleteRecursively(File target) {
        if (target.isDirectory()) {
            for (File f : target.listFiles()) {
                deleteRecursively(f);
            }
        }
        if (!target.delete()) {
            Logger2.debug(strings[1], strings[4] + target);
        }
    }

    /**
     * Removes the per-media directory that the build*Path methods nest their files under (prefix,
     * fixed segment, app key, target, user plus media id). For an empty media id or a null user,
     * an empty path is passed on.
     */
    public static void deleteCachedFile(String targetSourcePath, String appKey, String myUsername,
                                        String targetUsername, String mediaId) {
        String deletePath = TextUtils.isEmpty(mediaId) || null == myUsername ?
                "" : joinPath(targetSourcePath, appKey, targetUsername,
                myUsername + "" + mediaId);
        deleteRecursively(new File(deletePath));

    }

    /**
     * Copies in 1 KB chunks, e.g. a 2500-byte file is read as 1024, 1024 and 452 bytes, then -1
     * ends the loop. Exceptions reach the caller after the finally block has closed the streams.
     */
    public static void copyFile(File source, File target) throws IOException {
        Logger2.debug(strings[1], strings[8] + source + strings[9] + target);
        if (!target.exists()) {
            target.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();

        }
    }

    /**
     * Loads the whole file into memory through a growing buffer; returns null when the file cannot
     * be opened or read.
     */
    public static byte[] readFileBytes(String path) {
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the directory is created; the returned File handle is not created on disk.
     */
    public static File getOrCreateFile(String path, String fileName) {
        File imageDir = new File(path);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return new File(path, fileName);
    }

    /**
     * Shared table of decoded values: strings[1] is the log tag in every log call, strings[5] a
     * directory segment used by the path builders, rootPath and dataPath.
     */
    private static final String[] strings;

    static {
        // Each entry is decoded once at class load, and its position in this array fixes the index
        // that callers use.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // dataPath and rootPath share the strings[5] segment and differ only in their last decoded
        // segment.
        dataPath = File.separator + strings[5] + File.separator + decode("");
        rootPath = File.separator + strings[5] + File.separator + decode("");
        // Concatenating with "" turns the directory File into its path string.
        externalStorageDir = Environment.getExternalStorageDirectory() + "";
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by the character's position modulo 5, so it repeats every five
            // characters; e.g. index 7 gives 7 % 5 = 2 and key 63. XOR with the same key undoes
            // itself.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }


}
