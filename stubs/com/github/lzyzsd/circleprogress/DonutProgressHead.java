// Stand-in for the lock page's donut, which the served circleprogress library lacks: a plain
// DonutProgress of that library.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

public class DonutProgressHead extends DonutProgress {

    public DonutProgressHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
