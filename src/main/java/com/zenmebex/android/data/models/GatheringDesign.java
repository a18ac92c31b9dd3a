/*
 * Builds one style block from three colour resources when constructed, then prefixes that same
 * block to every HTML string it is given.
 */
package com.zenmebex.android.data.models;

import android.content.Context;

import com.zenmebex.android.R;

/** The gathering's colours, as styles put before the HTML fragments that screens show. */
public class GatheringDesign {

    private final String styles;

    public GatheringDesign(Context context) {
        // Masking drops the alpha byte so that %06X prints exactly six hex digits; opaque white,
        // 0xFFFFFFFF, becomes FFFFFF.
        styles = String.format("<style>body{color:#%06X;background-color:#%06X}a{color:#%06X}</style>",
                context.getColor(R.color.design_text) & 0xFFFFFF,
                context.getColor(R.color.design_background) & 0xFFFFFF,
                context.getColor(R.color.design_link) & 0xFFFFFF);
    }

    public String prependFragmentStyles(String html) {
        return styles + html;
    }
}
