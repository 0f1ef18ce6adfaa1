/*
 * Lists the five ranking lists, each with a Vietnamese display title, a position and the Mode used
 * for it. getRankAt maps positions 0 to 4 back to ranks. Any other index returns
 * RANK_COMMENT_COUNT, the last entry, whereas CateUtils falls back to its first.
 */
package vn.nordevik.ttvtranslate.constants;

public class RankUtils {
    public enum Rank {

        /**
         * Positions equal the ordinals and the getRankAt indexes. RANK_VIEW uses HOTMONTH, whose
         * toString is "HotMonth".
         */
        RANK_VIEW("Top xem nhiều", 0, Mode.HOTMONTH),//HotThang
        RANK_VOTED("Top đề cử", 1, Mode.NOMINATED_MONTH),
        RANK_LIKE("Top yêu thích", 2, Mode.LIKE),
        RANK_FOLLOW("Top theo dõi", 3,Mode.FOLLOW),
        RANK_COMMENT_COUNT("Top bình luận", 4,Mode.COMMENTCOUNT);

        private String title;
        private int position;
        private Mode mode;

        private Rank(String title, int position, Mode _mode) {
            this.title = title;
            this.position = position;
            this.mode = _mode;
        }

        public String getTitle() {
            return title;
        }

        public int getPosition() {
            return position;
        }

        public Mode getMode() {
            return mode;
        }
    }

    public static Rank getRankAt(int index) {
        switch (index) {
            case 0:
                return Rank.RANK_VIEW;
            case 1:
                return Rank.RANK_VOTED;
            case 2:
                return Rank.RANK_LIKE;
            case 3:
                return Rank.RANK_FOLLOW;
            case 4:
                return Rank.RANK_COMMENT_COUNT;
            default:
                return Rank.RANK_COMMENT_COUNT;
        }
    }

    /**
     * This value must match the number of Rank constants, which is 5.
     */
    public static int getRankCount() {
        return 5;
    }

}
