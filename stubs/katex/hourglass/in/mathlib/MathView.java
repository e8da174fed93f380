/*
 * Stand-in for the KaTeX renderer view katex.hourglass.in.mathlib.MathView, which no registry
 * serves here. It renders nothing: it shows the formula text as it is given.
 */
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String formula) {
        setText(formula);
    }
}
