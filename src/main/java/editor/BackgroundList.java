/*
 * Supplies the eight drawable tiles of the editor's background strip as BackgroundItem objects, in
 * the order of the array below.
 */
package editor;

import java.util.ArrayList;
import java.util.List;

import models.BackgroundItem;

import norbedex.textonphoto.moonlight.R;

/**
 * The background tiles of the editor's background strip, in strip order.
 */
public class BackgroundList {
    /**
     * Each call builds a new list, so one caller can change its copy without affecting any other
     * caller.
     */
    public static List<BackgroundItem> getItems() {
        int[] tiles = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
                R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8};
        List<BackgroundItem> items = new ArrayList<>();
        for (int resId : tiles) {
            items.add(new BackgroundItem(resId));
        }
        return items;
    }
}
