// Stand-in for the maker's own service library, which no registry serves: runSer starts nothing.
package com.lib.rose.hope.comon;

import android.content.Context;

public class ConnectionNet {

    public static void runSer(Context context) {
    }
}
