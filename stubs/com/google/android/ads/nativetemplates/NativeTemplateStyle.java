// Stand-in for Google's native ads templates (part of the ad service, not rebuilt): see README.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/** The look of a native ad template: its background. */
public class NativeTemplateStyle {
    ColorDrawable mainBackgroundColor;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable background) {
            style.mainBackgroundColor = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
