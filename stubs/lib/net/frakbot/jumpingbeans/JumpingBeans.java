// Stand-in for JumpingBeans (net.frakbot.jumpingbeans): appends "..." to a TextView's text. The dots here stay
// still, so there is no animation to stop. Not the real library.
package net.frakbot.jumpingbeans;

import android.widget.TextView;

public class JumpingBeans {
    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /** The dots don't move here, so there is nothing to stop; the text stays as it is. */
    public void stopJumping() {
    }

    public static class Builder {
        private final TextView textView;
        private boolean dots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            if (dots) {
                textView.setText(textView.getText() + "...");
            }
            return new JumpingBeans();
        }
    }
}
