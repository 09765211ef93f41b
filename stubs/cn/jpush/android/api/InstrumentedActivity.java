// Stand-in for the JPush SDK's InstrumentedActivity, the base class of the app's first screens: a
// plain Activity (the stand-in counts no activity statistics).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
