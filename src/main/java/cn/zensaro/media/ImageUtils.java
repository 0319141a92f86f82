/*
 * Decodes image files at reduced resolution and writes bitmaps as PNG into subdirectories.
 * decodeSampledBitmap reads only the image bounds first, calculateInSampleSize turns those bounds,
 * a target side length and a scaling factor into a sample size, and the file is then decoded again
 * with it. decodeAndSave chains that decode with saveOriginal and recycles the bitmap afterward.
 * saveBitmap, saveThumbnail and saveOriginal differ only in the subdirectory segment passed to
 * writeBitmap. decodeSampledBitmap and the save methods are static synchronized, so they share the
 * class lock.
 */
package cn.zensaro.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zensaro.common.log.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */

public final class ImageUtils {
    //获取缩放图片时使用
    public static int calculateInSampleSize(BitmapFactory.Options options, float scalingFactor,
                                            int maxSideLength) {
        Logger2.debug(strings[2], strings[1] + scalingFactor + strings[0] + maxSideLength);
        // With maxSideLength 150 and factor 2.0, newSize is 300 and pixelSum 90000.
        int newSize = (int) (maxSideLength * scalingFactor);
        int pixelSum = (int) Math.pow(newSize, 2);
        double width = options.outWidth;
        double height = options.outHeight;
        int powerOfTwoForSampleRatio;
        if (pixelSum == -1) {
            powerOfTwoForSampleRatio = 1;
        } else {
            // Area ratio, e.g. a 4000x3000 image gives ceil(sqrt(12000000 / 90000)) = ceil(11.55)
            // = 12.
            powerOfTwoForSampleRatio =
                    (int) Math.ceil(Math.sqrt((width * height) / pixelSum));
        }
        int powerOfTwoForSampleSideLength;
        if (newSize == -1) {
            powerOfTwoForSampleSideLength = 128;
        } else {
            // Side ratio, limited by the shorter side: min(floor(4000/300), floor(3000/300)) =
            // min(13, 10) = 10.
            powerOfTwoForSampleSideLength = (int) Math.min(Math.floor(width / newSize), Math.floor(height / newSize));
        }
        int inSampleSize;
        // Uses the area ratio when it exceeds the side ratio; otherwise the side ratio, unless
        // newSize is -1. In the example, 10 < 12 selects 12.
        if (powerOfTwoForSampleSideLength < powerOfTwoForSampleRatio) {
            inSampleSize = powerOfTwoForSampleRatio;
        } else if (pixelSum == -1 && newSize == -1) {
            inSampleSize = 1;
        } else if (newSize == -1) {
            inSampleSize = powerOfTwoForSampleRatio;
        } else {
            inSampleSize = powerOfTwoForSampleSideLength;
        }
        int sampleSize;
        // Values up to 8 round up to a power of two (3 to 4, 5 to 8); larger values round up to a
        // multiple of 8, so 12 becomes (12 + 7) / 8 * 8 = 16.
        if (inSampleSize <= 8) {
            sampleSize = 1;
            while (sampleSize < inSampleSize) {
                sampleSize <<= 1;
            }
        } else {
            sampleSize = (inSampleSize + 7) / 8 * 8;
        }
        Logger2.debug(strings[2], strings[4] + options.outWidth + strings[5] + options.outHeight);
        Logger2.debug(strings[2], strings[3] + sampleSize);
        return sampleSize;
    }

    /**
     * The caller's Options object, if given, is left with inJustDecodeBounds set to true and its
     * out fields filled.
     */
    public static synchronized Bitmap decodeSampledBitmap(String imagePath, BitmapFactory.Options options,
                                                          int targetWidth , float scalingFactor) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        //只获取图片尺寸
        options.inJustDecodeBounds = true;
        // In bounds-only mode decodeFile fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        //按采样率解码图片
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // targetWidth is used as the maximum side length in the sample-size calculation.
        mOptions.inSampleSize = ImageUtils.calculateInSampleSize(options, scalingFactor, targetWidth);
        mOptions.outWidth = options.outWidth;
        mOptions.outHeight = options.outHeight;
        mOptions.inJustDecodeBounds = false;
        // A fresh Options object is used so that the caller's bounds-only flag does not affect
        // this full decode; null is returned if the file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, mOptions);
    }

    public static synchronized String saveBitmap(String dirPath, Bitmap bitmap, String fileName) {
        // Stores under the strings[6] subdirectory of dirPath.
        return writeBitmap(dirPath, bitmap, strings[6], fileName);
    }

    /**
     * Paths are joined by plain concatenation with no separator added, so any separators must come
     * from dirPath, type or filename. Returns the absolute path, or null for a null bitmap or when
     * writing fails.
     */
    private static synchronized String writeBitmap(String dirPath, Bitmap bitmap, String type, String filename) {
        String path = null;
        if (null != bitmap) {
            FileOutputStream fos = null;
            File file;
            try {
                file = new File(dirPath + "" + type);

                if (!file.exists()) {
                    file.mkdirs();
                }

                file = new File(file.getAbsoluteFile() + "" + filename);
                // createNewFile returns false for an existing file; the FileOutputStream that
                // follows then truncates it.
                file.createNewFile();
                fos = new FileOutputStream(file);
                // Quality 80 is passed, but PNG is lossless, so the output is not degraded by it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                path = file.getAbsolutePath();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * Decodes with a fixed side length of 150 and saves through saveOriginal into dataDirPath. The
     * path parameter is reused to hold the saved path, or null when decoding or saving fails.
     */
    public static String decodeAndSave(String path, BitmapFactory.Options opts,
                                       float imageScalingFactor, String src_filename, String dataDirPath) {

        final int bitmapLength = 150;
        Bitmap bitmap = decodeSampledBitmap(path, opts, bitmapLength, imageScalingFactor);
        if (null != bitmap) {
            path = saveOriginal(dataDirPath, bitmap, src_filename);
            //释放
            bitmap.recycle();
        } else {
            path = null;
        }
        return path;
    }

    public static synchronized String saveThumbnail(String dirPath, Bitmap bitmap, String filename) {
        // Same as saveBitmap but uses the strings[8] subdirectory.
        return writeBitmap(dirPath, bitmap, strings[8], filename);
    }
    private static synchronized String saveOriginal(String dirPath, Bitmap bitmap, String filename) {
        // Uses the strings[7] subdirectory; decodeAndSave is its only caller here.
        return writeBitmap(dirPath, bitmap, strings[7], filename);
    }
    /**
     * strings[2] is the log tag, strings[0], [1], [3], [4] and [5] are log message parts, and
     * strings[6] to [8] are subdirectory segments.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same scheme as the other decode helpers: the key repeats every five positions, here
            // with its own five values.
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }


}
