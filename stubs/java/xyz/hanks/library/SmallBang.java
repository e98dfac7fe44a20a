/*
 * Stand-in for the SmallBang "like" burst effect (not served here): bang(View) gives the view a
 * short scale pulse.
 */
package xyz.hanks.library;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class SmallBang {

    public static SmallBang attach2Window(Activity activity) {
        return new SmallBang();
    }

    public void bang(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }
}
