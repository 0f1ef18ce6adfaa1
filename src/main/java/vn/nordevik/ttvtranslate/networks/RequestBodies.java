/*
 * Holds base URL constants and static builders that turn named arguments into compact JSON strings
 * for the single-field POST endpoints. Each builder passes alternating keys and values to toJson,
 * which stores every value as a JSON string. The URL fields are public, static and not final, so
 * any code can reassign them at run time.
 */
package vn.nordevik.ttvtranslate.networks;

import com.google.gson.JsonObject;

public class RequestBodies {

    public static String baseUrl = "https://app.example";
    public static String groupsUrl = "http://www.groups.example";
    public static String userImagesUrl = "https://www.app.example/ttv/ttv/public/images_user/"; // Image path
    public static String storyImagesUrl = "https://www.app.example/ttv/ttv/public/images/story/"; // Image path

    public static String buildStoryUpdateBody(String idOfStory, String delta, String type, String userId) {
        return toJson("id_of_story", idOfStory, "delta", delta, "type", type, "user_id", userId);
    }

    /**
     * token_ios is always included with a fixed value, so the body has three keys even though only
     * two arguments are taken.
     */
    public static String buildTokenBody(String imei, String tokenAdr) {
        return toJson("imei", imei, "token_adr_translate", tokenAdr, "token_ios", "");
    }

    public static String buildCommentBody(String content, String idOfStory, String userId, String idCommentParent, String type, String countRate) {
        return toJson("content", content, "id_of_story", idOfStory, "user_id", userId, "id_comment_parent", idCommentParent, "type", type, "count_rate", countRate);
    }

    public static String buildLikeBody(String idForLike, String userId, String status, String type, String idStory) {
        return toJson("id_for_like", idForLike, "user_id", userId, "status", status, "type", type, "id_story", idStory);
    }

    /**
     * Ints go in as strings: buildSyncBody("m", 5, "1", 42, "h") gives
     * {"mode":"m","delta":"5","finish":"1","user_id":"42","hash":"h"}.
     */
    public static String buildSyncBody(String mode, int delta, String finish, int userId, String hash) {
        return toJson("mode", mode, "delta", delta, "finish", finish, "user_id", userId, "hash", hash);
    }

    public static String buildDeltaAllBody(String idStory, String delta, String all, String hash) {
        return toJson("id_story", idStory, "delta", delta, "all", all, "hash", hash);
    }

    public static String buildChapterBody(String idChapter, String idStory, String userId, String hash) {
        return toJson("id_chapter", idChapter, "id_story", idStory, "user_id", userId, "hash", hash);
    }

    public static String buildChapterCommentBody(String content, String idOfStory, String idChapter, String userId) {
        return toJson("content", content, "id_of_story", idOfStory, "id_chapter", idChapter, "user_id", userId);
    }

    public static String buildImeiBody(String imei, String hash) {
        return toJson("imei", imei, "hash", hash);
    }

    public static String buildStoryHashBody(String idStory, String hash) {
        return toJson("id_story", idStory, "hash", hash);
    }

    public static String buildNameMaxBody(String idStory, String nameMax, String hash) {
        return toJson("id_story", idStory, "name_max", nameMax, "hash", hash);
    }

    public static String buildItemBody(int itemId, String time_span, String hash) {
        return toJson("item_id", itemId, "time_span", time_span, "hash", hash);
    }

    /**
     * Reads pairs as key, value, key, value; the loop bound i + 1 < length drops an unpaired
     * trailing key, and a repeated key keeps its last value.
     */
    private static String toJson(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // String.valueOf turns every value into text, so a null argument becomes the
            // four-letter string null rather than JSON null.
            json.addProperty(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        // JsonObject.toString yields compact JSON with keys in insertion order.
        return json.toString();
    }
}
