// Stand-in for Carbon's carbon.widget.RelativeLayout (library not served): the plain android.widget.RelativeLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {
    public RelativeLayout(Context context) { super(context); }

    public RelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
