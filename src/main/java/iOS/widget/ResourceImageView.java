/*
 * An ImageView that remembers the last resource id passed to setImageResource, so hidden views can
 * be matched by the image they show.
 */
package iOS.widget;

import android.content.Context;
import android.widget.ImageView;

class ResourceImageView extends ImageView {

	int resourceId;

	public ResourceImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageResource(int resourceId) {
		this.resourceId = resourceId;
		super.setImageResource(resourceId);
	}

}
