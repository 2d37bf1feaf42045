// Stand-in for Carbon's carbon.widget.LinearLayout (library not served): the plain android.widget.LinearLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {
    public LinearLayout(Context context) { super(context); }

    public LinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
