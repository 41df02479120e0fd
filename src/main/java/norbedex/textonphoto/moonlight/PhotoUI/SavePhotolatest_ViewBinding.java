/*
 * Fills the five ImageView fields of a SavePhotolatest with views found by id in the source view,
 * and clears them again in unbind. Each field gets the id on its own line, whatever the field's
 * name says. A binding can be unbound only once.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbedex.textonphoto.moonlight.R;

/**
 * Assigns the five tab icons of SavePhotolatest from the source view, typed as ImageView.
 */
public class SavePhotolatest_ViewBinding implements Unbinder {
  private SavePhotolatest target;

  public SavePhotolatest_ViewBinding(SavePhotolatest target, View source) {
    this.target = target;

    // The ButterKnife helper throws IllegalStateException when the id is missing or the view is
    // not an ImageView. The quoted field text is used in that message.
    target.ivBrush = Utils.findRequiredViewAsType(source, R.id.img_font_style, "field 'ivBrush'", ImageView.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.img_frames, "field 'ivColor'", ImageView.class);
    target.ivFrames = Utils.findRequiredViewAsType(source, R.id.img_gallery, "field 'ivFrames'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.img_image, "field 'ivImage'", ImageView.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'ivText'", ImageView.class);
  }

  @Override
  public void unbind() {
    SavePhotolatest target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to the views after unbinding.
    target.ivBrush = null;
    target.ivColor = null;
    target.ivFrames = null;
    target.ivImage = null;
    target.ivText = null;
  }
}
