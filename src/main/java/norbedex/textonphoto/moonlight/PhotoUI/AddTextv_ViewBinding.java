package norbedex.textonphoto.moonlight.PhotoUI;

import android.view.View;
import android.widget.ImageView;

import binding.BindingUtils;

import butterknife.Unbinder;

import norbedex.textonphoto.moonlight.R;

/**
 * Assigns AddTextv.img_next from the source view with id img_next, typed as ImageView.
 */
public class AddTextv_ViewBinding implements Unbinder {
  private AddTextv target;

  public AddTextv_ViewBinding(AddTextv target, View source) {
    this.target = target;

    target.img_next = BindingUtils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
  }
}
