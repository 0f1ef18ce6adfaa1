/*
 * Gson model of a response that does not extend BaseOPO, so it has no status or message, only a
 * nested data object. Data holds the xu and gold balances and a list of History entries. Each
 * entry is a gold amount with its description and raw created_at string, all read through plain
 * getters.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of money/history: balances and transactions under "data".
 */
public class Wallet {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("xu")
        @Expose
        private int xu;
        @SerializedName("gold")
        @Expose
        private int gold;
        @SerializedName("history")
        @Expose
        private List<History> history;

        public int getXu() {
            return xu;
        }

        public int getGold() {
            return gold;
        }

        public List<History> getHistory() {
            return history;
        }
    }

    /**
     * Each entry records only a gold amount, because no xu field exists at this level.
     */
    public static class History {
        @SerializedName("gold")
        @Expose
        private int gold;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("created_at")
        @Expose
        private String created_at;

        public int getGold() {
            return gold;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
