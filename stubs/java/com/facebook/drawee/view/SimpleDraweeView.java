// Stand-in for Fresco's SimpleDraweeView: an ImageView that keeps the Uri it is given and shows its
// hierarchy's placeholder. Images are not fetched.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.e.Hierarchy;

public class SimpleDraweeView extends ImageView {

    private Hierarchy hierarchy;
    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHierarchy(Hierarchy hierarchy) {
        this.hierarchy = hierarchy;
        showPlaceholder();
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
        showPlaceholder();
    }

    private void showPlaceholder() {
        if (hierarchy != null && hierarchy.placeholder != null) {
            if (hierarchy.placeholderScaleType != null) {
                setScaleType(hierarchy.placeholderScaleType.scaleType);
            }
            setImageDrawable(hierarchy.placeholder);
        }
    }
}
