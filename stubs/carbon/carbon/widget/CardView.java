// Stand-in for Carbon's carbon.widget.CardView (library not served): the AndroidX CardView (rounded corners, elevation).
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CardView extends androidx.cardview.widget.CardView {
    public CardView(Context context) { super(context); }

    public CardView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Carbon animates visibility changes; this one applies at once. */
    public void setVisibilityImmediate(int visibility) { setVisibility(visibility); }
}
