/*
 * Abstract FrameLayout base for ad views that holds shared constants (banner sizes, colors, event
 * codes and type names) and the per-view settings (placement type, banner type, animation,
 * listener) that subclasses read. Subclasses implement the declared loading, sizing and timer
 * steps. Each setter accepts a value only if it equals one of a few strings rebuilt by
 * decodeString from the private byte table. Any other value is logged as an error and replaced by
 * a default decoded string. createAnimation maps the stored animation choice to an entering or
 * leaving Animation.
 */
package com.velnovex.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import org.json.JSONObject;

abstract class AdViewBase extends FrameLayout {
    public static final String ANIMATION_TYPE_LEFT_TO_RIGHT = "left_to_right";
    public static final String ANIMATION_TYPE_TOP_DOWN = "top_down";

    public static final String ANIMATION_TYPE_FADE = "fade";
    public static final String PLACEMENT_TYPE_INLINE = "inline";
    public static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";

    public static final String BANNER_TYPE_IN_APP_AD = "inappad";
    public static final String BANNER_TYPE_RICH_MEDIA = "rich_media";
    public static final String BANNER_TYPE_MEDIUM_RECTANGLE = "medium_rectangle";

    /**
     * Width and height pairs: 320 by 50 for mobile, 728 by 90 for tablet, and 300 by 250 for the
     * medium rectangle.
     */
    static final int BANNER_HEIGHT_MOBILE = 50;
    static final int BANNER_WIDTH_MOBILE = 320;
    static final int BANNER_HEIGHT_TABLET = 90;
    static final int BANNER_WIDTH_TABLET = 728;
    static final int BANNER_MEDIUM_RECTANGLE_WIDTH = 300;
    static final int BANNER_MEDIUM_RECTANGLE_HEIGHT = 250;

    static final int BACKGROUND_COLOR_DEFAULT = Color.TRANSPARENT;
    static final int TEXT_COLOR_DEFAULT = Color.WHITE;

    protected static final String BANNER_TYPE_IMAGE = "image";
    protected static final String BANNER_TYPE_TEXT = "text";

    static final int REFRESH_AD = 30;

    static final String AD_TYPE_BAU = "BAU";
    static final String AD_TYPE_BACC = "BACC";
    static final String AD_TYPE_BACM = "BACM";

    protected static final int EVENT_BANNER_ERROR = 89;
    protected static final int EVENT_BANNER_CLICK = 13;
    protected static final int EVENT_BANNER_IMPRESSION = 14;

    interface Callback {
        void run();
    }

    /**
     * Starts at the same decoded string that setPlacementType accepts first and falls back to, so
     * a view that never calls the setter already has its default.
     */
    protected String placementType = decodeString(33, stringTable[29], stringTable[134] - 1);
    protected AdListener adListener = AdConfig.getAdListener();
    /**
     * Matches both the first value setBannerType accepts and its fallback.
     */
    protected String bannerType = decodeString(tableKey & 0x20, stringTable[29], tableKey & 0x2f);
    protected boolean canShowMR = false;
    /**
     * Stays null until setBannerAnimation runs; while it is null, createAnimation returns null in
     * both directions.
     */
    protected String bannerAnimation;


    /**
     * Read once from AdConfig when the view is built.
     */
    protected boolean isTestMode = AdConfig.isTestMode();


    protected AdViewBase(Context context) {
        super(context);
    }

    public AdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewBase(Activity activity) {
        super(activity);
    }

    abstract protected void resizeBanner(String height, int width, int timeInterval);


    abstract protected void parseAd(JSONObject response, String message);

    abstract protected void getAd();

    abstract protected void loadBannerAd();

    abstract protected void loadRichMediaAd();

    abstract public void loadAd();


    abstract protected void init() throws Exception;

    abstract protected int getAdHeight();

    abstract protected int getAdWidth();

