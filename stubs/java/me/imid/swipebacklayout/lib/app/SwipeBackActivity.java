/* Stand-in for SwipeBackLayout's activity (not served): a plain activity; the watch's window swipe closes it. */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

public class SwipeBackActivity extends Activity {
}
