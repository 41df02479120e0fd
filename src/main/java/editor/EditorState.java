package editor;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * State of the editor session, shared through static fields between the editor and the screens
 * that hand items to it. The editor takes pending items in onResume and resets the rest on exit.
 */
public class EditorState {
    /** The text sticker waiting to be added, and then the text that the font and colour change. */
    public static TextSticker selectedText;
    public static boolean textPending;
    public static Sticker newSticker;
    public static boolean stickerPending;
    /** True once something was added to the canvas, which saving requires. */
    public static boolean edited;
    public static boolean finished;
}