    /**
     * Three decoded strings are accepted; each one is the same string createAnimation checks for.
     * For null or any other value, the field gets the first accepted string, which createAnimation
     * maps to an alpha animation.
     */
    public void setBannerAnimation(String bannerAnimation) {

        if (bannerAnimation != null) {
            if (bannerAnimation.equals(decodeString(35, stringTable[14], 61))) {
                this.bannerAnimation = bannerAnimation;
                return;
            }
            if (bannerAnimation.equals(decodeString(-stringTable[48], stringTable[27], stringTable[27] | 0x32))) {
                this.bannerAnimation = bannerAnimation;
                return;
            }
            if (bannerAnimation.equals(decodeString(31, stringTable[6], stringTable[6] | 0x58))) {
                this.bannerAnimation = bannerAnimation;
                return;
            }
        }
        // String concatenation turns a null argument into the text "null", so the log line still
        // shows what was rejected.
        AdLogger.error(decodeString(stringTable[104], -stringTable[47], tableKey & 0x17b) + bannerAnimation);
        this.bannerAnimation = decodeString(35, stringTable[14], 61);
    }

    abstract public void stopAd();

    abstract protected void updateTimer();

    /**
     * Only two decoded strings pass this check, and the first is also the fallback. For null or
     * any other value, an error is logged and the field is reset to that default rather than left
     * unchanged.
     */
    public void setPlacementType(String placementType) {
        if (placementType != null
                && (placementType.equals(decodeString(33, stringTable[29], stringTable[134] - 1))
                || placementType.equals(decodeString(27, stringTable[29], 99)))) {
            this.placementType = placementType;
        } else {
            AdLogger.error(decodeString(stringTable[6], -stringTable[47], -stringTable[47] - 3) + placementType);
            this.placementType = decodeString(33, stringTable[29], stringTable[134] - 1);
        }
    }

    /**
     * Three decoded strings pass, across two checks. Null or any other value falls through to the
     * error and the default, which is the same value the field starts with.
     */
    public void setBannerType(String bannerType) {
        if (bannerType != null) {
            if (bannerType.equals(decodeString(tableKey & 0x20, stringTable[29], tableKey & 0x2f))
                    || bannerType.equals(decodeString(23, -stringTable[84], tableKey & 0x14d))) {
                this.bannerType = bannerType;
                return;
            }
            if (bannerType.equals(decodeString(stringTable[0], stringTable[5], stringTable[5] | 0x88))) {
                this.bannerType = bannerType;
                return;
            }


        }
        AdLogger.error(decodeString(tableKey & 0x13, -stringTable[47], stringTable[6]) + bannerType);
        this.bannerType = decodeString(tableKey & 0x20, stringTable[29], tableKey & 0x2f);


    }

    public void showMRinInApp(boolean showMR) {
        this.canShowMR = showMR;
    }

    /**
     * Passing null restores the listener from AdConfig instead of storing null.
     */
    public void setNewAdListener(AdListener adListener) {
        if (adListener != null) {
            this.adListener = adListener;
        } else
            this.adListener = AdConfig.getAdListener();
    }

