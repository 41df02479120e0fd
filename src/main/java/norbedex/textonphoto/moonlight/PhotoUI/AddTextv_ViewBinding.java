/*
 * Connects AddTextv's img_next field to the view of that id under a given root and clears it again
 * on unbind.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbedex.textonphoto.moonlight.R;

public class AddTextv_ViewBinding implements Unbinder {
  private AddTextv target;

  public AddTextv_ViewBinding(AddTextv target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or if it is not an ImageView.
    target.img_next = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddTextv target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_next = null;
  }
}
