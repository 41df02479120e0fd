package models;

/**
 * A background tile: its drawable resource.
 */
public class BackgroundItem {
    private final int resId;

    public BackgroundItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