    /**
     * With outAnimation true this builds the leaving animation, and with false the entering one.
     * Alpha animations take 700 ms to leave and 1200 ms to enter. Slides take 900 ms with an
     * AccelerateInterpolator. If no choice matches, the method returns null, so callers must
     * handle null.
     */
    protected Animation createAnimation(boolean outAnimation) {

        Animation animation = null;

        if (outAnimation) {
            if (bannerAnimation != null && bannerAnimation.equals(decodeString(35, stringTable[14], 61))) {
                animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(700);
            } else if (bannerAnimation != null && bannerAnimation.equals(decodeString(-stringTable[48], stringTable[27], stringTable[27] | 0x32))) {
                // X moves from 0 to one parent width, so the banner slides off to the right.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(900);
                animation.setInterpolator(new AccelerateInterpolator());
            } else if (bannerAnimation != null && bannerAnimation.equals(decodeString(31, stringTable[6], stringTable[6] | 0x58))) {
                // Y moves from 0 to one parent height, so the banner slides off downward.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
                animation.setDuration(900);
                animation.setInterpolator(new AccelerateInterpolator());
            }
        } else {
            if (bannerAnimation != null && bannerAnimation.equals(decodeString(35, stringTable[14], 61))) {
                animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(1200);
            } else if (bannerAnimation != null && bannerAnimation.equals(decodeString(-stringTable[48], stringTable[27], stringTable[27] | 0x32))) {
                // The banner enters from one parent width to the left and ends at its own
                // position, mirroring the exit at the top of this method.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(900);
                animation.setInterpolator(new AccelerateInterpolator());
            } else if (bannerAnimation != null && bannerAnimation.equals(decodeString(31, stringTable[6], stringTable[6] | 0x58))) {
                // The banner enters from one parent height above and ends at its own position.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(900);
                animation.setInterpolator(new AccelerateInterpolator());
            }
        }
        return animation;
    }

    /**
     * Every decoded string is built from consecutive entries of this table. Some entries are also
     * used directly as key arguments in the decodeString calls, so editing any entry can change
     * several strings.
     */
    private static final byte stringTable[] = {29, 52, 53, -39, -1, 2, 0, -15, 19, -4, -9, -6,
            5, -9, 14, -8, -1, 5, -8, 4, -12, 6, -2, -1, 2, 10, 37, 8,
            -21, 11, -3, -5, -68, 65, 13, -5, 4, -12, 19, -11, 6, -1, -78, 84,
            5, -9, -11, -43, -26, 5, 6, -15, 13, 1, 1, -11, 11, -11, -8, 11,
            -5, 1, -17, 5, 11, 8, -9, 5, -2, -3, 5, -9, -8, -1, 5, 12,
            -8, -14, 19, -13, -2, 17, -19, 13, -7, 5, -7, -5, 3, 1, -7, 1,
            14, -21, 21, -5, -16, 19, -9, -2, 1, 12, 5, -13, 15, 0, -15, 3,
            37, 8, -21, 11, -3, -5, -68, 80, -4, -11, 2, 2, 8, -8, 9, 6,
            -84, 84, 5, -9, -11, -69, 70, 9, 3, -82, 82, -9, -6, 5, -72, 77,
            -8, -1, 5, -8, -39, -26, -1, 20, 37, 8, -21, 11, -3, -5, -68, 66,
            -1, 13, 0, -9, 13, -82, 84, 5, -9, -11, -43, -26};
    /**
     * Several call sites mask this value with & to form decodeString arguments, so changing it
     * changes every string built from it.
     */
    private static int tableKey = 254;


    // Rebuilds a string from the delta-encoded table: each character is the previous one plus the next table entry.
    private static String decodeString(int lengthKey, int charKey, int offsetKey) {
        // This is the code of the first character; each later character adds one table entry to
        // it.
        int value = 116 - charKey;
        byte[] table = stringTable;
        // Sets the string length; for example, lengthKey 30 gives 9 characters. A lengthKey above
        // 39 gives a negative size and throws, and exactly 39 fails when writing the first
        // character.
        int length = 39 - lengthKey;
        // The position is incremented before each read, so the first delta used is table[148 -
        // offsetKey].
        int position = 147 - offsetKey;
        byte[] chars = new byte[length];
        int lastIndex = length - 1;
        int index;
        if (table == null) {
            index = -1;
            value += lastIndex;
        } else {
            index = -1;
        }
        while (true) {
            position++;
            index++;
            // Only the low 8 bits of the running value are kept.
            chars[index] = (byte) value;
            if (index == lastIndex) {
                // The hibyte constructor with 0 makes each char equal to its byte masked to 0 to
                // 255, and intern returns one shared instance per distinct text.
                return new String(chars, 0).intern();
            }
            // The next delta is added only after the current character is stored, so a string of
            // length n reads n - 1 table entries.
            value += table[position];
        }
    }

}
