/*
 * Wraps two shared Gson instances: gson handles every field that Gson serializes by default, while
 * exposedGson handles only fields marked with @Expose. The Exposed methods and toJsonTree use
 * exposedGson, and the rest use gson, so a value written with one and read with the other can gain
 * or lose fields. parseList parses a JSON array and hands each element to a caller-supplied
 * ItemParser, and returns null rather than a partial list when anything fails.
 */
package cn.zensaro.media;

import cn.zensaro.common.log.Logger2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Json转换工具类
 */

public final class JsonUtils {
    /**
     * Gson instances are thread-safe, so both can be shared across callers.
     */
    private static Gson gson = new GsonBuilder().create();

    private static Gson exposedGson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    public static JsonElement toJsonTree(Object obj) {
        return exposedGson.toJsonTree(obj);
    }
    /**
     * TypeToken keeps generic parameters that a Class cannot, e.g. new TypeToken<List<Foo>>(){}
     * for a list of Foo.
     */
    public static <T> T fromJsonElement(JsonElement jsonElement, TypeToken<T> type) {
        return gson.fromJson(jsonElement, type.getType());
    }



    public static <T> T fromJsonElementAs(JsonElement jsonElement, Class<T> type) {
        return gson.fromJson(jsonElement, type);
    }

    public static <T> T fromJson2(String src, TypeToken<T> type) {
        return gson.fromJson(src, type.getType());
    }


    public static <T> T fromJsonAs(String src, Class<T> type) {
        return gson.fromJson(src, type);
    }

    /**
     * Receives each array element as JSON text; returning null aborts the whole parseList call.
     */
    public interface ItemParser<T> {
        T fromJson(String s);
    }

    /**
     * Returns null when the input does not parse to an array, when any item parser returns null,
     * or on any exception, which is logged with strings[0] as tag. "[]" gives an empty list, not
     * null.
     */
    public static <T> Collection<T> parseList(String src, ItemParser<T> parser) {
        Collection<T> list = null;
        try {
            JsonArray array = fromJsonAs(src, JsonArray.class);
            if (array == null) {
                return null;
            } else {
                list = new ArrayList<>();
            }
            for (JsonElement element : array) {

                // toString on a JsonElement serializes it back to JSON text, so the parser can use
                // any JSON parsing it likes.
                T o = parser.fromJson(element.toString());
                if (o == null) {
                    return null;
                }
                list.add(o);
            }

        } catch (Exception e) {
            Logger2.error(strings[0], strings[1] + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Unlike parseList, malformed input is not caught and reaches the caller as
     * JsonSyntaxException.
     */
    public static Map<String, String> parseStringMap(String src) throws JsonSyntaxException {
        return gson.fromJson(src, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static <T> T fromExposedJson(String src, TypeToken<T> type) {
        return exposedGson.fromJson(src, type.getType());
    }

    public static <T> T fromExposedJsonAs(String src, Class<T> type) {
        return exposedGson.fromJson(src, type);
    }


    public static String toExposedJson(Object src) {
        // Omits every field without @Expose, while toJson includes all fields except static and
        // transient ones.
        return exposedGson.toJson(src);
    }
    public static String toJson(Object src) {
        return gson.toJson(src);
    }
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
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
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

}
