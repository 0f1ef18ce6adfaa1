package vn.nordevik.ttvtranslate;

/**
 * The declare-styleable arrays of res/values/attrs.xml that the custom views read by index.
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class Styleable {

        public static final int[] TabView = R.styleable.TabView;
        public static final int[] FilterGroupView = R.styleable.FilterGroupView;
        public static final int[] GroupView = R.styleable.GroupView;
        public static final int[] ButtonActionView = R.styleable.ButtonActionView;
        public static final int[] HeaderViewStyle2 = R.styleable.HeaderViewStyle2;
        public static final int[] GLImageView = R.styleable.GLImageView;
        public static final int[] TtvTextView = R.styleable.TtvTextView;

        private Styleable() {
        }
    }
}
