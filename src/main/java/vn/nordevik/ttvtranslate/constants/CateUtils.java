/*
 * Lists the thirteen story categories, each with a Vietnamese display title, a position and the
 * Mode used for it. getCateAt and getCateCount are written by hand, so adding a category means
 * updating the enum, the switch and the count together.
 */
package vn.nordevik.ttvtranslate.constants;

public class CateUtils {
    public enum Cate {
        /**
         * Each position equals the constant's ordinal and its index in getCateAt. Each Mode value
         * is the position plus one; for example, CONVERT_DO_THI at position 2 uses CONVERT_DOTHI,
         * whose toString is "3".
         */
        CONVERT_TIEN_HIEP("Tiên Hiệp", 0,Mode.CONVERT_TIENHIEP),
        CONVERT_HUYEN_HUYEN("Huyền Huyễn", 1,Mode.CONVERT_HUYENHUYEN),
        CONVERT_DO_THI("Đô Thị", 2,Mode.CONVERT_DOTHI),
        CONVERT_KHOA_HUYEN("Khoa Huyễn", 3,Mode.CONVERT_KHOAHUYEN),
        CONVERT_KY_HUYEN("Kỳ Huyễn", 4,Mode.CONVERT_KYHUYEN),
        CONVERT_VO_HIEP("Võ Hiệp", 5,Mode.CONVERT_VOHIEP),
        CONVERT_LICH_SU("Lịch Sử", 6,Mode.CONVERT_LICHSU),
        CONVERT_DONG_NHAN("Đồng Nhân", 7,Mode.CONVERT_DONGNHAN),
        CONVERT_QUAN_SU("Quân Sự", 8,Mode.CONVERT_QUANSU),
        CONVERT_DU_HI("Du Hí", 9,Mode.CONVERT_DUHI),
        CONVERT_CANH_KY("Cạnh Kỹ", 10,Mode.CONVERT_CANHKY),
        CONVERT_LINH_DI("Linh Dị", 11,Mode.CONVERT_LINHDI),
        NGON_TINH("Ngôn Tình", 12,Mode.CONVERT_NGONTINH);

        private String title;
        private int position;
        private Mode mode;

        private Cate(String title, int position,Mode _mode) {
            this.title = title;
            this.position = position;
            this.mode=_mode;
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

    /**
     * Any index outside 0 to 12, including negative ones, falls back to the first category; for
     * example, getCateAt(13) returns CONVERT_TIEN_HIEP.
     */
    public static Cate getCateAt(int index) {
        switch (index) {
            case 0:
                return Cate.CONVERT_TIEN_HIEP;
            case 1:
                return Cate.CONVERT_HUYEN_HUYEN;
            case 2:
                return Cate.CONVERT_DO_THI;
            case 3:
                return Cate.CONVERT_KHOA_HUYEN;
            case 4:
                return Cate.CONVERT_KY_HUYEN;
            case 5:
                return Cate.CONVERT_VO_HIEP;
            case 6:
                return Cate.CONVERT_LICH_SU;
            case 7:
                return Cate.CONVERT_DONG_NHAN;
            case 8:
                return Cate.CONVERT_QUAN_SU;
            case 9:
                return Cate.CONVERT_DU_HI;
            case 10:
                return Cate.CONVERT_CANH_KY;
            case 11:
                return Cate.CONVERT_LINH_DI;
            case 12:
                return Cate.NGON_TINH;
            default:
                return Cate.CONVERT_TIEN_HIEP;
        }
    }

    /**
     * This value must match the number of Cate constants, which is 13.
     */
    public static int getCateCount() {
        return 13;
    }
}
