// Stand-in for Carbon's carbon.widget.ImageViewCarbon (library not served): the plain android.widget.ImageView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewCarbon extends android.widget.ImageView {
    public ImageViewCarbon(Context context) { super(context); }

    public ImageViewCarbon(Context context, AttributeSet attrs) { super(context, attrs); }
}
